package com.galbelor.qmcs.ui;

import android.api.lcdui.Graphics;
import android.api.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sprite 动画精灵类
 *
 * 解析精灵二进制资源文件，管理动画帧播放和绘制。
 *
 * 二进制格式:
 *   magic: 0x53505258 "SPRX"
 *   version: 1 byte (0x21)
 *   byte sequence: 1 byte (必须为 1)
 *   partCount: int (4 bytes)
 *   partRegions: partCount × (x, y, w, h 四个 int)
 *   frameCount: int
 *   frames: frameCount × [三组数量, 4 个 int, 各组数据]
 *   animationCount: int
 *   animations: animationCount × [帧数, format, transform, 帧数据...]
 */
public final class Sprite {

	// ====== 变换合成表 ======
	//
	// transformTable[部件变换][动画变换] = 合成后的变换
	private static final int[][] transformTable = {
		{0, 1, 2, 3, 4, 5, 6, 7},
		{1, 0, 3, 2, 5, 4, 7, 6},
		{2, 3, 0, 1, 6, 7, 4, 5},
		{3, 2, 1, 0, 7, 6, 5, 4},
		{4, 6, 5, 7, 0, 2, 1, 3},
		{5, 7, 4, 6, 1, 3, 0, 2},
		{6, 4, 7, 5, 2, 0, 3, 1},
		{7, 5, 6, 4, 3, 1, 2, 0}
	};

	// ====== 动画数据 ======
	// animationData: [总长度, 帧数, format, transform, 帧数据...]
	//   format=1: 每帧 2 个 int，第一个为帧索引
	//   其他 format: 每帧 1 个 int (帧索引)
	private int[][] animationData;
	private int animCount;      // 动画总数

	// ====== 帧数据 ======
	// frameData: [总长度, 第一组数量, 第二组数量, 第三组数量, 4 个 int, 各组数据...]
	//   第一组每项: [部件索引, x, y, 变换]
	private int[][] frameData;
	private int frameCount;     // 帧总数

	// ====== 部件区域 ======
	// partRegions[i] = [x, y, w, h] - 第 i 个部件在图集上的位置和尺寸
	private int[][] partRegions;
	private int partCount;      // 部件总数

	// ====== 播放状态 ======
	private int currentAnim;    // 当前播放的动画索引
	private int currentFrame;   // 当前帧索引
	private Image atlasImage;   // 图集图像
	private int drawOffsetX;    // 绘制 X 偏移
	private int drawOffsetY;    // 绘制 Y 偏移
	private boolean initialized;// 是否初始化完成
	private long lastAnimTime;  // 上次动画时间戳
	private boolean frameChanged; // 帧是否改变
	private boolean animEnded;    // 动画是否结束

	/**
	 * If parsing fails, initialized stays false and draw returns without drawing.
	 */
	public Sprite(final String fileName, final String imagePath){
		// 加载精灵数据文件和图集图像
		this.load(fileName, GameView.loadImage(imagePath));
	}

	// 拷贝构造
	public Sprite(final Sprite sprite){
		// Data arrays are copied deeply, each using the length stored in its own element [0]. The
		// atlas image is shared.
		animCount = sprite.animCount;
		frameCount = sprite.frameCount;
		partCount = sprite.partCount;
		animationData = new int[animCount][];
		frameData = new int[frameCount][];
		partRegions = new int[partCount][];
		for (int i = 0; i < animCount; i++) {
			int len = sprite.animationData[i][0];
			animationData[i] = new int[len];
			System.arraycopy(sprite.animationData[i], 0, animationData[i], 0, len);
		}
		for (int i = 0; i < frameCount; i++) {
			int len = sprite.frameData[i][0];
			frameData[i] = new int[len];
			System.arraycopy(sprite.frameData[i], 0, frameData[i], 0, len);
		}
		for (int i = 0; i < partCount; i++) {
			partRegions[i] = new int[4];
			System.arraycopy(sprite.partRegions[i], 0, partRegions[i], 0, 4);
		}
		currentAnim = sprite.currentAnim;
		currentFrame = sprite.currentFrame;
		atlasImage = sprite.atlasImage;
		drawOffsetX = sprite.drawOffsetX;
		drawOffsetY = sprite.drawOffsetY;
		initialized = sprite.initialized;
		lastAnimTime = sprite.lastAnimTime;
		frameChanged = sprite.frameChanged;
		animEnded = sprite.animEnded;
	}

	// 绘制图集区域（锚点固定为 20），然后把裁剪区恢复为整个屏幕
	private static void drawRegion(Graphics g, Image atlas, int srcX, int srcY,
			int srcW, int srcH, int transform, int dstX, int dstY, int anchor) {
		// The anchor argument is not consulted.
		g.drawRegion(atlas, srcX, srcY, srcW, srcH, transform, dstX, dstY, Graphics.TOP | Graphics.LEFT);
		// The clip is reset to the full screen after every part.
		g.setClip(0, 0, GameThread.SCREEN_WIDTH, GameThread.SCREEN_HEIGHT);
	}

