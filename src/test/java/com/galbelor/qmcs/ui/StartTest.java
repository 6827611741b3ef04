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

/** J1 start: logo, sound prompt, menu; J2 the menu's controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartTest {
    private Host host;

    @Before
    public void start() throws Exception {
        host = new Host();
        host.runUntil(() -> GameView.instance != null && GameView.instance.sceneStep == 59);
        host.run(500);
    }

    @After
    public void stop() {
        host.stop();
    }

    private void answerSoundPrompt(int x) {
        host.tap(x, 520);
        host.runUntil(() -> GameView.instance.sceneStep == 60);
        host.run(300);
    }

    @Test
    public void soundPromptYesLeadsToTheMenuWithMusic() {
        assertEquals(59, GameView.instance.sceneStep);
        answerSoundPrompt(400);
        assertTrue(GameView.soundOn);
        host.runUntil(() -> GameView.instance.soundManager.player.isPlaying());
        assertTrue(GameView.instance.soundManager.player.isPlaying());
    }

    @Test
    public void soundPromptNoLeadsToTheMenuInSilence() {
        answerSoundPrompt(880);
        assertEquals(60, GameView.instance.sceneStep);
        assertFalse(GameView.soundOn);
        assertFalse(GameView.instance.soundManager.player.isPlaying());
    }

    @Test
    public void menuTogglesSoundOpensAboutAndAsksBeforeExit() {
        answerSoundPrompt(400);
        host.runUntil(() -> GameView.instance.soundManager.player.isPlaying());
        host.tap(80, 60);
        host.run(300);
        assertFalse(GameView.soundOn);
        assertFalse(GameView.instance.soundManager.player.isPlaying());
        assertFalse(GameActivity.getBoolPref("isSound"));

        int menu = host.screen().getPixel(640, 300);
        host.tap(80, 210);
        host.run(300);
        assertNotEquals(menu, host.screen().getPixel(640, 300));
        host.tap(1180, 740);
        host.run(300);
        assertEquals(menu, host.screen().getPixel(640, 300));

        android.app.Dialog before = ShadowAlertDialog.getLatestDialog();
        host.tap(1190, 710);
        host.runUntil(() -> ShadowAlertDialog.getLatestDialog() != before);
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(300);
        assertFalse(exit.isShowing());
        assertEquals(60, GameView.instance.sceneStep);
    }
}
