package com.galbelor.qmcs.ui;

import android.api.lcdui.Font;
import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The one static game-state holder. GameState, GamePage, RankData, GameConfig and GameData extend
 * it, so GameState.money, PlayerData.money and GameData.money are the same field. Every static
 * member of the game state is declared here, once.
 */
public class PlayerData {

    // ---- 存档与资源 (save flags, currencies) ----
    /** Pref "bRecord": a saved game exists. */
    public static boolean hasSavedGame;
    /** Pref "tempinfo": the save record text. */
    public static String tempInfo = "";
    /** Only its length is checked (GameActivity register flow); never written yet. */
    public static String deviceData = "";
    public static int dataVersion;
    /** Pref "b_louchengGMZ": a floor purchase (pay codes 13..16) is in progress. */
    public static boolean buildingPurchasing;
    public static boolean needSave;
    public static boolean restartShop;
    public static boolean rewardPending;
    public static int pendingRewards;
    public static int refreshFlag;
    public static int payState;
    /** 金币. */
    public static int money = 50000;
    public static int initialMoney = 50000;
    /** 宝石 (the shop's second currency). */
    public static int gems = 50;
    public static int gemsSpent;
    public static int gold;
    /** Pay table by pay code: [0] price in yuan, [1] label, [2] purchase text. */
    public static String[][] payPoints = new String[GameLabels.itemLabels.length][];

    // ---- 经营 (shop level, timers, mode) ----
    /** 1 or 3, selects the timer rules. */
    public static int mode;
    public static int level = 1;
    public static int levelTime;
    public static int levelUpFlag;
    public static int eventTime;
    public static int cooldown;
    public static int shopTime;
    public static int promoTime;
    public static long boostTime;
    public static long bonusTime;
    public static int[][] slotTimers = new int[6][5];
    public static int[][] taskTimers = new int[5][1];
    public static int[] itemTimers = new int[18];
    public static String[] slotFlags = new String[2];
    public static int slotIndex;
    /** Statistics; [6], [7] and [8] add up money spent. */
    public static int[] stats = new int[9];
    public static int[] itemCounts = new int[18];
    public static int state;
    public static int sceneState;
    public static String[] messages = new String[10];
    /** Frame of the dialog close buttons; 2 is the normal look. */
    public static int buttonFrame = 2;
    public static boolean touchEnabled = true;
    public static boolean dialogClosed;
    public static boolean requesting;
    public static int inputMode;
    public static String feedbackText;
    public static String suggestionText;
    public static String contactText;
    public static int selectedId;
    public static int bonusValue;
    public static int coinCount;
    public static int playerLevel;
    public static int doNotDisturb;
    public static boolean renameShown;
    static int collectCount;

    // ---- 拍卖与访谈 (auction and interview) ----
    /** Next floor for sale, 2..5. */
    public static int floorLevel = 2;
    public static int bidStep = 5000;
    public static int basePrice = 5000;
    public static int yOffset;
    public static int interviewScore;
    public static int topInterviewScore;
    public static int auctionFlag;
    public static int dayEventFlag;

    // ---- 研发 (research: 4 groups of 5) ----
    public static int researchGroup;
    public static int[][] researchLevel = new int[4][5];
    public static int[][] researchProgress = new int[4][5];
    public static int[][] researchResult = new int[4][5];
    public static int[][] researchCost = new int[4][5];
    public static int[][] levelValues = new int[4][5];
    public static boolean researchDone;

    // ---- 文字与提示 (text) ----
    public static Font textStyle = Font.getDefaultFont();
    public static int fontHeight = textStyle.getHeight();
    public static String[] hintTexts = new String[18];
    public static String[] extraHintLines = {"", ""};
    public static boolean raisedHints;
    public static int currentStage;
    public static int[][] requiredPopularity;
    /** Toast text of message 17. */
    public static String info;

    // ---- 表 (data tables, content not in the code) ----
    public static int[][] itemTable;
    public static int[][] upgradeTable;
    public static int upgradeIndex;

