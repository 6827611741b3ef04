/*
 * Tests how the activity handles server replies by their status, calling handleResponse directly
 * with a request number and a reply text for a shop set up with a player. A malformed reply or
 * status 0 opens an alert dialog, status 9 uploads the local save, an upload reply carrying url1
 * makes the client request that script, and status 99 shows a toast and returns to the menu screen
 * 1. idle and paintUntil run the app until the posted work is done.
 */
package com.galbelor.qmcs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Save and sync: the replies' status rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SyncTest {
    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = new Shop("老王", 45000);
    }

    @After
    public void tearDown() {
        shop.stop();
    }

    @Test
    public void repliesFailUploadOrLogOutByTheirStatus() throws Exception {
        // malformed and status 0: the maintenance dialog
        shop.activity.handleResponse(6, "oops");
        // The dialog is shown by posted work, so the looper must run before it is read.
        shop.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("服务器维护请稍后在试", shadowOf(dialog).getMessage());
        shop.activity.handleResponse(2, "<retstr>8,0</retstr>");
        shop.idle();
        // The status 0 reply opens a new dialog rather than reusing the first.
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // 9: the local save goes up (request 2, then 47)
        PlayerData.money = 12345;
        // Saved before the status 9 reply, so the upload carries money 12345 at the start of the
        // save.
        PlayerData.saveState();
        shop.activity.handleResponse(7, "<retstr>8,9</retstr>");
        shop.paintUntil(() -> !shop.me().ext.isEmpty());
        assertTrue(shop.me().save.startsWith("<main>12345_"));

        // an upload reply may name a script to call next (request 50)
        shop.activity.handleResponse(48, "<retstr>8,1,5,1,<url1>gettime.asp?x=1</url1></retstr>");
        assertTrue(shop.gameServer.requests.contains("gettime.asp?x=1"));

        // 99: logged in elsewhere, back to the menu
        shop.activity.handleResponse(8, "<retstr>8,99</retstr>");
        // Runs the posted toast and screen change before they are checked.
        shop.idle();
        assertEquals("你的帐号在另一台设备登录，请检查后重新登录。", ShadowToast.getTextOfLatestToast());
        assertEquals(1, GameView.screen);
    }
}
