package com.galbelor.qmcs.ui;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** On the shop screen: a gift number typed under 礼包, its steal card spent; the server's time. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class GiftTest {
    private Shop shop;

    /** A new player: the first login's commands (isdrawgift) offer 礼包. */
    @Before
    public void setUp() throws Exception {
        shop = new Shop(null, 0);
    }

    @After
    public void tearDown() {
        shop.stop();
    }

    /** 礼包's number field, the number typed, 领取. */
    private void claim(String number) {
        shop.tap(640, 335);
        shop.type(number);
        shop.tap(640, 475);
    }

    @Test
    public void aGiftNumberIsClaimedOnceAndItsStealCardSpent() throws Exception {
        int money = PlayerData.money;
        PlayerData.prop1 = 0;
        shop.tap(1180, 408);
        claim("8888");
        assertEquals("恭喜获得奖励：金币×1000、偷窃卡×1", shop.popup());
        assertEquals(money + 1000, PlayerData.money);
        // the cards come with request 39
        shop.paintUntil(() -> PlayerData.prop1 == 1);
        assertEquals(1, PlayerData.prop1);

        claim("8888");
        shop.paintUntil(() -> "这个礼包已经领过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("这个礼包已经领过了", ShadowToast.getTextOfLatestToast());
        assertEquals(money + 1000, PlayerData.money);

        // 用偷窃卡 in a friend's shop
        int li = shop.gameServer.addPlayer("f1", "小李", 80000);
        shop.gameServer.player(li).save = PlayerData.record() + PlayerData.record();
        shop.gameServer.befriend(shop.id, li);
        shop.tap(1230, 27);
        shop.tap(820, 760);
        shop.paintUntil(() -> GameData.itemInfos != null);
        shop.tap(950, 225);
        shop.paintUntil(() -> GameData.dataType == 3);
        shop.tap(400, 700);
        assertEquals("您在小李的超市偷到了8000金币！", shop.popup());
        assertEquals(0, shop.me().props[0]);
    }

    @Test
    public void atThreeOClockTheAuctionIsOffered() throws Exception {
        shop.gameServer.hour = 15;
        // the next board look asks for the time again
        PlayerData.stepCount = 0;
        shop.paintUntil(() -> !PlayerData.messages[0].isEmpty());
        assertEquals(GameData.AUCTION_OFFER, PlayerData.messages[0]);
        shop.tap(860, 250);
        assertEquals(7, GameView.screen);
        assertEquals(1, MiniGameScreen.mode);
    }
}
