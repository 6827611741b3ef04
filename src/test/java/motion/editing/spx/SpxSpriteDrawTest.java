/*
 * Tests the SpriteX loader and SpxSprite drawing, scaling and timing with sprite files built byte
 * by byte in spriteFile. Drawing goes through SpxGraphicsInterface proxies: adapter forwards
 * DrawRegion to a Graphics on a bitmap and fails the test on any other call, and recorder keeps
 * each call's name and arguments. The tests check pixels with the 4x2 red and blue tile,
 * mirroring, a truncated file loading as null, a pie shape, scaled draw calls, the frame rect,
 * delay rounding and pause timing.
 */
package motion.editing.spx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.api.lcdui.Graphics;
import android.api.lcdui.Image;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;

import com.galbelor.qmcs.ui.GameSurfaceView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        // No patch transform, no pie and no delays.
        return spriteFile(0, false);
    }

    /**
     * As above, the tile patch with its own transform, or a filled pie over the tile's box from 0 to
     * 90 degrees in its place; with delays, the action shows the frame once per delay.
     */
    private static byte[] spriteFile(int patchTransform, boolean pie, int... delays) throws IOException {
        // DataOutputStream writes big-endian, and the fields must follow the loader's reading
        // order; a file one byte short loads as null, as truncatedFileLoadsAsNull shows.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0x53505833);
        out.writeByte(11);
        // One image ID, 7, the ID that SetImageFromID later matches.
        out.writeShort(1); out.writeShort(7);              // image IDs
        out.writeShort(1); out.writeShort(0);              // action IDs
        out.writeShort(1);                                 // tile sets
        // The tile set refers to image 7 and holds one tile, with the 4x2 box written next.
        out.writeByte(2); out.writeShort(7); out.writeShort(1);
        rect(out, 0, 0, 4, 2);
        out.writeShort(1);                                 // frames
        // The frame: an int 0, its 4x2 bounding rect and a count of one patch.
        out.writeInt(0); rect(out, 0, 0, 4, 2); out.writeShort(1);
        if (pie) {
            // The pie patch ends with its box and the angles 0 and 90; pieShapeIsDrawnAsAPie
            // expects that box moved by the draw position and the red colour written here.
            out.writeByte(2); out.writeByte(1); out.writeByte(10); out.writeByte(0); out.writeInt(Color.RED);
            out.writeShort(2); out.writeShort(6); rect(out, 0, 0, 4, 2); out.writeShort(0); out.writeShort(90);
        } else {
            // The tile patch: tile 0 at 0,0 with the given transform byte.
            out.writeByte(1); out.writeShort(0); out.writeShort(0); out.writeByte(patchTransform); out.writeShort(0); out.writeShort(0);
        }
        out.writeShort(0);                                 // collide rects
        out.writeShort(1);                                 // actions
        // Action format 2 without delays, 1 with them; the sequence has one entry per delay, at
        // least one, each pointing at frame 0, followed by one int delay per entry.
        out.writeByte(delays.length == 0 ? 2 : 1); rect(out, 0, 0, 4, 2);
        out.writeShort(Math.max(delays.length, 1));
        for (int i = 0; i < Math.max(delays.length, 1); i++)
            out.writeShort(0);
        for (int delay : delays)
            out.writeInt(delay);
        return bytes.toByteArray();
    }

    /**
     * Writes two corners, not a width and height, so 0,0,4,2 is a 4x2 box.
     */
    private static void rect(DataOutputStream out, int x1, int y1, int x2, int y2) throws IOException {
        out.writeShort(x1); out.writeShort(y1); out.writeShort(x2); out.writeShort(y2);
    }

    /** Only DrawRegion is expected: any other call (such as the red outline of a missing image) fails. */
    private static SpxGraphicsInterface adapter(Graphics g) {
        return (SpxGraphicsInterface) Proxy.newProxyInstance(SpxGraphicsInterface.class.getClassLoader(),
                new Class<?>[] {SpxGraphicsInterface.class}, (proxy, method, a) -> {
                    // An assertion inside the proxy throws from the draw call, failing the test on
                    // any other method.
                    assertEquals("DrawRegion", method.getName());
                    g.drawRegion((Image) a[0], (int) a[1], (int) a[2], (int) a[3], (int) a[4], (int) a[5], (int) a[6], (int) a[7], (int) a[8]);
                    return null;
                });
    }

    /** Records each call's name and arguments, and draws nothing. */
    private static SpxGraphicsInterface recorder(List<Object[]> calls) {
        return (SpxGraphicsInterface) Proxy.newProxyInstance(SpxGraphicsInterface.class.getClassLoader(),
                new Class<?>[] {SpxGraphicsInterface.class}, (proxy, method, a) -> {
                    // The name goes first, so argument i sits at index i + 1; copyOfRange(6, 9)
                    // therefore reads arguments 5 to 7.
                    Object[] call = new Object[a.length + 1];
                    call[0] = method.getName();
                    System.arraycopy(a, 0, call, 1, a.length);
                    calls.add(call);
                    return null;
                });
    }

    /**
     * Left half red, right half blue, so a mirror shows as the colours swapping sides.
     */
    private static Image tile() {
        return new Image(Bitmap.createBitmap(new int[] {
                Color.RED, Color.RED, Color.BLUE, Color.BLUE,
                Color.RED, Color.RED, Color.BLUE, Color.BLUE}, 4, 2, Bitmap.Config.ARGB_8888));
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
        // The tile covers x 10..13 and y 20..21; x 14 and y 22 stay empty.
        assertEquals(Color.RED, screen.getPixel(10, 20));
        assertEquals(Color.BLUE, screen.getPixel(13, 21));
        assertEquals(0, screen.getPixel(14, 20));
        assertEquals(0, screen.getPixel(10, 22));

        // Mirrored about the sprite origin: the tile now covers x 6..9, blue on the left.
        sprite.MirrorH();
        // Cleared so the first draw's pixels cannot pass the mirrored checks.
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

    @Test
    public void spriteDrawsWithItsOwnImage() throws IOException {
        SpxSprite sprite = SpriteX.LoadSpriteX(new ByteArrayInputStream(spriteFile())).NewSprite();
        // The image is set on the sprite, not on the SpriteX, and is still drawn.
        sprite.SetImageFromID(7, tile());
        Bitmap screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        sprite.Draw(adapter(new Graphics(new Canvas(screen))), 10, 20);
        assertEquals(Color.RED, screen.getPixel(10, 20));
        assertEquals(Color.BLUE, screen.getPixel(13, 21));
    }

    @Test
    public void pieShapeIsDrawnAsAPie() throws IOException {
        List<Object[]> calls = new ArrayList<>();
        SpriteX.LoadSpriteX(new ByteArrayInputStream(spriteFile(0, true))).NewSprite().Draw(recorder(calls), 10, 20);
        assertArrayEquals(new Object[] {"DrawPie", 10, 20, 14, 22, 0, 90, Color.RED, 1}, calls.get(0));
    }

    @Test
    public void scaledSpritePlacesAPatchWithItsOwnMirrorAsThePlainDrawDoes() throws IOException {
        SpriteX spx = SpriteX.LoadSpriteX(new ByteArrayInputStream(spriteFile(2, false)));
        spx.SetImageFromID(7, tile());
        SpxSprite sprite = spx.NewSprite();
        List<Object[]> calls = new ArrayList<>();
        sprite.Draw(recorder(calls), 10, 20);
        // 20000 doubles the size, as GetFrameRect shows: the 4x2 box becomes 8x4.
        sprite.SetScale(20000, 20000);
        sprite.Draw(recorder(calls), 10, 20);
        // Source transform, then destination: the tile's own place, the patch mirrored in itself.
        assertEquals("DrawRegion", calls.get(0)[0]);
        // Arguments 5 to 7 of the plain draw: transform 2 and destination 10,20.
        assertArrayEquals(new Object[] {2, 10, 20}, Arrays.copyOfRange(calls.get(0), 6, 9));
        assertEquals("DrawRegion2", calls.get(1)[0]);
        // The scaled call keeps transform 2 and destination 10,20 and adds the size 8,4, the 4x2
        // tile doubled.
        assertArrayEquals(new Object[] {2, 10, 20, 8, 4}, Arrays.copyOfRange(calls.get(1), 6, 11));
    }

    @Test
    public void frameRectIsTransformedAndScaledAboutTheSprite() throws IOException {
        SpxSprite sprite = SpriteX.LoadSpriteX(new ByteArrayInputStream(spriteFile())).NewSprite();
        sprite.SetPosition(10, 20);
        sprite.SetScale(20000, 20000);
        SpxRect rect = sprite.GetFrameRect();
        // 10 + 4 * 2 = 18 and 20 + 2 * 2 = 24.
        assertArrayEquals(new int[] {10, 20, 18, 24}, new int[] {rect.GetX1(), rect.GetY1(), rect.GetX2(), rect.GetY2()});
        sprite.SetScale(10000, 10000);
        sprite.MirrorH();
        rect = sprite.GetFrameRect();
        // After the mirror the box spans x 6 to 10 around the origin; Normalize orders the corners
        // before the check.
        rect.Normalize();
        assertArrayEquals(new int[] {6, 20, 10, 22}, new int[] {rect.GetX1(), rect.GetY1(), rect.GetX2(), rect.GetY2()});
    }

    @Test
    public void normalizedDelaysAreRoundedUpToTheScale() throws IOException {
        SpriteX spx = SpriteX.LoadSpriteX(new ByteArrayInputStream(spriteFile(0, false, 30, 100, 150)));
        // Each delay is rounded up to a multiple of 100: 30 to 100, 100 stays, 150 to 200.
        spx.NormalizeDelayTime(100);
        SpxSprite sprite = spx.NewSprite();
        int[] delays = new int[3];
        for (int i = 0; i < 3; i++) {
            sprite.SetSequenceIndex(i);
            delays[i] = sprite.GetSequenceDelay();
        }
        assertArrayEquals(new int[] {100, 100, 200}, delays);
    }

    @Test
    public void pausedTimeIsNotCountedAgainstTheFrame() throws IOException {
        SpxSprite sprite = SpriteX.LoadSpriteX(new ByteArrayInputStream(spriteFile())).NewSprite();
        // With a 100 ms delay the one frame is shown once and play stops.
        sprite.SetDelay(100);
        sprite.Play();      // once through its one frame: it stops when 100 ms have been shown
        SystemClock.sleep(60);
        sprite.Pause();
        SystemClock.sleep(1000);
        // 60 ms shown before the pause; the 1000 ms paused are not counted.
        sprite.Play();      // resumes
        sprite.Update();
        assertTrue(sprite.IsPlay());
        SystemClock.sleep(30);
        sprite.Update();
        // 60 + 30 = 90 ms, still under 100.
        assertTrue(sprite.IsPlay());
        SystemClock.sleep(10);
        sprite.Update();
        // 60 + 30 + 10 = 100 ms, so the frame's time is up and play stops.
        assertFalse(sprite.IsPlay());
    }
}
