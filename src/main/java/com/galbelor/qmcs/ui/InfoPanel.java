/*
 * Draws the gold counter and the overlay hint and note texts, keeping all shared state in static
 * fields. Building an instance fills the static goldDigits array that drawGold reads, so one must
 * exist before gold is drawn. drawHints caches the wrapped lines of the current hint, and onFrame
 * turns a pending step request into stepState 1.
 */
package com.galbelor.qmcs.ui;

import android.api.lcdui.Graphics;
import android.api.lcdui.Image;
import android.graphics.Bitmap;

import java.util.Vector;

public final class InfoPanel implements GameLabels {
	public Image image = null;
	public static boolean showHint = false;
	public static boolean pendingStep = false;
	public static int stepState = 0;
	public static int hintIndex = 0;
	public static Bitmap[] goldDigits = null;
	private static int reservedCount = 0;
	public static int reservedIndex = 0;
	public static int reservedState = 0;
	static int hintColors[][] = {
		{0x712B0C, 0xE0A162, 30},
		{0xFFFFFF, 0x7C7B84, 40},
		{}
	};
	public static int lastHintIndex = 0;
	public static boolean hintActive = false;
	private static int textHeight = 0;
	public static Vector hintLines = null;

	// 构造时加载金币数字素材
	public InfoPanel() {
		loadGoldDigits();
	}

	/** 加载金币数字图片 */
	private void loadGoldDigits() {
		if (goldDigits == null) {
			// There are eleven slots: 0 to 9 hold the digit images and 10 holds the coin icon, as
			// drawGold uses them. Only null slots are loaded, so later instances reuse earlier
			// loads and retry any load that failed.
			goldDigits = new Bitmap[11];
		}
		for (int i = 0; i < goldDigits.length; i++) {
			if (goldDigits[i] == null) {
				goldDigits[i] = ImageUtil.loadBitmap("/app/loading/goldnum" + i);
			}
		}
	}

	// 每帧处理待执行的步骤
	public static void onFrame(final Graphics g) {
		// The request is taken once, because clearing the flag stops later frames from setting
		// stepState again.
		if(pendingStep){
			pendingStep = false;
			stepState = 1;
		}
	}

	// 绘制金币数字
	public static void drawGold(final Graphics g, int x, int y, int goldAmount, int alpha) {
		// 负数按 0 显示
		String goldStr;
		// Drawing goes to GameView.canvas with GameView.paint rather than to g, and 255 - alpha is
		// passed, so alpha 0 draws fully opaque.
		if (goldAmount >= 0) {
			goldStr = "" + goldAmount;
		} else {
			goldStr = "" + 0;
		}

		// 画金币图标
		ImageUtil.drawRotatedBitmap(GameView.canvas, goldDigits[10], x, y,
				0, 0, goldDigits[10].getWidth(), goldDigits[10].getHeight(),
				1, 1, 255 - alpha, 1, GameView.paint, 0);

		// The digits overlap. The first starts 20 pixels left of the icon's right edge, and each
		// following digit starts 10 pixels left of the previous digit's right edge. For 305, the
		// digits 3, 0 and 5 are drawn left to right.
		int digitX = x + goldDigits[10].getWidth() - 20;
		for (int i = 0; i < goldStr.length(); i++) {
			ImageUtil.drawRotatedBitmap(
					GameView.canvas,
					goldDigits[Integer.parseInt(goldStr.substring(i, i + 1))],
					digitX,
					y,
					0,
					0,
					goldDigits[Integer.parseInt(goldStr.substring(i, i + 1))].getWidth(),
					goldDigits[Integer.parseInt(goldStr.substring(i, i + 1))].getHeight(),
					1, 1, 255 - alpha, 1, GameView.paint, 0);
			digitX += goldDigits[Integer.parseInt(goldStr.substring(i, i + 1))].getWidth() - 10;
		}
	}

