/*
 * Drives the shop's feedback panel through the Shop harness. Taps choose the feedback type and
 * fields, typed text goes in, and submit sends it to the shop's game server while the test paints
 * until the toast appears. The server keeps one record per feedback, which the test reads back
 * through shop.me().feedback as type, text, contact and reply. Further tests check that input
 * checks stop the request, that a stored reply reaches GameData's user fields, and that the
 * activity's mail and URL helpers start the expected intents.
 */
package com.galbelor.qmcs.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/** Feedback typed and sent from 反馈 (req 35), the customer service reply there (req 34), mail and web page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FeedbackTest {
    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = new Shop("店主", 50000);
        // GameData is static and outlives a single test, so it is reset before the panel opens.
        GameData.userTag = null;
        shop.tap(1180, 160);
    }

    @After
    public void tearDown() {
        shop.stop();
    }

    /** Taps a field of the 反馈 panel and types the text into it. */
    private void type(int y, String text) {
        // Fields are tapped at x 640, and the painting afterwards lets the panel show the typed
        // text.
        shop.tap(640, y);
        shop.type(text);
        shop.paint();
    }

    /** 提交, then the reply's toast. */
    private void send(String toast) throws InterruptedException {
        // The submit button sits at 640,475. The wait ends on the expected toast, or after the
        // harness stops painting.
        shop.tap(640, 475);
        shop.paintUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSentWithItsTypeAndContactAndTheServiceReplyShown() throws Exception {
        shop.tap(770, 205); // 建议
        type(295, "货架太少");
        type(385, "wang@example.cn");
        // Type 1 gets its own thank-you toast.
        send("提交成功，谢谢您的建议,请耐心等待客服回馈。");
        assertArrayEquals(new String[]{"1", "货架太少", "wang@example.cn", ""}, shop.me().feedback.get(0));
        // A second submit while the first has no reply is refused with another toast and adds no
        // record.
        send("你已提交成功，请耐心等待处理结束。");
        assertEquals(1, shop.me().feedback.size());

        // Writes a reply into the stored record. Closing the panel at 1230,27 and reopening it
        // makes the shop fetch that reply.
        shop.me().feedback.get(0)[3] = "已补货";
        shop.tap(1230, 27);
        GameData.userTag = null; // so the wait below is for the new reply
        shop.tap(1180, 160);
        shop.paintUntil(() -> GameData.userTag != null);
        // The contact, the type and the reply come back as userTag, userLevel and userMotto, with
        // userScore at 0.
        assertEquals("wang@example.cn", GameData.userTag);
        assertEquals(1, GameData.userLevel);
        assertEquals(0, GameData.userScore);
        assertEquals("已补货", GameData.userMotto);
    }

    @Test
    public void feedbackWithSpacesAmpersandsAndEqualsSignsArrivesWhole() throws Exception {
        // Spaces, & and = must survive the request encoding intact. Without a type tap the type is
        // 0.
        type(295, "货架太少 & 价格=高");
        type(385, "12345678");
        send("提交成功，谢谢您的反馈,请耐心等待客服回馈。");
        assertArrayEquals(new String[]{"0", "货架太少 & 价格=高", "12345678", ""}, shop.me().feedback.get(0));
    }

    @Test
    public void anEmptyTextOrABadContactIsRefused() throws Exception {
        type(295, "");
        type(385, "13812345678");
        shop.tap(640, 475);
        assertEquals("请输入反馈内容。", shop.popup());
        type(295, "货架太少");
        type(385, "wang@");
        shop.tap(640, 475);
        assertEquals("请输入正确的QQ号、手机号或邮箱。", shop.popup());
        // Neither refused submit may reach the server.
        assertFalse(shop.gameServer.requests.toString().contains("addfeedback"));
    }

    @Test
    public void mailAndWebPageOpenTheirApps() {
        shop.activity.sendEmail("kefu@example.cn", "反馈", "货架太少");
        Intent chooser = Shadows.shadowOf(shop.activity).getNextStartedActivity();
        // sendEmail starts a chooser that wraps the ACTION_SEND intent.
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
