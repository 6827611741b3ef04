package com.galbelor.qmcs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The rank panel of the shop screen, its lists, pages and the player's own place. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class RankTest {
    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = new Shop("老王", 45000);
        // ten richer shops: 老王 is last of eleven, third on the second page of eight
        for (int i = 0; i < 10; i++) {
            shop.gameServer.addPlayer("other" + i, "店" + i, 100000 - i * 6000);
        }
    }

    @After
    public void tearDown() {
        shop.stop();
    }

    @Test
    public void ranksShowTheListsByPageWithTheOwnPlace() throws Exception {
        shop.tap(1000, 760);
        GameData page = shop.view.shopPage;
        assertEquals(GameData.RANKS, page.panel);
        shop.paintUntil(() -> !page.rankLoading);
        assertEquals(8, GameData.rankCount);
        assertEquals("店0", GameData.rankRows[0][0]);
        assertEquals("100000", GameData.rankRows[0][1]);
        assertNotNull(GameData.rankIcons[0]);
        // 老王 is not on the first page; 11 shops make two pages
        assertEquals(10, GameData.myRank);
        assertEquals(2, shop.activity.getPageCount());
        shop.tap(420, 760);
        assertEquals("已是第一页", ShadowToast.getTextOfLatestToast());

        shop.tap(860, 760);
        shop.paintUntil(() -> !page.rankLoading);
        assertEquals(3, GameData.rankCount);
        assertEquals(2, GameData.myRank);
        assertEquals("老王", GameData.myName);
        shop.tap(860, 760);
        assertEquals("已是最后一页", ShadowToast.getTextOfLatestToast());

        // popularity: no shop has any yet, so the oldest comes first
        shop.tap(760, 205);
        shop.paintUntil(() -> !page.loading);
        assertEquals(2, page.rankList);
        assertEquals(8, GameData.rankCount);
        assertEquals(0, GameData.selectedRank);
        assertEquals("老王", GameData.rankEntries[0][0]);
        assertTrue(shop.gameServer.requests.toString().contains("gtype=2&screennum=8&gpage=0"));
    }
}
