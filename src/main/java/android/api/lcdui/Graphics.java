/*
 * Draws onto an Android Canvas with one shared Paint, taking integer positions, colours and
 * OR-combined anchor bits. Every draw call restyles mPaint through setupPaint or setPaintStyle, so
 * text size, alpha, alignment and typeface set by one call carry over to later ones. Translation
 * and clip are tracked in fields beside the canvas state: setClip restores and re-saves the
 * canvas, then re-applies the stored translation, and clipPush and clipPop save and restore clips
 * on a static stack. Anchored text is measured with mFont, while the outline and multi-line
 * helpers rely on mPaint's alignment and metrics. Image regions are placed with transform
 * matrices.
 */
package android.api.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.galbelor.qmcs.ui.GameThread;

import java.util.Stack;
import java.util.Vector;

public class Graphics {
    /**
     * Stroke styles accepted by setStrokeStyle.
     */
    public static final int SOLID = 0x0000;
    public static final int DOTTED = 0x0001;
    
    /**
     * Anchor bits, combined with OR and read separately for each axis. Example: HCENTER | TOP is
     * 17.
     */
    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;

    public static int w = 0;
    public static int h = 0;
    public Paint mPaint;
    public Canvas mCanvas;
    
    private Font mFont;
    /**
     * Scratch objects reused by drawChar, the round-rect methods and fillTriangle, so those calls
     * allocate nothing. Each call overwrites them.
     */
    private char[] mTempChars;
    private RectF mTempRect;
    private Path mTempPath;
    /**
     * Colour without alpha, 0 to 0xFFFFFF. Only the two setColor methods set it, and getColor and
     * the component getters read it.
     */
    private int mRGB;
    private byte mStrokeStyle;
    /**
     * Clip rectangle in untranslated coordinates, as setClip receives it. The getters and clipPush
     * report these values.
     */
    private int mClipX;
    private int mClipY;
    private int mClipWidth;
    private int mClipHeight;
    /**
     * Sum of all translate calls. setClip re-applies it after restoring the canvas.
     */
    private int mTranslateX;
    private int mTranslateY;

    /**
     * Transform codes that drawRegion and drawRegion1 switch on.
     */
    final int TRANS_NONE = 0;
	final int TRANS_MIRROR_ROT180 = 1;
	final int TRANS_MIRROR = 2;
	final int TRANS_ROT180 = 3;
	final int TRANS_MIRROR_ROT270 = 4;
	final int TRANS_ROT90 = 5;
	final int TRANS_ROT270 = 6;
	final int TRANS_MIRROR_ROT90 = 7;

	static Matrix regionMatrix = new Matrix();

	/**
	 * One stack shared by all instances. Each clipPop must match an earlier clipPush, because
	 * popping an empty java.util.Stack throws EmptyStackException.
	 */
	public static Stack mClipStack = new Stack();

	public static void clipPush(Graphics g) {
		mClipStack.push(new int[] { g.getClipX(), g.getClipY(),
				g.getClipWidth(), g.getClipHeight() });
	}

	/**
	 * Restores the clip through setClip, which rebuilds the canvas clip and re-applies the
	 * translation.
	 */
	public static void clipPop(Graphics g) {
		int[] rcClip = (int[]) mClipStack.pop();
		g.setClip(rcClip[0], rcClip[1], rcClip[2], rcClip[3]);
	}

	/**
	 * The clip starts as the whole canvas at 0,0 and the translation at zero. The one-pixel,
	 * square-capped stroke is what the 0.5 offsets in drawLine and drawRect are set for.
	 */
	public Graphics(Canvas canvas) {
        mCanvas = canvas;
        
        mClipWidth = canvas.getWidth();
        mClipHeight = canvas.getHeight();
        
        mPaint = new Paint();
        
        mPaint.setStrokeWidth(1.0f);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        
        mFont = Font.getDefaultFont();
        
        mTempChars = new char[1];
        mTempRect = new RectF();
        mTempPath = new Path();
    }

    /**
     * Keeps mPaint, mFont, colour and the translation fields from before. Only the clip size is
     * reset; mClipX, mClipY and the translation are left as they were.
     */
    public void setCanvas(Canvas canvas) {
        mCanvas = canvas;
        
        mClipWidth = canvas.getWidth();
        mClipHeight = canvas.getHeight();
        
        mPaint.setStrokeWidth(1.0f);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
    }
    
