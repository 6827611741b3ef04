package com.galbelor.qmcs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J21: feedback (req 35), the customer service reply behind 反馈 (req 34), mail and web page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FeedbackTest {
    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = new Shop("店主", 50000);
        GameData.userTag = null;
        PlayerData.feedbackType = 1;
        PlayerData.contactEmail = "wang@example.cn";
    }

    @After
    public void tearDown() {
        shop.stop();
    }

    /** Sends the feedback and waits for its reply: the touch comes back (msg 6) with the toast expected. */
    private void send(String text, String toast) throws InterruptedException {
        PlayerData.feedbackBody = text;
        GameData.touchEnabled = false;
        new GameTaskRunner(35);
        shop.paintUntil(() -> GameData.touchEnabled && (toast == null || toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void feedbackIsStoredAndTheServiceReplyShown() throws Exception {
        send("货架太少", "提交成功，谢谢您的反馈,请耐心等待客服回馈。");
        assertEquals("提交成功，谢谢您的反馈,请耐心等待客服回馈。", ShadowToast.getTextOfLatestToast());
        assertEquals("货架太少", shop.me().feedback.get(0)[1]);
        send("货架太少", "你已提交成功，请耐心等待处理结束。");
        assertEquals("你已提交成功，请耐心等待处理结束。", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shop.me().feedback.size());

        shop.me().feedback.get(0)[3] = "已补货";
        shop.tap(1180, 160);
        shop.paintUntil(() -> GameData.userTag != null);
        assertEquals("wang@example.cn", GameData.userTag);
        assertEquals(1, GameData.userLevel);
        assertEquals(0, GameData.userScore);
        assertEquals("已补货", GameData.userMotto);
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        ShadowToast.reset();
        send("", null);
        assertTrue(GameData.touchEnabled);
        assertTrue(shop.me().feedback.isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mailAndWebPageOpenTheirApps() {
        shop.activity.sendEmail("kefu@example.cn", "反馈", "货架太少");
        Intent chooser = Shadows.shadowOf(shop.activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("kefu@example.cn", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("货架太少", mail.getStringExtra(Intent.EXTRA_TEXT));

        shop.activity.openUrl("www.example.cn/kefu");
        Intent page = Shadows.shadowOf(shop.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("http://www.example.cn/kefu"), page.getData());
    }
}
