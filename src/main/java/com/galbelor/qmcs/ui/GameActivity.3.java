package com.galbelor.qmcs.ui;

import android.app.Activity;
import android.os.Message;

import com.galbelor.qmcs.uc.helper.GameEventListener;
import com.galbelor.qmcs.uc.helper.DataLoader;

public class GameActivity extends Activity implements GameEventListener {
    public static int screenWidth;
    public static int screenHeight;
    public static GameActivity instance;
    public static int registerState = 0;    //是否注册了
    public static String userName = "";
    public static boolean hasRecord = false;
    public int cardCount;
    String pendingRequest;
    int eventCode;
    DataLoader dataLoader;
    int avatarIndex;
    int avatarId;
    String friendName;
    int playerAge;
    int mode2;
    String gameVersion;
    String loginParams;
    String[] propList;
    public GameEngine dataStore;
    String loadUrl;
    String infoText2;
    /**
     * Two rows of eight ints. After the item list is parsed, they are only logged.
     */
    int[][] grid = {new int[8], new int[8]};
    public boolean isReady = false;
    int state = 0;
    public final int maxSlots;
    public boolean hasGame;     //是否用户已建游戏世界
    public String cachedUserInfo;
    public String cachedGameData;
    int eventId;
    int lastPlayDataId;
    String statusText;
    int errorCode;
    boolean needsPatch;


    //维护个人状态数据
    public int firstStat;
    public int scoreB;
    public int scoreC;
    public int fourthStat;
    String infoText;