    public void translate(int x, int y) {
        // (x | y) != 0 holds when either offset is nonzero, so translate(0, 0) changes nothing.
        if ((x | y) != 0) {
            mTranslateX += x;
            mTranslateY += y;

            mCanvas.translate(x, y);
        }
    }
    
    public void clipRect(int x, int y, int width, int height) {
        // (width | height) < 0 holds when either value is negative, since the sign bit survives
        // the OR. Both then become 0, giving an empty clip.
        if ((width | height) < 0) {
            width = height = 0;
        }
        mCanvas.clipRect(x, y, x + width, y + height);
        // The stored clip narrows to the same area, kept untranslated as setClip keeps it.
        int right = Math.min(mClipX + mClipWidth, mTranslateX + x + width);
        int bottom = Math.min(mClipY + mClipHeight, mTranslateY + y + height);
        mClipX = Math.max(mClipX, mTranslateX + x);
        mClipY = Math.max(mClipY, mTranslateY + y);
        // Disjoint rectangles give a negative difference, which is clamped to 0. Example: stored
        // clip 0,0,100,100, no translation, and clipRect(80,80,50,50) leaves 80,80,20,20.
        mClipWidth = Math.max(right - mClipX, 0);
        mClipHeight = Math.max(bottom - mClipY, 0);
    }
    
