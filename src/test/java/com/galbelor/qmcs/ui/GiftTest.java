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

import java.util.Calendar;

/** J17: the daily gift, the props that come with it and the server's time. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class GiftTest {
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
    public void theDailyGiftPaysOncePerDay() throws Exception {
        int money = PlayerData.money;
        PlayerData.prop1 = 0;
        // the second day's gift: 1000 coins and a steal card
        PlayerData.giftNum = 2;
        shop.activity.sendRequest(40);
        shop.idle();
        assertEquals(money + 1000, PlayerData.money);
        assertEquals("恭喜获得奖励：金币×1000、偷窃卡×1", PlayerData.messages[0]);
        assertEquals("领取了第2天的礼物", ShadowToast.getTextOfLatestToast());
        // the props are asked for again (request 39)
        shop.paintUntil(() -> PlayerData.prop1 == 1);
        assertEquals(1, PlayerData.prop1);

        shop.activity.sendRequest(40);
        shop.idle();
        assertEquals("今天的礼物已经领过了", ShadowToast.getTextOfLatestToast());
        assertEquals(money + 1000, PlayerData.money);

        shop.activity.sendRequest(13);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), PlayerData.serverYear);
    }
}