    // ---- 服务器回复 (server replies) ----
    public static int playDataId;
    public static int userIdState;
    public static int accountState;
    public static int accountType;
    public static boolean requestDone;
    public static boolean responseReceived;
    public static boolean networkDone;
    /** startPolling runs only while this is true. */
    public static boolean requestIdle = true;
    public static boolean requestPending;
    public static boolean shareDone;
    public static boolean networkAvailable;
    public static String award;
    public static int awardState;
    public static int failCount;
    public static boolean canSee;
    public static String seeState;
    public static int secondStat;
    public static int thirdStat;
    public static int fourthStat;
    public static int prop1;
    public static int prop2;
    public static int prop3;
    public static int prop4;
    public static int prop5;
    public static int prop6;
    public static int prop7;
    public static int prop8;
    public static int prop9;
    public static int propMode;
    public static int prop3State;
    public static int slotCount1;
    public static int slotCount2;
    public static int slotCount3;
    public static int slotCount4;
    public static int slotCount5;
    public static int slotCount6;
    public static int data1Saved;
    public static int data1Total;
    public static int data2Total;
    public static int prop1Total;
    public static int prop2Total;
    public static int prop3Total;
    public static int prop4Total;
    public static int floor;
    public static int saveData1;
    public static int saveData2;
    public static int saveData3;
    public static String gameDataMain;
    public static String gameDataExt;
    public static String gameDataNew;
    public static int gameGrade;
    public static int gameState;
    public static int upFlag;
    public static int pendingReward;
    public static int eventFlag;
    public static long eventTimer;
    public static int eventType;
    public static long eventDelay;
    public static String eventResults;
    public static int waitTimer;
    public static int loadingFlag;
    public static long stepCount;
    public static int challengeCount;
    public static int specialScore;
    public static int firstValue;
    public static String firstTextA;
    public static String firstTextB;
    public static String firstTextC;
    public static int secondValue;
    public static String secondImage;
    public static String secondTextA;
    public static String secondTextB;
    public static String secondTextC;
    public static int resultType;
    public static String resultName;
    public static String resultValue;
    public static int resultState;
    public static int userLevel;
    public static String userTag;
    public static int userScore;
    public static String userNote;
    public static int userRank;
    public static String userMotto;
    public static int score;
    public static int bonus;
    public static int lives;
    public static String lastTitle;
    public static String lastBody;
    public static String lastFlag;
    public static boolean rewardFlag;
    public static int rewardId;
    public static int bonusIndex;
    public static int rankIndex;
    public static int freeCount;
    public static int feedbackType;
    public static String feedbackBody;
    public static String contactEmail;
    public static boolean imageReady;
    public static boolean uploadRequested;
    public static boolean uploadFinished;
    public static boolean shared;
    public static int stage;
    public static int stageLoads;
    public static boolean stageDone;

    // ---- 好友与偷窃 (friends, stealing) ----
    public static String friendId;
    public static int friendIndex;
    /** The rank rows (rankEntries) as the shop requests name them: [0] name, [3] id. */
    public static String[][] friendList;
    public static String[][] friendTable;
    /** The friend list (GameActivity.handleFriendList), one array with itemInfos. */
    public static String[][] friendRows;
    public static String[] friendInfo;
    public static Bitmap friendBitmap;
    public static Bitmap friendIcon;
    public static String friendShopData;
    public static int friendShopState;
    public static String friendShopMessage;
    public static int friendSlots;
    public static long friendGameInfoId;
    public static long gameInfoId;
    /** 3 while a friend's shop (request 24) is on view. */
    public static int dataType;
    /** 3: request 38 visits the player of an event (GameActivity.eventFriendId). */
    public static int userType;
    public static int stolenAmount;
    public static String stealInfo;
    public static int stealsLeft;
    public static String stealResultCode;
    public static String stealResultText;
    public static int waitTime;
    /** Request 26: 1 steals with a steal card. */
    public static int stealCardFlag;
    /** Do-not-disturb as request 31 last answered (also resultType and doNotDisturb). */
    public static int stealthState;
    public static int sysInfoId;
    public static int recordId;
    public static String giftCount;
    public static int giftNum;
    public static String giftType;
    public static String reqNote;
    public static String reqText;
    public static String reqAvatarType;
    public static String reqAvatarKey;
    public static int pendingCode;
    public static String pendingText;
    public static String pendingTextB;
    public static int lookupResult;
    public static String lookupMessage;
    public static String[] shopInfo;
    public static Bitmap shopImage;
    public static Bitmap shopIcon;
    public static String shopData;
    public static int shopValue;
    public static String[][] itemInfos;
    public static Bitmap[] itemImages;
    public static Bitmap[] itemBitmaps;
    public static int pageCount;
    public static int pageIndex;
    public static int itemTotal;
    public static int refreshTimer;

