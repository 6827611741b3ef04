package com.galbelor.qmcs.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galbelor.qmcs.uc.helper.DataLoader;
import com.galbelor.qmcs.uc.helper.GameEventListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Random;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class GameActivity extends Activity implements GameEventListener {

    public static int screenWidth;
    public static int screenHeight;
    public static SharedPreferences prefs = null;
    public static GameActivity instance;
    public static String userName = "";
    static boolean debugEnabled = false;
    static int nicknameLimit = 6;
    public static String separator = "@$@";

    public static int retryCount = 0;
    public static String[] cardStates = {"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0",
            "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
    public final int maxCount;
    public final int maxSlots;
    public boolean isReady = false;
    String[] rankEntries;
    public SilentEditText dataStore;
    public String cachedUserInfo;
    public String cachedGameData;
    private Random random;
    int errorCode2;   //错误弹框
    String deviceImei;
    int entryCount;
    int friendId;
    public boolean hasGame;
    public int selectedIndex;
    DataLoader dataLoader;
    String gameVersion;
    String loginParams;
    String nickname;
    int pageCount;
    int roundCount;
    TelephonyManager telephony;
    int loadIndex;
    String tempText;
    String replyText;
    String requestText;
    String resultText;
    LayoutInflater inflater;
    LinearLayout contentLayout;
    View nicknameView;
    String imageDir = "images/";
    int stepIndex = 0;
    HttpClient httpClient;
    String queryString;
    String responseText;
    int queryIndex;
    String channelId;
    String responseTagStart;
    String endMarker;
    boolean consumeCleared;
    int baseRank;
    int pageSizeCurrent;
    int itemsPerPage;
    EditText inputField;
    TextWatcher inputWatcher;
    int pendingUpload;

    private String carrierSubscriberId;

    public static boolean getBoolPref(String pref) {
        // prefs must be set before any of these getters is called. Missing keys give false, "", 0
        // or 0.0.
        return prefs.getBoolean(pref, false);
    }

    static int playerDataFlag = 0;
    static int propFlag = 0;

    public static String getStringPref(String pref) {
        return prefs.getString(pref, "");
    }

    public static int getIntPref(String pref) {
        return prefs.getInt(pref, 0);
    }

    public static float getFloatPref(String pref) {
        return prefs.getFloat(pref, 0.0F);
    }

    public static Bitmap loadLocalBitmap(String path) {
        Bitmap bitmap;
        try {
            // Returns null when the file is missing. decodeStream can also return null for data it
            // cannot decode.
            bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    public static String stripIllegalChars(String text) {
        // Removes ( ) + / : * ? < > | " newline and tab; all other characters are kept.
        return Pattern.compile("[()+/\\:*?<>|\"\n\t]").matcher(text).replaceAll("");
    }

    public static int countOccurrences(String text, String part) {
        int count = 0;
        int pos = -2;
        while (pos != -1) {
            if (pos == -2) {
                pos = -1;
            }
            pos++;
            // Searching again from one past the last hit counts overlapping matches: "aaa" with
            // "aa" gives 2. The -2 start makes the first search begin at 0.
            pos = text.indexOf(part, pos);
            if (pos != -1) {
                count++;
            }
        }
        return count;
    }

    // ASCII characters count as 1, all others as 2
    private long countDisplayWidth(CharSequence sequence) {
        double width = 0.0;
        for (int i = 0; i < sequence.length(); i++) {
            char charAt = sequence.charAt(i);
            // Only chars 1..126 count as 1; NUL, DEL and everything else count 2. Example: "ab中"
            // gives 4.
            if (charAt > '\0' && charAt < '\u007f') {
                width += 1.0;
            } else {
                width += 2.0;
            }
        }
        return Math.round(width);
    }

    public void onResumeStub() {

    }

    public void handleServerCommand(String cmd) {
        // Commands are "name,value". Every handled name reads parts[1], so a command without a
        // comma throws. Unknown names are ignored.
        String[] parts = cmd.split(",");
        for (int i = 0; i < parts.length; i++) {
            logDebug("::" + i + "::" + parts[i]);
        }
        if (parts[0].equals("floor2")) {
            MiniGameScreen.bidTotals[0] = Integer.parseInt(parts[1]);
        } else if (parts[0].equals("floor3")) {
            MiniGameScreen.bidTotals[1] = Integer.parseInt(parts[1]);
        } else if (parts[0].equals("gradetime")) {
            gradeTime = Integer.parseInt(parts[1]);
        } else if (parts[0].equals("isdrawgift")) {
            isDrawGift = Integer.parseInt(parts[1]);
        } else if (parts[0].equals("share")) {
            // The share payload is a dash-separated list within the second field.
            String[] parts1 = parts[1].split("-");
            loadShareImage(parts1);
        } else if (parts[0].equals("isprop")) {
            //道具标记isprop
            propFlag = Integer.parseInt(parts[1]);
        } else if (parts[0].equals("isplayerdata")) {
            //玩家数据标记isplayerdata
            playerDataFlag = Integer.parseInt(parts[1]);
        }
    }

    public void onPauseStub() {

    }

    public void parseSaveData(String reply) {
        String data1 = between(reply, "<data1>", "</data1>");
        String data2 = between(reply, "<data2>", "</data2>");
        String floor = between(reply, "<floor>", "</floor>");
        String prop1 = between(reply, "<prop1>", "</prop1>");
        String prop2 = between(reply, "<prop2>", "</prop2>");
        String prop3 = between(reply, "<prop3>", "</prop3>");
        String prop4 = between(reply, "<prop4>", "</prop4>");
        // A tag that is missing or non-numeric leaves the current value as it is. Digit strings
        // outside int range still pass isNumeric and make parseInt throw.
        if (data1 != null) {
            if (isNumeric(data1)) {
                // data1 sets both the live value and the saved copy; the other fields set only
                // one.
                PlayerData.data1Value = PlayerData.data1Saved = Integer.parseInt(data1);
            }
        }

        if (data2 != null) {
            if (isNumeric(data2)) {
                PlayerData.data2Value = Integer.parseInt(data2);
            }
        }

        if (floor != null) {
            if (isNumeric(floor)) {
                PlayerData.floor = Integer.parseInt(floor);
            }
        }
        if (prop1 != null) {
            if (isNumeric(prop1)) {
                PlayerData.prop1 = Integer.parseInt(prop1);
            }
        }
        if (prop2 != null) {
            if (isNumeric(prop2)) {
                PlayerData.prop2 = Integer.parseInt(prop2);
            }
        }
        if (prop3 != null) {
            if (isNumeric(prop3)) {
                PlayerData.prop3 = Integer.parseInt(prop3);
            }
        }
        if (prop4 != null) {
            if (isNumeric(prop4)) {
                PlayerData.prop4 = Integer.parseInt(prop4);
            }
        }
    }

    public void onStopStub() {

    }


    boolean needsRefresh = false;
    public long gradeTime;
    int isDrawGift;

    public void requestRandomSaveData() {
        Message message1 = new Message();
        message1.what = 5;
        postMessage(message1);
        // The 12-entry arrays are replaced before any request, so stale questions from an earlier
        // load never mix with the new ones.
        MiniGameScreen.questions = new String[12];
        MiniGameScreen.choices = new String[12][3];
        MiniGameScreen.scores = new int[12][3];
        // The unsigned shift clears the sign bit, so the remainder is always 0..4 and can index
        // branchTable.
        int branchIndex = (random.nextInt() >>> 1) % 5;
        for (int ind = 0; ind < MiniGameScreen.branchTable[branchIndex].length; ind++) {
            String query = "getcftmdata.asp?" + loginParams + "&uid=" + MiniGameScreen.branchTable[branchIndex][ind] + "&gver=" + gameVersion;
            HttpGet req = new HttpGet("http://203.0.113.10/qmcssygame/" + query);
            try {
                HttpResponse resp = httpClient.execute(req);
                String bodyStr = EntityUtils.toString(resp.getEntity(), "utf-8");
                logDebug("开始通讯=====resCode = " + resp.getStatusLine().getStatusCode());
                logDebug("开始通讯=====result = " + bodyStr);
                // entryCount is set to the current request index before the response is processed.
                entryCount = ind;
                String parsed = between(bodyStr, responseTagStart, endMarker);
                processResponse(parsed, 12);
            } catch (Exception e) {
                Message message = new Message();
                message.what = 6;
                postMessage(message);
                PlayerData.networkDone = true;
                e.printStackTrace();
            }
        }
    }


    private void parseRankData(String data) {
        String[] fields = data.split(",");
        for (int i = 0; i < fields.length; i++) {
            logDebug(i + "::::" + fields[i]);
        }
        if (!fields[0].equals("8")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message message1 = new Message();
            message1.what = 14;
            message1.arg1 = 6;
            postMessage(message1);
            PlayerData.networkDone = true;

        } else if (fields[1].equals("0")) {
            //错误
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message message1 = new Message();
            message1.what = 14;
            message1.arg1 = 6;
            postMessage(message1);
            PlayerData.networkDone = true;
        } else if (fields[1].equals("9")) {
            //上传本地数据
            logDebug("上传本地数据111");
            logDebug("qqqqqqqqqq222222222222222222222222");
            onHide();
        } else if (fields[1].equals("99")) {
            PlayerData.alertMessage = "你的帐号在另一台设备登录，请检查后重新登录。";
            Message message = new Message();
            message.what = 17;
            postMessage(message);
            // Unlike the other branches, this one never sets networkDone; it resets the press
            // count and restarts the game instead.
            GameView.instance.pressCount = 0;
            GameView.instance.restartGame();
            return;
        } else if (fields.length < 6) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message message1 = new Message();
            message1.what = 14;
            message1.arg1 = 6;
            postMessage(message1);
            PlayerData.networkDone = true;
        } else {
            Message message1 = new Message();
            message1.what = 6;
            postMessage(message1);
            PlayerData.networkDone = true;
            GameView.totalSpent = 0;
            //玩家的排行
            GameData.myRank = 10;
            GameData.myName = fields[2];
            roundCount = Integer.parseInt(fields[3]);
            pageSizeCurrent = Integer.parseInt(fields[4]);
            // The count from the server is clamped to 0..rankRows.length, so rankRows[idx] stays
            // in range whatever the reply says.
            int count = boundedRankCount(Integer.parseInt(fields[5]));
            GameData.rankCount = count;
            GameData.rankIcons = new Bitmap[count];
            GameData.rankImages = new Bitmap[count];
            int off = 0;
            for (int idx = 0; idx < count; idx++) {
                // Each rank row takes 9 fields, and row 0 starts at index 6. Before anything is
                // read, this checks that the row's index-12 field exists; a short reply ends the
                // list at the last complete row.
                if (idx * 9 + 12 - off >= fields.length) {
                    GameData.rankCount = idx;
                    break;
                }
                logDebug("编号:" + fields[idx * 9 + 7 - off]);
                GameData.rankRows[idx][0] = fields[idx * 9 + 6 - off];
                GameData.rankRows[idx][1] = fields[idx * 9 + 8 - off];
                GameData.rankRows[idx][2] = fields[idx * 9 + 9 - off];
                GameData.rankRows[idx][3] = fields[idx * 9 + 7 - off];
                GameData.rankRows[idx][4] = fields[idx * 9 + 12 - off];
                if (!GameData.rankRows[idx][4].equals("0")) {
                    // Rows that carry image fields need two more entries (13 and 14), so they are
                    // bounds-checked again before those are read.
                    if (idx * 9 + 14 - off >= fields.length) {
                        GameData.rankCount = idx;
                        break;
                    }
                    GameData.rankRows[idx][5] = fields[idx * 9 + 13 - off];
                    GameData.rankRows[idx][6] = fields[idx * 9 + 14 - off];

                    if (!GameData.rankRows[idx][6].equals("0")) {
                        GameData.rankImages[idx] = instance.downloadBitmap(GameData.rankRows[idx][6]);
                    } else {
                        if (GameData.rankRows[idx][5].equals("0")) {
                            GameData.rankImages[idx] = ImageUtil.loadBitmap("imgdx0");
                        } else if (GameData.rankRows[idx][5].equals("1")) {
                            GameData.rankImages[idx] = ImageUtil.loadBitmap("imgdx1");
                        }
                    }
                    GameData.rankIcons[idx] = GameView.instance.shopPage.convertBitmap(GameData.rankImages[idx], 0);
                }

                // Replies from game version 120 and up are matched on the player id, older ones on
                // the device IMEI. gameVersion must parse as an int or this throws.
                if (Integer.parseInt(gameVersion) > 119) {
                    if (fields[idx * 9 + 7 - off].equals(String.valueOf(PlayerData.playerId))) {
                        GameData.myRank = idx;
                        GameData.myName = GameData.rankRows[GameData.myRank][0];
                        GameData.rankMatched = 1;
                        logDebug("获取金钱排行榜");
                        logDebug("排行=====等于了本机" + GameData.myRank + "    " + idx);
                    }
                } else {
                    if (fields[idx * 9 + 7 - off].equals(deviceImei)) {
                        GameData.myRank = idx;
                        GameData.myName = GameData.rankRows[GameData.myRank][0];
                        GameData.rankMatched = 1;
                        logDebug("获取金钱排行榜");
                        logDebug("排行=====等于了本机" + GameData.myRank + "    " + idx);
                    }
                }
                if (GameData.rankRows[idx][4].equals("0")) {
                    // A row whose field 4 is "0" has no fields 5 and 6, so every later row starts
                    // 2 fields sooner. Example: if row 0 spans 6..12 with field 12 = "0", row 1's
                    // name is at 1*9+6-2 = 13, not 15.
                    off += 2;
                }
            }
            GameView.instance.shopPage.rankLoading = false;
        }
    }

    private static int boundedRankCount(int requested) {
        if (requested < 0) {
            return 0;
        }
        return Math.min(requested, GameData.rankRows.length);
    }

    private void onPurchaseStub(String purchaseResult) {

    }

    private void onResultStub(String result) {

    }

    private void parseRankDataAlt(String resultStr) {
        String[] values = resultStr.split(",");
        for (int i = 0; i < values.length; i++) {
            logDebug(i + "::::" + values[i]);
        }
        if (!values[0].equals("8")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message message1 = new Message();
            message1.what = 14;
            // Same failure signalling as parseRankData, but message 14 carries arg1 5 here (6
            // there, 2 for the consume reset).
            message1.arg1 = 5;
            postMessage(message1);
            PlayerData.networkDone = true;
        } else if (values[1].equals("0")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message message1 = new Message();
            message1.what = 14;
            message1.arg1 = 5;
            postMessage(message1);
            PlayerData.networkDone = true;
        } else if (values[1].equals("9")) {
            //上传本地数据
            logDebug("上传本地数据111");
            logDebug("qqqqqqqqqq222222222222222222222222");
            onHide();
        } else if (values[1].equals("99")) {
            PlayerData.alertMessage = "你的帐号在另一台设备登录，请检查后重新登录。";
            Message m = new Message();
            m.what = 17;
            postMessage(m);
            GameView.instance.pressCount = 0;
            GameView.instance.restartGame();
            return;
        } else if (values.length < 5) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message message1 = new Message();
            message1.what = 14;
            message1.arg1 = 5;
            postMessage(message1);
            PlayerData.networkDone = true;
        } else {
            Message message1 = new Message();
            message1.what = 6;
            postMessage(message1);
            PlayerData.networkDone = true;
            GameView.totalSpent = 0;
            GameData.myRank = 10;
            GameData.myName = values[2];
            roundCount = Integer.parseInt(values[3]);
            // This layout has no page-size field, so every index sits one lower than in
            // parseRankData (rows start at 5, not 6) and the page size comes from baseRank.
            pageSizeCurrent = baseRank;
            int count = boundedRankCount(Integer.parseInt(values[4]));
            GameData.rankCount = count;
            GameData.rankIcons = new Bitmap[count];
            GameData.rankImages = new Bitmap[count];
            int off = 0;
            for (int idx = 0; idx < count; idx++) {
                if (idx * 9 + 11 - off >= values.length) {
                    GameData.rankCount = idx;
                    break;
                }
                logDebug("编号:" + values[idx * 9 + 6 - off]);
                GameData.rankRows[idx][0] = values[idx * 9 + 5 - off];
                GameData.rankRows[idx][1] = values[idx * 9 + 7 - off];
                GameData.rankRows[idx][2] = values[idx * 9 + 8 - off];
                GameData.rankRows[idx][3] = values[idx * 9 + 6 - off];
                GameData.rankRows[idx][4] = values[idx * 9 + 11 - off];
                if (!GameData.rankRows[idx][4].equals("0")) {
                    if (idx * 9 + 13 - off >= values.length) {
                        GameData.rankCount = idx;
                        break;
                    }
                    GameData.rankRows[idx][5] = values[idx * 9 + 12 - off];
                    GameData.rankRows[idx][6] = values[idx * 9 + 13 - off];

                    if (!GameData.rankRows[idx][6].equals("0")) {
                        GameData.rankImages[idx] = instance.downloadBitmap(GameData.rankRows[idx][6]);
                    } else {
                        if (GameData.rankRows[idx][5].equals("0")) {
                            GameData.rankImages[idx] = ImageUtil.loadBitmap("imgdx0");
                        } else if (GameData.rankRows[idx][5].equals("1")) {
                            GameData.rankImages[idx] = ImageUtil.loadBitmap("imgdx1");
                        }
                    }
                    GameData.rankIcons[idx] = GameView.instance.shopPage.convertBitmap(GameData.rankImages[idx], 0);
                }

                if (Integer.parseInt(gameVersion) > 119) {
                    if (values[idx * 9 + 6 - off].equals(String.valueOf(PlayerData.playerId))) {
                        GameData.myRank = idx;
                        GameData.myName = GameData.rankRows[GameData.myRank][0];
                        GameData.rankMatched = 1;
                        logDebug("获取金钱排行榜");
                        logDebug("排行=====等于了本机" + GameData.myRank + "    " + idx);
                    }
                } else {
                    if (values[idx * 9 + 6 - off].equals(deviceImei)) {
                        GameData.myRank = idx;
                        GameData.myName = GameData.rankRows[GameData.myRank][0];
                        GameData.rankMatched = 1;
                        logDebug("获取金钱排行榜");
                        logDebug("排行=====等于了本机" + GameData.myRank + "    " + idx);
                    }
                }
                if (GameData.rankRows[idx][4].equals("0")) {
                    off += 2;
                }
            }
            GameView.instance.shopPage.rankLoading = false;
        }
    }

    private void parseConsumeReset(String data) {
        String[] fields = data.split(",");
        for (int i = 0; i < fields.length; i++) {
            logDebug(i + "::::" + fields[i]);
        }
        if (!fields[0].equals("8")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message message1 = new Message();
            message1.what = 14;
            message1.arg1 = 2;
            postMessage(message1);
            PlayerData.networkDone = true;
        } else if (fields[1].equals("0")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message message1 = new Message();
            message1.what = 14;
            message1.arg1 = 2;
            postMessage(message1);
            PlayerData.networkDone = true;
        } else if (fields[1].equals("9")) {
            //上传本地数据
            logDebug("上传本地数据111");
            logDebug("qqqqqqqqqq222222222222222222222222");
            onHide();
        } else {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            PlayerData.networkDone = true;
            consumeCleared = true;
            GameView.totalSpent = 0;
            logDebug("删除玩家消费数据：" + GameView.totalSpent);
            // The local spend total is zeroed and consumeCleared is set before NetTask 47 is
            // created.
            new NetTask(47);
        }
    }


    public void initNicknameView() {
        contentLayout.setVisibility(View.VISIBLE);
        nickname = userName;
        // The limit is reset to 6 each time the view is set up, whatever it was changed to before.
        nicknameLimit = 6;

        logDebug("手机IMEI" + deviceImei);
        logDebug("默认昵称" + nickname);
        inputField = (EditText) nicknameView.findViewById(R.id.nickname_input);
        inputField.addTextChangedListener(inputWatcher);
        inputField.setSelection(inputField.length());
        ((Button) nicknameView.findViewById(R.id.nickname_button)).
                setOnClickListener(new ButtonClickListener(this));
    }

    public int getPageCount() {

        // Ceiling division, capped at 125 pages. Example: 251 rounds at 10 per page gives 26.
        // itemsPerPage must be non-zero.
        final int countPerPage = itemsPerPage;
        pageCount = roundCount % countPerPage == 0 ?
                roundCount / countPerPage : roundCount / countPerPage + 1;
        if (pageCount > 125) {
            pageCount = 125;  // 分页限制到125页
        }
        return pageCount;
    }

    public int getSlotCount() {
        // Same ceiling division over friendId, capped at 20. Example: 41 items with friendId 10
        // gives 5. friendId must be non-zero.
        pendingUpload = GameData.itemTotal % friendId == 0 ? GameData.itemTotal / friendId
                : (GameData.itemTotal / friendId + 1);
        if (pendingUpload > 20) {
            pendingUpload = 20;
        }
        return pendingUpload;
    }

    public boolean isAvailable() {
        return PlayerData.networkAvailable;
    }

    public void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
        // Codes 0 to 5 each have a message. Any other code shows a dialog with only the title and
        // OK button.
        if (errorCode2 == 0) {
            builder.setMessage("网络信号较差,请检查网络开关！");
        } else if (errorCode2 == 1) {
            builder.setMessage("无网络信号,请在网络信号较好时再购买！");
        } else if (errorCode2 == 2) {
            builder.setMessage("数据异常。请重新安装新版本");
        } else if (errorCode2 == 3) {
            builder.setMessage("未获得帐号信息，请重试！");
        } else if (errorCode2 == 4) {
            builder.setMessage("网络信号较差,请检查网络开关！");
        } else if (errorCode2 == 5) {
            builder.setMessage("服务器维护请稍后在试");
        }
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogOkListener(this));
        builder.create().show();
    }

    String getWifiMacAddress() {
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = (null == wifi ? null : wifi.getConnectionInfo());
        if (null != info) {
            info.getMacAddress();
        }
        String macAddress = info.getMacAddress().replace(":", "").trim();
        return macAddress;
    }

    public String getMacAddress2() {
        WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // The colons are stripped, so "aa:bb:cc:dd:ee:ff" comes back as "aabbccddeeff".
        String macAddress = wifiMgr.getConnectionInfo().getMacAddress().replace(":", "").trim();
        return macAddress;
    }

    public static void putIntPref(String pref, int v) {
        SharedPreferences.Editor editor = GameActivity.prefs.edit();
        editor.putInt(pref, v);
        editor.commit();
        // commit() has already written the value synchronously; clear() only drops the editor's
        // pending edits, so the stored data is unchanged.
        editor.clear();
    }

    public static void logDebug(String message) {
        // Nothing is printed unless debugEnabled is true, which it is not by default.
        if (debugEnabled) {
            try {
                System.out.println(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static boolean isNumeric(String str) {
        // Accepts an optional leading minus and at least one digit. Empty strings, spaces, plus
        // signs and decimals fail.
        Pattern pattern = Pattern.compile("^-?\\d+$");
        return pattern.matcher(str).matches();
    }

    // maps the IMSI prefix to the carrier code
    public String getCarrierName() {
        try {
            // If reading the subscriber id throws, "WZD" is used, and so is a null id or an
            // unknown prefix.
            carrierSubscriberId = telephony.getSubscriberId();
        } catch (Exception e) {
            carrierSubscriberId = "WZD";
            e.printStackTrace();
        }
        if (carrierSubscriberId != null) {
            if (carrierSubscriberId.startsWith("46000") || carrierSubscriberId.startsWith("46002")) {
                return "CMCC";
            } else if (carrierSubscriberId.startsWith("46001")) {
                return "CUCC";
            } else if (carrierSubscriberId.startsWith("46003")) {
                return "CTCC";
            } else {
                return "WZD";
            }
        }
        return "WZD";
    }

}
