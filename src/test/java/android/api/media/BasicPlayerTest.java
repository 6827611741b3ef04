/*
 * Drives BasicPlayer over a Robolectric-shadowed MediaPlayer and reads the shadow's state after
 * each Player call. prefetch prepares, only a loop count of -1 turns on looping, stop pauses so a
 * later start resumes, and close ends the player. A second test makes prepare throw and expects
 * prefetch to throw a RuntimeException.
 */
package android.api.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** BasicPlayer, the MIDP-style Player over an Android MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class BasicPlayerTest {

    @Test
    public void playsLoopsOnlyForMinusOneAndStopPausesSoStartGoesOn() throws Exception {
        // The shadow needs media info for a data source before it can prepare. This gives every
        // source a 1000 ms duration and no preparation delay, and getDuration then reports that
        // duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource("bg.ogg");
        Player player = new BasicPlayer(media);
        player.prefetch();
        assertEquals(State.PREPARED, Shadows.shadowOf(media).getState());
        assertEquals(1000, player.getDuration());
        // A finite count such as 3 leaves MediaPlayer looping off.
        player.setLoopCount(3);
        assertFalse(media.isLooping());
        player.setLoopCount(-1);
        assertTrue(media.isLooping());
        player.start();
        assertTrue(media.isPlaying());
        player.stop();
        // stop must leave the player PAUSED rather than STOPPED, because a stopped MediaPlayer
        // cannot start again without another prepare.
        assertEquals(State.PAUSED, Shadows.shadowOf(media).getState());
        player.start();
        assertTrue(media.isPlaying());
        player.close();
        assertEquals(State.END, Shadows.shadowOf(media).getState());
    }

    @Test
    public void prefetchOfAnUnreadableSourceFails() {
        // An anonymous subclass whose prepare always fails, as an unreadable source would.
        MediaPlayer media = new MediaPlayer() {
            @Override
            public void prepare() throws IOException {
                throw new IOException("bg.ogg cannot be read");
            }
        };
        Player player = new BasicPlayer(media);
        assertThrows(RuntimeException.class, player::prefetch);
    }
}
