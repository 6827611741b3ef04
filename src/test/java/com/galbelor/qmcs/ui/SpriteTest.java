package com.galbelor.qmcs.ui;

import static org.junit.Assert.assertEquals;

import android.api.lcdui.Graphics;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * ui.Sprite reads SPRX data through GameActivity.openAsset. The asset sprite/sample.sprx
 * (big-endian) has two parts on the 8x4 atlas sprite/sample.png: 0 = (0,0,4,4) red, 1 = (4,0,4,4)
 * blue; frame 0 = part 0 at (0,0), frame 1 = part 0 at (0,0) and part 1 at (4,0); animation 0 =
 * frames 0, 1 untransformed, animation 1 = frame 1 (format 1, with a delay) mirrored (transform 2).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteTest {
    private final Bitmap screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);

    @Before
    public void setUp() {
        GameSurfaceView.context = RuntimeEnvironment.getApplication();
        GameActivity.instance = Robolectric.buildActivity(GameActivity.class).get();
    }

    private Sprite drawn(Sprite sprite) {
        screen.eraseColor(0);
        sprite.draw(new Graphics(new Canvas(screen)));
        return sprite;
    }

    private String row() {
        StringBuilder b = new StringBuilder();
        for (int x = 0; x < 20; x++) {
            int c = screen.getPixel(x, 21);
            b.append(c == Color.RED ? 'r' : c == Color.BLUE ? 'b' : '.');
        }
        return b.toString();
    }

    @Test
    public void framesAndAnimationsAreDrawnFromTheAtlas() {
        Sprite sprite = new Sprite("sprite/sample.sprx", "sprite/sample");
        sprite.setOffsetX(10);
        sprite.setOffsetY(20);
        assertEquals(2, drawn(sprite).getFrameCount());
        assertEquals("..........rrrr......", row());
        sprite.nextFrame();
        drawn(sprite);
        assertEquals("..........rrrrbbbb..", row());
        sprite.nextFrame();
        drawn(sprite);
        assertEquals("..........rrrr......", row());
        // mirrored about the offset
        sprite.setAnimation(1);
        drawn(sprite);
        assertEquals("..bbbbrrrr..........", row());
        // a copy draws the same
        drawn(new Sprite(sprite));
        assertEquals("..bbbbrrrr..........", row());
    }

    @Test
    public void missingDataDrawsNothing() {
        drawn(new Sprite("sprite/none.sprx", "sprite/sample"));
        assertEquals("....................", row());
    }
}
