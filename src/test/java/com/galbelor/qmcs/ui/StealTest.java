package com.galbelor.qmcs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** From the friend panel: a friend's shop visited, robbed and given a gift; a thief's shop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StealTest {
    private Shop shop;

    @Before
    public void start() throws Exception {
        shop = new Shop("店主", 50000);
    }

    @After
    public void stop() {
        shop.stop();
    }

    /** A friend whose shop is open (it has uploaded a save). */
    private int friend(String udid, String name) {
        int id = shop.gameServer.addPlayer(udid, name, 80000);
        shop.gameServer.player(id).save = PlayerData.record() + PlayerData.record();
        shop.gameServer.befriend(shop.id, id);
        return id;
    }

    /** 交流, then 拜访 on the friend's row. */
    private void visit(int row) throws Exception {
        shop.tap(820, 760);
        shop.paintUntil(() -> GameData.itemInfos != null);
        shop.tap(950, 225 + row * 80);
        shop.paintUntil(() -> GameData.dataType == 3);
    }

    private String steal(int x) throws Exception {
        GameData.stealResultText = null;
        shop.tap(x, 700);
        shop.paintUntil(() -> !PlayerData.messages[0].isEmpty() || GameData.stealResultText != null);
        return GameData.stealResultText != null ? GameData.stealResultText : shop.popup();
    }

    @Test
    public void aFriendsShopIsRobbedThenGivenAGift() throws Exception {
        int li = friend("f1", "小李");
        visit(0);
        // a tenth of its money, less a tenth of that as the fee
        assertEquals("您在小李的超市偷到了8000金币！", steal(180));
        assertEquals(72000, shop.gameServer.player(li).money);
        assertEquals(57200, shop.me().money);
        assertEquals(57200, PlayerData.money);
        assertEquals(4, PlayerData.stealsLeft);
        shop.paintUntil(() -> "72000".equals(GameData.friendInfo[2]));
        assertEquals("72000", GameData.friendInfo[2]);
        shop.tap(650, 700);
        assertEquals("您送给小李1000金币。", shop.popup());
        assertEquals(73000, shop.gameServer.player(li).money);
        assertEquals(56200, PlayerData.money);
    }

    @Test
    public void cardsPenaltyAndStealsLeftRuleTheSteal() throws Exception {
        int li = friend("f1", "小李");
        int zhang = friend("f2", "小张");
        visit(0);
        assertEquals("您所拥有的偷窃卡为零，当前无法偷窃！", steal(400));
        // an anonymous card, known to the shop as after a login and its commands (isprop), hides the thief
        shop.me().props[1] = 1;
        PlayerData.prop2 = PlayerData.propMode = 1;
        assertEquals("您用匿名卡偷到了8000金币！", steal(180));
        assertTrue(shop.gameServer.player(li).events.get(0).text.contains(",0,匿名,"));
        // plainclothes on duty: the thief is caught and pays the amount to the victim
        shop.gameServer.player(zhang).prop3On = 1;
        shop.gameServer.player(zhang).props[2] = 1;
        shop.tap(1080, 700);
        visit(1);
        assertEquals("您在小张的超市偷窃时被抓住了，被罚8000金币！", steal(180));
        assertEquals(88000, shop.gameServer.player(zhang).money);
        assertEquals(49200, PlayerData.money);
        // the day's steals used up
        shop.me().stealsToday = 5;
        assertEquals("自己当天可偷的次数已满", steal(180));
    }

    @Test
    public void theThiefInTheEventsIsVisited() throws Exception {
        int li = shop.gameServer.addPlayer("f1", "小李", 80000);
        shop.gameServer.player(li).save = PlayerData.record() + PlayerData.record();
        shop.as("f1", "stealevent.asp?friendid=" + shop.id + "&istuqiecar=0");
        shop.tap(820, 760);
        shop.tap(400, 700);
        shop.paintUntil(() -> PlayerData.eventTimer == 99);
        assertEquals(5, PlayerData.eventType);
        assertEquals(45000, PlayerData.money);
        shop.tap(200, 350);
        assertEquals("欢迎光临小李！", shop.popup());
        assertEquals(3, GameData.state);
        shop.gameServer.player(li).money = 1234;
        shop.tap(180, 700);
        shop.paintUntil(() -> "1234".equals(GameData.shopInfo[2]));
        assertEquals("1234", GameData.shopInfo[2]);
    }
}