    // ---- 排行 (rankings; 10 rows per page, index 10 = not listed) ----
    public static int rankCount;
    public static Bitmap[] rankIcons;
    public static String[][] rankEntries = new String[10][7];
    public static Bitmap[] rankAvatars;
    public static int selectedRank;
    public static String selectedName;
    public static int selectedFlag;
    public static String headerText;
    public static String[][] rankRows = new String[10][7];
    public static Bitmap[] rankImages;
    public static int myRank;
    public static String myName;
    public static int rankMatched;
    public static int rankType;
    public static int rankState;
    public static boolean rankFlag;

    // ---- 问答 (quiz) ----
    public static int questionId;
    public static String questionText;
    public static int optionCount;
    public static String[] options;
    public static int answerIndex;
    public static String[] answerExtras;
    public static int questionState;
    public static int randomIndex;
    public static boolean questionsReady;

    // ---- 时间 (server time) ----
    public static int serverYear;
    public static int serverMonth;
    public static int serverDay;
    public static int serverHour;

    // ---- 分享 (sharing; one count per platform 0..4) ----
    public static int[] shareCounts = new int[5];
    public static int sharePlatform;
    public static int shareCount;
    public static int shareKind;
    public static int shareMode;
    public static String shareTextA;
    public static String shareTextB;
    public static String shareTextC;
    public static int shareIndex;

    static {
        // itemCosts covers pay codes 0..23; the card codes 24..31 have no price in the code.
        for (int i = 0; i < payPoints.length; i++) {
            String price = i < GameLabels.itemCosts.length ? String.valueOf(GameLabels.itemCosts[i]) : "0";
            payPoints[i] = new String[]{price, GameLabels.itemLabels[i], "购买" + GameLabels.itemLabels[i]};
        }
        Arrays.fill(hintTexts, "");
        Arrays.fill(messages, "");
        friendList = friendTable = rankEntries;
    }

    /** 新店: starting values of a new shop; its money and gems are left to the caller. */
    public static void reset() {
        level = 1;
        gold = 50000;
        levelTime = levelUpFlag = eventTime = cooldown = shopTime = promoTime = 0;
        boostTime = bonusTime = 0L;
        needSave = rewardPending = restartShop = false;
        pendingRewards = refreshFlag = payState = 0;
        floorLevel = 2;
        bidStep = basePrice = 5000;
        interviewScore = topInterviewScore = 0;
        Arrays.fill(stats, 0);
        Arrays.fill(itemCounts, 0);
        Arrays.fill(itemTimers, 0);
        for (int[][] table : new int[][][]{slotTimers, taskTimers, researchLevel, researchProgress, researchResult}) {
            for (int[] row : table) {
                Arrays.fill(row, 0);
            }
        }
    }

    /**
     * 存档: writes the save record and its flags to the preferences. The save is then marked for
     * upload (needSave, rewardPending), which GameView starts on the shop screen, so the login,
     * which replaces the local save with the server's, brings back the latest.
     */
    public static void saveState() {
        hasSavedGame = true;
        needSave = rewardPending = true;
        tempInfo = record();
        GameActivity.savePreferenceString("tempinfo", tempInfo);
        GameActivity.savePreferenceBoolean("bRecord", hasSavedGame);
        GameActivity.savePreferenceBoolean("b_louchengGMZ", buildingPurchasing);
    }

