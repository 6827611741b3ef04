package motion.editing.spx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.api.lcdui.Graphics;
import android.api.lcdui.Image;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.galbelor.qmcs.ui.GameSurfaceView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpxSpriteDrawTest {

    /** Version 11 sprite: image ID 7, one 4x2 tile, one frame with that tile at (0,0), one action. */
    private static byte[] spriteFile() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0x53505833);
        out.writeByte(11);
        out.writeShort(1); out.writeShort(7);              // image IDs
        out.writeShort(1); out.writeShort(0);              // action IDs
        out.writeShort(1);                                 // tile sets
        out.writeByte(2); out.writeShort(7); out.writeShort(1);
        rect(out, 0, 0, 4, 2);
        out.writeShort(1);                                 // frames
        out.writeInt(0); rect(out, 0, 0, 4, 2); out.writeShort(1);
        out.writeByte(1); out.writeShort(0); out.writeShort(0); out.writeByte(0); out.writeShort(0); out.writeShort(0);
        out.writeShort(0);                                 // collide rects
        out.writeShort(1);                                 // actions
        out.writeByte(2); rect(out, 0, 0, 4, 2); out.writeShort(1); out.writeShort(0);
        return bytes.toByteArray();
    }

    private static void rect(DataOutputStream out, int x1, int y1, int x2, int y2) throws IOException {
        out.writeShort(x1); out.writeShort(y1); out.writeShort(x2); out.writeShort(y2);
    }

    /** Only DrawRegion is expected: any other call (such as the red outline of a missing image) fails. */
    private static SpxGraphicsInterface adapter(Graphics g) {
        return (SpxGraphicsInterface) Proxy.newProxyInstance(SpxGraphicsInterface.class.getClassLoader(),
                new Class<?>[] {SpxGraphicsInterface.class}, (proxy, method, a) -> {
                    assertEquals("DrawRegion", method.getName());
                    g.drawRegion((Image) a[0], (int) a[1], (int) a[2], (int) a[3], (int) a[4], (int) a[5], (int) a[6], (int) a[7], (int) a[8]);
                    return null;
                });
    }

    @Before
    public void setUp() {
        GameSurfaceView.context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void loadedSpriteDrawsItsTileAndMirrorsIt() throws IOException {
        SpriteX spx = SpriteX.LoadSpriteX(new ByteArrayInputStream(spriteFile()));
        Bitmap tile = Bitmap.createBitmap(new int[] {
                Color.RED, Color.RED, Color.BLUE, Color.BLUE,
                Color.RED, Color.RED, Color.BLUE, Color.BLUE}, 4, 2, Bitmap.Config.ARGB_8888);
        spx.SetImageFromID(7, new Image(tile));
        SpxSprite sprite = spx.NewSprite();

        Bitmap screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        sprite.Draw(adapter(new Graphics(new Canvas(screen))), 10, 20);
        assertEquals(Color.RED, screen.getPixel(10, 20));
        assertEquals(Color.BLUE, screen.getPixel(13, 21));
        assertEquals(0, screen.getPixel(14, 20));
        assertEquals(0, screen.getPixel(10, 22));

        // Mirrored about the sprite origin: the tile now covers x 6..9, blue on the left.
        sprite.MirrorH();
        screen.eraseColor(0);
        sprite.Draw(adapter(new Graphics(new Canvas(screen))), 10, 20);
        assertEquals(Color.BLUE, screen.getPixel(6, 20));
        assertEquals(Color.RED, screen.getPixel(9, 21));
        assertEquals(0, screen.getPixel(10, 20));
    }

    @Test
    public void truncatedFileLoadsAsNull() throws IOException {
        byte[] file = spriteFile();
        assertNull(SpriteX.LoadSpriteX(new ByteArrayInputStream(Arrays.copyOf(file, file.length - 1))));
    }
}