	// 绘制所需人气提示
	public static void drawPriceNote(Graphics g, String text, int priceType)
	{
		// The first wrapped line is indented by 40 and lines are 38 apart. The popularity line
		// goes under the last line, or takes the indented first slot if the text wraps to nothing.
		// priceType picks the column of requiredPopularity for the current stage.
		Vector vector = TextWrapper.wrapTextIndented(text, GameConfig.textStyle, 130, 150, "~");
		int x = 500;
		int y = 370;
		for(int i = 0; i < vector.size();i ++)
		{
			g.drawstrmiaobian("" + vector.elementAt(i), x + (i == 0 ? 40 : 0), y + i * 38, Graphics.TOP | Graphics.LEFT, hintColors[1][0], hintColors[1][1], hintColors[1][2]);
		}
		g.drawstrmiaobian("至少需要人气：" + GameConfig.requiredPopularity[GameConfig.currentStage][priceType], x + (vector.size() == 0 ? 40 : 0), y + vector.size() * 38, Graphics.TOP | Graphics.LEFT, hintColors[1][0], hintColors[1][1], hintColors[1][2]);
	}

	// 绘制操作提示
	public static void drawHints(android.api.lcdui.Graphics g)
	{
		if (!showHint ) {
			hintLines = null;
			return;
		}
		// Lines are wrapped again only when hiding cleared the cache or the hint index changed, so
		// an unchanged hint is not wrapped every frame.
		if(hintLines == null || lastHintIndex != hintIndex)
		{
			lastHintIndex = hintIndex;
			hintLines = TextWrapper.wrapText(GameConfig.hintTexts[hintIndex], GameConfig.textStyle, 190, "~");
			textHeight = (hintLines.size() + 1) * (GameConfig.fontHeight + 10);
		}
		int x = 440;
		int y = GameConfig.raisedHints ? 350 : 370;
		int lineHeight = 35;
		int i = 0;
		for(i = 0; i < hintLines.size(); i++){
			g.drawstrmiaobian("" + hintLines.elementAt(i), x, y + i * lineHeight, Graphics.TOP | Graphics.LEFT, hintColors[0][0], hintColors[0][1], hintColors[0][2]);
		}
		// 提示 16、17 额外显示两行
		if (hintIndex == 16 || hintIndex == 17) {
			// The two extra lines follow the last wrapped line, at i and i + 1 line heights below
			// the top.
			g.drawstrmiaobian(GameConfig.extraHintLines[0], x, y + i * lineHeight, Graphics.TOP | Graphics.LEFT, hintColors[0][0], hintColors[0][1], hintColors[0][2]);
			g.drawstrmiaobian(GameConfig.extraHintLines[1], x, (GameConfig.raisedHints ? 350 : 370) + (i + 1) * lineHeight, Graphics.TOP | Graphics.LEFT, hintColors[0][0], hintColors[0][1], hintColors[0][2]);
		}
	}

	// 绘制时长提示
	public static void drawDurationNote(Graphics g, String text, int type)
	{
		Vector vector = TextWrapper.wrapTextIndented(text, GameConfig.textStyle, 170, 190, "~");
		int x = 370;
		int y = 340;
		int i = 0;
		for(i = 0; i < vector.size(); i++){
			g.drawstrmiaobian("" + vector.elementAt(i), x + (i == 0 ? 50 : 0), y + i * 38, Graphics.TOP | Graphics.LEFT, hintColors[1][0], hintColors[1][1], hintColors[1][2]);
		}
		// Type 1 ends with the hiring-period line, and any other type ends with the
		// activity-period line.
		if(type == 1){
			g.drawstrmiaobian("聘用时间为1个月。", x + (i == 0 ? 50 : 0), y + i * 38, Graphics.TOP | Graphics.LEFT, hintColors[1][0], hintColors[1][1], hintColors[1][2]);
		}else{
			g.drawstrmiaobian("活动时间为1个月。", x + (i == 0 ? 50 : 0), y + i * 38, Graphics.TOP | Graphics.LEFT, hintColors[1][0], hintColors[1][1], hintColors[1][2]);
		}
	}
}
