/*
 * Runs two mini-game screens that share one object, selected by the static mode before
 * construction: a reporter interview quiz (mode 0) and a floor-space auction against rival bidders
 * (mode 1). The constructor loads assets for the chosen mode, and each frame render draws that
 * mode's screen, steps animation counters and replays any tap that queueTap stored. Press, drag
 * and release events go to the quiz or auction handlers, which move stage from 0 (intro) through 1
 * (questions or bidding) to 2 (result), with the auction shop overlay taking input while
 * auctionOpen is set. The frame-driven fields (frameCounter, animFrame, the timers and the bid
 * flags) are read and written by both the draw code and the input handlers, so game logic runs
 * partly inside drawing.
 */
package com.galbelor.qmcs.ui;

import android.api.lcdui.Graphics;
import android.api.lcdui.Image;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.util.Random;
import java.util.Vector;

import motion.editing.spx.SPX3;
import motion.editing.spx.SpriteX;
import motion.editing.spx.SpxSprite;

public class MiniGameScreen
        implements GameLabels {

    Image[] quizBackgrounds;
    Image[] pmBackgrounds;
    GraphicsAdapter renderer;
    private Image cachedImageA;
    /**
     * Selects the screen: 0 runs the interview quiz and 1 the auction. The constructor, render and
     * every input handler branch on it, so it must be set before construction and must not change
     * while the screen is live.
     */
    public static int mode;
    /**
     * Auction countdowns in whole units. primaryTimer is set to 5 after each bid and must reach 0
     * before the hammer counts. secondaryTimer is set to 4 once the lot is sold and must reach 0
     * before the result text appears. No line here lowers either one; render calls
     * GameView.instance.tickTimer(1) each auction frame.
     */
    public long primaryTimer;
    public long secondaryTimer;
    /**
     * True while the shop overlay is shown because the player could not afford the next bid; while
     * set, drawing and input go to the shop until its background reports a release.
     */
    private boolean auctionOpen;
    /**
     * Row of poseTable the reporter is using; it is set only through setPose.
     */
    int pose;
    public Typeface font;
    float fontScale;
    /**
     * One {text size, colour} pair, used for quiz reply lines and option text.
     */
    private int[][] textStyles;
    private int unusedIndex;
    private int frameCounter;
    /**
     * Counts from 0 to 15 after each answer. Below 15 the reporter's short reply is drawn and
     * submitAnswer is refused; at 15 the next question and its options are shown.
     */
    private int animFrame;
    private Vector dialogLines;
    /**
     * Permutation that maps shown option slot k to the choice and score column it displays;
     * rebuilt by shuffleOrder for each question.
     */
    private int[] optionOrder;
    /**
     * Option slot under the finger, 0 to 2, or -1 when none.
     */
    private int selectedOption;
    private int questionIndex;
    /**
     * 0 intro, 1 playing (questions or bidding), 2 result; both modes use the same field.
     */
    private int stage;
    private boolean exitConfirmed;
    private int totalScore;
    private int lastScore;
    private int layoutIndex;
    /**
     * Five layouts, each with positions for the ten quiz spriteImages; layoutIndex picks one row
     * of layoutXs and the matching row of layoutYs.
     */
    private int[][] layoutXs;
    private int[][] layoutYs;
    private String[] dialogTexts;
    private String[] quizQuestions;
    private String[][] choiceTexts;

    private int[][] scoreTable;

    private Image[] spriteImages;
    private Image guidingImage;
    SpriteX spriteSheet;
    SpxSprite reporterSprite;
    SpxSprite playerSprite;
    SpxSprite dialogSprite;
    SpxSprite hostSprite;
    SpxSprite uiSprite;
    /**
     * Set by the auto-bid button. It stays set after a bid, so the player re-bids each time a
     * rival takes the lead, until money runs short.
     */
    boolean bidRequested;
    /**
     * Reporter two-phase animation: phase is the poseTable column, phaseCounter counts frames in
     * it, and phaseLimit is its random length.
     */
    int phaseLimit;
    int phaseCounter;
    int phase;
    /**
     * Two four-int text styles read by drawTextLines as {shadow colour, text colour, text size,
     * line spacing}: style 0 at offsets 0 to 3, style 1 at offsets 4 to 7.
     */
    private int[] textStyleTable;
    /**
     * Player idle animation: blinkAction is the current sprite action, blinkCounter counts frames
     * and blinkDelay is the random length.
     */
    private int blinkAction;
    private int blinkDelay;
    private int blinkCounter;
    Image[] extraImages;
    /**
     * Eight reporter poses, each a pair of sprite actions that drawReporter alternates: 4 intro, 0
     * asking, 1 to 3 replies, 5 to 7 final verdicts.
     */
    int[][] poseTable;
    /**
     * Quiz data indexed by question: questions[q] is the text, choices[q][c] an answer and
     * scores[q][c] its points. No line here fills them; handleQuizPress nulls them when the quiz
     * ends, so they must be set before each quiz.
     */
    public static String[] questions;
    public static String[][] choices;
    public static int[][] scores;
    public Bitmap cachedBitmap;
    public static int[][] branchTable =
            {{1, 4, 19, 7, 5, 11, 14, 12, 8, 3, 18, 20},
                    {2, 6, 17, 9, 10, 13, 15, 16, 0, 12, 4, 20},
                    {3, 7, 11, 5, 9, 14, 0, 12, 8, 2, 15, 20},
                    {2, 5, 8, 11, 14, 17, 19, 0, 4, 3, 9, 20},
                    {1, 4, 10, 7, 12, 6, 16, 13, 8, 3, 18, 20}};
    /**
     * Price caps for rival bids, indexed by floorLevel - 2, so floor levels 2 and 3 use entries 0
     * and 1. Rivals stop bidding once bidPrice reaches the cap.
     */
    public static int[] bidTotals = {200000, 500000};
    /**
     * Current highest bid; it starts at PlayerData.basePrice and grows by PlayerData.bidStep with
     * each bid.
     */
    private int bidPrice;
    /**
     * Hammer count: -1 before any count and 0 to 2 after each pause with no bid. It also sets the
     * rivals' odds of bidding.
     */
    private int bidLevel;
    /**
     * True for the 16 frames in which a bid badge is shown; new bids and the bid controls wait for
     * it to clear.
     */
    private boolean bidActive;
    private boolean sold;
    /**
     * Set by the first bid; the hammer can only start after some bid exists.
     */
    private boolean roundStarted;
    /**
     * True while the player holds the highest bid; it decides who wins when the lot is sold.
     */
    private boolean bought;
    /**
     * Set by a rival bid and cleared by a player bid, so rivals only outbid the player and never
     * outbid each other.
     */
    private boolean bidPending;
    private boolean hammerPhase;
    /**
     * Index into bidPositions for the badge: 0 to 10 for a rival, 12 for the player.
     */
    private int currentSlot;
    /**
     * Horizontal shift of the player sprite, from 0 to 340 in steps of 34.
     */
    private int slideOffset;
    /**
     * Countdown lowered by 20 per frame after each hammer count; at the third count its zero marks
     * the sale.
     */
    private int hammerTimer;
    /**
     * Auction decorations as {x, y, spriteImages index}.
     */
    private int[][] decorPositions;
    private int[][] bidPositions;
    private Image cachedImageB;
    private Image cachedImageC;
    private Image cachedImageD;
    private Random random;
    private Image cachedImageE;
    private Image[] cachedImages;
    private Image cachedImageF;
    private int bobOffset;
    private boolean bobUp;
    private int effectFrame;
    /**
     * Half advance in pixels for each digit 0 to 9; drawNumber adds it before and after each
     * digit.
     */
    int[] digitWidths;
    int pendingX;
    int pendingY;
    /**
     * Marks that pendingX and pendingY hold a tap that render has not yet replayed.
     */
    boolean hasPendingTap;
    /**
     * Input handlers ignore events until this is nonzero, and the constructor sets it only after
     * the assets are loaded.
     */
    private int ready;
    /**
     * Floor names shown in auction text, indexed by PlayerData.floorLevel - 1.
     */
    String[] floorNames;
    int spareCounter;


    /**
     * Builds the fixed tables, picks a random quiz layout, then loads only the assets for the
     * current mode, so mode must be set first. animFrame starts at 15 so the first question's
     * options show at once, and bidLevel starts at -1, giving rivals a 50 percent first chance.
     */
    public MiniGameScreen() {
        textStyles = (new int[][]{{35, 0}});
        reporterSprite = null;
        playerSprite = null;
        hostSprite = null;
        uiSprite = null;
        bidRequested = false;
        phaseLimit = 0;
        phaseCounter = 0;
        phase = 0;
        pose = 0;
        auctionOpen = false;
        poseTable = new int[][]{{0, 1}, {2, 3}, {4, 5}, {6, 7}, {8, 9}, {10, 11}, {12, 13}, {14, 15}};
        layoutIndex = 0;
        layoutXs = new int[][]{
                {106, 677, 749, 280, 377, 929, 628, 424, 1090, 532},
                {214, 746, 810, 341, 433, 888, 628, 424, 974, 185},
                {385, 806, 1044, 459, 545, 938, 628, 424, 1090, 482},
                {490, 1040, 683, 515, 269, 527, 628, 424, 974, 185},
                {106, 677, 749, 280, 377, 929, 628, 424, 974, 482}};
        layoutYs = new int[][]{
                {308, 292, 326, 382, 419, 360, 413, 326, 468, 172},
                {260, 314, 353, 410, 449, 392, 413, 326, 462, 331},
                {194, 343, 459, 464, 498, 432, 413, 326, 468, 190},
                {142, 455, 295, 486, 371, 166, 413, 326, 462, 331},
                {308, 292, 326, 382, 419, 360, 413, 326, 462, 190}};
        ready = 0;
        stage = 0;
        dialogTexts = (new String[]{"", "", "", "", "您好！欢迎您来参加我们节目，我们现在开始吧！", "您今天的表现很糟糕，观众反响很差，你要继续努力哦。", "今天您的表现一般，没什么亮点，没有会观众反响。", "您很棒！观众反响很热，都想光顾您的超市，很看好您！", "张王李赵杨", "欢迎各位下次再来参加拍卖！"});
        quizQuestions = new String[]{"请问您的超市为什么会经营的这么好?", "您觉得如何能保持长久不衰?", "您在经营超市时对员工如何管理?", "您的超市发生了骚乱事件,如何处置?", "您有什么爱好呢?", "您会怎么样看待竞争对手呢?", "如果您公司上市了,您会怎么做?", "您觉得创业辛苦吗?", "您对现在的创业者有什么样的忠告?", "您对未来如何看待?", "您会怎样维护您的品牌?", "您认为顾客为什么会选择您的超市?", "如果您面临倒闭,会怎么打算?", "您认为自己是什么样的人?", "您的超市为什么总是用笑容迎接顾客?", "您觉得我们的节目做的如何?", "您介意别人负面的评价吗?", "您觉得我帅吗?", "您的商品出现过质量问题吗?", "您曾经做过多少个成功的企业?", "节目的最后,您还有什么要说的?"};
        choiceTexts = new String[][]{{"靠商品的质量.", "靠黑道手段.", "秘密."}, {"不择手段.", "靠信誉,靠品质.", "还没想过."}, {"不听话就揍他.", "很一般吧.", "人性化管理."}, {"。。。。。。", "你烦不烦.", "冷静处理."}, {"这你也管?", "创业.", "不太清楚."}, {"公平竞争.", "绝对的敌人.", "骚扰他."}, {"骗钱.", "继续做好企业.", "还没想过."}, {"跟玩一样.", "没感觉.", "很累很开心."}, {"信誉第一.", "无话可说.", "别来创业."}, {"一片黑暗.", "前景很光明.", "不做预测."}, {"欺骗顾客.", "没有很好的做法.", "品质说明一切."}, {"我帅呗.", "没调查过.", "我们的服务好."}, {"坚持就是胜利.", "你恐吓我.", "没想过."}, {"很邪恶.", "你想干什么.", "很正直的人."}, {"我强迫的.", "这是企业文化.", "这还用问?"}, {"很好,我喜欢.", "太恶心了.", "一般般吧."}, {"不介意.", "他敢!!!", "保持沉默."}, {"没见过这么丑的。", "很大方得体。", "这是什么问题？"}, {"你想干什么？", "沉默。", "投诉率为0。"}, {"太多了，数不清。", "没做过。", "得到很多教训。"}, {"下次多给点报酬。", "没有什么说的。", "感谢大家的关爱。"}};
        scoreTable = (new int[][]{{5, 0, 2}, {0, 5, 2}, {0, 2, 5}, {2, 0, 5}, {0, 5, 2}, {5, 2, 0}, {0, 5, 2}, {0, 2, 5}, {5, 2, 0}, {2, 5, 0}, {0, 2, 5}, {0, 2, 5}, {5, 0, 2}, {0, 2, 5}, {0, 5, 2}, {5, 0, 2}, {5, 0, 2}, {0, 5, 2}, {0, 2, 5}, {0, 2, 5}, {0, 2, 5}});
        optionOrder = null;
        questionIndex = 0;
        selectedOption = -1;
        animFrame = 0;
        dialogLines = null;
        frameCounter = 0;
        primaryTimer = 0L;
        secondaryTimer = 0L;
        lastScore = 0;
        totalScore = 0;
        bobOffset = 0;
        bobUp = false;
        exitConfirmed = false;
        effectFrame = 0;
        unusedIndex = 0;
        bidPrice = 0;
        bidLevel = 0;
        bidActive = false;
        sold = false;
        roundStarted = false;
        bought = false;
        bidPending = false;
        hammerPhase = false;
        currentSlot = 0;
        slideOffset = 0;
        hammerTimer = 0;
        decorPositions = (new int[][]{{190, 430, 2}, {551, 376, 2}, {422, 543, 3}, {343, 346, 4}, {574, 477, 0}, {335, 440, 1}, {272, 317, 5}, {550, 534, 5}, {900, 522, 6},
                {983, 408, 7}, {65, 281, 8}, {271, 188, 9}, {383, 212, 10},});
        bidPositions = (new int[][]{{296, 205}, {415, 230}, {93, 305}, {298, 336}, {369, 369}, {623, 505}, {378, 468}, {577, 560}, {453, 569}, {217, 459}, {931, 546}, {1005, 439}, {1000, 569},});
        cachedImageA = null;
        guidingImage = null;
        cachedImageB = null;
        cachedImageC = null;
        cachedImageD = null;
        random = null;
        cachedImageE = null;
        cachedImages = null;
        cachedImageF = null;
        digitWidths = (new int[]{10, 5, 11, 11, 11, 11, 11, 10, 11, 10});
        pendingX = 0;
        pendingY = 0;
        hasPendingTap = false;
        floorNames = new String[]{"“水果派”", "“饮品圈”", "“糕点风”", "“糖果坊”", "“辅食居”"};
        textStyleTable = new int[]{14007980, 6238477, 45, 60, 6040331, 6040331, 30, 45};
        GameData.sceneState = 1;
        animFrame = 15;
        bidLevel = -1;
        hammerTimer = 200;
        spareCounter = 0;
        random = new Random();
        // The unsigned shift clears the sign bit, so the remainder is 0 to 4, a valid row of
        // layoutXs and layoutYs.
        layoutIndex = (random.nextInt() >>> 1) % 5;
        renderer = new GraphicsAdapter();
        if (MiniGameScreen.mode == 0) {
            initQuizAssets();
        } else if (MiniGameScreen.mode == 1) {
            initAuctionAssets();
        }
        // Starts the InfoPanel step flow at state 1, which keeps the intro or rules view in front
        // until the panel moves on.
        InfoPanel.pendingStep = true;
        InfoPanel.stepState = 1;
        ready = 1;
    }

    /**
     * Draws the auctioneer and advances its animation; the action is changed only when the third
     * hammer count is reached.
     */
    private void drawHostSprite(Graphics graphics, int x, int y) {
        hostSprite.SetPosition(x, y);
        hostSprite.Draw(renderer);
        hostSprite.NextFrame();
        hostSprite.Update();
        // Resets the clip to the full 1280 by 800 screen after each sprite draw, so later drawing
        // starts with no clip.
        graphics.setClip(0, 0, 1280, 800);
    }

    /**
     * Draws the reporter, then advances its two-phase pose timer; it is called once per frame from
     * the branch that shows the reporter.
     */
    private void drawReporter(SpxSprite sprite, int poseRow, Graphics graphics, int x, int y) {
        reporterSprite.SetPosition(x, y);
        reporterSprite.Draw(renderer);
        reporterSprite.NextFrame();
        reporterSprite.Update();
        graphics.setClip(0, 0, 1280, 800);
        // The character alternates between the two actions in its poseTable row. Phase 1 holds for
        // about 15 to 19 frames and phase 0 for about 20 to 29. The poseRow parameter here is a
        // poseTable row, not the static screen mode.
        if (phase == 0) {
            phaseCounter++;
            if (phaseCounter > phaseLimit) {
                // phaseCounter must go past phaseLimit, so a limit of 15 keeps phase 1 for 16
                // frames.
                phaseLimit = randomInt(5) + 15;
                phaseCounter = 0;
                phase = 1;
                reporterSprite.SetActionFromIndex(poseTable[poseRow][phase]);
            }
        } else if (phase == 1) {
            phaseCounter++;
            if (phaseCounter > phaseLimit) {
                phaseCounter = 0;
                phaseLimit = randomInt(10) + 20;
                phase = 0;
                reporterSprite.SetActionFromIndex(poseTable[poseRow][phase]);
            }
        }
    }

    /**
     * Every reporter pose change goes through here, so the timer restarts in phase 0 with a 20 to
     * 29 frame limit and the first action of the new row.
     */
    private void setPose(int index) {
        pose = index;
        phase = 0;
        phaseLimit = randomInt(10) + 20;
        reporterSprite.SetActionFromIndex(poseTable[pose][phase]);
    }

    /**
     * One shared uiSprite draws the numbers, buttons, bid badges and hammer frames; each call sets
     * the action before drawing.
     */
    private void drawUiSprite(int actionIndex, Graphics graphics, int x, int y) {
        uiSprite.SetActionFromIndex(actionIndex);
        uiSprite.SetPosition(x, y);
        uiSprite.Draw(renderer);
        uiSprite.NextFrame();
        uiSprite.Update();
        graphics.setClip(0, 0, 1280, 800);
    }

    /**
     * Draws the quiz scene in layers: tiled background, ten decoration images, then either the
     * intro, the current question with its options and reply, or the verdict. After a reply it
     * advances animFrame.
     */
    private void drawQuizScreen(Graphics graphics) {
        drawSixBackground(graphics, quizBackgrounds);

        for (int i = 0; i < 10; i++) {
            graphics.drawImage(spriteImages[i], layoutXs[layoutIndex][i], layoutYs[layoutIndex][i], Graphics.TOP | Graphics.LEFT);
        }

        // The intro bubble is shown only while the InfoPanel step is 1; otherwise stage 0 falls to
        // the last branch like the verdict.
        if (stage == 0 && InfoPanel.stepState == 1) {
            drawDialogSprite(12, graphics, 534, 715);
            drawReporter(reporterSprite, pose, graphics, 100, 580);
            drawTextLines(0, graphics, 192, 685);
        } else if (stage == 1) {
            // For 15 frames after an answer, a reply line chosen by lastScore is shown instead of
            // the next question.
            if (animFrame < 15) {
                drawDialogSprite(12, graphics, 534, 292);
                graphics.setColor(textStyles[0][1]);
                graphics.setStringSize(textStyles[0][0]);
                if (lastScore == 2) {
                    drawReporter(reporterSprite, pose, graphics, 100, 190);
                    graphics.drawString("嗯嗯，是这样的 ", 260, 265, Graphics.BOTTOM | Graphics.LEFT);
                } else if (lastScore == 1) {
                    drawReporter(reporterSprite, pose, graphics, 100, 190);
                    graphics.drawString("哦，这样的啊", 260, 265, Graphics.BOTTOM | Graphics.LEFT);
                } else if (lastScore == 0) {
                    drawReporter(reporterSprite, pose, graphics, 100, 190);
                    graphics.drawString("啊，怎么这样", 260, 265, Graphics.BOTTOM | Graphics.LEFT);
                }
            } else {
                /**
                 * 游戏内容
                 */
                drawDialogSprite(12, graphics, 534, 292);//底
                drawTextLines(0, graphics, 192, 262);

                graphics.setColor(textStyles[0][1]);
                graphics.setStringSize(textStyles[0][0]);

                drawDialogSprite(13, graphics, 640, 693);//问题框
                // The option list is drawn only while questionIndex is inside choices, so no row
                // is read past the end.
                if (questionIndex < choices.length) {
                    for (int k = 0; k < 3; k++) {
                        // Option bars are 59 px apart from y 626; the highlight bar is drawn over
                        // the selected one.
                        drawDialogSprite(7, graphics, 620, k * 59 + 626);//选项底
                        if (selectedOption == k) {
                            drawDialogSprite(6, graphics, 620, selectedOption * 59 + 626);
                        }
                        //ABC
                        drawDialogSprite(k + 8, graphics, 287, 11 + PlayerData.yOffset + 412 + k * 59 + 199);
                        // Slot k shows choice optionOrder[k], so the same mapping must be used
                        // when scoring in submitAnswer.
                        graphics.drawString(choices[questionIndex][optionOrder[k]], 350, 16 + PlayerData.yOffset + 412 + k * 59 + 199, Graphics.TOP | Graphics.LEFT);
                    }

                }
                drawPlayerSprite(graphics, 1160, 800);
                drawReporter(reporterSprite, pose, graphics, 100, 190);
            }
        } else {
            drawDialogSprite(12, graphics, 574, 615);
            drawReporter(reporterSprite, pose, graphics, 100, 580);
            drawTextLines(0, graphics, 232, 585);
        }

        // When the count reaches 15 the reply ends and the reporter goes back to the asking pose.
        if (animFrame < 15) {
            animFrame = animFrame + 1;
            if (animFrame == 15) {
                setPose(0);
            }
        }
    }


    /**
     * Draws the player character and advances its idle animation; the player's gender picks which
     * actions it uses.
     */
    private void drawPlayerSprite(Graphics graphics, int x, int y) {

        playerSprite.SetPosition(x, y);
        playerSprite.Draw(renderer);
        playerSprite.NextFrame();
        playerSprite.Update();
        graphics.setClip(0, 0, 1280, 800);
        // The character idles on action 0, then switches for 5 to 9 frames to a random action 1 to 3
        // (gender 0) or to action 1. It then returns to 0 for 15 to 19 frames.
        if (blinkAction == 0) {
            blinkCounter++;
            if (blinkCounter > blinkDelay) {
                blinkDelay = randomInt(5) + 5;
                blinkCounter = 0;
                if (GameView.selectedGender == 0) {
                    blinkAction = randomInt(3) + 1;
                } else {
                    blinkAction = 1;
                }
                playerSprite.SetActionFromIndex(blinkAction);
            }
        } else {
            blinkCounter++;
            if (blinkCounter > blinkDelay) {
                blinkCounter = 0;
                blinkDelay = randomInt(5) + 15;
                blinkAction = 0;
                playerSprite.SetActionFromIndex(blinkAction);
            }
        }
    }

    /**
     * Returns 0 to mod - 1: the shift makes the int non-negative before the remainder. For
     * example, randomInt(11) gives a rival slot from 0 to 10.
     */
    private int randomInt(int mod) {
        return (random.nextInt() >>> 1) % mod;
    }

    /**
     * Starts the player sprite on action 0 with a 20 to 29 frame first idle period.
     */
    private void initPlayerSprite() {
        blinkAction = 0;
        blinkDelay = randomInt(10) + 20;
        playerSprite.SetActionFromIndex(blinkAction);
        playerSprite.SetDelay(300);
        playerSprite.SetPlayCount(1);
        playerSprite.SetTransform(0);
        playerSprite.Play();
    }


    /**
     * One shared dialogSprite draws every panel, bar and letter badge. Each call switches its
     * action, so the call order within a frame decides what is drawn on top.
     */
    private void drawDialogSprite(int actionIndex, Graphics graphics, int x, int y) {
        dialogSprite.SetActionFromIndex(actionIndex);
        dialogSprite.SetPosition(x, y);
        dialogSprite.Draw(renderer);
        dialogSprite.Update();
        graphics.setClip(0, 0, 1280, 800);
    }

    /**
     * Draws the auction and also runs its rules each frame: rival bids, the three-count hammer,
     * the sale and payment, the player's auto-bid, bid badges and the player slide.
     */
    private void drawAuctionScreen(Graphics graphics) {
        int i = 0;
        graphics.setTypeface(font);
        drawSixBackground(graphics, pmBackgrounds);

        // Each decorPositions entry places the spriteImages index in its third element at its x
        // and y.
        for (i = 0; i < decorPositions.length; i++) {
            graphics.drawImage(spriteImages[decorPositions[i][2]], decorPositions[i][0], decorPositions[i][1], Graphics.TOP | Graphics.LEFT);
        }

        drawHostSprite(graphics, 731, 398);
        drawUiSprite(0, graphics, 174, 112);
        // The three panel numbers are the player's money, the base price and the current bid.
        drawNumber(PlayerData.money, 124, 74, graphics);
        drawNumber(PlayerData.basePrice, 124, 134, graphics);
        drawNumber(bidPrice, 124, 194, graphics);
        // The rules panel replaces the auction only when the InfoPanel step is 1 and stage is 0 or
        // 2; every other case runs the auction itself.
        if ((stage != 0 && stage != 2) || InfoPanel.stepState != 1) {
            if (stage == 1) {
                // With the shop open, only the shop is drawn this frame and none of the bidding
                // logic below runs.
                if (auctionOpen) {
                    GameView.instance.drawShop(graphics);
                    return;
                }
                // The bid controls and clock are shown only when no badge is showing and the
                // player does not hold the top bid; button 62 or 63 is chosen by a bid step of
                // 5000.
                if (!bidActive && !bought) {
                    drawUiSprite(3, graphics, 640, 800);
                    drawUiSprite(4, graphics, 200, 780);
                    if (PlayerData.bidStep == 5000) {
                        GameView.instance.drawButton(62, 22, 0, 500, 780, graphics);
                    } else {
                        GameView.instance.drawButton(63, 23, 0, 500, 780, graphics);
                    }
                    GameView.instance.drawButton(64, 24, 0, 710, 780, graphics);
                    GameView.instance.drawButton(65, 25, 0, 930, 780, graphics);
                    // The clock shows the pre-hammer countdown, then the post-sale countdown, and
                    // otherwise a fixed 5.
                    if (primaryTimer > 0L) {
                        GameView.instance.drawClock(primaryTimer, 150, 775, graphics);
                    } else if (secondaryTimer > 0L) {
                        GameView.instance.drawClock(secondaryTimer, 150, 775, graphics);
                    } else {
                        GameView.instance.drawClock(5L, 150, 775, graphics);
                    }
                }
                // rival bidders raise the price at random while the player is idle
                if (!sold && frameCounter % 48 == 0 && !bidPending && !InfoPanel.showHint && !bidActive && bidPrice < bidTotals[PlayerData.floorLevel - 2]) {
                    // Checked once every 48 frames. A rival bids with 50 percent odds before any
                    // hammer count, 60 percent after the first and 80 percent after the second; at
                    // bidLevel 2 the switch has no case, so no rival bids.
                    switch (bidLevel) {
                        case 0:
                            if (randomInt(100) < 60) {
                                bidActive = true;
                                currentSlot = randomInt(11);
                                primaryTimer = 5L;
                                bidPrice += PlayerData.bidStep;
                                // Any new bid sets the hammer count back to -1, so three silent
                                // pauses are needed again.
                                bidLevel = -1;
                                roundStarted = true;
                                // The rival now holds the top bid, which takes the bid controls
                                // back to the player.
                                bought = false;
                                bidPending = true;
                                // Restarts frameCounter so the 48-frame bid check and the 96-frame
                                // hammer pause count from this bid.
                                frameCounter = 1;
                            }
                            break;
                        case -1:
                            if (randomInt(100) < 50) {
                                bidActive = true;
                                currentSlot = randomInt(11);
                                primaryTimer = 5L;
                                bidPrice += PlayerData.bidStep;
                                bidLevel = -1;
                                roundStarted = true;
                                bought = false;
                                bidPending = true;
                                frameCounter = 1;
                            }
                            break;
                        case 1:
                            if (randomInt(100) < 80) {
                                bidActive = true;
                                currentSlot = randomInt(11);
                                primaryTimer = 5L;
                                bidPrice += PlayerData.bidStep;
                                bidLevel = -1;
                                roundStarted = true;
                                bought = false;
                                bidPending = true;
                                frameCounter = 1;
                            }
                            break;
                    }
                }
                // Once a bid exists and its countdown has ended, the hammer phase starts and stays
                // on.
                if (roundStarted && primaryTimer <= 0L) {
                    hammerPhase = true;
                }
                if (hammerPhase && primaryTimer <= 0L) {
                    // Each count needs frameCounter above 96 and resets it to 0, so counts come
                    // about 97 frames apart unless a rival bid resets the count to -1 in between.
                    if (!sold && frameCounter - 96 > 0 && bidLevel < 2) {
                        bidLevel++;
                        hammerTimer = 300;
                        frameCounter = 0;
                        if (bidLevel == 2) hostSprite.SetActionFromIndex(1);
                    }
                    if (bidLevel > -1) {
                        if (hammerTimer > 0) {
                            // Starting from 300, this reaches exactly 0 after 15 frames, which the
                            // sale check below needs.
                            hammerTimer -= 20;
                        }
                        // Shows the hammer dialog and hammer frame 15, 16 or 17 for counts 0, 1
                        // and 2.
                        GameView.instance.drawDialog(87, 0, GameData.buttonFrame, graphics);
                        drawUiSprite(bidLevel + 15, graphics, 640, 400);
                        // At the third count, once hammerTimer has run out, the sold frame is
                        // drawn and the lot is marked sold.
                        if (bidLevel == 2 && hammerTimer == 0) {
                            drawUiSprite(bidLevel + 15 + 3, graphics, 640, 400);
                            if (!sold) {
                                // secondaryTimer is set only on the first sold frame, so later
                                // frames do not restart it.
                                secondaryTimer = 4L;
                            }
                            sold = true;
                        }
                    }
                }
                // After the sale countdown ends, the result text is built. Setting stage to 2
                // keeps the stage 1 block from running again, so payment happens once.
                if (sold && secondaryTimer <= 0L) {
                    stage = 2;
                    if (bought) {
                        dialogLines = TextWrapper.splitFirstLine("恭喜您！您获得了" + floorNames[PlayerData.floorLevel - 1] + "楼层面积终身使用权，恭喜您！", PlayerData.textStyle, 370, "~");
                        // The winning player pays the final bid, moves to the next floor level,
                        // and the step and base price go back to 10000; stats entries 7 and 8 each
                        // add the price.
                        PlayerData.money -= bidPrice;
                        PlayerData.floorLevel++;
                        GameActivity.logDebug("::::;Auxiliary.next_floor::::::::::::::;" + PlayerData.floorLevel);
                        PlayerData.bidStep = 10000;
                        PlayerData.basePrice = 10000;
                        PlayerData.stats[7] += bidPrice;
                        PlayerData.stats[8] += bidPrice;
                    } else {
                        // For a rival win, one of the first four characters of dialogTexts[8] is
                        // taken as the winner's surname.
                        int surnameIndex = randomInt(4);
                        dialogLines = TextWrapper.splitFirstLine("恭喜您！" + dialogTexts[8].substring(surnameIndex, surnameIndex + 1) + "先生，您获得了" + floorNames[PlayerData.floorLevel - 1] + "楼层面积使用权！", PlayerData.textStyle, 370, "~");
                    }
                }
            }

            // Auto-bid: while set, the player bids whenever no badge is showing, the player does
            // not lead and the lot is unsold; after a bid the frame ends early.
            if (bidRequested) {
                drawPlayerSprite(graphics, 1150, 800);
                if (!bidActive && !bought && !sold) {
                    // Money must be strictly above the next price. With money 30000, bid 20000 and
                    // step 10000 it is not, so auto-bid is cleared and the shop opens.
                    if (PlayerData.money <= bidPrice + PlayerData.bidStep) {
                        bidRequested = false;
                        auctionOpen = true;
                        GameView.instance.shopPage.shopTab = 0;
                        return;
                    }
                    bidActive = true;
                    bought = true;
                    bidPending = false;
                    // Slot 12 is the player's badge position; hammerTimer goes back to 200 and the
                    // hammer count to -1.
                    currentSlot = 12;
                    primaryTimer = 5L;
                    bidPrice += PlayerData.bidStep;
                    bidLevel = -1;
                    roundStarted = true;
                    frameCounter = 1;
                    hammerTimer = 200;
                    return;
                }
            } else {
                drawPlayerSprite(graphics, slideOffset + 1150, 800);
            }
            // A bid badge is shown for 16 frames, in style 1 or 2 by bid step, then bidActive
            // clears and bidding can resume.
            if (stage == 1) {
                if (bidActive && !sold) {
                    if (effectFrame < 16) {
                        if (PlayerData.bidStep == 5000) {
                            drawUiSprite(1, graphics, bidPositions[currentSlot][0], bidPositions[currentSlot][1]);
                        } else {
                            drawUiSprite(2, graphics, bidPositions[currentSlot][0], bidPositions[currentSlot][1]);
                        }
                        effectFrame++;
                    } else {
                        bidActive = false;
                        effectFrame = 0;
                    }
                }
                if (bought && !bidActive) {
                    // The character slides right by 34 px per frame, taking ten frames to reach 340,
                    // while the player holds the top bid. It slides back once a rival takes it.
                    if (slideOffset < 340) {
                        slideOffset += 34;
                    }
                } else if (!bidActive && slideOffset > 0) {
                    slideOffset -= 34;
                }
            }
        } else {
            // Rules panel: title, button 9 and the current dialogLines, which are the intro or
            // farewell text, in text style 1.
            drawDialogSprite(14, graphics, 640, 435);
            graphics.setColor(textStyleTable[5]);
            graphics.setStringSize(48);
            graphics.drawStringduiqi("拍卖规定", 640, 380, Graphics.TOP | Graphics.HCENTER);
            GameView.instance.drawButton(9, 9, 0, 640, 535, graphics);
            drawTextLines(1, graphics, 230, 435);

        }
    }

    /**
     * 1   问答界面
     */
    private void initQuizAssets() {
        // Loads the quiz assets in order: reporter in pose 4, player sprite by gender, six
        // background tiles, ten decoration images and the shared dialog sprite. spriteSheet is
        // reused for each load. It finishes by wrapping the greeting as the intro text.
        spriteSheet = SpriteX.LoadSpriteX("/game2/cf/jz.sprite");
        SPX3.LoadSpriteXImage(spriteSheet, "/game2/cf/", "jz");
        reporterSprite = spriteSheet.NewSprite();
        setPose(4);
        reporterSprite.SetDelay(300);
        reporterSprite.SetPlayCount(1);
        reporterSprite.SetTransform(0);
        reporterSprite.Play();
        if (GameView.selectedGender == 0) {
            spriteSheet = SpriteX.LoadSpriteX("/game2/cf/zj0.sprite");
            SPX3.LoadSpriteXImage(spriteSheet, "/game2/cf/", "zj0");
        } else {
            spriteSheet = SpriteX.LoadSpriteX("/game2/cf/zj2.sprite");
            SPX3.LoadSpriteXImage(spriteSheet, "/game2/cf/", "zj2");
        }

        playerSprite = spriteSheet.NewSprite();
        initPlayerSprite();
        quizBackgrounds = new Image[6];
        for (int i = 0; i < quizBackgrounds.length; i++) {
            quizBackgrounds[i] = GameView.loadImage("/game2/cf/beijing_0" + (i + 1));
        }
        spriteImages = new Image[10];

        for (int i = 0; i < spriteImages.length; i++) {
            // A gender 0 player uses a different image at index 6; every other index loads the
            // same name.
            if (GameView.selectedGender == 0 && i == 6) {
                spriteImages[i] = GameView.loadImage("/game2/cf/r6" + i);
            } else {
                spriteImages[i] = GameView.loadImage("/game2/cf/r" + i);
            }
        }

        spriteSheet = SpriteX.LoadSpriteX("/game/dati/dhbj.sprite");
        SPX3.LoadSpriteXImage(spriteSheet, "/game/dati/", "dhbj");
        dialogSprite = spriteSheet.NewSprite();
        dialogSprite.SetDelay(300);
        dialogSprite.SetActionFromIndex(0);
        dialogSprite.SetPlayCount(-1);
        dialogSprite.SetTransform(0);
        dialogSprite.Play();
        dialogLines = TextWrapper.splitFirstLine(dialogTexts[4], PlayerData.textStyle, 190, "~");
    }


    /**
     * 2   拍卖界面
     */
    private void initAuctionAssets() {
        // Loads the auction font, six background tiles, eleven decoration images, the player,
        // auctioneer, UI and dialog sprites, then sets the opening price, rival caps and intro
        // text.
        fontScale = 0.4f;

        font = ImageUtil.loadFont("simsun.TTF");
        pmBackgrounds = new Image[6];
        for (int i = 0; i < pmBackgrounds.length; i++) {
            pmBackgrounds[i] = GameView.loadImage("/game2/pm/beijing_0" + (i + 1));
        }
        spriteImages = new Image[11];
        for (int i = 0; i < spriteImages.length; i++) {
            spriteImages[i] = GameView.loadImage("/game2/pm/r" + i);
        }

        if (GameView.selectedGender == 0) {
            spriteSheet = SpriteX.LoadSpriteX("/game2/cf/zj0.sprite");
            SPX3.LoadSpriteXImage(spriteSheet, "/game2/cf/", "zj0");
        } else {
            spriteSheet = SpriteX.LoadSpriteX("/game2/cf/zj2.sprite");
            SPX3.LoadSpriteXImage(spriteSheet, "/game2/cf/", "zj2");
        }

        playerSprite = spriteSheet.NewSprite();
        initPlayerSprite();

        spriteSheet = SpriteX.LoadSpriteX("/game2/pm/pms.sprite");
        SPX3.LoadSpriteXImage(spriteSheet, "/game2/pm/", "pms");
        hostSprite = spriteSheet.NewSprite();
        hostSprite.SetActionFromIndex(0);
        hostSprite.SetDelay(150);
        hostSprite.SetPlayCount(1);
        hostSprite.SetTransform(0);
        hostSprite.Play();

        spriteSheet = SpriteX.LoadSpriteX("/game2/pm/pmui.sprite");
        SPX3.LoadSpriteXImage(spriteSheet, "/game2/pm/", "pmui");
        uiSprite = spriteSheet.NewSprite();
        uiSprite.SetActionFromIndex(0);
        uiSprite.SetDelay(150);
        uiSprite.SetPlayCount(1);
        uiSprite.SetTransform(0);
        uiSprite.Play();
        guidingImage = GameView.loadImage("/game2/pm/guiding");

        spriteSheet = SpriteX.LoadSpriteX("/game/dati/dhbj.sprite");
        SPX3.LoadSpriteXImage(spriteSheet, "/game/dati/", "dhbj");
        dialogSprite = spriteSheet.NewSprite();
        dialogSprite.SetDelay(300);
        dialogSprite.SetActionFromIndex(0);
        dialogSprite.SetPlayCount(-1);
        dialogSprite.SetTransform(0);
        dialogSprite.Play();


        bidPrice = PlayerData.basePrice;
        // Rival caps are raised by 0 to 35000 for the first entry and 0 to 95000 for the second,
        // in steps of 5000.
        bidTotals[0] += randomInt(8) * 5000;
        bidTotals[1] += randomInt(20) * 5000;
        // The intro names the floor being auctioned and the current bid step, wrapped at width
        // 340.
        dialogLines = TextWrapper.splitFirstLine("欢迎各位来到本次拍卖场，本次将拍卖" + floorNames[PlayerData.floorLevel - 1] + "楼层面积使用权，每次叫价" + PlayerData.bidStep + "元，现在开始叫价", PlayerData.textStyle, 340, "~");
    }

    /**
     * Forwards drag events to the shop controls while the shop is open, otherwise to the same
     * buttons handleAuctionPress uses, so their state follows the finger.
     */
    private void checkAuctionTouch(int x, int y) {
        if (auctionOpen) {
            if (GameView.instance.shopSprite != null && !GameView.instance.shopBg.onDrag(x, y)) {
                for (int i = 0; i < 6; i++) if (GameView.instance.bagCells[i].onDrag(x, y)) {
                    GameActivity.logDebug("22222222222222222");
                    return;
                }

                return;
            }
        } else if (GameView.instance.buttons != null) {
            if ((stage != 0 && stage != 2) || InfoPanel.stepState != 1) {
                if (stage == 1 && !bidActive && !bought) {
                    if (PlayerData.bidStep == 5000) GameView.instance.buttons[62].onDrag(x, y);
                    else GameView.instance.buttons[63].onDrag(x, y);
                    GameView.instance.buttons[64].onDrag(x, y);
                    GameView.instance.buttons[65].onDrag(x, y);
                }

            } else GameView.instance.buttons[9].onDrag(x, y);
        }
    }

    /**
     * While questions are shown, dragging onto an option bar moves the selection to it. Bars are
     * 60 px apart from y 582, 750 wide and 46 high, starting at x 301.
     */
    private void checkQuizOptionTouch(int x, int y) {
        if (stage == 1) {
            for (int i = 0; i < scores[0].length; i++) {
                if (ImageUtil.isInsideRect(x, y, 301.0F, i * 60 + 582, 750.0F, 46.0F)) {
                    if (i < 3) selectedOption = i;
                    return;
                }
            }
        }
    }

    /**
     * Returns a value from min to max inclusive; for example randomBetween(1, 2) gives 1 or 2.
     */
    private int randomBetween(int min, int max) {
        if (min == max) return min;
        return min + (Math.abs(random.nextInt()) % (Math.abs(max - min) + 1));
    }

    /**
     * Scores the selected option and moves on. It is refused until the previous reply has finished
     * (animFrame 15), and the last question ends the quiz instead of advancing.
     */
    public void submitAnswer() {
        if (animFrame != 15) return;
        // With 21 score rows, questions 0 to 19 advance here and the answer to question 20 goes to
        // the verdict branch.
        if (questionIndex < scores.length - 1) {
            // The shown slot is mapped back through optionOrder; if optionOrder is {2, 0, 1} and
            // slot 0 is chosen, the points come from scores[q][2].
            lastScore = scores[questionIndex][optionOrder[selectedOption]];
            // A reply of 2, 1 or 0 points picks reporter pose 1, 2 or 3.
            if (lastScore == 2) setPose(1);
            else if (lastScore == 1) setPose(2);
            else if (lastScore == 0) setPose(3);
            totalScore += lastScore;
            questionIndex++;
            // Setting animFrame to 0 starts the 15-frame reply shown by drawQuizScreen.
            animFrame = 0;
            selectedOption = 0;
            dialogLines = TextWrapper.splitFirstLine(questions[questionIndex], PlayerData.textStyle, 190, "~");
            optionOrder = shuffleOrder(choices[questionIndex].length);

        } else {
            stage = 2;
            totalScore += scores[questionIndex][optionOrder[selectedOption]];
            // Verdict by total: up to 8 gives the poor remark with pose 7, 9 to 18 the average
            // remark with pose 6, and above 18 the praise with pose 5.
            if (totalScore <= 8) {
                dialogLines = TextWrapper.splitFirstLine(dialogTexts[5], PlayerData.textStyle, 190, "~");
                setPose(7);
            } else if (totalScore <= 18) {
                setPose(6);
                dialogLines = TextWrapper.splitFirstLine(dialogTexts[6], PlayerData.textStyle, 190, "~");
            } else {
                setPose(5);
                dialogLines = TextWrapper.splitFirstLine(dialogTexts[7], PlayerData.textStyle, 190, "~");
            }
            PlayerData.interviewScore += totalScore;
            // A total of 22 or more is also saved as the top interview score.
            if (totalScore >= 22) PlayerData.topInterviewScore = totalScore;
        }
    }

    /**
     * While the shop is open, presses go only to the shop background and its six bag cells;
     * otherwise they go to the current mode once ready is set.
     */
    public final void onPress(int x, int y) {
        if (auctionOpen) {
            if (GameView.instance.shopSprite != null) {
                GameView.instance.shopBg.onPress(x, y);
                for (int i = 0; i < 6; i++) GameView.instance.bagCells[i].onPress(x, y);

            }
            return;
        } else if (ready != 0) {
            if (MiniGameScreen.mode == 0) handleQuizPress(x, y);
            else if (MiniGameScreen.mode == 1) this.handleAuctionPress(x, y);
        }
    }


    /**
     * Draws num with UI actions 5 to 14 for digits 0 to 9. Each digit adds its width before and
     * after drawing: for 105 at x 124, the 1 is drawn at 129, the 0 at 144 and the 5 at 165.
     */
    public void drawNumber(int num, int x, int y, Graphics graphics) {


        String digits = String.valueOf(num);
        for (int i = 0; i < digits.length(); i++) {
            x = x + digitWidths[Integer.parseInt(digits.substring(i, i + 1))];
            drawUiSprite(Integer.parseInt(digits.substring(i, i + 1)) + 5, graphics, x, y);
            x = x + digitWidths[Integer.parseInt(digits.substring(i, i + 1))];
        }

    }

    /**
     * Draws the wrapped dialogLines in one of the two styles. Style 1 uses size 30 and 45 px
     * spacing, so the third line is drawn at startY + 90.
     */
    public void drawTextLines(int style, Graphics graphics, int startX, int startY) {
        graphics.setStringSize(textStyleTable[style * 4 + 2]);

        // Each line is drawn twice, first 1 px lower in the first colour as a shadow, then in the
        // second colour on top. The first line is indented by 50 px. The style parameter
        // selects a four-int style of textStyleTable.
        for (int i = 0; i < dialogLines.size(); i++) {
            graphics.setColor(textStyleTable[style * 4 + 0]);
            graphics.drawString("" + dialogLines.elementAt(i), 50 * (i != 0 ? 0 : 1) + startX, startY + 1 + textStyleTable[style * 4 + 3] * i, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(textStyleTable[style * 4 + 1]);
            graphics.drawString("" + dialogLines.elementAt(i), 50 * (i != 0 ? 0 : 1) + startX, textStyleTable[style * 4 + 3] * i + startY, Graphics.TOP | Graphics.LEFT);
        }

    }

    /**
     * Runs one frame. It draws the current mode, then the InfoPanel, then steps the bob offset and
     * frame counter and draws hints. In auction mode it ticks the game timer, and it ends by
     * replaying a queued tap, so a tap acts after this frame's drawing.
     */
    public final void render(Graphics graphics) {
        renderer.setGraphics(graphics);
        if (MiniGameScreen.mode == 0) {
            drawQuizScreen(graphics);
        } else if (MiniGameScreen.mode == 1) {
            drawAuctionScreen(graphics);
        }
        InfoPanel.onFrame(graphics);
        // bobOffset moves 1 px every 3 frames and reverses every 6. Starting from frame 0 it goes
        // 1, 2, 1, 0, and the auction's frameCounter resets shift this cycle.
        if (frameCounter % 6 == 0) bobUp = !bobUp;
        if (bobUp && frameCounter % 3 == 0) bobOffset += 1;
        else if (frameCounter % 3 == 0) bobOffset -= 1;
        // frameCounter wraps to 0 after one million so the modulo checks stay in int range.
        if (frameCounter < 1000000) frameCounter++;
        else frameCounter = 0;
        InfoPanel.drawHints(graphics);
        if (MiniGameScreen.mode == 1) GameView.instance.tickTimer(1);
        // The stored tap is handled as a release, then cleared so queueTap can take the next one.
        if (hasPendingTap) {
            onRelease(pendingX, pendingY);
            hasPendingTap = false;
        }
    }


    /**
     * Tiles the six background images in two columns at x 0 and 1024 and three rows at y 0, 512
     * and 768.
     */
    public void drawSixBackground(Graphics graphics, Image[] bgImages) {
        graphics.drawImage(bgImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(bgImages[1], 1024, 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(bgImages[2], 0, 512, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(bgImages[3], 1024, 512, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(bgImages[4], 0, 768, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(bgImages[5], 1024, 768, Graphics.TOP | Graphics.LEFT);

    }

    /**
     * Returns a random order of 0 to count - 1 by swapping each position with a random one at or
     * after it; count 3 gives one of the six orders of {0, 1, 2}.
     */
    public int[] shuffleOrder(int count) {
        int index = 0;
        int[] order = new int[count];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        while (index < order.length - 1) {
            int target = randomBetween(index, order.length - 1);
            if (target != index) {
                int temp = order[target];
                order[target] = order[index];
                order[index] = temp;
            }
            index++;
        }
        return order;
    }

    /**
     * Drops the screen's images, sprites, font and random source. render and the animation helpers
     * read these fields, so the screen is not to be drawn after this call.
     */
    public void releaseResources() {
        quizBackgrounds = null;

        dialogSprite = null;
        pmBackgrounds = null;
        cachedImageA = null;
        spriteImages = null;
        guidingImage = null;
        cachedImageB = null;
        cachedImageC = null;
        cachedImageD = null;
        random = null;
        font = null;
        extraImages = null;
        reporterSprite = null;
        playerSprite = null;
        cachedImageE = null;
        cachedImages = null;
        cachedImageF = null;
        cachedBitmap = null;
    }

    /**
     * Drag events go to the current mode only after the constructor has set ready.
     */
    public final void onDrag(int x, int y) {
        if (ready != 0) {
            if (MiniGameScreen.mode == 0) checkQuizOptionTouch(x, y);
            else if (MiniGameScreen.mode == 1) checkAuctionTouch(x, y);
        }
    }

    /**
     * With the shop open, a release on its background closes it and clears the shop fields, and a
     * release on a bag cell buys while purchases are enabled. The release then also goes to the
     * current mode's handler.
     */
    public void onRelease(int x, int y) {
        if (auctionOpen && GameView.instance.shopSprite != null) {
            if (GameView.instance.shopBg.onRelease(x, y)) {
                GameView.instance.shopSprite = null;
                GameView.instance.bagSprite = null;
                GameView.instance.bagCells = null;
                GameView.instance.shopBg = null;
                GameView.instance.mapImage = null;
                auctionOpen = false;
                return;
            }
            for (int i = 0; i < 6; i++) {
                if (GameView.instance.shopPage.purchaseEnabled && GameView.instance.bagCells[i].onRelease(x, y)) {
                    GameView.instance.shopPage.purchaseEnabled = false;
                    // Bag cells 0 to 5 buy items 7 to 12, and purchaseEnabled is cleared first so
                    // one release buys once.
                    GameView.buyItem(i + 7);
                }
            }
        }
        if (ready != 0) {
            if (MiniGameScreen.mode == 0) handleQuizRelease(x, y);
            else if (MiniGameScreen.mode == 1) handleAuctionRelease(x, y);
            if (ready == 0) {
                InfoPanel.pendingStep = true;
                InfoPanel.stepState = 0;
                ready = 1;
            }
        }
    }

    /**
     * Keeps only the first tap until the next render replays it; further taps before that frame
     * are dropped.
     */
    public final void queueTap(int x, int y) {
        if (!hasPendingTap) {
            pendingX = x;
            pendingY = y;
            hasPendingTap = true;
        }
    }

    /**
     * In the intro, a press loads question 0 with a fresh option order and the asking pose. During
     * questions it marks the pressed option, and on the verdict it leaves the scene and nulls the
     * static quiz data.
     */
    public void handleQuizPress(int x, int y) {
        if (stage == 0) {
            stage = 1;
            dialogLines = TextWrapper.splitFirstLine(questions[0], PlayerData.textStyle, 190, "~");
            optionOrder = shuffleOrder(choices[0].length);
            setPose(0);
        } else if (stage == 1) {
            for (int i = 0; i < scores[0].length; i++) {
                if (ImageUtil.isInsideRect(x, y, 301.0F, i * 60 + 582, 750.0F, 46.0F)) {
                    if (i >= 3) return;
                    selectedOption = i;
                }
            }
        } else if (stage == 2) {
            GameData.exitScene();
            GameView.screen = 6;
            questions = null;
            choices = null;
            scores = null;
            GameActivity.logDebug("采访完了");
            InfoPanel.stepState = 0;
        }
    }

    /**
     * An answer is submitted only when the release lands on the option that was pressed, which
     * makes a tap a press then release on the same bar; the selection is cleared afterwards either
     * way.
     */
    public void handleQuizRelease(int x, int y) {
        if (stage == 1) {
            for (int i = 0; i < scores[0].length; i++) {
                if (ImageUtil.isInsideRect(x, y, 301.0F, i * 60 + 582, 750.0F, 46.0F)) {
                    if (i >= 3) return;
                    if (selectedOption == i) submitAnswer();
                }
            }
            selectedOption = -1;
        }
    }

    /**
     * Forwards presses to the bid, auto-bid and exit buttons while the player can bid, or to
     * button 9 when the rules panel is shown, matching drawAuctionScreen's layout.
     */
    public void handleAuctionPress(int x, int y) {
        if (GameView.instance.buttons != null) {
            if ((stage != 0 && stage != 2) || InfoPanel.stepState != 1) {
                if (stage == 1 && !bidActive && !bought) {
                    if (PlayerData.bidStep == 5000) GameView.instance.buttons[62].onPress(x, y);
                    else GameView.instance.buttons[63].onPress(x, y);
                    GameView.instance.buttons[64].onPress(x, y);
                    GameView.instance.buttons[65].onPress(x, y);
                }

            } else GameView.instance.buttons[9].onPress(x, y);
        }
    }


    /**
     * Acts on button releases. A bid button places the player's bid or opens the shop when money
     * is short, button 64 turns on auto-bid and button 65 leaves. Button 9 steps through the rules
     * panel.
     */
    public void handleAuctionRelease(int x, int y) {
        if (GameView.instance.buttons != null) {
            if ((stage != 0 && stage != 2) || InfoPanel.stepState != 1) {
                if (stage == 1 && !bidActive && !bought) {
                    // Both step variants are checked, since only one of them was drawn and
                    // pressed.
                    if (GameView.instance.buttons[62].onRelease(x, y) || GameView.instance.buttons[63].onRelease(x, y)) {
                        if (bidActive || bought || sold) return;
                        // Same strict money rule and bid setup as the auto-bid path in
                        // drawAuctionScreen, with the player's badge at slot 12.
                        if (PlayerData.money > bidPrice + PlayerData.bidStep) {
                            bidActive = true;
                            bought = true;
                            bidPending = false;
                            currentSlot = 12;
                            primaryTimer = 5L;
                            bidPrice += PlayerData.bidStep;
                            bidLevel = -1;
                            roundStarted = true;
                            frameCounter = 1;
                            hammerTimer = 200;
                            return;
                        }
                        // When money is short, the shop opens on tab 0 instead of bidding.
                        auctionOpen = true;
                        GameView.instance.shopPage.shopTab = 0;
                    } else if (GameView.instance.buttons[64].onRelease(x, y)) bidRequested = true;
                    else if (GameView.instance.buttons[65].onRelease(x, y)) {
                        // Leaving the auction exits the scene and returns to screen 6 without a
                        // sale.
                        GameData.exitScene();
                        GameView.screen = 6;
                        InfoPanel.stepState = 0;
                    }
                }
            } else if (GameView.instance.buttons[9].onRelease(x, y)) {
                // Button 9 first closes an open hint. After the farewell it exits, at stage 2 it
                // shows the farewell and arms the exit, and at stage 0 it starts the bidding.
                if (InfoPanel.showHint) InfoPanel.showHint = false;
                else if (exitConfirmed) {
                    GameData.exitScene();
                    GameView.screen = 6;
                    InfoPanel.stepState = 0;
                    GameActivity.logDebug("::::;Auxiliary.next_floor::::::::::::::;" + PlayerData.floorLevel);
                } else if (stage == 2) {
                    dialogLines = TextWrapper.splitFirstLine(dialogTexts[9], PlayerData.textStyle, 370, "~");
                    exitConfirmed = true;
                } else if (stage == 0) stage = 1;
            }
        }
    }
}
