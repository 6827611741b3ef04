package com.galbelor.qmcs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import cn.uc.gamesdk.UCGameSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

/**
 * Real-money purchases from the shop screen of a new player, as the start command makes one;
 * its upload and the next login; an avatar upload the gems do not cover.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PurchaseTest {
    /** Milliseconds to wait for the game, which a busy machine slows down. */
    private static final long WAIT = 30000;
    private Host host;

    @Before
    public void start() throws Exception {
        // a new process's gems; sign-in logs in
        PlayerData.gems = 50;
        UCGameSDK.defaultSDK().setLoginCodeForTest(0);
        host = new Host();
        enterShop();
        host.tapUntil(860, 270, () -> !InfoPanel.showHint);
    }

    @After
    public void stop() {
        UCGameSDK.defaultSDK().setPaidForTest(false);
        host.stop();
    }

    private boolean nicknameShown() {
        return host.activity.contentLayout.getVisibility() == View.VISIBLE;
    }

    /** The start command's taps: the sound prompt, the menu (sign-in), the nickname, the first character. */
    private void enterShop() {
        host.runUntil(() -> GameView.instance != null && GameView.instance.sceneStep == 59, WAIT);
        host.tapUntil(400, 520, () -> GameView.instance.sceneStep == 60);
        host.tapUntil(640, 400, () -> GameView.instance.pressCount > 0);
        // a new player names the shop; a returning one is welcomed (step 100)
        host.runUntil(() -> nicknameShown() || GameView.instance.sceneStep == 100 || GameView.screen == 6, WAIT);
        if (nicknameShown()) {
            host.enterNickname("店主小王");
            host.runUntil(() -> !nicknameShown(), WAIT);
        }
        // the character choice, once drawn
        host.runUntil(() -> GameView.screen == 6 || GameView.instance.sceneStep > 80
                && GameView.instance.choiceSprites != null && GameView.instance.choiceSprites[1] != null, WAIT);
        for (int i = 0; i < 20 && GameView.screen != 6; i++) {
            host.tap(530, 400);
            host.run(300);
            host.tap(1112, 750);
            host.runUntil(() -> GameView.screen == 6, 1000);
        }
        host.runUntil(() -> GameView.instance.shopPage != null, WAIT);
    }

    @Test
    public void unpaidPurchasesReachThePayWithTheirAmountsAndGrantNothing() {
        // the next floor, 饮品圈 at 2 yuan
        host.tapUntil(640, 545, () -> host.orderServer.orders.size() == 1);
        assertTrue(host.orderServer.orders.get(0).endsWith(",“饮品圈”楼层,200"));
        host.runUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // the unpaid answer ended the pay round: 倒闭 reaches the pay
        host.tapUntil(1180, 320, () -> host.orderServer.orders.size() == 2);
        assertTrue(host.orderServer.orders.get(1).endsWith(",重新开店,600"));
        host.runUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        ShadowToast.reset();
        // 商城, its 宝石 tab, the first cell: 几颗宝石 at 2 yuan
        host.tapUntil(100, 760, () -> GameView.instance.shopPage.panel == GameData.SHOP);
        host.tapUntil(1164, 285, () -> GameView.instance.shopPage.shopTab == 1);
        host.tapUntil(320, 300, () -> host.orderServer.orders.size() == 3);
        assertTrue(host.orderServer.orders.get(2).endsWith(",几颗宝石,200"));
        host.runUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(2, PlayerData.floorLevel);
        assertEquals(50, PlayerData.gems);
        // buyItem refused neither (its code 2 is the dialog 数据异常)
        assertEquals(0, host.activity.errorCode2);
    }

    @Test
    public void paidFloorOpensAndPaidRestartStartsTheShopOver() {
        UCGameSDK.defaultSDK().setPaidForTest(true);
        host.tapUntil(640, 545, () -> PlayerData.floorLevel == 3);
        assertEquals(3, PlayerData.floorLevel);
        // the purchase's message, closed with its button
        host.tapUntil(640, 550, () -> host.activity.downloadName.isEmpty());
        // 倒闭: a new shop, its floors closed again
        host.tapUntil(1180, 320, () -> PlayerData.floorLevel == 2);
        assertEquals(2, PlayerData.floorLevel);
    }

    @Test
    public void paidPacksRaiseTheGemsAndTheMoneyByThePack() {
        UCGameSDK.defaultSDK().setPaidForTest(true);
        GameServer.Player me = host.gameServer.player(PlayerData.playDataId);
        // 商城, its 宝石 tab, the last cell: 一浴缸宝石 (pay code 6)
        host.tapUntil(100, 760, () -> GameView.instance.shopPage.panel == GameData.SHOP);
        host.tapUntil(1164, 285, () -> GameView.instance.shopPage.shopTab == 1);
        host.tapUntil(956, 563, () -> host.orderServer.orders.size() == 1);
        host.runUntil(() -> PlayerData.gems != 50, WAIT);
        assertEquals(50 + GameServer.PACKS[5][1], PlayerData.gems);
        // the purchase's message, closed; then the 金币 tab's last cell: 一浴缸金币 (pay code 12)
        host.tapUntil(640, 550, () -> host.activity.downloadName.isEmpty());
        host.tapUntil(100, 760, () -> GameView.instance.shopPage.panel == GameData.SHOP);
        host.tapUntil(1164, 185, () -> GameView.instance.shopPage.shopTab == 0);
        int uploaded = me.data1;
        host.tapUntil(956, 563, () -> host.orderServer.orders.size() == 2);
        host.runUntil(() -> PlayerData.money >= uploaded + GameServer.PACKS[11][2], WAIT);
        assertTrue(PlayerData.money >= uploaded + GameServer.PACKS[11][2]);
    }

    @Test
    public void levelUpAndPurchaseGoUpAndTheNextLoginBringsThemBack() throws Exception {
        UCGameSDK.defaultSDK().setPaidForTest(true);
        // the level's time is up
        PlayerData.levelTime = (int) host.activity.gradeTime;
        host.runUntil(() -> PlayerData.level == 2, WAIT);
        // its message, closed
        host.runUntil(() -> !PlayerData.messages[0].isEmpty(), WAIT);
        assertEquals("恭喜！您的超市升到了2级！", PlayerData.messages[0]);
        host.tapUntil(860, 250, () -> PlayerData.messages[0].isEmpty());
        host.tapUntil(640, 545, () -> PlayerData.floorLevel == 3);
        GameServer.Player me = host.gameServer.player(PlayerData.playDataId);
        // the server's save with the floor (the seventh of its main values)
        host.runUntil(() -> me.save.matches("<main>(\\d+_){6}3_.*"), WAIT);
        int money = PlayerData.money;
        assertEquals(money, me.data1);
        assertEquals(2, me.grade);
        assertEquals(50000, me.gold);

        // the next start of the game, in a new process
        host.stop();
        PlayerData.reset();
        PlayerData.money = PlayerData.gold = PlayerData.level = PlayerData.floorLevel = 0;
        host = new Host(host);
        enterShop();
        assertEquals(money, PlayerData.money);
        assertEquals(2, PlayerData.level);
        assertEquals(3, PlayerData.floorLevel);
        assertEquals(50000, PlayerData.gold);
    }

    @Test
    public void avatarUploadWithTooFewGemsIsRefusedAndSendsNothing() {
        ShadowActivity android = Shadows.shadowOf(host.activity);
        // 头像, 相册: the picture picked and cropped
        host.tapUntil(1180, 80, () -> GameView.instance.shopPage.panel == GameData.AVATAR);
        host.tapUntil(460, 345, () -> android.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = android.getNextStartedActivityForResult();
        Uri picture = Uri.parse("content://media/external/images/media/7");
        android.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        ShadowActivity.IntentForResult crop = android.getNextStartedActivityForResult();
        android.receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)));
        host.runUntil(() -> PlayerData.imageReady, WAIT);
        // 上传
        host.tapUntil(640, 645, () -> !PlayerData.messages[0].isEmpty());
        assertEquals("宝石不足！上传头像需要100宝石。", PlayerData.messages[0]);
        host.run(1000);
        assertEquals(50, PlayerData.gems);
        assertFalse(host.gameServer.requests.toString().contains("StringandImage.php"));
        assertTrue(host.view.getThread().isAlive());
    }
}
