/*
 * Tests for sharing on the shop screen of a returning player, 店主, who has 50000 money. The first
 * test taps 分享 twice. The first share pays 100 money, and the pref i_fenxiangJL counts both
 * shares. The second test calls ShareCallback.onShare directly with Tencent Weibo (count index 0)
 * and QQ (index 1). It checks the counts for each platform and which params get the image path. It
 * also checks that the pref i_fenxiangQDCS1 stays 0 for two QQ shares and becomes 11 on the third.
 */
package com.galbelor.qmcs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** 分享 on the shop shares the game; the share is counted and the server's reward reaches the shop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ShareTest {
    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = new Shop("店主", 50000);
        // as in a new process
        Arrays.fill(PlayerData.shareCounts, 0);
        PlayerData.shareCount = 0;
    }

    @After
    public void tearDown() {
        shop.stop();
    }

    /**
     * Counts recorded getsharenum requests that contain part. An empty part counts all of them.
     * The list is read under its own lock.
     */
    private long shareRequests(String part) {
        synchronized (shop.gameServer.requests) {
            return shop.gameServer.requests.stream().filter(r -> r.startsWith("getsharenum") && r.contains(part)).count();
        }
    }

    @Test
    public void shareButtonSharesAndTheDaysFirstShareIsRewarded() throws Exception {
        shop.tap(1180, 760);
        shop.paintUntil(() -> !PlayerData.messages[0].isEmpty());
        assertEquals("分享成功！奖励100金币。", PlayerData.messages[0]);
        // 50000 plus the 100 reward.
        assertEquals(50100, PlayerData.money);
        assertEquals(1, GameActivity.getIntPref("i_fenxiangJL"));
        // sent with the platform (Tencent Weibo, 0) and its count
        assertEquals(1, PlayerData.shareCounts[0]);
        assertEquals(1, shareRequests("sharetype=0&ishareid=1"));

        // Cleared so the next paintUntil waits for the second share's message, not the first one
        // still shown.
        Arrays.fill(PlayerData.messages, "");
        shop.tap(1180, 760);
        shop.paintUntil(() -> !PlayerData.messages[0].isEmpty());
        assertEquals("分享成功！今天的分享奖励已经领过了。", PlayerData.messages[0]);
        // Still 50100: the second share of the day pays nothing.
        assertEquals(50100, PlayerData.money);
        assertEquals(2, GameActivity.getIntPref("i_fenxiangJL"));
    }

    @Test
    public void sharesAreCountedPerPlatformAndSavedFromTheThird() throws Exception {
        ShareCallback callback = new ShareCallback(shop.activity);
        // Set before onShare so the Weibo params can take it.
        GameActivity.imagePath = "/cache/share.png";
        Platform.ShareParams params = new Platform.ShareParams();
        callback.onShare(new TencentWeibo(), params);
        assertEquals("/cache/share.png", params.getImagePath());
        // Fresh params, so the QQ shares' image path is checked apart from the Weibo one.
        params = new Platform.ShareParams();
        for (int i = 0; i < 2; i++) {
            callback.onShare(new QQ(), params);
        }
        assertEquals(2, PlayerData.shareCounts[1]);
        // Two QQ shares are counted but not yet saved.
        assertEquals(0, GameActivity.getIntPref("i_fenxiangQDCS1"));
        callback.onShare(new QQ(), params);
        // the third share is saved, as 11
        assertEquals(11, GameActivity.getIntPref("i_fenxiangQDCS1"));
        // The QQ shares leave the Weibo count at 1.
        assertEquals(1, PlayerData.shareCounts[0]);
        assertNull(params.getImagePath());
        // onShareDone asks for the reward once until shareGame runs again
        shop.paintUntil(() -> !PlayerData.messages[0].isEmpty());
        // Four onShare calls, yet only one reward request.
        assertEquals(1, shareRequests(""));
    }
}