    // 处理登录返回的数据
    private void handleLoginResponse(String response) {
        // String.split drops trailing empty fields, so counts and indices follow the non-empty
        // tail. An empty reply gives a single "" field and takes the failure branch.
        String[] fields = response.split(",");
        for (int i = 0; i < fields.length; i++) {
            log(new StringBuilder(String.valueOf(i)).append("::::").append(fields[i]).toString());
        }
        // When fields[0] is anything but "8", or fields[1] is "0", the reply fails the same way:
        // message 6, then 14 with arg1 0, and the request is marked done.
        if (!fields[0].equals("8")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message nextMessage = new Message();
            nextMessage.what = 14;
            nextMessage.arg1 = 0;
            postMessage(nextMessage);
            PlayerData.requestDone = true;
        } else if (fields[1].equals("0")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message nextMessage = new Message();
            nextMessage.what = 14;
            nextMessage.arg1 = 0;
            postMessage(nextMessage);
            PlayerData.requestDone = true;
        } else if (fields[1].equals("9")) {
            log("\u4e0a\u4f20\u672c\u5730\u6570\u636e111");
            log("qqqqqqqqqq222222222222222222222222");
            uploadLocalData();
        } else {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            PlayerData.requestDone = true;
            if (fields[1].equals("6")) {
                // 设备不被支持
                if (fields.length > 3) {
                    GameContext.instance.errorState = 0;
                    infoText = between(fields[3], "<info>", "</info>");
                } else {
                    infoText = "\u6e38\u620f\u4e0d\u652f\u6301\u60a8\u4f7f\u7528\u7684\u8bbe\u5907!\u8bf7\u6362\u5176\u4ed6\u8bbe\u5907\u5c1d\u8bd5!";
                }
                Message nextMessage = new Message();
                nextMessage.what = 16;
                postMessage(nextMessage);
                GameContext.instance.messageTimer = 60;
            } else if (!fields[2].equals("2")) {
                // 新用户
                PlayerData.playDataId = Integer.parseInt(fields[3]);
                String params = this.loginParams;
                this.loginParams = new StringBuilder(String.valueOf(params)).append("&playdataid=").append(PlayerData.playDataId).toString();
                savePreferenceInt("uhid", PlayerData.playDataId);
                // The saved louchengGmz flag is cleared only when the server id differs from
                // lastPlayDataId. A returning id keeps the flag.
                if (lastPlayDataId != PlayerData.playDataId) {
                    PlayerData.louchengGmz = false;
                    savePreferenceBoolean("b_louchengGMZ", PlayerData.louchengGmz);
                }
                GameData.tempInfo = "";
                savePreferenceString("tempinfo", GameData.tempInfo);
                PlayerData.money = Integer.parseInt(fields[4]);
                PlayerData.baseMoney = Integer.parseInt(fields[4]);
                // The new-user commands come from fields[16]. needsPatch is checked only after all
                // of them are handled.
                String[] records = splitRecords(fields[16]);
                for (int i = 0; i < records.length; i++) {
                    handleServerCommand(records[i]);
                }
                if (!needsPatch) {
                    log("\u8f93\u5165\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                    PlayerData.requestDone = true;
                    Message nextMessage = new Message();
                    nextMessage.what = 4;
                    postMessage(nextMessage);
                } else {
                    // The flag is cleared before applyPatch so that the next login does not patch
                    // again unless it is set anew.
                    needsPatch = false;
                    log("qqqqqqqqqq1111111111111111111111111111111");
                    log("\u8865\u4e01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                    applyPatch();
                }
            } else {
                // 老用户，读取已记录的数据
                log("\u8001\u7528\u6237=====\u5df2\u7ecf\u8bb0\u5f55\uff0c\u8bfb\u53d6\u6570\u636e");
                PlayerData.playDataId = Integer.parseInt(fields[3]);
                savePreferenceInt("uhid", PlayerData.playDataId);
                String params = this.loginParams;
                this.loginParams = new StringBuilder(String.valueOf(params)).append("&playdataid=").append(PlayerData.playDataId).toString();
                if (lastPlayDataId != PlayerData.playDataId) {
                    PlayerData.louchengGmz = false;
                    savePreferenceBoolean("b_louchengGMZ", PlayerData.louchengGmz);
                }
                cardCount = Integer.parseInt(fields[4]);
                log("i_gengmingka1111:::::::::::::" + cardCount);
                savePreferenceInt("i_gengmingka", cardCount);
                userName = fields[5];
                savePreferenceString("userName", userName);
                // The saved "tempinfo" is cleared first. Only the long-record branch below writes
                // the new value back.
                GameData.tempInfo = "";
                savePreferenceString("tempinfo", GameData.tempInfo);
                GameData.tempInfo = fields[9];
                // The length of fields[9] picks the layout. Above 600 characters the record is
                // saved, registerState becomes 2, and fields 6, 7, 11 and 10 go into this
                // activity's stats. At 600 or fewer, the same fields go into PlayerData money and
                // stats and registerState becomes 1. In that case fields[9] stays in memory only,
                // because the saved "tempinfo" was already cleared above.
                if (GameData.tempInfo.length() > 600) {
                    savePreferenceString("tempinfo", GameData.tempInfo);
                    registerState = 2;
                    savePreferenceInt("zhuce", registerState);
                    hasRecord = true;
                    PlayerData.recorded = true;
                    savePreferenceBoolean("bRecord", PlayerData.recorded);
                    firstStat = Integer.parseInt(fields[6]);
                    scoreB = Integer.parseInt(fields[7]);
                    // Note the order: fields[11] feeds the third stat and fields[10] the fourth.
                    scoreC = Integer.parseInt(fields[11]);
                    fourthStat = Integer.parseInt(fields[10]);
                } else {
                    log("\u6ca1\u6709\u6570\u636edata4");
                    PlayerData.money = Integer.parseInt(fields[6]);
                    PlayerData.baseMoney = Integer.parseInt(fields[6]);
                    PlayerData.secondStat = Integer.parseInt(fields[7]);
                    PlayerData.thirdStat = Integer.parseInt(fields[11]);
                    PlayerData.fourthStat = Integer.parseInt(fields[10]);
                    registerState = 1;
                    savePreferenceInt("zhuce", registerState);
                }
                savePreferenceString("userName", userName);
                savePreferenceInt("i_gengmingka", cardCount);
                hasGame = true;
                savePreferenceBoolean("havaGame", hasGame);
                savePreferenceInt("i_nannv", GameContext.gender);
                log("i_gengmingka1111:::::::::::::" + cardCount);
                // 版本119以上的返回里带有道具数据
                if (Integer.parseInt(gameVersion) > 119) {
                    PlayerData.prop1 = Integer.parseInt(fields[12]);
                    PlayerData.prop2 = Integer.parseInt(fields[13]);
                    PlayerData.prop3 = Integer.parseInt(fields[14]);
                    PlayerData.prop4 = Integer.parseInt(fields[15]);
                    PlayerData.prop5 = Integer.parseInt(fields[16]);
                    PlayerData.prop6 = Integer.parseInt(fields[17]);
                    PlayerData.prop7 = Integer.parseInt(fields[18]);
                    PlayerData.prop8 = Integer.parseInt(fields[19]);
                    PlayerData.prop9 = Integer.parseInt(fields[20]);
                    // A "0" flag leaves propList and the slot counts as they were.
                    if (!fields[21].equals("0")) {
                        propList = null;
                        propList = splitRecords(fields[22]);
                        // All six counts are zeroed before any item is parsed.
                        PlayerData.slotCount1 = 0;
                        PlayerData.slotCount2 = 0;
                        PlayerData.slotCount3 = 0;
                        PlayerData.slotCount4 = 0;
                        PlayerData.slotCount5 = 0;
                        PlayerData.slotCount6 = 0;
                        for (int i = 0; i < propList.length; i++) {
                            parseItem2(propList[i], i);
                        }
                        for (int i = 0; i < grid.length; i++) {
                            for (int j = 0; j < grid[i].length; j++) {
                                log("i::" + i + "j:::" + j + "::::" + grid[i][j]);
                            }
                        }
                    }
                    String[] records = splitRecords(fields[23]);
                    for (int i = 0; i < records.length; i++) {
                        handleServerCommand(records[i]);
                    }
                }
                // When cardCount is 0, message 4 is posted. Otherwise message 8 is posted when the
                // count field is positive, so the two never both post.
                if (cardCount == 0) {
                    Message nextMessage = new Message();
                    nextMessage.what = 4;
                    postMessage(nextMessage);
                } else if (Integer.parseInt(fields[Integer.parseInt(gameVersion) > 119 ? 24 : 12]) > 0) {
                    Message nextMessage = new Message();
                    nextMessage.what = 8;
                    postMessage(nextMessage);
                }
                // With a positive count the cached info comes from the next two fields. When the
                // count is 0, pendingUserInfo is cleared only if cardCount is non-zero. With both
                // at 0, nothing here changes.
                if (Integer.parseInt(fields[Integer.parseInt(gameVersion) > 119 ? 24 : 12]) > 0) {
                    cachedUserInfo = fields[Integer.parseInt(gameVersion) > 119 ? 25 : 13];
                    cachedGameData = fields[Integer.parseInt(gameVersion) > 119 ? 26 : 14];
                } else if (cardCount != 0) {
                    GameContext.pendingUserInfo = false;
                }
            }
            // This runs for every status except "0" and "9", including the unsupported-device
            // path.
            GameContext.instance.loadingState = 0;
        }
    }

    // 处理注册返回的数据
    private void handleRegisterResponse(String response) {
        String[] fields = response.split(",");
        for (int i = 0; i < fields.length; i++) {
            log(new StringBuilder(String.valueOf(i)).append("::::").append(fields[i]).toString());
        }
        if (!fields[0].equals("8")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message nextMessage = new Message();
            nextMessage.what = 14;
            // Registration failures post 14 with arg1 27, where login uses 0.
            nextMessage.arg1 = 27;
            postMessage(nextMessage);
            PlayerData.requestDone = true;
        } else if (fields[1].equals("0")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message nextMessage = new Message();
            nextMessage.what = 14;
            nextMessage.arg1 = 27;
            postMessage(nextMessage);
            PlayerData.requestDone = true;
        } else if (fields[1].equals("9")) {
            log("\u4e0a\u4f20\u672c\u5730\u6570\u636e111");
            log("qqqqqqqqqq222222222222222222222222");
            uploadLocalData();
        } else {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            PlayerData.requestDone = true;
            // fields[2] "9" shows the registration error. Any other value stores the id from
            // fields[3] and enters the game.
            if (fields[2].equals("9")) {
                GameContext.instance.showRegisterError();
            } else {
                PlayerData.playDataId = Integer.parseInt(fields[3]);
                savePreferenceInt("uhid", PlayerData.playDataId);
                PlayerData.accountState = 1;
                GameData.enterGame();
            }
        }
    }

    // 处理偷窃结果
    private void handleStealResponse(String response) {
        String[] fields = response.split(",");
        for (int i = 0; i < fields.length; i++) {
            log(new StringBuilder(String.valueOf(i)).append("::::").append(fields[i]).toString());
        }
        // Steal failures post only message 6. Unlike login, requestDone is not set.
        if (!fields[0].equals("8")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
        } else if (fields[1].equals("9")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            uploadLocalData();
        } else if (fields[1].equals("1")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            // The sign of the amount decides the layout. A positive amount has a fee in fields[4],
            // so stealing 500 with a fee of 50 adds 450. Zero or a negative amount is added as is
            // and shifts the prop fields down by three, to 5 and 6, with freivenum in 4 instead of
            // 7.
            if (fields[2].equals("1")) {
                PlayerData.stolenAmount = Integer.parseInt(fields[3]);
                GameContext.instance.buttonView.panelState = 2;
                if (PlayerData.stolenAmount > 0) {
                    PlayerData.money += PlayerData.stolenAmount - Integer.parseInt(fields[4]);
                    PlayerData.stealInfo = fields[5];
                    // When propMode is 1 and prop2 is positive, messages 51 and 52 replace 34 and
                    // 35.
                    if (PlayerData.propMode == 1 && PlayerData.prop2 > 0) {
                        GameContext.instance.buttonView.showMessage(51, new String[]{new StringBuilder(String.valueOf(PlayerData.stolenAmount)).toString()});
                    } else {
                        GameContext.instance.buttonView.showMessage(34, new String[]{GameData.friendInfo[1], new StringBuilder(String.valueOf(PlayerData.stolenAmount)).toString()});
                    }
                    // stealsLeft is taken from the reply only when friendInfo[0] is not "0".
                    // Friend data replies always set friendInfo[0] to "1".
                    if (GameData.friendInfo[0].equals("0")) {
                        PlayerData.prop1 = Integer.parseInt(between(fields[8], "<prop1>", "</prop1>"));
                        PlayerData.prop2 = Integer.parseInt(between(fields[9], "<prop2>", "</prop2>"));
                    } else {
                        PlayerData.prop1 = Integer.parseInt(between(fields[8], "<prop1>", "</prop1>"));
                        PlayerData.prop2 = Integer.parseInt(between(fields[9], "<prop2>", "</prop2>"));
                        String count = between(fields[7], "<freivenum>", "</freivenum>");
                        log("\u6bcf\u5929\u53ef\u5077\u7a83\u7684\u6b21\u6570" + count);
                        PlayerData.stealsLeft = Integer.parseInt(count);
                    }
                } else {
                    PlayerData.money += PlayerData.stolenAmount;
                    if (PlayerData.propMode == 1 && PlayerData.prop2 > 0) {
                        // The negative amount is negated for display, so -200 shows as 200.
                        GameContext.instance.buttonView.showMessage(52, new String[]{new StringBuilder(String.valueOf(-PlayerData.stolenAmount)).toString()});
                    } else {
                        GameContext.instance.buttonView.showMessage(35, new String[]{GameData.friendInfo[1], new StringBuilder(String.valueOf(-PlayerData.stolenAmount)).toString()});
                    }
                    if (GameData.friendInfo[0].equals("0")) {
                        PlayerData.prop1 = Integer.parseInt(between(fields[5], "<prop1>", "</prop1>"));
                        PlayerData.prop2 = Integer.parseInt(between(fields[6], "<prop2>", "</prop2>"));
                    } else {
                        PlayerData.prop1 = Integer.parseInt(between(fields[5], "<prop1>", "</prop1>"));
                        PlayerData.prop2 = Integer.parseInt(between(fields[6], "<prop2>", "</prop2>"));
                        PlayerData.stealsLeft = Integer.parseInt(between(fields[4], "<freivenum>", "</freivenum>"));
                    }
                }
            } else if (fields[2].equals("0")) {
                // 偷窃失败，按错误码给出提示
                try {
                    PlayerData.stealResultCode = fields[3];
                } catch (Exception e) {
                    PlayerData.stealResultCode = "0";
                    e.printStackTrace();
                }
                if (GameData.friendInfo[0].equals("0")) {
                    if (PlayerData.stealResultCode.equals("1")) {
                        PlayerData.stealResultText = "\u8be5\u73a9\u5bb6\u662f\u81ea\u5df1\u624b\u673a\u4e0a\u7684\u7528\u6237";
                    } else if (PlayerData.stealResultCode.equals("2")) {
                        PlayerData.stealResultText = "\u73a9\u5bb6\u6e38\u620f\u4fe1\u606f\u4e0d\u5b58\u5728";
                    } else if (PlayerData.stealResultCode.equals("3")) {
                        PlayerData.stealResultText = "\u73a9\u5bb6\u81ea\u5df1\u6e38\u620f\u4fe1\u606f\u4e0d\u5b58\u5728";
                    } else if (PlayerData.stealResultCode.equals("4")) {
                        PlayerData.stealResultText = "\u73a9\u5bb6\u81ea\u5df1\u597d\u53cb\u4fe1\u606f\u8868\u4e0d\u5b58\u5728";
                    } else if (PlayerData.stealResultCode.equals("5")) {
                        PlayerData.stealResultText = "\u81ea\u5df1\u5f53\u5929\u53ef\u5077\u7684\u6b21\u6570\u5df2\u6ee1";
                    } else if (PlayerData.stealResultCode.equals("6")) {
                        PlayerData.stealResultText = "\u73a9\u5bb6\u4e0d\u5b58\u5728";
                    } else if (PlayerData.stealResultCode.equals("7")) {
                        PlayerData.stealResultText = "\u73a9\u5bb6\u5df2\u88ab\u5077\u7684\u6b21\u6570\u8fbe\u4e00\u5929\u6700\u5927\u503c";
                    } else if (PlayerData.stealResultCode.equals("8")) {
                        PlayerData.stealResultText = "\u73a9\u5bb6\u5904\u4e8e\u65b0\u624b\u4fdd\u62a4";
                    } else if (PlayerData.stealResultCode.equals("9")) {
                        PlayerData.stealResultText = "\u73a9\u5bb6\u5904\u5728\u5f31\u8005\u4fdd\u62a4\uff0c\u592a\u7a77\u4e86";
                    } else if (PlayerData.stealResultCode.equals("10")) {
                        PlayerData.stealResultText = "\u73a9\u5bb6\u521a\u88ab\u4eba\u63a0\u593a\u8fc7\uff0c\u8bf7\u7b49\u4e00\u6bb5\u65f6\u95f4";
                        PlayerData.waitTime = Integer.parseInt(fields[4]);
                    } else if (PlayerData.stealResultCode.equals("15")) {
                        PlayerData.stealResultText = "\u60a8\u6240\u62e5\u6709\u7684\u5077\u7a83\u5361\u4e3a\u96f6\uff0c\u5f53\u524d\u65e0\u6cd5\u5077\u7a83\uff01";
                        PlayerData.waitTime = Integer.parseInt(fields[4]);
                    }
                    if (!PlayerData.stealResultCode.equals("0")) {
                        GameContext.instance.buttonView.panelState = 6;
                    }
                } else {
                    // The count left drops by one on every failure when friendInfo[0] is not "0",
                    // even for code "0". It never goes below zero.
                    if (PlayerData.stealsLeft > 0) {
                        PlayerData.stealsLeft--;
                    }
                    if (PlayerData.stealResultCode.equals("1")) {
                        PlayerData.stealResultText = "\u8be5\u597d\u53cb\u662f\u81ea\u5df1\u624b\u673a\u4e0a\u7684\u7528\u6237";
                    } else if (PlayerData.stealResultCode.equals("2")) {
                        PlayerData.stealResultText = "\u597d\u53cb\u6e38\u620f\u4fe1\u606f\u4e0d\u5b58\u5728";
                    } else if (PlayerData.stealResultCode.equals("3")) {
                        PlayerData.stealResultText = "\u73a9\u5bb6\u81ea\u5df1\u6e38\u620f\u4fe1\u606f\u4e0d\u5b58\u5728";
                    } else if (PlayerData.stealResultCode.equals("4")) {
                        PlayerData.stealResultText = "\u73a9\u5bb6\u81ea\u5df1\u597d\u53cb\u4fe1\u606f\u8868\u4e0d\u5b58\u5728";
                    } else if (PlayerData.stealResultCode.equals("5")) {
                        PlayerData.stealResultText = "\u81ea\u5df1\u5f53\u5929\u53ef\u5077\u7684\u6b21\u6570\u5df2\u6ee1";
                    } else if (PlayerData.stealResultCode.equals("6")) {
                        PlayerData.stealResultText = "\u73a9\u5bb6\u597d\u53cb\u4e0d\u5b58\u5728";
                    } else if (PlayerData.stealResultCode.equals("7")) {
                        PlayerData.stealResultText = "\u597d\u53cb\u5df2\u88ab\u5077\u7684\u6b21\u6570\u8fbe\u4e00\u5929\u6700\u5927\u503c";
                    } else if (PlayerData.stealResultCode.equals("8")) {
                        PlayerData.stealResultText = "\u597d\u53cb\u5904\u4e8e\u65b0\u624b\u4fdd\u62a4";
                    } else if (PlayerData.stealResultCode.equals("9")) {
                        PlayerData.stealResultText = "\u597d\u53cb\u5904\u5728\u5f31\u8005\u4fdd\u62a4\uff0c\u592a\u7a77\u4e86";
                    } else if (PlayerData.stealResultCode.equals("10")) {
                        PlayerData.stealResultText = "\u597d\u53cb\u521a\u88ab\u4eba\u63a0\u593a\u8fc7\uff0c\u8bf7\u7b49\u4e00\u6bb5\u65f6\u95f4";
                        PlayerData.waitTime = Integer.parseInt(fields[4]);
                    } else if (PlayerData.stealResultCode.equals("15")) {
                        PlayerData.stealResultText = "\u60a8\u6240\u62e5\u6709\u7684\u5077\u7a83\u5361\u4e3a\u96f6\uff0c\u5f53\u524d\u65e0\u6cd5\u5077\u7a83\uff01";
                        PlayerData.waitTime = Integer.parseInt(fields[4]);
                    }
                    // An unlisted code such as "11" still opens panel 6, but it keeps the
                    // stealResultText from an earlier reply.
                    if (!PlayerData.stealResultCode.equals("0")) {
                        GameContext.instance.buttonView.panelState = 6;
                    }
                }
            }
            // These resets run for every fields[2] value once fields[1] is "1".
            GameData.refreshTimer = 20;
            GameContext.instance.buttonView.busy = false;
        }
    }

    // 处理被扣钱的返回
    private void handleStealPenaltyResponse(String response) {
        String[] fields = response.split(",");
        for (int i = 0; i < fields.length; i++) {
            log(new StringBuilder(String.valueOf(i)).append("::::").append(fields[i]).toString());
        }
        if (!fields[0].equals("8")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
        } else if (fields[1].equals("9")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            uploadLocalData();
        } else if (fields[1].equals("1")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            // This subtracts the stolenAmount stored by the last steal reply, so that reply must
            // arrive first.
            PlayerData.money -= PlayerData.stolenAmount;
            GameData.refreshTimer = 20;
            GameContext.instance.buttonView.panelState = 0;
            GameContext.instance.buttonView.showMessage(36, new String[]{GameData.friendInfo[1], new StringBuilder(String.valueOf(PlayerData.stolenAmount)).toString()});
        }
    }

    // 处理好友店铺信息的返回
    private void handleFriendDataResponse(String response) {
        String[] fields = response.split(",");
        for (int i = 0; i < fields.length; i++) {
            log(new StringBuilder(String.valueOf(i)).append("::::").append(fields[i]).toString());
        }
        if (!fields[0].equals("8")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
        } else if (fields[1].equals("9")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            uploadLocalData();
        } else if (fields[1].equals("1")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            if (fields[2].equals("0")) {
                // The old bitmap and icon are dropped so that a friend without an avatar does not
                // show the previous one.
                GameData.friendInfo = null;
                GameData.friendBitmap = null;
                GameData.friendIcon = null;
                // Layout of the 21 slots: [0] is the marker "1", and [1] to [18] copy fields[3] to
                // fields[20]. When fields[21] is "1", [19] and [20] come from fields[22] and
                // fields[23]. Otherwise [19] and [20] stay null.
                GameData.friendInfo = new String[21];
                GameData.friendInfo[0] = "1";
                for (int i = 1; i < 19; i++) {
                    GameData.friendInfo[i] = fields[i + 2];
                    // 最后一项后面可能带有头像地址
                    if (i == 18 && fields[i + 3].equals("1")) {
                        GameData.friendInfo[i + 1] = fields[i + 3 + 1];
                        GameData.friendInfo[i + 2] = fields[i + 3 + 2];
                        // The avatar is fetched only when slot 20 is not "0".
                        if (!GameData.friendInfo[i + 2].equals("0")) {
                            GameData.friendBitmap = downloadBitmap(GameData.friendInfo[i + 2]);
                            GameData.friendIcon = GameContext.instance.buttonView.createIcon(GameData.friendBitmap, 1);
                        }
                    }
                }
                GameData.friendShopData = GameData.friendInfo[5];
                PlayerData.stealsLeft = Integer.parseInt(GameData.friendInfo[17]);
                // Shop data longer than 100 characters switches the view to 3 and returns with
                // busy still set. Only the short-data path clears busy.
                if (GameData.friendShopData.length() > 100) {
                    GameData.friendViewState = 3;
                    return;
                }
                PlayerData.friendShopState = 0;
                PlayerData.friendShopMessage = "\u8be5\u597d\u53cb\u8fd8\u672a\u5f00\u5e97";
                GameContext.instance.buttonView.busy = false;
                return;
            }
        }
    }

    private void handleSimpleResponse(String response) {
        // The pending request is cleared before parsing, so it is gone even when the reply fails.
        pendingRequest = null;
        String[] fields = response.split(",");
        for (int i = 0; i < fields.length; i++) {
            log(new StringBuilder(String.valueOf(i)).append("::::").append(fields[i]).toString());
        }
        if (!fields[0].equals("8")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
        } else if (fields[1].equals("9")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            uploadLocalData();
        } else if (fields[1].equals("1")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
        }
    }

    private void handleResetResponse(String response) {
        String[] fields = response.split(",");
        for (int i = 0; i < fields.length; i++) {
            log(new StringBuilder(String.valueOf(i)).append("::::").append(fields[i]).toString());
        }
        if (!fields[0].equals("8")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
        } else if (fields[1].equals("9")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            uploadLocalData();
        } else if (fields[1].equals("1")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            // On success the error code is reset, the request is marked done, and a RequestTask
            // with code 21 is created.
            errorCode = 0;
            PlayerData.requestDone = true;
            new RequestTask(21);
        }
    }
}
