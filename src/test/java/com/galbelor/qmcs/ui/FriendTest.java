/*
 * Checks the shop screen's friend panel end to end against the game server. Each test drives the
 * panel with taps in game coordinates, waits on PlayerData or GameData fields, and then checks the
 * server's side: events, friend lists and the do-not-disturb flag. Other players are added on the
 * server, and they act through requests sent in their own name. The private find helper does the
 * id search that the first two tests share.
 */
package com.galbelor.qmcs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/** The shop screen's friend panel (交流): find by id, ask, events, list, delete, do-not-disturb. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FriendTest {
    private Shop shop;

    @Before
    public void start() throws Exception {
        // A shop owned by 店主 with 50000 in money; shop.id is this player's id on the server, so
        // the events and friend lists below are checked against it.
        shop = new Shop("店主", 50000);
    }

    @After
    public void stop() {
        shop.stop();
    }

    /** 查找好友, then the id on the keypad (0 is under 8) and 查找. */
    private void find(String id) throws Exception {
        shop.tap(820, 760);
        shop.tap(180, 700);
        for (char c : id.toCharArray()) {
            // The keypad has three columns of 90-px rows: digits 1 to 9 map to k = 0 to 8, and 0
            // maps to k = 10. For '9', k = 8 gives 415,480, and for '0', k = 10 gives 285,570,
            // straight under '8' at 285,480.
            int k = c == '0' ? 10 : c - '1';
            shop.tap(155 + k % 3 * 130, 300 + k / 3 * 90);
        }
        shop.tap(640, 300);
        // The lookup is asynchronous, so this waits for lookupResult to reach 0 or more before the
        // callers read the answer.
        shop.paintUntil(() -> PlayerData.lookupResult >= 0);
    }

    @Test
    public void aPlayerFoundByIdIsAskedToBeAFriend() throws Exception {
        int li = shop.gameServer.addPlayer("f1", "小李", 80000);
        find(String.valueOf(li));
        assertEquals(2, PlayerData.lookupResult);
        assertEquals("小李", shop.activity.playerName);
        // Asks the found player; the check reads that player's first server event, of type 1 and
        // from this shop.
        shop.tap(640, 520);
        shop.paintUntil(() -> PlayerData.pendingText != null);
        assertEquals("请求成功", PlayerData.pendingText);
        GameServer.Event asked = shop.gameServer.player(li).events.get(0);
        assertEquals(1, asked.type);
        assertEquals(shop.id, asked.from);
    }

    @Test
    public void anUnknownIdIsAnswered() throws Exception {
        // No player was added with id 99, so the answer is a message that names the id typed.
        find("99");
        assertEquals("没有ID为99的玩家", PlayerData.lookupMessage);
    }

    @Test
    public void requestsInTheEventsAreAcceptedOrRefused() throws Exception {
        int li = shop.gameServer.addPlayer("f1", "小李", 80000);
        int zhang = shop.gameServer.addPlayer("f2", "小张", 3000);
        // Both requests are made as the other players, so the shop meets them as incoming events,
        // 小李's before 小张's.
        shop.as("f1", "addfriends.asp?friendid=" + shop.id);
        shop.as("f2", "addfriends.asp?friendid=" + shop.id);
        shop.tap(820, 760);
        shop.tap(400, 700);
        shop.paintUntil(() -> PlayerData.eventTimer == 99);
        assertEquals("小李", shop.activity.eventText);
        // Accepts: the server must then list the shop among 小李's friends.
        shop.tap(200, 350);
        assertEquals("事件处理成功！", shop.popup());
        assertTrue(shop.gameServer.player(li).friends.contains(shop.id));
        shop.tap(180, 700);
        shop.paintUntil(() -> PlayerData.eventTimer == 99);
        assertEquals("小张", shop.activity.eventText);
        // Refuses: 小张's friend list must stay without the shop.
        shop.tap(420, 350);
        assertEquals("事件处理成功！", shop.popup());
        assertFalse(shop.gameServer.player(zhang).friends.contains(shop.id));
        // back on the list: the new friend
        shop.tap(400, 700);
        shop.paintUntil(() -> GameData.itemInfos != null);
        // Only the accepted player appears, with the name in column 1 of the row.
        assertEquals(1, GameData.itemInfos.length);
        assertEquals("小李", GameData.itemInfos[0][1]);
    }

    @Test
    public void aFriendIsDeletedAndDoNotDisturbTurnsOnAndOff() throws Exception {
        int li = shop.gameServer.addPlayer("f1", "小李", 80000);
        shop.gameServer.befriend(shop.id, li);
        shop.tap(820, 760);
        shop.paintUntil(() -> GameData.itemInfos != null);
        // The first row's delete button; the deletion is checked on the server before the emptied
        // list.
        shop.tap(1110, 225);
        shop.paintUntil(() -> !shop.gameServer.player(li).friends.contains(shop.id));
        shop.paintUntil(() -> GameData.pageCount == 0);
        assertNull(GameData.itemInfos);
        // The same button switches do-not-disturb each time, and the server's stealth flag is
        // checked after each press.
        shop.tap(640, 700);
        assertEquals("免打扰模式已开启。", shop.popup());
        assertEquals(1, shop.me().stealth);
        shop.tap(640, 700);
        assertEquals("免打扰模式已关闭。", shop.popup());
        assertEquals(0, shop.me().stealth);
    }
}
