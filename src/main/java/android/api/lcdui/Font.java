package android.api.lcdui;

import android.graphics.Paint;

/**
 * A text size with its metrics. Widths and heights are measured with the default typeface, in
 * pixels, rounded up.
 */
public class Font {

    /**
     * Its size is that of a fresh Paint, so it matches the paint of a new Graphics, which takes
     * this font without calling setupPaint.
     */
    private static final Font defaultFont = new Font(new Paint().getTextSize());

    private final float mSize;
    private final Paint mPaint;
    private final Paint.FontMetricsInt mMetrics;

    private Font(float size) {
        mSize = size;
        mPaint = new Paint();
        mPaint.setTextSize(size);
        mMetrics = mPaint.getFontMetricsInt();
    }

    public static Font getDefaultFont() {
        return defaultFont;
    }

    /**
     * Writes only the text size, so a typeface set on the paint through Graphics.setTypeface
     * stays.
     */
    public void setupPaint(Paint paint) {
        paint.setTextSize(mSize);
    }

    /**
     * Distance from the top of the text to its baseline (the ascent), a positive number.
     */
    public int getBaselinePosition() {
        return -mMetrics.ascent;
    }

    /**
     * Ascent plus descent, so getHeight() - getBaselinePosition() is the part below the baseline.
     */
    public int getHeight() {
        return mMetrics.descent - mMetrics.ascent;
    }

    public int stringWidth(String str) {
        return (int) Math.ceil(mPaint.measureText(str));
    }

    public int substringWidth(String str, int offset, int len) {
        return (int) Math.ceil(mPaint.measureText(str, offset, offset + len));
    }

    public int charsWidth(char[] ch, int offset, int length) {
        return (int) Math.ceil(mPaint.measureText(ch, offset, length));
    }
}
