/*
 * Robolectric tests for the start sequence: each starts a Host and waits for the sound prompt at
 * step 59, then answers it by tapping 400,520 for yes or 880,520 for no and checks the menu at
 * step 60. Music counts as on while the sound manager's MediaPlayer exists and is playing. The
 * last test uses the menu's controls: the sound toggle, which also writes the isSound pref, the
 * about screen, and the exit dialog, whose negative answer keeps the menu.
 */
package com.galbelor.qmcs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: logo, sound prompt, menu; the menu's controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartTest {
    private Host host;

    @Before
    public void start() throws Exception {
        host = new Host();
        host.runUntil(() -> GameView.instance != null && GameView.instance.sceneStep == 59);
    }

    @After
    public void stop() {
        host.stop();
    }

    private void answerSoundPrompt(int x) {
        // The x picks the answer: 400 turns sound on, 880 leaves it off; the 300 ms run lets the
        // menu settle after step 60.
        host.tapUntil(x, 520, () -> GameView.instance.sceneStep == 60);
        host.run(300);
    }

    private static boolean playing() {
        // The player is null until music has started, so playing() is false on a silent menu.
        android.media.MediaPlayer player = GameView.instance.soundManager.player;
        return player != null && player.isPlaying();
    }

    @Test
    public void soundPromptYesLeadsToTheMenuWithMusic() {
        assertEquals(59, GameView.instance.sceneStep);
        answerSoundPrompt(400);
        assertTrue(GameView.soundOn);
        host.runUntil(StartTest::playing);
        assertTrue(playing());
    }

    @Test
    public void soundPromptNoLeadsToTheMenuInSilence() {
        answerSoundPrompt(880);
        assertEquals(60, GameView.instance.sceneStep);
        assertFalse(GameView.soundOn);
        assertFalse(playing());
    }

    @Test
    public void menuTogglesSoundOpensAboutAndAsksBeforeExit() {
        answerSoundPrompt(400);
        host.runUntil(StartTest::playing);
        // 80,60 toggles sound off, which stops the player and stores false under isSound.
        host.tapUntil(80, 60, () -> !GameView.soundOn);
        assertFalse(GameView.soundOn);
        assertFalse(playing());
        assertFalse(GameActivity.getBoolPref("isSound"));

        // The about screen is detected only by the pixel at 640,300 changing from the menu's
        // colour; 1180,740 closes it and brings that colour back.
        int menu = host.screen().getPixel(640, 300);
        host.tapUntil(80, 210, () -> host.screen().getPixel(640, 300) != menu);
        assertNotEquals(menu, host.screen().getPixel(640, 300));
        host.tapUntil(1180, 740, () -> host.screen().getPixel(640, 300) == menu);
        assertEquals(menu, host.screen().getPixel(640, 300));

        // The previous dialog is kept so that tapping 1190,710 is seen to open a new one.
        android.app.Dialog before = ShadowAlertDialog.getLatestDialog();
        host.tapUntil(1190, 710, () -> ShadowAlertDialog.getLatestDialog() != before);
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(300);
        assertFalse(exit.isShowing());
        assertEquals(60, GameView.instance.sceneStep);
    }
}
