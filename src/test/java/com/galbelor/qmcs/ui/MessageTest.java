/*
 * Tests messages and errors as they reach a logged-in shop. One test sends a message from a
 * visited friend's shop, and the server's message list holds only the accepted text. Another has a
 * second player post to the board and the server hold a notice, then waits for the shop's next
 * look and checks the fields it fills. The last feeds raw login responses and a lost network
 * straight to the activity, then checks the toast or dialog and that the dialog's button returns
 * to the logo screen.
 */
package com.galbelor.qmcs.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Arrays;

/** A message left in a visited shop, the board and the system notices; error dialogs and the way back to the login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MessageTest {
    private Shop shop;

    @Before
    public void setUp() throws Exception {
        // A logged-in shop owned by 老王 with 45000 in money.
        shop = new Shop("老王", 45000);
    }

    @After
    public void tearDown() {
        shop.stop();
    }

    @Test
    public void aMessageTypedInAVisitedShopIsLeftThere() throws Exception {
        int li = shop.gameServer.addPlayer("f1", "小李", 80000);
        // The friend's save is this player's own record twice over, so the visit has a shop to
        // load.
        shop.gameServer.player(li).save = PlayerData.record() + PlayerData.record();
        shop.gameServer.befriend(shop.id, li);
        shop.tap(820, 760);
        shop.paintUntil(() -> GameData.itemInfos != null);
        shop.tap(950, 225);
        // dataType 3 is taken as the visited shop having loaded, before the message field is
        // tapped.
        shop.paintUntil(() -> GameData.dataType == 3);
        shop.tap(400, 510);
        shop.type("反动言论");
        shop.tap(880, 510);
        // The text is refused on the device with a toast naming the word.
        assertEquals("存在敏感词“反动”请修改", ShadowToast.getTextOfLatestToast());
        shop.tap(400, 510);
        shop.type("明天见");
        shop.tap(880, 510);
        shop.paintUntil(() -> !shop.gameServer.player(li).messages.isEmpty());
        // Exactly one message, "id:text", reaches the friend; the refused text never reached the
        // server.
        assertEquals(Arrays.asList(shop.id + ":明天见"), shop.gameServer.player(li).messages);
    }

    @Test
    public void postsAndNoticesReachTheShop() throws Exception {
        // another player posts on the board from its own device
        shop.gameServer.addPlayer("f1", "小李", 80000);
        // The post is made in 小李's name, so the board shows it under that name.
        shop.as("f1", "addgameinfo.asp?gametext=" + URLEncoder.encode("开业大吉", "UTF-8"));
        shop.gameServer.notices.add(new String[]{"公告", "周末双倍金币"});
        // the shop looks at the board and the notices when the wait is up
        PlayerData.stepCount = 0;
        shop.paintUntil(() -> PlayerData.slotIndex > 0 && !PlayerData.messages[0].isEmpty());
        assertEquals("小李", PlayerData.firstTextA);
        assertEquals("开业大吉", PlayerData.firstTextB);
        // The notice is shown as title, full-width colon, text.
        assertEquals("公告：周末双倍金币", PlayerData.messages[0]);
        // the next looks ask only for newer ones
        assertEquals(1, PlayerData.gameInfoId);
        assertEquals(1, PlayerData.sysInfoId);
    }

    @Test
    public void errorsShowDialogsWhoseButtonGoesBackToTheLogin() {
        // message 16: the reason the login gives
        shop.activity.handleResponse(0, "<retstr>8,6,0,<info>请换设备</info></retstr>");
        shop.idle();
        assertEquals("请换设备", ShadowToast.getTextOfLatestToast());

        // message 10: no network at the login
        ConnectivityManager cm = (ConnectivityManager) shop.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            // All networks are marked disconnected, so the next login request fails before it is
            // sent.
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        shop.activity.sendRequest(0);
        shop.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络信号较差,请检查网络开关！", shadowOf(dialog).getMessage());
        // The dialog's positive button returns to screen 1.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shop.idle();
        assertEquals(1, GameView.screen);

        // message 14: the login failed
        GameView.screen = 6;
        // A bare 8,0 response is the failed login, answered with the maintenance dialog.
        shop.activity.handleResponse(0, "<retstr>8,0</retstr>");
        shop.idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("服务器维护请稍后在试", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shop.idle();
        assertEquals(1, GameView.screen);
    }
}