    public void setClip(int x, int y, int width, int height) {
        if ((width | height) < 0) {
            width = height = 0;
        }
        
        // Restores the last saved canvas state, dropping its clip and translation, then saves
        // again. Because of this, each setClip replaces the clip instead of narrowing it.
        try {
        	if(mCanvas.getSaveCount() > 0)
        		mCanvas.restore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mCanvas.save();
        
        // The clip is applied before the translation, so x and y are taken untranslated. Drawing
        // afterwards is shifted by the stored translation again.
        mCanvas.clipRect(x, y, x + width, y + height);
        mCanvas.translate(mTranslateX, mTranslateY);
        
        mClipX = x;
        mClipY = y;
        mClipWidth = width;
        mClipHeight = height;
    }
    
    public void setColor(int argb) {
        // Only the low 24 bits are kept, and the paint gets full alpha. Example: 0x80123456 stores
        // 0x123456 and paints 0xFF123456.
        mRGB = argb = argb & 0xffffff;
        
        mPaint.setColor(argb | 0xff << 24);
    }
    
    public void setColor(int red, int green, int blue) {
        // The OR of the three values, shifted right by 8, is nonzero when any component is above
        // 255 or negative.
        if(((red | green | blue) >> 8) != 0) {
            throw new IllegalArgumentException(); 
        }
        
        mRGB = red << 16 | green << 8 | blue;
        mPaint.setColor(mRGB | 0xff << 24);
    }
    
    public int getGrayScale() {
        // Fixed-point weights that sum to 65536, so a gray colour returns its own level. Example:
        // setGrayScale(100) gives 100 * 65536 >> 16 = 100.
        return (getRedComponent() * 0x4ccd + getGreenComponent() * 0x970a + getBlueComponent() * 0x1c29) >> 16;
    }

    public void setGrayScale(int grayscale) {
        setColor(grayscale, grayscale, grayscale);
    }
    
    public void setFont(Font f) {
        // A null font falls back to the default. The font then sets up mPaint, which all text
        // drawing uses.
        if(f == null) {
            f = Font.getDefaultFont();
        }
        mFont = f;
        mFont.setupPaint(mPaint);
    }
    
    public void drawLine(int x1, int y1, int x2,  int y2) {
        Paint paint = setupPaint(Mode.STROKE);

        // Orders the endpoints so that y1 <= y2. The 0.5 offsets then put the one-pixel stroke on
        // pixel centres.
        if(y1 > y2) {
            int n = y1;
            y1 = y2;
            y2 = n;
            n = x1;
            x1 = x2;
            x2 = n;
        }

        mCanvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
    }
    public void drawString(String str, int x, int y, int anchor) {
        drawSubstring(str, 0, str.length(), x, y, anchor);
    }
    public void drawgif(Bitmap bitmap, int x, int y, int anchor) {
        drawImage(bitmap, x, y, anchor);
    }
    
    /**
     * x is the centre and y the baseline; anchor is not read. Alignment goes back to LEFT
     * afterwards, which the anchor arithmetic in drawSubstring relies on.
     */
    public void drawStringduiqi(String str, int x, int y, int anchor) {
        mPaint.setTextAlign(Paint.Align.CENTER);  
        mCanvas.drawText(str, x, y, mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);  
    }
    public void drawStringydq(String str, int x, int y, int anchor) {
        drawSubstringydq(str, 0, str.length(), x, y, anchor);
    }

    public void drawSubstring(String str, int offset, int len, int x, int y, int anchor) {        
        // Width is measured only when horizontal anchoring needs it. LEFT, or no horizontal bit,
        // leaves x unchanged.
        if((anchor & (RIGHT | HCENTER)) != 0) {
            int textWidth = mFont.substringWidth(str, offset, len);
            x = adjustTextX(x, textWidth, anchor);
        }
        
        y = adjustTextY(y, mFont, anchor);
                
        // Canvas.drawText takes an end index, hence offset + len.
        mCanvas.drawText(str, offset, offset + len, x, y, setupPaint(Mode.TEXT));
    }
    
    /**
     * Draws the whole str with its right end at x and its baseline at y, then resets the paint
     * alignment to LEFT.
     */
    public void drawSubstringydq(String str, int offset, int len, int x, int y, int anchor) {        
    	mPaint.setTextAlign(Paint.Align.RIGHT);  
        mCanvas.drawText(str, x, y, mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);  
        
    }
    
    public void fillRect(int x, int y, int width, int height)
    {
        // No 0.5 offset here, because a fill covers the pixel area from x to x + width exactly.
        mCanvas.drawRect(x, y, x + width, y + height, setupPaint(Mode.FILL));
    }
    public void translucentRect(int x,int y, int width, int height,int alpha)
    {
    	
    	 
    	// alpha runs from 0 to 255. setAlpha keeps the paint's RGB, and resetting it to 255 keeps
    	// later draws opaque. setPaintStyle turns anti-aliasing off for the fill.
    	mPaint.setAlpha(alpha);
         mCanvas.drawRect(x, y, x + width, y + height, setPaintStyle(mPaint, (byte) Mode.FILL));
         mPaint.setAlpha(255);
         
    	 
 
    }
    
    public void translucentCircle(float x, float y, float radius,int alpha) {
    	
    	// The draw filter stays on the canvas after this call. It forces anti-aliasing and bitmap
    	// filtering on every later draw until setFilterBitmap(false) removes it.
    	mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)); //抗锯齿
    	
    	 
    	 mPaint.setAlpha(alpha);
         mCanvas.drawCircle(x, y, radius, setPaintStyle(mPaint, (byte) Mode.FILL));
         mPaint.setAlpha(255);
        
   }
    public void fillCircle(float x, float y, float radius) {//填充圆形
        
        // Installs the same filter as translucentCircle and leaves it on the canvas afterwards.
        mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)); //抗锯齿
        mCanvas.drawCircle(x, y, radius, setupPaint(Mode.FILL));
   }
    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        // reset clears the previous triangle. The fill style closes the three-point contour.
        Path p = mTempPath;
        p.reset();
        p.moveTo(x1, y1);
        p.lineTo(x2, y2);
        p.lineTo(x3, y3);
        mCanvas.drawPath(p, setupPaint(Mode.FILL));
        
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        RectF rect = mTempRect;
        rect.set(x, y, x + width, y + height);
        // arcWidth and arcHeight are full corner diameters, halved into radii. Example: arcWidth
        // 10 gives a radius of 5.
        mCanvas.drawRoundRect(rect, arcWidth * 0.5f, arcHeight * 0.5f, setupPaint(Mode.FILL));
    }

    /**
     * Static counterpart of setupPaint for any Paint: anti-aliasing only for TEXT, stroke style
     * only for STROKE.
     */
    public static Paint setPaintStyle(Paint paint, byte mode) {
        paint.setAntiAlias(mode == Mode.TEXT);
        paint.setStyle(mode == Mode.STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
        return paint;
    }
    
    public void setFakeBoldText(boolean fakeBoldText) {

        mPaint.setFakeBoldText(fakeBoldText);
    }
    
    private void drawImage(Bitmap bitmap, int x, int y, int anchor) {
        // HCENTER moves the image left by half its width. RIGHT is checked second and overrides it
        // with the full width. Example: a 64-pixel-wide bitmap at x 100 with HCENTER starts at 68.
        // BOTTOM overrides VCENTER the same way.
        int offsetX = (anchor & HCENTER) > 0 ? (bitmap.getWidth() >> 1) : 0;
        offsetX = (anchor & RIGHT) > 0 ? bitmap.getWidth() : offsetX;
        int offsetY = (anchor & VCENTER) > 0 ? (bitmap.getHeight() >> 1) : 0;
        offsetY = (anchor & BOTTOM) > 0 ? bitmap.getHeight() : offsetY;

        mCanvas.drawBitmap(bitmap, x - offsetX, y - offsetY, mPaint);
    }
    
    public void drawstrmiaobian(String text,int x,int y,int anchor,int innerColor,int outerColor,int size)   //inner-内 outer-外   描边
    {
    	// Text size and colour stay set after return. The eight neighbours one pixel away, drawn
    	// in outerColor, form the outline, and the inner text drawn last covers the centre.
    	this.setStringSize(size);
    	this.setColor(outerColor);
    	this.drawString(text, x+1, y, anchor);
    	this.drawString(text, x-1, y, anchor);
    	this.drawString(text, x, y+1, anchor);
    	this.drawString(text, x, y-1, anchor);
    	this.drawString(text, x+1, y+1, anchor);
    	this.drawString(text, x-1, y-1, anchor);
    	this.drawString(text, x+1, y-1, anchor);
    	this.drawString(text, x-1, y+1, anchor);
    	this.setColor(innerColor);
    	this.drawString(text, x, y, anchor);			
    }
    public void drawstrmiaobian_3ge(String text,int x,int y,int anchor,int innerColor,int outerColor,int size)   //inner-内 outer-外   描边
    {
    	// The outer colour fills the rings at distances 3 and 2, and the inner colour fills the
    	// ring at 1 and the centre: 25 drawString calls in all. The outer colour therefore shows
    	// only beyond one pixel from the text.
    	this.setStringSize(size);
    	this.setColor(outerColor);
    	this.drawString(text, x+3, y, anchor);
    	this.drawString(text, x-3, y, anchor);
    	this.drawString(text, x, y+3, anchor);
    	this.drawString(text, x, y-3, anchor);
    	this.drawString(text, x+3, y+3, anchor);
    	this.drawString(text, x-3, y-3, anchor);
    	this.drawString(text, x+3, y-3, anchor);
    	this.drawString(text, x-3, y+3, anchor);
    	this.drawString(text, x+2, y, anchor);
    	this.drawString(text, x-2, y, anchor);
    	this.drawString(text, x, y+2, anchor);
    	this.drawString(text, x, y-2, anchor);
    	this.drawString(text, x+2, y+2, anchor);
    	this.drawString(text, x-2, y-2, anchor);
    	this.drawString(text, x+2, y-2, anchor);
    	this.drawString(text, x-2, y+2, anchor);
    	this.setColor(innerColor);
    	this.drawString(text, x+1, y, anchor);
    	this.drawString(text, x-1, y, anchor);
    	this.drawString(text, x, y+1, anchor);
    	this.drawString(text, x, y-1, anchor);
    	this.drawString(text, x+1, y+1, anchor);
    	this.drawString(text, x-1, y-1, anchor);
    	this.drawString(text, x+1, y-1, anchor);
    	this.drawString(text, x-1, y+1, anchor);
    	this.setColor(innerColor);
    	this.drawString(text, x, y, anchor);			
    }
    public void drawstrmiaobianduiqi(String text,int x,int y,int anchor,int innerColor,int outerColor,int size)   //inner-内 outer-外   对齐
    {
    	// Draws only the four orthogonal neighbours, each centred at x by drawStringduiqi.
    	this.setStringSize(size);
    	this.setColor(outerColor);
    	this.drawStringduiqi(text, x-1, y, anchor);
    	this.drawStringduiqi(text, x+1, y, anchor);
    	this.drawStringduiqi(text, x, y-1, anchor);
    	this.drawStringduiqi(text, x, y+1, anchor);
    	this.setColor(innerColor);
    	this.drawStringduiqi(text, x, y, anchor);			
    }
    public void drawstrmiaobianydq(String text,int x,int y,int anchor,int innerColor,int outerColor,int size)   //inner-内 outer-外  右对齐
    {
    	// Same eight-neighbour outline, right-aligned at x.
    	this.setStringSize(size);
    	this.setColor(outerColor);
    	this.drawStringydq(text, x+1, y, anchor);
    	this.drawStringydq(text, x-1, y, anchor);
    	this.drawStringydq(text, x, y+1, anchor);
    	this.drawStringydq(text, x, y-1, anchor);
    	this.drawStringydq(text, x+1, y+1, anchor);
    	this.drawStringydq(text, x-1, y-1, anchor);
    	this.drawStringydq(text, x+1, y-1, anchor);
    	this.drawStringydq(text, x-1, y+1, anchor);
    	this.setColor(innerColor);
    	this.drawStringydq(text, x, y, anchor);			
    }
    public void drawText(String text, int x, int y, int MaxWidth) // 绘制多行文字
    {
		// Wraps by adding up per-character widths from mPaint, and draws with mPaint as the last
		// call styled it, so style and anti-aliasing come from the previous draw. Empty text draws
		// nothing.
		String lineText = "";
		int lineWidth = 0;
		int start = 0;
		Vector lines = new Vector();
		int lineCount = 0;
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Line step is descent minus top. Example: top -20 and descent 5 give 25 pixels. y is the
		// first line's baseline.
		int multiEnterSpacing = (int) Math.ceil(fm.descent - fm.top);
		int len = text.length();
		for (int i = 0; i < len; i++) {
			char ch = text.charAt(i);

			float[] widths = new float[1];
			mPaint.getTextWidths(String.valueOf(ch), widths);
			int charWidth = (int) Math.ceil(widths[0]);
			lineWidth = lineWidth + charWidth;

			// The overflowing character ends the line before it. i-- re-measures that character as
			// the first one of the next line. A character wider than MaxWidth on its own stays
			// on its line, as lineWidth is then only its width charWidth.
			if (lineWidth > MaxWidth && lineWidth > charWidth) // 是否已经大于最大宽度
			{
				
				lineCount++;
				lineText = text.substring(start, i); // 寻找分割词句
				lines.addElement(lineText); // 存储分割词句
				lineWidth = 0;
				start = i;
				i--;
			} else if (i == (len - 1)) {
				lineText = text.substring(start, i + 1); // 寻找分割词句
				lines.addElement(lineText); // 存储分割词句
				lineCount++;
			}
		}
		// lineCount equals the number of stored lines. Row r has its baseline r *
		// multiEnterSpacing below y.
		for (int row = 0; row < lineCount; row++) {

			mCanvas.drawText(lines.elementAt(row).toString(), x, (row
					* multiEnterSpacing + y), mPaint);
		}
		 
	}
    /**
     * Empty text gives 0. Example: with each character 10 wide and MaxWidth 25, five characters
     * split as 2, 2, 1, returning 3.
     */
    public int   fanhuiText(String text, int MaxWidth) // 计算多行文字的行数
    {
		int lineWidth = 0;
		int lineCount = 0;
		int len = text.length();
		for (int i = 0; i < len; i++) {
			char ch = text.charAt(i);

			float[] widths = new float[1];
			mPaint.getTextWidths(String.valueOf(ch), widths);
			int charWidth = (int) Math.ceil(widths[0]);
			lineWidth = lineWidth + charWidth;

			// Breaks as drawText does, so the count matches the lines it draws.
			if (lineWidth > MaxWidth && lineWidth > charWidth) // 是否已经大于最大宽度
			{
				
				lineCount++;
				lineWidth = 0;
				i--;
			} else if (i == (len - 1)) {
				lineCount++;
			}
		}
		return lineCount;
		 
	}
    
    public void setStringSize(int  size)
    {
    	// Changes only mPaint's size; the anchored text methods still measure with mFont.
    	mPaint.setTextSize(size);
    }
    public void drawChar(char character, int x, int y, int anchor) {
        // Reuses the one-element buffer, so no array is created per character.
        mTempChars[0] = character;
        drawChars(mTempChars, 0, 1, x, y, anchor);
    }
    
    public void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
        // Anchors as drawSubstring does, measuring with mFont.charsWidth.
        if((anchor & (RIGHT | HCENTER)) != 0) {
            int textWidth = mFont.charsWidth(data, offset, length);
            x = adjustTextX(x, textWidth, anchor);
        }
        
        y = adjustTextY(y, mFont, anchor);
        
        mCanvas.drawText(data, offset, length, x, y, setupPaint(Mode.TEXT));
    }
    
    /**
     * regionMatrix is one static matrix shared by every instance. setScale and setRotate clear it first, so
     * each case builds the transform from scratch. The source rectangle is then mapped into the
     * transformed bitmap's coordinates, so that the later post-translate lands that corner on the
     * destination.
     */
    public void drawRegion(Image image, int x_src, int y_src, int width, int height, int trans, int x_dest, int y_dest, int anchor) {
        switch (trans) {
		case TRANS_NONE:
			regionMatrix.reset();
			break;
		case TRANS_MIRROR_ROT180:
			regionMatrix.setScale(-1, 1);
			regionMatrix.postRotate(180);
			regionMatrix.postTranslate(0, image.getHeight());
			// Mirror followed by a 180-degree turn is a vertical flip, (x, y) to (x, H - y), so
			// only y_src moves.
			y_src = image.getHeight() - (y_src + height);
			break;
		case TRANS_MIRROR:
			// After a horizontal mirror the region starts from the right edge. Example: image
			// width 100, x_src 10, width 20 gives x_src 70.
			x_src = image.getWidth() - (x_src + width);
			regionMatrix.setScale(-1, 1);
			regionMatrix.postTranslate(image.getWidth(), 0);
			break;
		case TRANS_ROT180:
			// Maps (x, y) to (W - x, H - y), where W and H are the image size, so both source
			// coordinates flip.
			regionMatrix.setRotate(180);
			regionMatrix.postTranslate(image.getWidth(), image.getHeight());
			x_src = image.getWidth() - (x_src + width);
			y_src = image.getHeight() - (y_src + height);
			break;
		case TRANS_MIRROR_ROT270:
			regionMatrix.setScale(-1, 1);
			regionMatrix.postRotate(270);
			// Three XORs swap x_src and y_src without a temporary. Example: 3 and 5 become 5 and
			// 3.
			x_src = x_src ^ y_src;
			y_src = y_src ^ x_src;
			x_src = x_src ^ y_src;
			int temp = width;
			width = height;
			height = temp;
			break;
		case TRANS_ROT90:
			// The 90-degree turn plus the shift by the image height maps (x, y) to (H - y, x).
			// Example: image height 80 and region 10,20 of size 30x40 become x 20, y 10, size
			// 40x30.
			regionMatrix.setRotate(90);
			regionMatrix.postTranslate(image.getHeight(), 0);
			x_src = x_src ^ y_src;
			y_src = y_src ^ x_src;
			x_src = x_src ^ y_src;
			x_src = image.getHeight() - (x_src + height);
			temp = width;
			width = height;
			height = temp;
			break;
		case TRANS_ROT270:
			// Maps (x, y) to (y, W - x), where W is the image width, so the new y_src counts back
			// from W.
			regionMatrix.setRotate(270);
			regionMatrix.postTranslate(0, image.getWidth());
			x_src = x_src ^ y_src;
			y_src = y_src ^ x_src;
			x_src = x_src ^ y_src;
			y_src = image.getWidth() - (y_src + width);
			temp = width;
			width = height;
			height = temp;
			break;
		case TRANS_MIRROR_ROT90:
			// Maps (x, y) to (H - y, W - x), so both new source coordinates come from the opposite
			// edges.
			regionMatrix.setScale(-1, 1);
			regionMatrix.postRotate(90);
			regionMatrix.postTranslate(image.getHeight(), image.getWidth());
			temp = image.getWidth() - (x_src + width);
			x_src = image.getHeight() - (y_src + height);
			y_src = temp;
			temp = height;
			height = width;
			width = temp;
			break;
		default:
			break;
		}

		// Anchors use the transformed size, taken after the width and height swap of the quarter
		// turns. If both bits of an axis are set, both amounts are subtracted.
		if((anchor & (HCENTER)) > 0 ){
			x_dest -= width >> 1;
		}
		if ((anchor & (RIGHT)) > 0 ){
			x_dest -= width;
		}
		if ((anchor & (VCENTER)) > 0 ){
			y_dest -= height >> 1;
		}
		if ((anchor & (BOTTOM)) > 0 ){
			y_dest -= height;
		}

		// Moves the transformed corner (x_src, y_src) onto (x_dest, y_dest). Example: TRANS_NONE
		// with x_src 32 and x_dest 100 shifts the whole bitmap by 68.
		regionMatrix.postTranslate(x_dest - x_src, y_dest - y_src);

		// The clip limits the full bitmap to the region's rectangle and replaces any earlier clip.
		// drawImage(Image) sets it back to the screen.
		setClip(x_dest, y_dest, width, height);
		mCanvas.drawBitmap(image.mBitmap, regionMatrix, mPaint);
    }

    public void drawRegion1(Image image, int x0, int y0, int width, int height, int transform, int x, int y, int anchor) {
        Bitmap outBitmap = null;
        
        // Anchoring uses the untransformed width and height. VCENTER wins over BOTTOM, and RIGHT
        // wins over HCENTER.
        if((anchor & VCENTER) != 0)
            y -= height / 2;
            else if((anchor & BOTTOM) != 0)
            y -= height;
            
            if((anchor & RIGHT) != 0)
            x -= width;
            else if((anchor & HCENTER) != 0)
            x -= width / 2;

            // Copies only the width x height source region into a new bitmap on each call.
            outBitmap = Bitmap.createBitmap(image.getBitmap(), x0, y0, width, height);
            Matrix matrix = new Matrix();
            Matrix mirror = new Matrix();
            // mirror flips the region about its vertical centre, so it stays in the same place.
            mirror.setValues(new float[]{-1f,0,width,0,1f,0,0,0,1f});
            // Unmirrored turns use setRotate about the region's centre. Mirrored ones start from
            // the flip and then rotate about the same centre, whose integer halves round down for
            // odd sizes.
            switch (transform) {
                case TRANS_MIRROR_ROT180:
                    {
                        matrix.postConcat(mirror);
                        matrix.postRotate(180f, width/2, height/2);	
                    }
                    break;
                case TRANS_MIRROR:
                    {
                        matrix.postConcat(mirror);
                    }
                    break; 
                case TRANS_ROT180:
                    matrix.setRotate(180f, width/2, height/2);
                    break;
                case TRANS_MIRROR_ROT270:
                    {
                        matrix.postConcat(mirror);
                        matrix.postRotate(270f, width/2, height/2);	
                    }
                    break;
                case TRANS_ROT90:
                    matrix.setRotate(90f, width/2, height/2);
                    break;
                case TRANS_ROT270:
                    matrix.setRotate(270f, width/2, height/2);
                    break;
                case TRANS_MIRROR_ROT90:
                    {
                        matrix.postConcat(mirror);
                        matrix.postRotate(90f, width/2, height/2);	
                    }
                    break;    
                default:
                    break;
            }

            // The translation is applied last so it is not rotated. The transformed region is then
            // shifted by the anchored x and y.
            matrix.postTranslate(x, y);       

mCanvas.drawBitmap(outBitmap, matrix, mPaint);
}
public void drawRGB(int[] rgbData, int offset, int stride,
int x, int y, int width, int height, boolean processAlpha) {
// Creates a new bitmap on each call. With processAlpha false, RGB_565 has no alpha channel, so the
// data's alpha is not kept. stride is the distance in rgbData between row starts, equal to width
// for packed rows.
Bitmap bitmap = Bitmap.createBitmap(width, height, processAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
bitmap.setPixels(rgbData, offset, stride, 0, 0, width, height);
mCanvas.drawBitmap(bitmap, x, y, mPaint);
}

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        RectF rect = mTempRect;
        // Uses the same 0.5 offset as drawRect, so the outline spans width + 1 pixels.
        rect.set(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f);
        mCanvas.drawRoundRect(rect, arcWidth * 0.5f, arcHeight * 0.5f, setupPaint(Mode.STROKE));
    }

    public void drawRect(int x, int y, int width, int height) {
        // A negative width or height draws nothing. Zero sizes fall back to a single pixel or a
        // line.
        if ((width | height) < 0) return;

        if ((width | height) == 0) {
            fillRect(x, y, 1, 1);
        } else if (width == 0) {
            drawLine(x, y, x, y + height);
        } else if (height == 0) {
            drawLine(x, y, x + width, y);
        } else {
            // Example: x 10 with width 5 strokes at 10.5 and 15.5, covering columns 10 through 15.
            mCanvas.drawRect(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f, setupPaint(Mode.STROKE));
        }
    }
    
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
    }
    
    public int getBlueComponent() {
        return mRGB & 0xFF;
    }

    public int getRedComponent() {
        // No mask is needed, because both setColor methods keep mRGB within 24 bits.
        return mRGB >> 16;
    }

    public int getGreenComponent() {
        return mRGB >> 8 & 0xFF;
    }

    /**
     * Reflects only the last setColor, not later paint changes.
     */
    public int getColor() {
        return mRGB;
    }
    
    public Font getFont() {
        return mFont;
    }
    
    public int getClipHeight() {
        return mClipHeight;
    }

    public int getClipWidth() {
        return mClipWidth;
    }

    public int getClipY() {
        return mClipY;
    }

    public int getClipX() {
        return mClipX;
    }
    
    // /////////////////////////////////////////////////////////////////////////////////////
    // private method
    // /////////////////////////////////////////////////////////////////////////////////////
    
    private static int adjustTextX(int x, int textWidth,int anchor) {
        // Called only with HCENTER or RIGHT set; HCENTER wins if both are. Example: width 40 at x
        // 100 gives 80 for HCENTER and 60 for RIGHT.
        if((anchor & HCENTER) != 0) {
            x -= textWidth >> 1;
        } else {
            x -= textWidth;
        }
        return x;
    }
    
    private static int adjustTextY(int y, Font font, int anchor) {
        // Canvas text is drawn at its baseline. BASELINE keeps y, BOTTOM lifts it by the part
        // below the baseline, and any other anchor, TOP or VCENTER included, lowers it by the
        // baseline position. Example: height 20, baseline 16: TOP y 10 becomes 26, and BOTTOM y 50
        // becomes 46.
        if((anchor & BASELINE) != 0) {
        } else if((anchor & BOTTOM) != 0) {
            y -= font.getHeight() - font.getBaselinePosition();
        } else {
            y += font.getBaselinePosition();
        }
        
        return y;
    }
    
    public void drawImage(Image image, int x_dest, int y_dest, int anchor) {
            // A null image draws nothing. Resetting the clip to the GameThread screen size lifts
            // the clip drawRegion leaves, and any clip the caller set.
            if (image != null) {
                    drawImage(image.mBitmap, x_dest, y_dest, anchor);
                    setClip(0, 0, GameThread.SCREEN_WIDTH, GameThread.SCREEN_HEIGHT);
            }
    }
  
    private Paint setupPaint(int mode) {
        // All drawing goes through the one shared mPaint, so this switches only style and
        // anti-aliasing. Colour, alpha and text size stay as set.
        Paint paint = mPaint;
        
        paint.setAntiAlias(mode == Mode.TEXT);
        paint.setStyle(mode == Mode.STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
        
        return paint;
    }
    
    private void doCopyArea(int x_src, int y_src, int width, int height, int x_dest, int y_dest, int anchor) {
        
        
    }
    
    public int getTranslateX() {
        return mTranslateX;
    }

    public int getTranslateY() {
        return mTranslateY;
    }

    public void setTypeface(Typeface typeface) {
        mPaint.setTypeface(typeface);
    }
    
    public void setAlpha(int alpha){
    	mPaint.setAlpha(alpha);
    }
    
    public int getDisplayColor() {
        return mRGB;
    }
    
    public int getStrokeStyle() {
        return mStrokeStyle;
    }

    public void setStrokeStyle(int style) {
        // Only SOLID and DOTTED are accepted, and the value is stored as a byte.
        if(style != SOLID && style != DOTTED) {
            throw new IllegalArgumentException();
        }
        mStrokeStyle = (byte)style;
    }
    
    public void setARGBColor(int argbColor) {
        // Sets alpha too, unlike setColor, and leaves mRGB unchanged.
        mPaint.setColor(argbColor);
    }
    
    public void copyArea(int x_src, int y_src, int width, int height, int x_dest, int y_dest, int anchor) {
    }
    
    public void setAntiAlias(boolean aa) {
        mPaint.setAntiAlias(aa);
    }
    
    public void setDither(boolean dither) {
        mPaint.setDither(dither);
    }
    
    public float measureString(String str) {
        // Measured with mPaint's current size and typeface, not with mFont.
        return mPaint.measureText(str);
    }
    
    public void setFilterBitmap(boolean filter) {
        mPaint.setFilterBitmap(filter);
        // false removes any canvas draw filter, including the one that fillCircle and
        // translucentCircle install.
        mCanvas.setDrawFilter(filter ? new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG) : null); //抗锯齿
    }

    /**
     * Modes for setupPaint and setPaintStyle: only TEXT is anti-aliased and only STROKE draws
     * outlines.
     */
    private static final class Mode {
        public static final int FILL = 0;
        public static final int STROKE = 1;
        public static final int TEXT = 2;

        private Mode(String name, int ordinal) {
        }
    }
}
