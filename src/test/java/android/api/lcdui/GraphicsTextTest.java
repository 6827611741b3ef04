/*
 * Checks the MIDP-style Graphics drawing onto an Android Canvas under Robolectric's native
 * graphics mode by reading pixels back. Each helper draws into a fresh transparent ARGB bitmap. It
 * then takes the bounding box of every non-zero pixel, or counts bands of inked rows. Tests
 * compare those results with Font metrics, with a second drawing, or with fanhuiText's line count.
 * The image tests build a 2x2 four-colour picture and compare 2x2 pixel squares after drawRegion1
 * or createImage with a transform code.
 */
package android.api.lcdui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.galbelor.qmcs.ui.GameSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTextTest {

    /**
     * The anchor sits in the middle of the 200x100 bitmaps, so text anchored left, right, above or
     * below it stays on the bitmap.
     */
    private static final int X = 100, Y = 50;

    /** Bounds of the pixels that drawString sets, right and bottom exclusive. */
    private static Rect ink(int anchor) {
        // A new bitmap is all zero (transparent), so any non-zero pixel afterwards was set by
        // drawString.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        new Graphics(new Canvas(bitmap)).drawString("HH", X, Y, anchor);
        return ink(bitmap);
    }

    private static Rect ink(Bitmap bitmap) {
        // Starts inverted (left at the width, right at 0), so the first inked pixel's union sets
        // the rectangle outright. If nothing is inked, right stays 0 and the assertion below
        // fails.
        Rect r = new Rect(bitmap.getWidth(), bitmap.getHeight(), 0, 0);
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (bitmap.getPixel(x, y) != 0)
                    r.union(x, y, x + 1, y + 1);
        assertTrue("nothing drawn", r.right > 0);
        return r;
    }

    /** Lines of ink that drawText leaves, which fanhuiText has to count alike. */
    private static int lines(String text, int maxWidth) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Graphics g = new Graphics(new Canvas(bitmap));
        g.drawText(text, 10, 20, maxWidth);
        int lines = 0;
        boolean above = false;
        // Scans top to bottom and counts a line at each inked row that follows a blank row. For
        // example, rows 20 to 30 inked and rows 35 to 45 inked give 2.
        for (int y = 0; y < 200; y++) {
            boolean inked = false;
            for (int x = 0; x < 200; x++)
                inked |= bitmap.getPixel(x, y) != 0;
            if (inked && !above)
                lines++;
            above = inked;
        }
        // Every call also checks that fanhuiText predicts the same count that drawText actually
        // drew.
        assertEquals(text + " in " + maxWidth, lines, g.fanhuiText(text, maxWidth));
        return lines;
    }

    /** 2x2: red, blue over green, yellow. */
    private static Image picture() {
        GameSurfaceView.context = RuntimeEnvironment.getApplication();
        // Pixels are given row by row, so red and blue form the top row and green and yellow the
        // bottom row.
        return new Image(Bitmap.createBitmap(new int[] {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW}, 2, 2, Bitmap.Config.ARGB_8888));
    }

    private static int[] square(Bitmap bitmap, int x, int y) {
        // Reads the 2x2 block in the order top-left, top-right, bottom-left, bottom-right, the
        // same order picture() uses.
        return new int[] {bitmap.getPixel(x, y), bitmap.getPixel(x + 1, y), bitmap.getPixel(x, y + 1), bitmap.getPixel(x + 1, y + 1)};
    }

    @Test
    public void anchorPutsTextBesideThePoint() {
        Font font = Font.getDefaultFont();
        Rect top = ink(Graphics.TOP | Graphics.LEFT);
        // With TOP the ink starts at or below Y but above the baseline, and it ends within one
        // font height of Y.
        assertTrue(top.toString(), top.top >= Y && top.top < Y + font.getBaselinePosition() && top.bottom <= Y + font.getHeight());
        // Allows up to 2 pixels between the anchor and the first inked column.
        assertTrue(top.toString(), top.left >= X && top.left <= X + 2);

        Rect bottom = ink(Graphics.BOTTOM | Graphics.LEFT);
        // With BOTTOM all the ink lies in the font height just above Y.
        assertTrue(bottom.toString(), bottom.bottom <= Y && bottom.top >= Y - font.getHeight());

        Rect right = ink(Graphics.TOP | Graphics.RIGHT);
        assertTrue(right.toString(), right.right <= X && right.right >= X - 2);
        // RIGHT moves the text only sideways, so its top matches the TOP-LEFT drawing.
        assertEquals(top.top, right.top);

        Rect center = ink(Graphics.TOP | Graphics.HCENTER);
        // With HCENTER the midpoint of the ink must be within 2 pixels of X.
        assertEquals(X, (center.left + center.right) / 2, 2);
    }

    @Test
    public void drawSubstringDrawsLenCharactersFromOffset() {
        Bitmap whole = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        new Graphics(new Canvas(whole)).drawString("HI", X, Y, Graphics.TOP | Graphics.LEFT);
        Bitmap part = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Offset 1 and length 2 of "xHIx" give "HI", so both bitmaps must match pixel for pixel.
        new Graphics(new Canvas(part)).drawSubstring("xHIx", 1, 2, X, Y, Graphics.TOP | Graphics.LEFT);
        assertTrue(whole.sameAs(part));
    }

    @Test
    public void drawRectOfNoSizeSetsOnePixel() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        new Graphics(new Canvas(bitmap)).drawRect(X, Y, 0, 0);
        // A zero width and height still set the one pixel at X,Y.
        assertEquals(new Rect(X, Y, X + 1, Y + 1), ink(bitmap));
    }

    @Test
    public void drawTextWrapsAsFanhuiTextCounts() throws InterruptedException {
        int w = Font.getDefaultFont().stringWidth("H");
        // Room for 2.5 H widths per line lets 2 fit but not 3. Five H's therefore wrap as 2, 2 and
        // 1, which is 3 lines; with w=10 the width is 25.
        assertEquals(3, lines("HHHHH", w * 5 / 2));
        // A line narrower than one character holds one character. On a thread of its own, as a
        // drawText that never ends would hang the test.
        int[] narrow = new int[1];
        Thread thread = new Thread(() -> narrow[0] = lines("HH", w / 2));
        // Daemon, so a thread still running does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        // If the thread has not finished within 20 seconds, narrow[0] is still 0 and the assertion
        // fails rather than hanging.
        thread.join(20000);
        assertEquals(2, narrow[0]);
    }

    @Test
    public void regionsAreMirroredAndTurned() {
        Image picture = picture();
        Bitmap screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Graphics g = new Graphics(new Canvas(screen));
        g.drawRegion1(picture, 0, 0, 2, 2, 2, 10, 20, Graphics.TOP | Graphics.LEFT);     // TRANS_MIRROR
        g.drawRegion1(picture, 0, 0, 2, 2, 7, 20, 20, Graphics.TOP | Graphics.LEFT);     // TRANS_MIRROR_ROT90
        // Mirroring swaps the columns: red,blue over green,yellow becomes blue,red over
        // yellow,green.
        assertArrayEquals(new int[] {Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN}, square(screen, 10, 20));
        // Transform 7 must give yellow,blue over green,red.
        assertArrayEquals(new int[] {Color.YELLOW, Color.BLUE, Color.GREEN, Color.RED}, square(screen, 20, 20));

        // A 90 degree turn of red,blue over green,yellow gives green,red over yellow,blue.
        assertArrayEquals(new int[] {Color.GREEN, Color.RED, Color.YELLOW, Color.BLUE},
                square(Image.createImage(picture, 0, 0, 2, 2, 5).getBitmap(), 0, 0));  // TRANS_ROT90
        // createImage with transform 7 must give the same square that drawRegion1 drew at 20,20,
        // so the two paths agree.
        assertArrayEquals(new int[] {Color.YELLOW, Color.BLUE, Color.GREEN, Color.RED},
                square(Image.createImage(picture, 0, 0, 2, 2, 7).getBitmap(), 0, 0));
    }

    @Test
    public void setFilterBitmapFalseLeavesNoFilteringOn() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        Graphics g = new Graphics(canvas);
        g.setFilterBitmap(true);
        assertNotNull(canvas.getDrawFilter());
        // Turning filtering off must remove the canvas DrawFilter and also clear the Paint's own
        // filter flag, so both are checked.
        g.setFilterBitmap(false);
        assertNull(canvas.getDrawFilter());
        assertFalse(g.mPaint.isFilterBitmap());
    }
}
