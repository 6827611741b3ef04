/*
 * Robolectric tests that drive the game through the Host harness around pausing, returning from
 * the background, the back key and destroying the activity. Each test starts from a new Host,
 * waits for scene step 59 (the sound prompt) and taps past it to step 60. One test pauses and
 * resumes through the full lifecycle, then presses back and declines the exit dialog. The other
 * destroys the activity and checks that the game thread stops and the SdkManager instance is
 * cleared.
 */
package com.galbelor.qmcs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.galbelor.qmcs.uc.impl.SdkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Pause and resume, the back key's exit dialog (also once the game is back from the background), destroy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PauseExitTest {
    private Host host;

    @Before
    public void start() throws Exception {
        host = new Host();
        host.runUntil(() -> GameView.instance != null && GameView.instance.sceneStep == 59);
        // The tap at 880,520 is repeated until step 60, so both tests begin past the prompt.
        host.tapUntil(880, 520, () -> GameView.instance.sceneStep == 60);
    }

    @After
    public void stop() {
        host.stop();
    }

    /** Waits for the dialog with this message and answers it with the button. */
    private void answer(String message, int button) {
        // The null and isShowing checks come before the message is read, so a missing or closed
        // dialog fails the condition instead of throwing.
        host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Gives the click's effects 200 ms to run before the caller asserts on them.
        host.run(200);
    }

    @Test
    public void pausedGameResumesAndBackAsksBeforeExitingAfterARestart() {
        host.controller.pause();
        assertTrue(GameView.isPaused);
        // back from the background: onStop, onRestart, onStart, onResume
        host.controller.stop().restart().start().resume();
        assertFalse(GameView.isPaused);
        // The key goes straight to the activity's onKeyDown with a down event, the path the exit
        // dialog hangs on.
        host.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // 继续游戏: ExitCallback's "stay" answer
        answer("退出游戏?", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(host.activity.isFinishing());
        assertTrue(host.view.getThread().isAlive());
    }

    @Test
    public void destroyStopsTheGameThreadAndReleasesTheSdk() {
        // Kept before destroy so the same thread can still be checked afterwards.
        GameThread thread = host.view.getThread();
        assertTrue(thread.isAlive());
        host.controller.pause().stop().destroy();
        assertFalse(thread.isAlive());
        assertNull(SdkManager.getInstance());
    }
}