    /** Drops the saved game (after GameView.resetGame). */
    public static void resetState() {
        hasSavedGame = false;
        tempInfo = "";
        GameActivity.savePreferenceString("tempinfo", tempInfo);
        GameActivity.savePreferenceBoolean("bRecord", hasSavedGame);
    }

    /**
     * The save record: tagged lists such as {@code <main>50000_50000_50_0_1_0_2</main>}. Values
     * are joined by '_', so the record can travel as one comma-separated reply field. The login
     * reply keeps the server's copy only above 600 characters; the shortest record has about 650.
     */
    static String record() {
        StringBuilder b = new StringBuilder();
        put(b, "main", money, initialMoney, gems, gemsSpent, level, levelTime, floorLevel, bidStep, basePrice,
                interviewScore, topInterviewScore, shopTime, promoTime);
        for (Map.Entry<String, int[]> e : recordArrays().entrySet()) {
            put(b, e.getKey(), e.getValue());
        }
        return b.toString();
    }

    /** The arrays of the record after its main part, by tag, in record order. */
    private static Map<String, int[]> recordArrays() {
        Map<String, int[]> arrays = new LinkedHashMap<String, int[]>();
        arrays.put("stats", stats);
        arrays.put("itemtimers", itemTimers);
        for (int g = 0; g < researchLevel.length; g++) {
            arrays.put("research" + g, researchLevel[g]);
            arrays.put("progress" + g, researchProgress[g]);
            arrays.put("result" + g, researchResult[g]);
        }
        for (int i = 0; i < slotTimers.length; i++) {
            arrays.put("slot" + i, slotTimers[i]);
        }
        return arrays;
    }

    /** Reads a record written by record(); false (and nothing changed) when it has no main part. */
    static boolean readRecord(String record) {
        int[] main = get(record, "main");
        if (main.length < 13) {
            return false;
        }
        money = main[0];
        initialMoney = main[1];
        gems = main[2];
        gemsSpent = main[3];
        level = main[4];
        levelTime = main[5];
        floorLevel = main[6];
        bidStep = main[7];
        basePrice = main[8];
        interviewScore = main[9];
        topInterviewScore = main[10];
        shopTime = main[11];
        promoTime = main[12];
        for (Map.Entry<String, int[]> e : recordArrays().entrySet()) {
            copy(get(record, e.getKey()), e.getValue());
        }
        return true;
    }

    private static void put(StringBuilder b, String tag, int... values) {
        b.append('<').append(tag).append('>');
        for (int i = 0; i < values.length; i++) {
            b.append(i == 0 ? "" : "_").append(values[i]);
        }
        b.append("</").append(tag).append('>');
    }

    /** The values of one tag, or none when the tag is missing or not all numbers. */
    private static int[] get(String record, String tag) {
        int start = record == null ? -1 : record.indexOf("<" + tag + ">");
        int end = start < 0 ? -1 : record.indexOf("</" + tag + ">", start);
        if (end < 0) {
            return new int[0];
        }
        String[] parts = record.substring(start + tag.length() + 2, end).split("_");
        int[] values = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                values[i] = Integer.parseInt(parts[i]);
            }
        } catch (NumberFormatException e) {
            return new int[0];
        }
        return values;
    }

    private static void copy(int[] from, int[] to) {
        System.arraycopy(from, 0, to, 0, Math.min(from.length, to.length));
    }

    public static void addCoins(int coins) {
        money += coins;
    }

    /** Leaving a mini game; the caller sets GameView.screen back to 6. */
    public static void exitScene() {
        sceneState = 0;
        saveState();
    }

    /** Registration done: start the game as MainHandler message 8 does. */
    public static void enterGame() {
        if (GameView.instance != null) {
            GameView.instance.sceneStep = 100;
        }
    }

    public static void setCollectCount(int count) {
        collectCount = count;
    }

    /** A "data1" item (coins, as a daily gift); "data2" goes to data2Total. */
    public static void addData(int amount) {
        money += amount;
    }

    /** Called after the server sends a new player id; nothing to refresh here yet. */
    public static void refreshUser() {
    }
}
