package com.galbelor.qmcs.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.GameServer;

/** The interview and the auction (GameView screen 7), entered from the shop screen and left back to it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MiniGameTest {
    private Shop shop;
    private GameServer gameServer;
    private GameView view;

    @Before
    public void setUp() throws Exception {
        shop = new Shop();
        gameServer = shop.gameServer;
        view = shop.view;
        PlayerData.reset();
        PlayerData.money = 100000;
        PlayerData.saveState();
        Arrays.fill(PlayerData.messages, "");
        GameView.screen = 6;
        shop.paint();
        InfoPanel.showHint = false;
    }

    @After
    public void tearDown() {
        shop.stop();
    }

    /** Frames until the condition holds, at most 30 s: the auction's timers run on the clock. */
    private void paintUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(3);
            shop.paint();
        }
    }

    /** All twelve answers on the first row, each after the 15-frame reaction. */
    private void interview() {
        shop.tap(640, 400);
        for (int q = 0; q < 12; q++) {
            for (int i = 0; i < 15; i++) shop.paint();
            shop.tap(600, 600);
        }
        shop.paint();
    }

    /** The shop's state as the saved record has it. */
    private static void reload() {
        PlayerData.reset();
        PlayerData.money = 0;
        PlayerData.readRecord(GameActivity.getStringPref("tempinfo"));
    }

    @Test
    public void interviewLoadsItsQuestionsFromTheServerAndPays() throws Exception {
        // the server's bank: one question whose every answer scores 2
        gameServer.questions.clear();
        gameServer.questions.add(new String[]{"您觉得创业辛苦吗", "很累很开心", "没感觉", "还好", "0", "222", ""});
        shop.tap(460, 760);
        paintUntil(() -> InfoPanel.showHint);
        assertEquals(14, InfoPanel.hintIndex);
        assertEquals("您觉得创业辛苦吗", MiniGameScreen.questions[11]);
        shop.tap(860, 250); // the "please wait" popup
        shop.tap(860, 250); // hint 14
        shop.tap(460, 760);
        assertEquals(7, GameView.screen);
        shop.paint();
        interview();
        shop.tap(640, 400);
        assertEquals(6, GameView.screen);
        reload();
        // twelve scored answers: 24, the best
        assertEquals(24, PlayerData.interviewScore);
        assertEquals(24, PlayerData.topInterviewScore);
    }

    @Test
    public void aQuestionWithABlankChoiceKeepsItsChoicesAndScores() throws Exception {
        gameServer.questions.clear();
        gameServer.questions.add(new String[]{"开店第一天心情如何", "很兴奋", "有点紧张", "", "0", "210", ""});
        shop.tap(460, 760);
        paintUntil(() -> InfoPanel.showHint);
        assertArrayEquals(new String[]{"很兴奋", "有点紧张", ""}, MiniGameScreen.choices[11]);
        assertArrayEquals(new int[]{2, 1, 0}, MiniGameScreen.scores[11]);
    }

    /** Twelve loaded questions with this text, whose every answer scores 2. */
    private static void quiz(String question) {
        MiniGameScreen.questions = new String[12];
        Arrays.fill(MiniGameScreen.questions, question);
        MiniGameScreen.choices = new String[12][];
        Arrays.fill(MiniGameScreen.choices, new String[]{"a", "b", "c"});
        MiniGameScreen.scores = new int[12][];
        Arrays.fill(MiniGameScreen.scores, new int[]{2, 2, 2});
        PlayerData.questionsReady = true;
    }

    @Test
    public void eachAnswerScoresItsChoiceAndOnlyAFullScoreIsTheTop() throws Exception {
        quiz("?");
        MiniGameScreen.scores[4] = new int[]{0, 0, 0}; // a wrong answer
        MiniGameScreen.scores[5] = new int[]{1, 1, 1};
        PlayerData.interviewScore = 5;
        shop.tap(460, 760);
        shop.paint();
        interview();
        // 10 × 2 + 0 + 1, the twelfth answer, which ends the show, scored too
        assertEquals(5 + 21, PlayerData.interviewScore);
        assertEquals(0, PlayerData.topInterviewScore);
    }

    @Test
    public void questionsWithoutTextAreAnsweredToo() throws Exception {
        quiz("");
        shop.tap(460, 760);
        shop.paint();
        interview();
        shop.tap(640, 400);
        assertEquals(6, GameView.screen);
        assertEquals(24, PlayerData.interviewScore);
    }

    private void enterAuction(int rivalCap) {
        MiniGameScreen.bidTotals[0] = rivalCap;
        shop.tap(640, 760);
        assertEquals(7, GameView.screen);
        shop.paint();
        shop.tap(640, 510); // the rules' 确定
    }

    /** The result's 确定: the first tap shows the farewell, the next leaves. */
    private void leaveAfterTheHammer() throws InterruptedException {
        paintUntil(() -> {
            shop.tap(640, 510);
            return GameView.screen == 6;
        });
        assertEquals(6, GameView.screen);
    }

    @Test
    public void auctionWonFromTheShopPaysForTheNextFloor() throws Exception {
        // the rivals' cap, raised by up to 35000 on entry, stays under the starting price
        enterAuction(-40000);
        shop.tap(500, 770); // 叫价: 5000 + 5000
        leaveAfterTheHammer();
        reload();
        assertEquals(90000, PlayerData.money);
        assertEquals(3, PlayerData.floorLevel);
        assertEquals(10000, PlayerData.bidStep);
    }

    @Test
    public void anOutbidPlayerWhoStopsBiddingLosesTheFloor() throws Exception {
        enterAuction(200000);
        shop.tap(500, 770);
        // a rival outbids within the five seconds before the hammer and holds the bid
        leaveAfterTheHammer();
        assertEquals(100000, PlayerData.money);
        assertEquals(2, PlayerData.floorLevel);
        assertEquals(5000, PlayerData.bidStep);
    }

    @Test
    public void tooLittleMoneyForABidOpensTheShop() throws Exception {
        PlayerData.money = 10000; // not more than 5000 + 5000
        enterAuction(200000);
        shop.tap(710, 770); // 举牌
        shop.paint();
        assertNotNull(view.shopSprite);
        shop.tap(1080, 60); // the shop's close button
        assertNull(view.shopSprite);
        shop.tap(930, 770); // 离开
        assertEquals(6, GameView.screen);
        assertEquals(2, PlayerData.floorLevel);
    }
}