	// 解析精灵二进制文件
	private void load(final String dataFile, final Image atlas){
		final InputStream stream = GameActivity.instance.openAsset(dataFile);
		final DataInputStream data = new DataInputStream(stream);
		try {
			// ---- 验证头部 ----
			if(data.readInt() != 0x53505258){ // magic "SPRX"
				// Any exception here is caught below and printed, leaving initialized false.
				throw new Exception("invalid SpriteX format\n");
			}
			if(data.readByte() != 0x21){ // version 0x21
				throw new Exception("version no matching\n");
			}
			final byte byteSequence = data.readByte();
			if(byteSequence != 1){ // byte sequence 必须为 1
				throw new Exception("byte sequence error\n");
			}

			// ---- 读取部件区域 ----
			partCount = data.readInt();
			partRegions = new int[partCount][4];
			for (int i = 0; i < partCount; i++) {
				partRegions[i][0] = data.readInt();  // x
				partRegions[i][1] = data.readInt();  // y
				partRegions[i][2] = data.readInt();  // w
				partRegions[i][3] = data.readInt();  // h
			}

			// ---- 读取帧数据 ----
			frameCount = data.readInt();
			frameData = new int[frameCount][];
			for (int i = 0; i < frameCount; i++) {
				// 每帧三组数据的数量
				final int firstCount = data.readInt();
				final int secondCount = data.readInt();
				final int thirdCount = data.readInt();
				// 总长度 = 8 个头部 int + 前两组每项 4 个 int + 第三组每项 2 个 int
				int totalLen = 8 + (firstCount * 4) + (secondCount * 4) + (thirdCount * 2);
				// For example, 2, 0 and 1 entries give 8 + 8 + 0 + 2 = 18 ints.
				frameData[i] = new int[totalLen];
				frameData[i][0] = totalLen;
				frameData[i][1] = firstCount;
				frameData[i][2] = secondCount;
				frameData[i][3] = thirdCount;
				// Four header ints go to [4]..[7], so group entries always start at index 8.
				frameData[i][4] = data.readInt();
				frameData[i][5] = data.readInt();
				frameData[i][6] = data.readInt();
				frameData[i][7] = data.readInt();
				int pos = 8;
				// 第一组: [部件索引, x, y, 变换]
				for (int j = 0; j < firstCount; j++) {
					frameData[i][pos] = data.readInt();
					frameData[i][pos + 1] = data.readInt();
					frameData[i][pos + 2] = data.readInt();
					frameData[i][pos + 3] = data.readInt();
					pos += 4;
				}
				// 第二组: 每项 4 个 int
				for (int j = 0; j < secondCount; j++) {
					frameData[i][pos] = data.readInt();
					frameData[i][pos + 1] = data.readInt();
					frameData[i][pos + 2] = data.readInt();
					frameData[i][pos + 3] = data.readInt();
					pos += 4;
				}
				// 第三组: 每项 2 个 int
				for (int j = 0; j < thirdCount; j++) {
					frameData[i][pos] = data.readInt();
					frameData[i][pos + 1] = data.readInt();
					pos += 2;
				}
			}

			// ---- 读取动画数据 ----
			animCount = data.readInt();
			animationData = new int[animCount][];
			for (int i = 0; i < animCount; i++) {
				// 每动画: [帧总数, 格式标志]
				final int frameCount = data.readInt();
				final byte format = data.readByte();
				// format=1: 每帧 2 个 int
				// 其他: 每帧 1 个 int (仅帧索引)
				int dataLen = (format == 1) ? (4 + frameCount * 2) : (4 + frameCount);
				// For example, 3 frames take 4 + 6 = 10 ints with format 1, or 4 + 3 = 7
				// otherwise.
				animationData[i] = new int[dataLen];
				// [0]=总长度, [1]=帧数, [2]=format, [3]=整体变换
				animationData[i][0] = dataLen;
				animationData[i][1] = frameCount;
				animationData[i][2] = format;
				animationData[i][3] = data.readInt();
				int pos = 4;
				if (format == 1) {
					for (int j = 0; j < frameCount; j++) {
						animationData[i][pos] = data.readInt();
						animationData[i][pos + 1] = data.readInt();
						pos += 2;
					}
				} else {
					for (int j = 0; j < frameCount; j++) {
						animationData[i][pos] = data.readInt();
						pos++;
					}
				}
			}

			if(data == null){
				throw new NullPointerException();
			}
			// The atlas is attached and initialized is set only after the whole file has parsed.
			atlasImage = atlas;
			initialized = true;
			stream.close();
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	// 判断矩形是否与裁剪区重叠
	private static boolean overlaps(int x, int y, int w, int h, int clipX, int clipY, int clipW, int clipH) {
		// Edges are inclusive, so a part that only touches the clip still counts.
		return (y + h >= clipY) && (y <= clipY + clipH) && (x + w >= clipX) && (x <= clipX + clipW);
	}

	/**
	 * 获取当前动画当前帧索引
	 * format=1: 每帧 2 个 int，取 [4 + 帧*2]
	 * 其他: 每帧 1 个 int，取 [4 + 帧]
	 */
	private int getFrameIndex() {
		// With format 1, only the first int of each pair is read here.
		if (animationData[currentAnim][2] == 1) {
			return animationData[currentAnim][4 + currentFrame * 2];
		}
		return animationData[currentAnim][4 + currentFrame];
	}

	/**
	 * 获取当前动画索引
	 */
	public final int getCurrentAnimation() {
		return currentAnim;
	}

	/**
	 * 设置动画索引并重置帧
	 */
	public final void setAnimation(final int animIndex) {
		// An out-of-range index throws and leaves the current animation and frame unchanged.
		if (animIndex >= 0 && animIndex < animCount) {
			currentAnim = animIndex;
			currentFrame = 0;
			frameChanged = false;
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	// 绘制当前帧到 Graphics：遍历帧部件，应用动画变换，只绘制与裁剪区重叠的部件
	public final void draw(final Graphics g){
		int oY = drawOffsetY;
		int oX = drawOffsetX;

		// This is checked before initialized, so a null Graphics throws even on an unloaded
		// sprite.
		if (g == null) {
			throw new NullPointerException();
		}

		if (!initialized) return;
		// The clip is read once. drawRegion resets it to full screen after each part, so every
		// part is culled against this original clip.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();

		int animTransform = animationData[currentAnim][3];
		if (animTransform == 0) {	// 动画无变换：直接绘制所有部件
			int frameIdx = getFrameIndex();
			// Only the first group (part, x, y, transform) is drawn. The other two groups are not
			// read here.
			int np = frameData[frameIdx][1];
			int idx = 8;
			for (int j = 0; j < np; j++) {
				int partIdx = frameData[frameIdx][idx];
				int x = frameData[frameIdx][idx + 1] + oX;
				int y = frameData[frameIdx][idx + 2] + oY;
				int flipType = frameData[frameIdx][idx + 3];

				int srcX = partRegions[partIdx][0];
				int srcY = partRegions[partIdx][1];
				int w = partRegions[partIdx][2];
				int h = partRegions[partIdx][3];

				if (overlaps(x, y, w, h, clipX, clipY, clipW, clipH)) {
					drawRegion(g, atlasImage, srcX, srcY, w, h, flipType, x, y, Graphics.TOP | Graphics.LEFT);
				}
				idx += 4;
			}
			return;
		}
		// ---- 动画有变换 ----
		// 变换坐标后绘制：
		int frameIdx = getFrameIndex();
		int np = frameData[frameIdx][1];
		int idx = 8;
		for (int j = 0; j < np; j++) {
			int partIdx = frameData[frameIdx][idx];
			int x = frameData[frameIdx][idx + 1] + oX;
			int y = frameData[frameIdx][idx + 2] + oY;
			int partFlip = frameData[frameIdx][idx + 3];

			int srcX = partRegions[partIdx][0];
			int srcY = partRegions[partIdx][1];
			int w = partRegions[partIdx][2];
			int h = partRegions[partIdx][3];

			// This is the offset of the sprite origin from the part's top-left, used to mirror
			// around (oX, oY).
			int dx = oX - x;
			int dy = oY - y;

			// 合成部件变换与动画变换
			int finalAnim = transformTable[partFlip][animTransform];

			// 根据动画变换计算目标坐标
			switch (animTransform) {
				case 0: break;  // 无变换
				case 1: y = oY - (h - dy);                          break;
				case 2: x = oX - (w - dx);                          break;
				case 3: x = oX - (w - dx); y = oY - (h - dy);       break;
				case 4: x = oX - dy; y = oY - dx;                   break;
				case 5: x = oX - (h - dy); y = oY - dx;             break;
				case 6: x = oX - dy; y = oY - (w - dx);             break;
				case 7: x = oX - (h - dy); y = oY - (w - dx);       break;
			}

			// Transforms 4 to 7 turn the part, so it covers h x w on screen.
			if (overlaps(x, y, animTransform < 4 ? w : h, animTransform < 4 ? h : w, clipX, clipY, clipW, clipH)) {
				drawRegion(g, atlasImage, srcX, srcY, w, h, finalAnim, x, y, Graphics.TOP | Graphics.LEFT);
			}
			idx += 4;
		}
	}

	// 下一帧
	public final void nextFrame(){
		// Wraps to 0 after the last frame. An animation with 0 frames makes the modulo throw.
		currentFrame = (currentFrame + 1) % getFrameCount();
		frameChanged = false;
	}

	public final void setOffsetX(final int x){
		drawOffsetX = x;
	}

	// 获取当前动画帧数
	public final int getFrameCount(){
		// Counts frames of the current animation only.
		return animationData[currentAnim][1];
	}

	public final void setOffsetY(final int y){
		drawOffsetY = y;
	}
}
