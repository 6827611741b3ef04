package android.api.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTextTest {

    private static final int X = 100, Y = 50;

    /** Bounds of the pixels that drawString sets, right and bottom exclusive. */
    private static Rect ink(int anchor) {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        new Graphics(new Canvas(bitmap)).drawString("HH", X, Y, anchor);
        Rect r = new Rect(200, 100, 0, 0);
        for (int y = 0; y < 100; y++)
            for (int x = 0; x < 200; x++)
                if (bitmap.getPixel(x, y) != 0)
                    r.union(x, y, x + 1, y + 1);
        assertTrue("nothing drawn", r.right > 0);
        return r;
    }

    @Test
    public void anchorPutsTextBesideThePoint() {
        Font font = Font.getDefaultFont();
        Rect top = ink(Graphics.TOP | Graphics.LEFT);
        assertTrue(top.toString(), top.top >= Y && top.top < Y + font.getBaselinePosition() && top.bottom <= Y + font.getHeight());
        assertTrue(top.toString(), top.left >= X && top.left <= X + 2);

        Rect bottom = ink(Graphics.BOTTOM | Graphics.LEFT);
        assertTrue(bottom.toString(), bottom.bottom <= Y && bottom.top >= Y - font.getHeight());

        Rect right = ink(Graphics.TOP | Graphics.RIGHT);
        assertTrue(right.toString(), right.right <= X && right.right >= X - 2);
        assertEquals(top.top, right.top);

        Rect center = ink(Graphics.TOP | Graphics.HCENTER);
        assertEquals(X, (center.left + center.right) / 2, 2);
    }
}
