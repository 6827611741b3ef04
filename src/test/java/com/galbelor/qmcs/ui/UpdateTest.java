package com.galbelor.qmcs.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import cn.uc.gamesdk.UCGameSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The version check at the end of the logo (req 14), the update dialog, the download and the install. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class UpdateTest {
    private Host host;

    /** Starts the game with the server publishing this version, and answers the sound prompt. */
    private void startWith(int version, byte[] apk) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UCGameSDK.defaultSDK().setLoginCodeForTest(0);
        host = new Host();
        host.gameServer.apkVersion = version;
        host.gameServer.apk = apk;
        host.runUntil(() -> GameView.instance != null && GameView.instance.sceneStep == 59);
        host.tapUntil(880, 520, () -> GameView.instance.sceneStep == 60);
        // the version reply handled: the menu takes taps from now on
        host.runUntil(() -> GameView.instance.step == 2);
    }

    /** The activity's 是否更新？ dialog when it is the latest shown. */
    private static AlertDialog updateDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && "是否更新？".equals(String.valueOf(Shadows.shadowOf(dialog).getMessage())) ? dialog : null;
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void newerVersionIsDownloadedWithProgressAndInstalled() throws Exception {
        byte[] apk = new byte[5000];
        Arrays.fill(apk, (byte) 7);
        startWith(2, apk);
        assertEquals(1, host.activity.updateState);
        // the game's update dialog painted (its button at 640,560), its button tapped, then 是 in the activity's
        host.runUntil(() -> GameView.instance.buttons != null && GameView.instance.buttons[3].y == 560);
        host.tap(640, 520);
        host.runUntil(() -> updateDialog() != null);
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> Shadows.shadowOf(host.activity).peekNextStartedActivity() != null);
        assertEquals(5000, host.activity.progressDialog.getMax());
        assertEquals(5000, host.activity.progressDialog.getProgress());
        Intent install = Shadows.shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "updata.apk"), file);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aPhoneWithoutADeviceIdAsksWithItsWifiAddress() throws Exception {
        // the host's phone, as one without phone hardware, gives no device id
        startWith(1, new byte[0]);
        String requests = host.gameServer.requests.toString();
        assertTrue(requests, requests.contains("readapkvernew.php?udid=macA020000000000&"));
    }

    @Test
    public void aFailedDownloadAsksAgain() throws Exception {
        startWith(2, new byte[5000]);
        host.runUntil(() -> GameView.instance.buttons != null && GameView.instance.buttons[3].y == 560);
        host.tap(640, 520);
        host.runUntil(() -> updateDialog() != null);
        AlertDialog first = updateDialog();
        // the network gone before the download
        host.gameServer.stop();
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> updateDialog() != null && updateDialog() != first);
        assertFalse(host.activity.progressDialog.isShowing());
        assertNotSame(first, updateDialog());
        assertTrue(updateDialog().isShowing());
    }

    @Test
    public void sameVersionGoesOnWithoutADialog() throws Exception {
        startWith(1, new byte[0]);
        assertEquals(0, host.activity.updateState);
        assertEquals(2, GameView.instance.step);
        assertNull(updateDialog());
        // the menu takes the tap: sign-in and the game login follow
        host.tap(640, 400);
        host.runUntil(() -> host.gameServer.requests.toString().contains("registeranddata"));
        assertTrue(host.gameServer.requests.toString().contains("registeranddata"));
    }
}
