/*
 * Runs the game's landscape activity and its network client. sendRequest turns a request code into
 * a query on the game server, fetchAndHandle fetches it, and handleResponse cuts out the text
 * between the reply tags and passes it, by the same code, to one handler. Most handlers split the
 * reply on commas, treat field 0 equal to "8" as a good reply and field 1 as a status, post
 * messages through the static instance's uiHandler, and write results into static PlayerData,
 * GameData, RankData and GameView state. onCreate must run first: it sets instance and, through
 * loadSettings, the preferences that every pref helper reads and writes.
 */
package com.galbelor.qmcs.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.galbelor.qmcs.uc.helper.GameEventListener;
import com.galbelor.qmcs.uc.helper.DataLoader;
import com.galbelor.qmcs.uc.helper.SdkBridge;
import com.galbelor.qmcs.uc.helper.SdkHelper;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 游戏Activity
 * 游戏主 Activity。
 * Activity that also receives game events. The static instance is what openUrl launches from, so
 * it must be set before openUrl is called.
 */
public class GameActivity extends Activity implements GameEventListener {
	public static int screenWidth;
	public static String userAccount;
	public static String userToken;
	public static int screenHeight;
	public static GameActivity instance;
	public static String messageText = "";
	public static int msgCode = 0;
	public static SharedPreferences preferences = null;
	public static String userName = "";
	public static String[] cardStates = new String[] { "0", "0", "0", "0", "0",
			"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0",
			"0", "0", "0", "0", "0", "0", "0" };
	public static int maxLevel = 0;
	static boolean loginChecked = false;
	public static int selectedSlot = 0;
	public static String payType = "";
	/**
	 * Length limit that initNicknameView sets to 6 and showInputPanel sets to 3, each just before
	 * attaching inputWatcher to its field.
	 */
	static int nicknameLimit = 6;
	public static String separator = "@$@";
	private static String serverHost = "10.10.16.97";
	private static int serverPort = 10000;
	/**
	 * Picks the upload path of request 2: 0 builds updategamedatanew1.asp with the main record,
	 * any other value hands the upload to request 48. handleServerCommand sets it from an
	 * "isplayerdata" record, and the delete and sync replies set it from their field 3.
	 */
	static int playerDataFlag = 0;
	/**
	 * Friend flag of the last player found by request 16, taken from field 8 of that reply.
	 */
	static int lookupFriendFlag = 0;

	/**
	 * Count read from field 4 of a returning player's login reply and saved as "i_gengmingka".
	 * Zero makes the login post message 4; otherwise a positive count field in the same reply
	 * posts message 8.
	 */
	public int cardCount;
	String account;
	int accountType;
	String accountInfo;
	String loginInfo;
	int loginState;
	int loginCount;
	/**
	 * Login result handed over by onLoginSuccess. buildAuthParams reads the app id, SDK version,
	 * uin and session from it and returns null while it is still unset.
	 */
	DataLoader dataLoader;
	String eventDetail;
	String loginTime;
	int eventCode;
	int eventId;
	String eventText;
	/**
	 * Id of the player found by request 16 (field 4 of its reply); a successful friend deletion
	 * sets it back to 0.
	 */
	int lookupId;
	/**
	 * Number of quiz questions fetched so far, loaded from "wenda" and raised by one per
	 * successful quiz reply until it reaches 8; request 11 sends it as uid while tmDataStage is 0.
	 */
	int questionCount;
	int avatarIndex;
	String avatarId;
	int avatarType;
	int avatarState;
	String avatarKey;
	/**
	 * Sent as gpage by the rank requests 5 to 8, and used as pageSizeCurrent by the two rank
	 * parsers whose replies carry no page-size field.
	 */
	int baseRank;
	String hostAddress;
	String macAddress;
	String apkPath;
	String imageName;
	/**
	 * Tag records last produced by parseTaggedFields, each "name,value"; both the award reply and
	 * the login item list refill it.
	 */
	String[] propList;
	String shareText;
	private GameSurfaceView surfaceView;
	ProgressDialog progressDialog;
	String nickname;
	int inputLength;
	int inputLimit;
	int sendCount;
	String chatText;
	private GameThread gameThread;
	private Random random;
	private String carrierSubscriberId;
	private String localPhotoPath;
	private String localPhotoName;
	ProgressDialog downloadDialog;
	TelephonyManager telephony;
	int friendCount;
	String friendAccount;
	String friendName;
	String friendAvatar;
	String friendSign;
	String friendLevel;
	String friendScore;
	String friendShop;
	LayoutInflater inflater;
	LinearLayout contentLayout;
	View contentView;
	ProgressBar progressBar;
	LinearLayout listLayout;
	View nicknameView;
	String dataScript = "StringandImage.php";
	String imageFolder = "images/";
	int[][] itemCounts = { new int[8], new int[8] };
	public boolean loading = false;
	/**
	 * Guards onShareDone: shareGame sets it to 0 and the first completion raises it to 1.
	 */
	int shareDoneCount = 0;
	boolean needsPatch = false;
	public final int maxCount;
	public final int maxSlots;
	/**
	 * Sent as modudid in the request 0 query.
	 */
	public String deviceId;
	/**
	 * Device key that loadSettings builds from hardware ids and onLoginSuccess replaces with appId
	 * plus the account id. Rank parsers match it against row ids for game versions up to 119, and
	 * downloadBitmap also saves locally the picture named after it.
	 */
	public String deviceImei;
	String replyText;
	String replyData;
	String friendRequestText;
	String friendRejectText;
	int nameIndex;
	private String[] userNames;
	int sceneState;
	int lastPlayDataId;
	/**
	 * Loaded from the "i_kapaijiaocheng" preference by loadSettings.
	 */
	int tempIndex;
	boolean loadDone;
	/**
	 * Shared client used by requestRandomSaveData; fetchAndHandle builds a new client for each
	 * call instead.
	 */
	HttpClient httpClient;
	String defaultCode;
	String gameId;
	/**
	 * Channel codes indexed by channelIndex; onCreate copies channels[channelIndex] into appId,
	 * which the login query sends as ugamesp.
	 */
	String[] channels;
	int channelIndex;
	String channel;
	String zoneId;
	String country;
	String deviceFlag;
	/**
	 * Starts at 100 and is replaced by the package versionCode in loadVersionInfo;
	 * handleUpdateVersion compares it with the ver0 and ver1 numbers from the server.
	 */
	private int currentVersion;
	/**
	 * Reply bodies sit between this tag and endMarker; between takes the text from the first start
	 * tag to the last end tag.
	 */
	String responseTagStart;
	String endMarker;
	int sceneId;
	/**
	 * TaskRunnable that startPolling runs on a new thread.
	 */
	Runnable refreshTask;
	Runnable pollTask;
	int exchangedCount;
	int sendState;
	boolean refreshPending;
	/**
	 * Set true when a login or a loading pass starts, and false after every reply handleResponse
	 * dispatches and after a failed login.
	 */
	boolean isOnline;
	/**
	 * sendRequest sets both true at the end of an upload request (2, 47, 48, 49 or 50), and
	 * successful delete, upload and sync replies set them too.
	 */
	boolean needsRefresh;
	boolean needsRetry;
	boolean isVip;
	int shareReward;
	int shareCount;
	int inviteCount;
	int giftCount;
	int lastErrorCode;
	int maxScore;
	int friendPageCount;
	private String nameCache;
	private String idCache;
	private String keyCache;
	private String valueCache;
	public String downloadUrl;
	/**
	 * Update state from handleUpdateVersion: it stays 0 when the installed version is current,
	 * becomes 1 when currentVersion is below ver0, and 2 when it is also below ver1. A later
	 * version reply is acted on only while it is still 0.
	 */
	public int updateState;
	public int downloadProgress;
	int stageIndex;
	int stageValue;
	int stageCount;
	public int touchX;
	public int touchY;
	public int touchEndX;
	public int touchEndY;
	private InputMethodManager inputManager;
	EditText inputField;
	/**
	 * Attached to hiddenInput by showNameInput.
	 */
	TextWatcher nameWatcher;
	int chatLength;
	int chatCount;
	private EditText chatInput;
	private Button sendButton;
	Socket socket;
	Handler socketHandler;
	public int connectTimeout;
	boolean connected;
	/**
	 * Attached by initNicknameView and showInputPanel to their input fields, after each sets
	 * nicknameLimit.
	 */
	TextWatcher inputWatcher;
	Handler timerHandler;
	/**
	 * Posted on timerHandler by showNameInput when the hidden input takes focus.
	 */
	Runnable timerTask;
	boolean heartbeatOn;
	/**
	 * Built through serverUrl while the activity is constructed, so the "qmcs.server" property
	 * changes it only if set before then.
	 */
	String apkQueryUrl;
	int apkSize;
	int downloadedSize;
	String apkName;
	/**
	 * Holds the same array as commandTable, since the constructor assigns both at once; the
	 * amounts parseItem writes through commandTable are what handleLoginReply reads here.
	 */
	int[][] propTable;
	Bitmap coverBitmap;
	Bitmap shareBitmap;
	int shareIndex;
	/**
	 * Starts at 60; set from a "gradetime" login record or from the <gradetime> tag of reply 44.
	 */
	public long gradeTime;
	/**
	 * Role from the last battle-start reply: 1 when the reply names this device's macKey, 2
	 * otherwise. battleRound is the reply's field 7 minus one.
	 */
	int battleRole;
	int battleRound;
	/**
	 * Complete request paths that requests 49 and 50 send as they are; cachedActionUrlAlt is
	 * filled from the <url1> tag of a delete or upload reply.
	 */
	String cachedActionUrl;
	String cachedActionUrlAlt;
	String itemRequestUrl;
	String skillRequestUrl;

	/**
	 * Sets field defaults and creates the handlers and watchers bound to this activity; setup that
	 * needs the Android context waits for onCreate and loadSettings.
	 */
	public GameActivity() {
		maxCount = 5;
		maxSlots = 6;
		// postMessage sends every UI message through this handler, reached through the static
		// instance.
		uiHandler = new MainHandler(this);
		isDrawGift = 0;
		deviceId = null;
		deviceImei = null;
		pendingCount = 0;
		replyText = null;
		replyData = null;
		friendRequestText = "\u6211\u60f3\u548c\u4f60\u505a\u670b\u53cb";
		friendRejectText = "\u6211\u4e0d\u60f3\u548c\u4f60\u505a\u670b\u53cb";
		nameIndex = 0;
		userNames = new String[] { "\u6e38\u5ba2", "\u4e50\u8ff7" };
		sceneState = 0;
		lastPlayDataId = 0;
		tempIndex = 0;
		loadDone = true;
		httpClient = new DefaultHttpClient();
		defaultCode = "123456";
		gameId = "game01";
		channels = new String[] { "hwei", "jinli", "xiaom", "nduo", "4399",
				"anzhi", "360", "YYWAN", "sfish", "WDJ", "DLE", "MMYI", "MOPO",
				"uc", "91", "JFENG", "bddk", "bdyun", "oppo", "qq", "" };
		channelIndex = 13;
		// channelIndex 13 selects the channel code; onCreate later copies the same entry into
		// appId.
		channel = channels[13];
		zoneId = "99";
		// Country code of the default locale at construction time, two letters or empty.
		country = Locale.getDefault().getCountry();
		deviceFlag = "0";
		// Replaced by the installed versionCode once loadVersionInfo runs.
		currentVersion = 100;
		responseTagStart = "<retstr>";
		endMarker = "</retstr>";
		sceneId = 0;
		refreshTask = new TaskRunnable(this);
		exchangedCount = 0;
		sendState = 0;
		refreshPending = false;
		isOnline = false;
		needsRefresh = true;
		needsRetry = true;
		isVip = false;
		shareReward = 0;
		shareCount = 0;
		inviteCount = 0;
		giftCount = 0;
		lastErrorCode = 0;
		displayHeight = 0;
		maxScore = 0;
		friendPageCount = 0;
		nameCache = "";
		idCache = "";
		keyCache = "";
		valueCache = "";
		downloadUrl = "";
		updateState = 0;
		downloadProgress = 0;
		stageIndex = 0;
		stageValue = 0;
		stageCount = 0;
		debugEnabled = false;
		touchX = 0;
		touchY = 0;
		touchEndX = 0;
		touchEndY = 0;
		inputManager = null;
		inputField = null;
		nameWatcher = new InputTextWatcher(this);
		chatLength = 0;
		chatCount = 0;
		chatInput = null;
		sendButton = null;
		socket = null;
		socketHandler = new TaskResultHandler(this);
		connectTimeout = 5;
		connected = false;
		inputWatcher = new LengthLimitWatcher(this);
		timerHandler = new Handler();
		timerTask = new TextUpdater(this);
		heartbeatOn = true;
		apkQueryUrl = serverUrl("http://203.0.113.36/qmcs/getapk.php");
		apkSize = 0;
		downloadedSize = 0;
		apkName = "";
		// Two rows of 8, filled by parseItem. Row 1 is read by award position when a login award is
		// shown.
		commandTable = propTable = new int[][] { new int[8], new int[8] };
		coverBitmap = null;
		shareBitmap = null;
		shareIndex = 0;
		gradeTime = 60L;
		battleRole = 0;
		battleRound = 0;
		cachedActionUrl = "";
		cachedActionUrlAlt = "";
		cachedUserInfo = null;
	}

	/**
	 * Parses a decimal int, returning 0 and printing the stack trace when the text is not a
	 * number. handleBattleStart uses it so that a non-numeric count field reads as no order.
	 */
	private static int parseIntOrZero(String value) {
		int result = 0;
		try {
			result = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	// Reads successive <tag>value</tag> pairs and returns them as "tag,value".
	private String[] parseTaggedFields(String reply) {
		// The pair count is the smallest of half the "<" count, half the ">" count and the "</"
		// count, since each pair needs two of each angle bracket and one closing slash. For
		// "<a>1</a><b>2</b>" that is min(2, 2, 2) = 2.
		int startCount = countOccurrences(reply, "<");
		int endCount = countOccurrences(reply, ">");
		int slashCount = countOccurrences(reply, "</");
		int count = ((startCount / 2) < (endCount / 2) ? (startCount / 2)
				: (endCount / 2)) < slashCount ? (startCount / 2) < (endCount / 2) ? (startCount / 2)
				: (endCount / 2) : slashCount;
		String[] tags = new String[count];

		for (int i = 0; i < tags.length; ++i) {
			// sliceBetween returns "name,rest", so the part before its first comma is the tag
			// name.
			tags[i] = sliceBetween(reply, "<", ">").split(",")[0];
			// Slicing between the opening and closing tag gives "value,text after the pair";
			// splitting on commas keeps only the value's first comma-separated piece.
			String[] valueAndRest = sliceBetween(reply, "<" + tags[i] + ">", "</" + tags[i] + ">").split(",");
			String value = valueAndRest[0];
			// The text after the closing tag becomes the input of the next round, and after the
			// last pair it is the text "null". Tracing the example: round one gives "a,1" and
			// leaves "<b>2</b>", round two gives "b,2".
			reply = valueAndRest[1];
			tags[i] += "," + value;
		}

		return tags;
	}

	/**
	 * Reply handler for request 50; the reply is dropped.
	 */
	private void skipResponse(String reply) {
	}

	/**
	 * Reply handler for request 49. Field 0 other than "8", or status 0, posts message 6 and marks
	 * the request done. Status 9 takes neither branch, so nothing is posted. Any other status
	 * counts as success: spending is reset, both refresh flags are set and field 3 picks the next
	 * upload path.
	 */
	private void handleDeleteReply(String reply) {
		String parts[] = reply.split(",");
		int i = 0;
		while (i < parts.length) {
			logDebug(i + "::::" + parts[i]);
			i++;
		}
		if (!parts[0].equals("8")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
			PlayerData.requestDone = true;
		} else {
			if (parts[1].equals("0")) {
				Message message = new Message();
				message.what = 6;
				postMessage(message);
				PlayerData.requestDone = true;
			} else if (!parts[1].equals("9")) {
				Message message = new Message();
				message.what = 6;
				postMessage(message);

				PlayerData.requestDone = true;
				needsRefresh = true;
				needsRetry = true;
				GameView.totalSpent = 0;
				// Field 3 becomes playerDataFlag, which decides whether request 2 sends the main
				// record itself or hands over to request 48.
				playerDataFlag = Integer.parseInt(parts[3]);

				// A fifth field holds a follow-up path inside <url1> tags; it is stored and sent
				// at once as request 50.
				if (parts.length > 4) {
					cachedActionUrlAlt = between(parts[4], "<url1>", "</url1>");
					sendRequest(50);
				}
				logDebug("\u5220\u9664\u73A9\u5BB6\u6D88\u8D39\u6570\u636E\uff1a" + GameView.totalSpent);
			}
		}
	}

	/**
	 * Reply handler for request 48. Failures post message 6 and then message 14 with 48 in arg1;
	 * status 9 restarts the upload from the saved record; any other status is success and resets
	 * the local spend total.
	 */
	private void handleUploadReply(String reply) {
		String parts[] = reply.split(",");
		int i = 0;
		while (i < parts.length) {
			logDebug(i + "::::" + parts[i]);
			i++;
		}
		if (!parts[0].equals("8")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
			Message nextMessage = new Message();
			nextMessage.what = 14;
			nextMessage.arg1 = 48;
			postMessage(nextMessage);

			PlayerData.requestDone = true;
		} else {
			if (parts[1].equals("0")) {
				Message message = new Message();
				message.what = 6;
				postMessage(message);
				Message nextMessage = new Message();
				nextMessage.what = 14;
				nextMessage.arg1 = 48;
				postMessage(nextMessage);
				PlayerData.requestDone = true;
			} else if (parts[1].equals("9")) {
				logDebug("\u4E0A\u4F20\u672C\u5730\u6570\u636E111");
				logDebug("qqqqqqqqqq222222222222222222222222");
				// uploadLocalData starts request 2 again with tempInfo as the record, so a status
				// 9 reply loops back into the upload chain.
				uploadLocalData();
			} else {
				Message message = new Message();
				message.what = 6;
				postMessage(message);

				PlayerData.requestDone = true;
				needsRefresh = true;
				needsRetry = true;
				GameView.totalSpent = 0;
				if (parts.length > 4) {
					cachedActionUrlAlt = between(parts[4], "<url1>", "</url1>");
					sendRequest(50);
				}
				logDebug("\u5220\u9664\u73A9\u5BB6\u6D88\u8D39\u6570\u636E\uff1a" + GameView.totalSpent);
			}
		}
	}

	/**
	 * Reply handler for request 47. It follows handleUploadReply, except that failures report 47
	 * in arg1 and success also takes playerDataFlag from field 3 and sends no follow-up.
	 */
	private void handleSyncReply(String reply) {
		String parts[] = reply.split(",");
		int i = 0;
		while (i < parts.length) {
			logDebug(i + "::::" + parts[i]);
			i++;
		}
		if (!parts[0].equals("8")) {

			Message message = new Message();
			message.what = 6;
			postMessage(message);

			Message nextMessage = new Message();
			nextMessage.what = 14;
			nextMessage.arg1 = 47;
			postMessage(nextMessage);
			PlayerData.requestDone = true;
		} else {
			if (parts[1].equals("0")) {
				Message message = new Message();
				message.what = 6;
				postMessage(message);

				Message nextMessage = new Message();
				nextMessage.what = 14;
				nextMessage.arg1 = 47;
				postMessage(nextMessage);
				PlayerData.requestDone = true;
			} else if (parts[1].equals("9")) {
				logDebug("\u4E0A\u4F20\u672C\u5730\u6570\u636E111");
				logDebug("qqqqqqqqqq222222222222222222222222");
				uploadLocalData();
			} else {
				Message message = new Message();
				message.what = 6;
				postMessage(message);

				PlayerData.requestDone = true;
				needsRefresh = true;
				needsRetry = true;
				GameView.totalSpent = 0;
				playerDataFlag = Integer.parseInt(parts[3]);

			}
		}
	}

	/**
	 * Reply handler for request 45: the fields are only logged.
	 */
	private void logResponseParts(String reply) {
		String parts[] = reply.split(",");
		int i = 0;
		while (i < parts.length) {
			logDebug(i + "::::" + parts[i]);
			i++;
		}
	}

	/**
	 * Reply handler for request 44. Only a good reply with status 1 updates gradeTime, from the
	 * <gradetime> tag of field 2, and then shows shop message 8.
	 */
	private void handleGradeTimeReply(String reply) {
		String[] parts = reply.split(",");
		int i = 0;
		while (i < parts.length) {
			logDebug(i + "::::" + parts[i]);
			i++;
		}
		if (parts[0].equals("8")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
			if (parts[1].equals("1")) {
				gradeTime = Integer.parseInt(between(parts[2], "<gradetime>",
						"</gradetime>"));

				GameView.instance.shopPage.showMessage(8, null);
			}
		}
	}

	/**
	 * Reply handler for request 43. With status 1 and field 2 "0", the <seeok> value of field 3
	 * picks one of three outcomes; each stores prop4, info and issee from the tags of fields 4 to
	 * 6 and posts message 17. Outcome 1 also clears canSee and shows message 53 with friendName,
	 * outcome 2 shows message 54, and any other value changes nothing.
	 */
	private void handleSeeReply(String reply) {
		String parts[] = reply.split(",");
		int i = 0;
		while (i < parts.length) {
			logDebug(i + "::::" + parts[i]);
			i++;
		}
		if (parts[0].equals("8")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);

			if (parts[1].equals("1")) {
				if (parts[2].equals("0")) {
					String seeResult = between(parts[3], "<seeok>",
							"</seeok>");
					if (seeResult.equals("0")) {
						PlayerData.prop4 = Integer.parseInt(between(parts[4],
								"<prop4>", "</prop4>"));
						PlayerData.info = between(parts[5], "<info>", "</info>");
						PlayerData.seeState = between(parts[6], "<issee>",
								"</issee>");

						Message nextMessage = new Message();
						nextMessage.what = 17;
						postMessage(nextMessage);
					} else if (seeResult.equals("1")) {
						PlayerData.canSee = false;
						PlayerData.prop4 = Integer.parseInt(between(parts[4],
								"<prop4>", "</prop4>"));
						PlayerData.info = between(parts[5], "<info>", "</info>");
						PlayerData.seeState = between(parts[6], "<issee>",
								"</issee>");

						GameView.instance.shopPage.showMessage(53,
								(new String[] { friendName }));

						Message nextMessage = new Message();
						nextMessage.what = 17;
						postMessage(nextMessage);
					}

					else if (seeResult.equals("2")) {
						PlayerData.prop4 = Integer.parseInt(between(parts[4],
								"<prop4>", "</prop4>"));
						PlayerData.info = between(parts[5], "<info>", "</info>");
						PlayerData.seeState = between(parts[6], "<issee>",
								"</issee>");

						GameView.instance.shopPage.showMessage(54, null);

						Message nextMessage = new Message();
						nextMessage.what = 17;
						postMessage(nextMessage);
					}

				}
			}
		}
	}

	/**
	 * Runs cat on the eth0 address file and returns its first line trimmed, or null when the
	 * command prints nothing or fails; loadSettings uses it for platform type 1.
	 */
	public static String readMacAddress() {
		Process process = null;
		Runtime runtime = Runtime.getRuntime();
		String mac = null;
		String line = "";
		InputStreamReader in;
		LineNumberReader input;
		try {
			process = runtime.exec("cat /sys/class/net/eth0/address ");
			in = new InputStreamReader(process.getInputStream());
			input = new LineNumberReader(in);
			while (line != null) {
				line = input.readLine();
				if (line != null) {
					mac = line.trim();
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The child process is destroyed on every path, including after an IOException.
			if (process != null) {
				process.destroy();
			}
		}
		return mac;
	}

	/**
	 * Reply handler for request 42: on status 1 with field 2 "0" it copies field 5 into
	 * shopInfo[2], but only once a shop reply has created shopInfo.
	 */
	private void handleStatusReply(String reply) {
		String parts[] = reply.split(",");
		int i = 0;
		while (i < parts.length) {
			logDebug(i + "::::" + parts[i]);
			i++;
		}
		if (parts[0].equals("8")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);

			if (parts[1].equals("1")) {
				if (parts[2].equals("0")) {
					if (GameData.shopInfo != null) {
						GameData.shopInfo[2] = parts[5];
					}
				}
			}
		}
	}

	/**
	 * Reply handler for request 41: a good reply with status 1 and field 2 "0" stores field 3 as
	 * prop7.
	 */
	private void handleGoldReply(String reply) {
		String parts[] = reply.split(",");
		int i = 0;
		while (i < parts.length) {
			logDebug(i + "::::" + parts[i]);
			i++;
		}
		if (parts[0].equals("8")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);

			if (parts[1].equals("1")) {
				if (parts[2].equals("0")) {
					PlayerData.prop7 = Integer.parseInt(parts[3]);

				}
			}
		}
	}

	/**
	 * Reply handler for request 40. The award flag and award are cleared before parsing, so a
	 * failed reply leaves no earlier award showing.
	 */
	private void handleLoginReply(String reply) {
		String parts[] = reply.split(",");
		GameView.instance.shopPage.awardShown = false;
		PlayerData.award = null;
		int i = 0;
		while (i < parts.length) {
			logDebug(i + "::::" + parts[i]);
			i++;
		}
		if (parts[0].equals("8")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);

			if (parts[1].equals("1")) {
				if (parts[2].equals("0")) {
					// Sub-statuses 0 and 11 only show field 4 as info through message 17 and count
					// one more failure in failCount.
					if (parts[3].equals("0")) {
						PlayerData.info = parts[4];
						GameView.instance.shopPage.awardShown = false;
						Message nextMessage = new Message();
						nextMessage.what = 17;
						postMessage(nextMessage);
						PlayerData.failCount++;
					} else if (parts[3].equals("11")) {
						PlayerData.info = parts[4];
						GameView.instance.shopPage.awardShown = false;
						Message nextMessage = new Message();
						nextMessage.what = 17;
						postMessage(nextMessage);
						PlayerData.failCount++;
					} else if (parts[3].equals("10")) {
						propList = null;
						propList = parseTaggedFields(parts[5]);
						String awardText = "";

						for (int j = 0; j < propList.length; j++) {
							int code = parseItem(propList[j], j);

							// Code 7 means an unrecognised tag; such items add neither a separator
							// nor a piece to the text.
							if (j != 0 && code < 7) {
								awardText += "\u3001";
							}

							if (code < 7) {
								// For example, code 2 with propTable[1][j] = 5 appends "b116s5".
								// propTable rows hold 8 entries, so at most 8 tagged fields can be
								// handled here.
								awardText += "b" + String.valueOf(code + 114) + "s"
										+ propTable[1][j];

							}

						}
						// Message 49 shows the joined award text; GameTaskRunner 39 (the code
						// sendRequest uses for getprop.asp), awardState 1 and a zeroed failCount
						// follow.
						GameView.instance.shopPage.showMessage(49,
								(new String[] { awardText }));
						GameView.instance.shopPage.awardShown = true;
						new GameTaskRunner(39);
						PlayerData.awardState = 1;
						PlayerData.info = parts[6];
						Message nextMessage = new Message();
						nextMessage.what = 17;
						postMessage(nextMessage);
						PlayerData.failCount = 0;
						return;
					}

				}
			} else if (parts[1].equals("99")) {

				// Status 99 sets info to a fixed notice, posts message 17, zeroes pressCount and
				// restarts the game; several other handlers treat 99 the same way.
				PlayerData.info = "\u4F60\u7684\u5E10\u53F7\u5728\u53E6\u4E00\u53F0\u8BBE\u5907\u767B\u5F55\uff0C\u8BF7\u68C0\u67E5\u540E\u91CD\u65B0\u767B\u5F55\u3002";
				Message nextMessage = new Message();
				nextMessage.what = 17;
				postMessage(nextMessage);
				GameView.instance.pressCount = 0;
				GameView.instance.restartGame();
			}
		}
	}

	/**
	 * Reply handler for request 39. Status 9 posts message 6 and uploads the saved record; status
	 * 1 with field 2 "0" loads prop1 to prop7 from fields 3 to 9 in order.
	 */
	private void handleAttributesReply(String reply) {
		String parts[] = reply.split(",");
		int i = 0;
		while (i < parts.length) {
			logDebug(i + "::::" + parts[i]);
			i++;
		}
		if (!parts[0].equals("8")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
		} else {
			if (parts[1].equals("9")) {
				Message message = new Message();
				message.what = 6;
				postMessage(message);
				uploadLocalData();
			} else {
				if (parts[1].equals("1")) {
					if (parts[2].equals("0")) {
						PlayerData.prop1 = Integer.parseInt(parts[3]);
						PlayerData.prop2 = Integer.parseInt(parts[4]);
						PlayerData.prop3 = Integer.parseInt(parts[5]);
						PlayerData.prop4 = Integer.parseInt(parts[6]);
						PlayerData.prop5 = Integer.parseInt(parts[7]);
						PlayerData.prop6 = Integer.parseInt(parts[8]);
						PlayerData.prop7 = Integer.parseInt(parts[9]);

					}
				}
			}
		}
	}

	/**
	 * Reply handler for request 38, which fetches another player's shop. A good status 1 reply
	 * with field 2 "0" rebuilds shopInfo from scratch, so the old shop image and icon are dropped
	 * first.
	 */
	private void handleShopInfoReply(String reply) {
		String[] parts = reply.split(",");
		for (int i = 0; i < parts.length; ++i) {
			logDebug(String.valueOf(i) + "::::" + parts[i]);
		}

		if (!parts[0].equals("8")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
		} else if (parts[1].equals("9")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);

			uploadLocalData();
		} else if (parts[1].equals("1")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);

			if (parts[2].equals("0")) {
				GameData.shopInfo = null;
				GameData.shopImage = null;
				GameData.shopIcon = null;

				// Twenty-one slots: fields 3 to 21 fill slots 0 to 18, and slots 19 and 20 are
				// filled only when slot 18 is the text "1".
				GameData.shopInfo = new String[21];
				for (int i = 0; i < 19; ++i) {
					GameData.shopInfo[i] = parts[i + 3];
					// At i = 18 the copied field is parts[21]; when it reads "1", parts[22] and
					// parts[23] follow, the second naming a picture on the game server unless it
					// is "0".
					if (i == 18 && parts[i + 3].equals("1")) {
						GameData.shopInfo[i + 1] = parts[i + 3 + 1];
						GameData.shopInfo[i + 2] = parts[i + 3 + 2];
						if (!GameData.shopInfo[i + 2].equals("0")) {
							GameData.shopImage = downloadBitmap(GameData.shopInfo[i + 2]);
							GameData.shopIcon = GameView.instance.shopPage.makeSprite(GameData.shopImage, 1);
						}
					}
				}
				// friendSource (set by request 38) picks the prompt. Source 2, a rank row, also
				// shows that row's name.
				if (friendSource == 1) {
					GameView.instance.shopPage.showMessage(50, (new String[] { GameData.shopInfo[1] }));
				} else if (friendSource == 2) {
					GameView.instance.shopPage.showMessage(48, (new String[] { GameData.shopInfo[1], GameData.friendList[GameData.friendIndex][0] }));
				}

				// Slot 5 is the shop record and slot 17 its value. A record over 100 characters
				// counts as an opened shop and sets GameData.state to 3; a shorter one sets a
				// fixed info text, posts message 17 and ends the visit.
				GameData.shopData = GameData.shopInfo[5];

				PlayerData.shopValue = Integer.parseInt(GameData.shopInfo[17]);

				if (GameData.shopData.length() > 100) {
					GameData.state = 3;
				} else {
					PlayerData.info = "\u8BE5\u73A9\u5BB6\u8FD8\u672A\u5F00\u5E97";
					Message nextMessage = new Message();
					nextMessage.what = 17;
					postMessage(nextMessage);
					GameView.instance.shopPage.visiting = false;
				}
			}

		}
	}

	/**
	 * Reply handler for request 37; message 6 is posted before any check. Status 1 with field 2
	 * "1" stores the count from field 3 and shows message 44 with it, and field 2 "0" shows
	 * message 45.
	 */
	private void handleCollectReply(String reply) {
		String[] parts = reply.split(",");
		for (int i = 0; i < parts.length; ++i) {
			logDebug(i + "::::" + parts[i]);
		}

		Message message = new Message();
		message.what = 6;
		postMessage(message);
		if (parts[0].equals("8") && parts[1].equals("1")) {
			if (parts[2].equals("1")) {
				exchangedCount = Integer.parseInt(parts[3]);
				GameData.setCollectCount(exchangedCount);
				GameView.instance.shopPage.showMessage(44, new String[] { exchangedCount + "" });
			} else if (parts[2].equals("0")) {
				GameView.instance.shopPage.showMessage(45, null);
			}
		}
	}

	/**
	 * Preferences file opened by loadSettings. Every get and put helper in this class goes through
	 * it, so none of them may run before loadSettings.
	 */
	public static SharedPreferences prefs = null;

	/**
	 * Highest shared-picture id known to be cached, read from "i_fenxiangtupian" by loadSettings;
	 * loadShareImage reuses a cached file only for ids up to this value.
	 */
	int maxCachedId;

	public static int requestCount;

	String serverReply;
	String serverRequest;
	public boolean running = false;
	boolean waiting = false;
	int rewardCoins;
	int eventState;

	/**
	 * Saves the name, card count, gender and has-game flag. When GameState.deviceData is longer
	 * than 100 characters it marks data version 1 and saves state; otherwise it records
	 * registerState 1, starts GameTaskRunner 1 (the nickname request's code) and, in mode 4, also
	 * saves state.
	 */
	private void initUserData()
	{
		savePreferenceString("userName", userName);
		putIntPref("i_gengmingka", cardCount);
		hasGame = true;
		savePreferenceBoolean("havaGame", hasGame);
		putIntPref("i_nannv", GameView.selectedGender);

		if (GameState.deviceData.length() > 100)
		{
			GameData.dataVersion = 1;
			GameState.saveState();
		}
		else
		{
			registerState = 1;
			putIntPref("zhuce", registerState);
			new GameTaskRunner(1);
			if(mode==4)
			{
				logDebug("更改昵称的方法=====-------更新数据");
				GameData.dataVersion = 1;
				GameState.saveState();
			}
		}
	}

	/**
	 * Returns the SDK part of a query, "&app=…&sdk=…&uin=…&sess=…", with uin and session
	 * URL-encoded as UTF-8. Before any login result exists it shows a short notice and returns
	 * null.
	 */
	final String buildAuthParams() throws UnsupportedEncodingException
	{
		String authParams;
		if (dataLoader == null)
		{
			Toast.makeText(this, "未登录", Toast.LENGTH_SHORT).show();
			authParams = null;
		}
		else
		{
			authParams = "&app=" + dataLoader.getAppId() + "&sdk=" + dataLoader.getSdkVersion() + "&uin=" + URLEncoder.encode(dataLoader.getUin(), "utf-8") + "&sess="
					+ URLEncoder.encode(dataLoader.getSession(), "utf-8");
		}
		return authParams;
	}

	/**
	 * Reply handler for request 33. loadingFlag is cleared and message 6 posted before any check.
	 * A good status 1 reply reads <step> and <vevnt>, then field 2 as the challenge count; only a
	 * positive count goes on to fill one text slot.
	 */
	private void handleStepInfo(String str)
	{
		GameData.loadingFlag = 0;
		String[] params = str.split(",");
		for (int i = 0; i < params.length; i++)
		{
			logDebug(i + "::::" + params[i]);
		}
		Message msg = new Message();
		msg.what = 6;
		postMessage(msg);
		if (params[0].equals("8"))
		{
			if (params[1].equals("1"))
			{
				// The tags are searched in the whole reply rather than in one field, because
				// between takes the text from the first start tag to the last end tag.
				GameData.stepCount = Integer.parseInt(between(str, "<step>", "</step>"));
				if (Integer.parseInt(between(str, "<vevnt>", "</vevnt>")) > 0)
				{
					GameData.eventTimer = 0L;
				}
				GameData.challengeCount = Integer.parseInt(params[2]);
				if (GameData.challengeCount > 0)
				{
					// More than one waiting challenge zeroes the step count.
					if (GameData.challengeCount > 1)
					{
						GameData.stepCount = 0L;
					}
					if (GameState.mode == 3)
					{
						GameData.specialScore = Integer.parseInt(params[3]);
					}
					else
					{
						// the post seen: the next request asks for newer ones
						GameData.gameInfoId = Integer.parseInt(params[3]);
					}
					String marker = params[5];
					// the text after the first six fields is split again by the marker in field 5
					String[] result = splitByMarker(str.substring(params[0].length() + params[1].length() + params[2].length() + params[3].length() + params[4].length() + params[5].length() + 6, str.length()), 2, marker);
					for (int j = 0; j < result.length; j++)
					{
						logDebug(j + "::::" + result[j]);
					}
					// The first reply fills the first slot and advances slotIndex to 1; a later
					// reply fills the second slot and advances it to 2; at 2 the parsed text is
					// not stored.
					if (GameData.slotIndex == 0)
					{
						// params[7] and params[9] index the comma split of the whole reply, so
						// they come from the text after the six header fields.
						GameState.slotFlags[0] = params[7];
						if (GameState.slotFlags[0].equals("1"))
						{
							GameView.instance.shopPage.drawImageName = params[9];
							GameView.instance.shopPage.drawImage = 1;
							logDebug("111111b_sfdarwimg:::::" + GameView.instance.shopPage.drawImage);
						}
						// A third segment other than "0" is a value; a fourth segment adds a third
						// text.
						if (result.length == 3 && !result[2].equals("0"))
						{
							GameData.firstValue = Integer.parseInt(result[2]);
						}
						if (result.length == 4 && !result[2].equals("0"))
						{
							GameData.firstValue = Integer.parseInt(result[2]);
							GameData.firstTextC = result[3];
						}
						GameData.firstTextB = result[1];
						GameData.firstTextA = result[0];
						GameData.slotIndex = 1;
						return;
					}
					if (GameData.slotIndex == 1)
					{
						GameState.slotFlags[1] = params[7];
						if (GameState.slotFlags[1].equals("1"))
						{
							GameData.secondImage = params[9];
						}
						if (result.length == 3 && !result[2].equals("0"))
						{
							GameData.secondValue = Integer.parseInt(result[2]);
						}
						if (result.length == 4 && !result[2].equals("0"))
						{
							GameData.secondValue = Integer.parseInt(result[2]);
							GameData.secondTextC = result[3];
						}
						GameData.secondTextB = result[1];
						GameData.secondTextA = result[0];
						GameData.slotIndex = 2;
					}
				}
			}
			else if (params[1].equals("99"))
			{
				// Status 99 shows a fixed notice through message 17, sets step to 0 and restarts
				// the game.
				GameData.info = "你的帐号在另一台设备登录，请检查后重新登录。";
				msg = new Message();
				msg.what = 17;
				postMessage(msg);
				GameView.instance.step = 0;
				GameView.instance.restartGame();
			}
		}
	}

	/**
	 * Reply handler for request 30; unlike most handlers it posts no message 6. A positive share
	 * kind records the notice id and, for field 4 "80", two marker segments with shareMode 0, or
	 * for "81", three segments with shareMode 1.
	 */
	private void handleSystemNotice(String str)
	{
		String[] params = str.split(",");
		for (int i = 0; i < params.length; i++)
		{
			logDebug(i + "::::" + params[i]);
		}
		if (params[0].equals("8"))
		{
			if (params[1].equals("1"))
			{
				GameData.shareKind = Integer.parseInt(params[2]);
				if(GameData.shareKind>0)
				{
					// the notice seen: the next request asks for newer ones
					GameData.sysInfoId = Integer.parseInt(params[3]);
					if(params[4].equals("80"))
					{
						String marker = params[5];
						GameData.shareMode = 0;
						// The body offset counts the first six fields plus six commas, the same
						// layout as the step reply.
						String[] result = splitByMarker(str.substring(params[0].length() + params[1].length() + params[2].length() + params[3].length() + params[4].length() + marker.length() + 6, str.length()), 2, marker);
						for (int j = 0; j < result.length; j++)
						{
							logDebug(j + "::::" + result[j]);
						}
						GameData.shareTextA = result[0];
						GameData.shareTextB = result[1];
					}
					else if(params[4].equals("81"))
					{
						String marker = params[5];
						GameData.shareMode = 1;
						String[] result = splitByMarker(str.substring(params[0].length() + params[1].length() + params[2].length() + params[3].length() + params[4].length() + marker.length() + 6, str.length()), 3, marker);
						for (int j = 0; j < result.length; j++)
						{
							logDebug(j + "::::" + result[j]);
						}
						GameData.shareTextA = result[0];
						GameData.shareTextB = result[1];
						GameData.shareTextC = result[2];
					}
				}
			}
		}
	}

	/**
	 * Reply handler for request 36. Any good status 1 reply counts one more share and saves the
	 * count as "i_fenxiangJL"; field 2 "1" then adds field 3 as coins and reports it, and field 2
	 * "0" shows message 43.
	 */
	private void handleShareReward(String str)
	{
		String[] params = str.split(",");
		for (int i = 0; i < params.length; i++)
		{
			logDebug(i + "::::" + params[i]);
		}
		Message msg = new Message();
		msg.what = 6;
		postMessage(msg);
		if (params[0].equals("8"))
		{
			if (params[1].equals("1"))
			{
				GameData.shareCount ++;
				putIntPref("i_fenxiangJL", GameData.shareCount);
				if(params[2].equals("1"))
				{
					rewardCoins = Integer.parseInt(params[3]);
					GameState.addCoins(rewardCoins);
					GameData.info = "分享成功奖励" + rewardCoins + "金币";
					msg = new Message();
					msg.what = 17;
					postMessage(msg);
					GameView.instance.shopPage.showMessage(42, new String[]
					{ String.valueOf(rewardCoins) });
				}
				else
				{
					if(params[2].equals("0"))
					{
						GameView.instance.shopPage.showMessage(43, null);
					}
				}
			}
		}
	}

	/**
	 * Reply handler for request 34: status 1 fills level, tag, score, note, rank and motto from
	 * fields 2 to 7.
	 */
	private void handleUserInfo(String str)
	{
		String[] params = str.split(",");
		for (int i = 0; i < params.length; i++)
		{
			logDebug(i + "::::" + params[i]);
		}
		Message msg = new Message();
		msg.what = 6;
		postMessage(msg);
		if (params[0].equals("8"))
		{
			if (params[1].equals("1"))
			{
				GameData.userLevel = Integer.parseInt(params[2]);
				GameData.userTag = params[3];
				GameData.userScore = Integer.parseInt(params[4]);
				GameData.userNote = params[5];
				GameData.userRank = Integer.parseInt(params[6]);
				GameData.userMotto = params[7];
			}
		}
	}

	/**
	 * Reply handler for request 31. A good reply with status 1 and field 2 "1" copies field 3 into
	 * resultType, stealthState and doNotDisturb at once; 0 shows message 29 and any other value
	 * 30, then messages 6 and 15 follow. Other replies post nothing.
	 */
	private void handleToggleResult(String str)
	{
		String[] params = str.split(",");
		for (int i = 0; i < params.length; i++)
		{
			logDebug(i + "::::" + params[i]);
		}
		Message msg;
		if (params[0].equals("8"))
		{
			if (params[1].equals("1"))
			{
				if (params[2].equals("1"))
				{
					GameData.resultType = GameData.stealthState = GameData.doNotDisturb = Integer.parseInt(params[3]);
					if (GameData.resultType == 0)
					{
						GameView.instance.shopPage.showMessage(29, null);
					}
					else
					{
						GameView.instance.shopPage.showMessage(30, null);
					}
					msg = new Message();
					msg.what = 6;
					postMessage(msg);
					msg = new Message();
					msg.what = 15;
					postMessage(msg);
				}
			}

		}
	}

	public static String imagePath;
	public static String shareIconPath;

	/**
	 * Writes the description_icon drawable once as a PNG into the directory getCachePath returns,
	 * keeping any existing file. Any failure leaves shareIconPath null, and shareGame then passes
	 * null as the image path.
	 */
	private void saveShareIcon()
	{
		try
		{
			String imageDir = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			shareIconPath = imageDir + "iocn_fenxiang.png";
			File imageFile = new File(shareIconPath);
			if (!imageFile.exists())
			{
				imageFile.createNewFile();
				Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.description_icon);
				FileOutputStream fos = new FileOutputStream(imageFile);
				iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			shareIconPath = null;
		}
	}

	/**
	 * Forwards a battle start to GameView: the role (1 or 2) goes in as done and the round as
	 * type.
	 */
	private void dispatchEvent(int done, int type)
	{
		GameView.instance.onPayResult(done, type);
	}

	/**
	 * Reply handler for request 1. Every path except status 9 posts message 6 and sets shareDone;
	 * failures and status 0 add message 14 with arg1 1. Success posts message 3 when field 2 is
	 * "4" and message 2 otherwise, both with arg1 1.
	 */
	private void handleNicknameResult(String str)
	{
		Message msg;
		String[] params = str.split(",");
		for (int i = 0; i < params.length; i++)
		{
			logDebug(i + "::::" + params[i]);
		}

		if (params[0].equals("8"))
		{
			if (params[1].equals("9"))
			{
				logDebug("上传本地数据111");
				logDebug("qqqqqqqqqq222222222222222222222222");
				uploadLocalData();
			}
			else if (params[1].equals("0"))
			{
				msg = new Message();
				msg.what = 6;
				postMessage(msg);
				msg = new Message();
				msg.what = 14;
				msg.arg1 = 1;
				postMessage(msg);
				GameData.shareDone = true;
			}
			else
			{
				msg = new Message();
				msg.what = 6;
				postMessage(msg);
				GameData.shareDone = true;
				if (params[2].equals("4"))
				{
					msg = new Message();
					msg.what = 3;
					msg.arg1 = 1;
					postMessage(msg);
					GameData.shareDone = true;
				}
				else
				{
					msg = new Message();
					msg.what = 2;
					msg.arg1 = 1;
					postMessage(msg);
					GameData.shareDone = true;
				}
			}
		}
		else
		{
			msg = new Message();
			msg.what = 6;
			postMessage(msg);
			msg = new Message();
			msg.what = 14;
			msg.arg1 = 1;
			postMessage(msg);
			GameData.shareDone = true;
		}
	}

	/**
	 * Each save commits synchronously. Calling clear afterwards only marks this editor, which is
	 * not committed again, so the stored values stay. prefs must already have been opened by
	 * loadSettings.
	 */
	public static void savePreferenceFloat(String key, float value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(key, value);
		editor.commit();
		editor.clear();
	}

	public static void savePreferenceString(String key, String value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
		editor.clear();
	}
	public static void savePreferenceBoolean(String key, boolean value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
		editor.clear();
	}

	/**
	 * The setting "qmcs.server" (scheme, host and port, e.g. http://127.0.0.1:8080), where set,
	 * takes the place of the server written in url.
	 */
	static String serverUrl(String url) {
		String server = System.getProperty("qmcs.server");
		return server == null ? url : url.replaceFirst("^http://[^/]+", server);
	}

	/**
	 * Static entry point for posting; it needs instance, which onCreate sets, because the handler
	 * belongs to that activity.
	 */
	public static void postMessage(Message msg)
	{
		instance.uiHandler.sendMessage(msg);
	}

	/**
	 * Hands the file to the package installer through a view intent with the package-archive MIME
	 * type; NEW_TASK is set and the start goes through the static instance.
	 */
	void installApk(File apkFile)  
    {  
	   Intent intent = new Intent();  
	   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	   intent.setAction(Intent.ACTION_VIEW);  
	   intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");  
	   instance.startActivity(intent);  
    }  

	// 判断是否有已连接的网络
	@SuppressWarnings("deprecation")
	public static boolean isNetworkConnected(Context context)
	{	
		// True as soon as any network the manager lists reports CONNECTED; a missing manager or
		// list gives false.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null)
		{
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null)
			{
				for (int i = 0; i < info.length; i++)
				{
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	// ASCII 字符按半个宽度计算
	long getDisplayLength(CharSequence sequence)
	{
		// Example: "ab" plus one CJK character sums 0.5 + 0.5 + 1 = 2, and "abc" sums 1.5, which
		// Math.round turns into 2. Characters 0 and 127 count as full width.
		double doubleValue = 0;
		for (int i = 0; i < sequence.length(); i++)
		{
			int ascii = sequence.charAt(i);
			if (ascii > 0 && ascii < 127)
				doubleValue += 0.5;
			else
				doubleValue++;

		}
		return Math.round(doubleValue);
	}

	/**
	 * Takes the 120x120 bitmap that cropImage's request returns in the "data" extra, builds the
	 * two sprite sizes the shop page shows and unlocks the image; without extras nothing changes.
	 */
	private void onImageCropped(Intent data)
	{
		Bundle extras = data.getExtras();
		if (extras != null)
		{
			Bitmap photo = extras.getParcelable("data");
			GameView.instance.shopPage.cropBitmap = photo;
			GameView.instance.shopPage.imageState = 6;
			GameView.instance.shopPage.scaledBitmap = GameView.instance.shopPage.makeSprite(GameView.instance.shopPage.cropBitmap, 1);
			GameView.instance.shopPage.thumbBitmap = GameView.instance.shopPage.makeSprite(GameView.instance.shopPage.cropBitmap, 0);
			GameData.imageReady = true;
			GameView.imageLocked = false;
		}
	}
	/**
	 * Reply handler for request 35. Field 2 "0" reports the state of an earlier submission from
	 * field 3, and field 2 "1" confirms a new one with a text chosen by feedbackType 1 or 2; both
	 * post message 17.
	 */
	private void handleFeedbackResult(String str)
	{
		Message msg;
		String[] params = str.split(",");
		for (int i = 0; i < params.length; i++)
		{
			logDebug(i + "::::" + params[i]);
		}
		msg = new Message();
		msg.what = 6;
		postMessage(msg);

		if (params[0].equals("8"))
		{
			if (params[1].equals("1"))
			{
				if (params[2].equals("0"))
				{
					if (params[3].equals("0"))
					{
						GameData.info = "你已提交成功，请耐心等待处理结束。";
					}
					else if (params[3].equals("1"))
					{
						GameData.info = "已处理，如果疑问再次反馈。谢谢！";
					}
					msg = new Message();
					msg.what = 17;
					postMessage(msg);
				}
				else if (params[2].equals("1"))
				{
					if ((GameData.feedbackType - 1) == 0)
					{
						GameData.info = "提交成功，谢谢您的反馈,请耐心等待客服回馈。";
					}
					else if ((GameData.feedbackType - 1) == 1)
					{
						GameData.info = "提交成功，谢谢您的建议,请耐心等待客服回馈。";
					}
					msg = new Message();
					msg.what = 17;
					postMessage(msg);
				}
			}
		}
	}
	

	/**
	 * Reply handler for request 29. Status 1 branches on GameData.rankType: type 0 stores field 3
	 * in itemCounts[0] and either switches to tab 0 (field 2 "0") or sets rankState 3 (field 2
	 * "1"); type 1 sets rankFlag from field 2, rankState 3, itemCounts[17] from field 3 and the
	 * shop page's extra count from field 4.
	 */
	private void handleTaskResponse(String str)
	{
		Message msg;
		String[] params = str.split(",");
		for (int i = 0; i < params.length; i++)
		{			
			logDebug(i + "::::" + params[i]);
		}
		if (params[0].equals("8"))
		{
			if (params[1].equals("9"))
			{
				msg = new Message();
				msg.what = 6;
				postMessage(msg);
				uploadLocalData();
			}
			else if (params[1].equals("1"))
			{
				if (GameData.rankType == 0)
				{
					if (params[2].equals("0"))
					{
						GameData.itemCounts[0] = Integer.parseInt(params[3]);
						GameView.switchTab(0);
					}
					else if (params[2].equals("1"))
					{
						GameData.rankState = 3;
						GameData.itemCounts[0] = Integer.parseInt(params[3]);
					}
				}
				else if (GameData.rankType == 1)
				{
					if (params[2].equals("0"))
					{
						GameData.rankFlag = true;
					}
					else if (params[2].equals("1"))
					{
						GameData.rankFlag = false;
					}
					GameData.rankState = 3;
					GameData.itemCounts[17] = Integer.parseInt(params[3]);
					GameView.instance.shopPage.extraCount = Integer.parseInt(params[4]);
				}
			}
		}
		else
		{
			msg = new Message();
			msg.what = 6;
			postMessage(msg);
		}

	}

	/**
	 * Reply handler for request 32: it logs the fields and posts message 6 whatever they hold.
	 */
	private void handleSimpleReply(String str)
	{
		String[] params = str.split(",");
		for (int i = 0; i < params.length; i++)
		{
			logDebug(i + "::::" + params[i]);
		}
		Message msg = new Message();
		msg.what = 6;
		postMessage(msg);
	}

	/**
	 * Save record from a battle reply in which this device is role 1.
	 */
	String battleRecord;

	/**
	 * Mode passed to startPolling and read by initUserData, where 4 adds a state save to the
	 * registration path.
	 */
	int mode;


	String battleId;

	/**
	 * Reply handler for request 28. Only a reply with fields "8", "1", "0", a positive count and
	 * kind "9" starts a battle; anything else, a non-numeric count included, is ignored without
	 * posting a message.
	 */
	private void handleBattleStart(String str)
	{
		String[] params = str.split(",");
		for (int i = 0; i < params.length; i++)
		{
			logDebug(i + "::::" + params[i]);
		}
		if (params[0].equals("8"))
		{
			if (params[1].equals("1"))
			{
				if (params[2].equals("0"))
				{
					if (parseIntOrZero(params[3]) > 0)
					{
						if (params[4].equals("9"))
						{
							// the phone the order was paid from, as request 28 names this one
							if (params[5].equals(macKey))
							{
								battleRole = 1;
								// Field 7 counts rounds from 1, so a "3" gives battleRound 2.
								battleRound = Integer.parseInt(params[7]) - 1;
								battleId = params[8];
								battleRecord = params[9];
								parseSaveData(battleRecord);
							}
							else
							{
								battleRole = 2;
								battleRound = Integer.parseInt(params[7]) - 1;
								battleId = params[8];
							}
							// Every battle start sets bonusIndex 10 and rankIndex 99, uses one
							// free play and resets battleState before GameView is told.
							GameData.bonusIndex = 10;
							GameData.rankIndex = 99;
							GameData.freeCount--;
							GameView.instance.battleState = 0;
							dispatchEvent(battleRole, battleRound);
						}
					}
				}
			}
		}
	}

	String lookupGold;

	String imageId;

	String friendEventInfo;
	String playerName;

	String mailBody;

	/**
	 * Local time as 14 digits, year first down to seconds. Request 0 stores it in loginTime, which
	 * later requests send back as logintime.
	 */
	private String getTimestamp()
	{
		Date date = new Date(System.currentTimeMillis());

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.format(date);
	}
	/**
	 * Downloads path to updata.apk in the external storage root and returns the file, or null when
	 * storage is not mounted. The dialog's maximum is the response's content length (-1 when the
	 * server gives none) and its progress the running byte total after each read of up to 1024
	 * bytes. Connection and read errors reach the caller; once copying starts, the streams are
	 * closed whether it ends normally or not.
	 */
	public static File downloadApk(String path,ProgressDialog pd) throws IOException  
	  {  
     File file = null;
     //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
     if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
     {
         URL url = new URL(path);  
         HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
         conn.setConnectTimeout(5000);  
         //获取到文件的大小   
         pd.setMax(conn.getContentLength());  
         InputStream is = conn.getInputStream();  
         file = new File(Environment.getExternalStorageDirectory(), "updata.apk");  
         FileOutputStream fos = new FileOutputStream(file);  
         BufferedInputStream bis = new BufferedInputStream(is);  
         byte[] buffer = new byte[1024];  
         int len ;  
         int total=0;  
         try {
             while((len =bis.read(buffer))!=-1){  
                 fos.write(buffer, 0, len);  
                 total+= len;  
                 //获取当前下载量  
                 pd.setProgress(total);  
             }  
         } finally {
             fos.close();  
             bis.close();  
             is.close(); 
         }
         return file;
     }
     return null;
	  } 
    /**
     * Loads the picture named by a "share" login record, split on "-" into id and file name:
     * "share,5-pic.png" gives id 5 and file pic.png. A cached file whose id is no newer than
     * maxCachedId is reused; otherwise the id is saved and the picture downloaded from the game
     * server's images folder and cached at imagePath.
     */
    private void  loadShareImage( String[] params)
    {
		String imageDir = cn.sharesdk.framework.utils.R.getCachePath(this, null);
		imagePath = imageDir + params[1];
		logDebug("TEST_IMAGE2:::::::" + imagePath);
		if (new File(imagePath).exists()&&Integer.parseInt(params[0])<=maxCachedId)
		{
			logDebug("bitmap_FXJG：：：：：55555555555555");
			shareBitmap = loadLocalBitmap(imagePath);  
		}
		else
		{
			// 将编号存起来
			putIntPref("i_fenxiangtupian", Integer.parseInt(params[0]));
			// The id saved just above reaches only the preference; maxCachedId keeps its loaded
			// value until loadSettings reads it again.
			try
			{
				// 用图片名字去找那张图片
				logDebug("bitmap_FXJG：：：：：33333333333333333");
				InputStream imageStream = new URL(serverUrl("http://203.0.113.10/qmcssygame/") + imageFolder + params[1]).openStream();
				shareBitmap = BitmapFactory.decodeStream(imageStream);
				imageStream.close();
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			if(shareBitmap!=null)
			{
				saveBitmapToPath(shareBitmap);
				logDebug("bitmap_FXJG：：：：：4444444444444");
				logDebug("网上获得的不为空");
			}
		}	
    }	  

    /**
     * Saved as "zhuce": the login and fetch replies set 2 when a long save record arrived and 1
     * otherwise, and initUserData also sets 1.
     */
    public static int registerState = 0;    //是否注册了
    String pendingRequest;
    int playerAge;
    int mode2;
    /**
     * Version name with dots removed, compared as a number with 119: "1.2.0" becomes 120, so the
     * newer reply layouts apply.
     */
    String gameVersion;
    /**
     * Query prefix of device key, fixed upass, game name, channel and version that most requests
     * start with; loadSettings and onLoginSuccess build it, and a login reply appends the player's
     * data id.
     */
    String loginParams;
    String loadUrl;
    /**
     * Filled by parseItemTotal: row 0 holds a type index 0 to 6 and row 1 the amount, one column
     * per tagged item, eight columns.
     */
    int[][] grid = {new int[8], new int[8]};
    public boolean isReady = false;
    int state = 0;
    /** 是否有游戏记录（SharedPreferences "havaGame"） */
    public boolean hasGame;     //是否用户已建游戏世界
    /**
     * Fields 13 and 14 (25 and 26 for versions above 119) of a returning player's login reply,
     * kept only when the count field before them is positive.
     */
    public String cachedUserInfo;
    public String cachedGameData;
    String statusText;


    //维护个人状态数据
    public int firstStat;
    public int scoreB;
    public int scoreC;
    public int fourthStat;
    String infoText;
    String infoText2;

    // 处理登录返回的数据
    private void handleLoginResponse(String response) {
        // Reply handler for request 0. Failures and status 0 post message 14 with arg1 0; status 9
        // uploads the saved record; any other status is success and ends by zeroing GameView's
        // loadingState. Status 6 reports an unsupported device; otherwise field 2 "2" marks a
        // returning player and any other value a new one.
        String[] fields = response.split(",");
        for (int i = 0; i < fields.length; i++) {
            logDebug(i + "::::" + fields[i]);
        }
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
            logDebug("\u4e0a\u4f20\u672c\u5730\u6570\u636e111");
            logDebug("qqqqqqqqqq222222222222222222222222");
            uploadLocalData();
        } else {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            PlayerData.requestDone = true;
            if (fields[1].equals("6")) {
                // 设备不被支持
                if (fields.length > 3) {
                    // With an <info> field the server's text is used and errorState reset; without
                    // it a built-in text is used. Either way message 16 follows and messageTimer
                    // is set to 60.
                    GameView.instance.errorState = 0;
                    infoText = between(fields[3], "<info>", "</info>");
                } else {
                    infoText = "\u6e38\u620f\u4e0d\u652f\u6301\u60a8\u4f7f\u7528\u7684\u8bbe\u5907!\u8bf7\u6362\u5176\u4ed6\u8bbe\u5907\u5c1d\u8bd5!";
                }
                Message nextMessage = new Message();
                nextMessage.what = 16;
                postMessage(nextMessage);
                GameView.instance.messageTimer = 60;
            } else if (!fields[2].equals("2")) {
                // 新用户
                PlayerData.playDataId = Integer.parseInt(fields[3]);
                // For new players field 3, the data id, is appended to loginParams and saved as
                // "uhid"; field 4 is the starting money and field 16 holds tagged server commands.
                this.loginParams += "&playdataid=" + PlayerData.playDataId;
                putIntPref("uhid", PlayerData.playDataId);
                // lastPlayDataId was read from "uhid" at startup, before the new id was saved just
                // above, so the purchase flag is cleared only when the account differs from the
                // one saved earlier.
                if (lastPlayDataId != PlayerData.playDataId) {
                    PlayerData.buildingPurchasing = false;
                    savePreferenceBoolean("b_louchengGMZ", PlayerData.buildingPurchasing);
                }
                GameData.tempInfo = "";
                savePreferenceString("tempinfo", GameData.tempInfo);
                PlayerData.money = Integer.parseInt(fields[4]);
                PlayerData.initialMoney = Integer.parseInt(fields[4]);
                String[] records = parseTaggedFields(fields[16]);
                for (int i = 0; i < records.length; i++) {
                    handleServerCommand(records[i]);
                }
                // applyPatch runs instead of message 4 when needsPatch is set, and the flag is
                // reset first so it applies once.
                if (!needsPatch) {
                    logDebug("\u8f93\u5165\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                    PlayerData.requestDone = true;
                    Message nextMessage = new Message();
                    nextMessage.what = 4;
                    postMessage(nextMessage);
                } else {
                    needsPatch = false;
                    logDebug("qqqqqqqqqq1111111111111111111111111111111");
                    logDebug("\u8865\u4e01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                    applyPatch();
                }
            } else {
                // 老用户，读取已记录的数据
                logDebug("\u8001\u7528\u6237=====\u5df2\u7ecf\u8bb0\u5f55\uff0c\u8bfb\u53d6\u6570\u636e");
                PlayerData.playDataId = Integer.parseInt(fields[3]);
                putIntPref("uhid", PlayerData.playDataId);
                this.loginParams += "&playdataid=" + PlayerData.playDataId;
                if (lastPlayDataId != PlayerData.playDataId) {
                    PlayerData.buildingPurchasing = false;
                    savePreferenceBoolean("b_louchengGMZ", PlayerData.buildingPurchasing);
                }
                // For returning players field 4 is the card count, not the money as in the
                // new-player branch.
                cardCount = Integer.parseInt(fields[4]);
                logDebug("i_gengmingka1111:::::::::::::" + cardCount);
                putIntPref("i_gengmingka", cardCount);
                userName = fields[5];
                savePreferenceString("userName", userName);
                GameData.tempInfo = "";
                savePreferenceString("tempinfo", GameData.tempInfo);
                GameData.tempInfo = fields[9];
                // The length of fields[9] picks the layout. Above 600 characters the record is
                // saved, registerState becomes 2, and fields 6, 7 and 10 go into this activity's
                // stats. At 600 or fewer, the same fields go into PlayerData money and stats and
                // registerState becomes 1. In that case fields[9] stays in memory only, because
                // the saved "tempinfo" was already cleared above. Field 11 is the gold either way.
                if (GameData.tempInfo.length() > 600) {
                    savePreferenceString("tempinfo", GameData.tempInfo);
                    registerState = 2;
                    putIntPref("zhuce", registerState);
                    hasRecord = true;
                    PlayerData.hasSavedGame = true;
                    savePreferenceBoolean("bRecord", PlayerData.hasSavedGame);
                    firstStat = Integer.parseInt(fields[6]);
                    scoreB = Integer.parseInt(fields[7]);
                    // The fields come back in upload order: udata1, udata2, udata3, the record,
                    // ggrade and ugold.
                    PlayerData.gold = Integer.parseInt(fields[11]);
                    fourthStat = Integer.parseInt(fields[10]);
                } else {
                    logDebug("\u6ca1\u6709\u6570\u636edata4");
                    PlayerData.money = Integer.parseInt(fields[6]);
                    PlayerData.initialMoney = Integer.parseInt(fields[6]);
                    PlayerData.secondStat = Integer.parseInt(fields[7]);
                    PlayerData.gold = Integer.parseInt(fields[11]);
                    PlayerData.fourthStat = Integer.parseInt(fields[10]);
                    registerState = 1;
                    putIntPref("zhuce", registerState);
                }
                savePreferenceString("userName", userName);
                putIntPref("i_gengmingka", cardCount);
                hasGame = true;
                savePreferenceBoolean("havaGame", hasGame);
                putIntPref("i_nannv", GameView.selectedGender);
                logDebug("i_gengmingka1111:::::::::::::" + cardCount);
                // 版本119以上的返回里带有道具数据
                if (Integer.parseInt(gameVersion) > 119) {
                    // Versions above 119 add nine prop values in fields 12 to 20, an item flag in
                    // 21 with tagged items in 22, tagged commands in 23, and move the count field
                    // from 12 to 24.
                    PlayerData.prop1 = Integer.parseInt(fields[12]);
                    PlayerData.prop2 = Integer.parseInt(fields[13]);
                    PlayerData.prop3 = Integer.parseInt(fields[14]);
                    PlayerData.prop4 = Integer.parseInt(fields[15]);
                    PlayerData.prop5 = Integer.parseInt(fields[16]);
                    PlayerData.prop6 = Integer.parseInt(fields[17]);
                    PlayerData.prop7 = Integer.parseInt(fields[18]);
                    PlayerData.prop8 = Integer.parseInt(fields[19]);
                    PlayerData.prop9 = Integer.parseInt(fields[20]);
                    if (!fields[21].equals("0")) {
                        propList = null;
                        propList = parseTaggedFields(fields[22]);
                        // The slot counts are zeroed here; parseItemTotal then records each tagged
                        // item in grid and adds its amount to the matching PlayerData total.
                        PlayerData.slotCount1 = 0;
                        PlayerData.slotCount2 = 0;
                        PlayerData.slotCount3 = 0;
                        PlayerData.slotCount4 = 0;
                        PlayerData.slotCount5 = 0;
                        PlayerData.slotCount6 = 0;
                        for (int i = 0; i < propList.length; i++) {
                            parseItemTotal(propList[i], i);
                        }
                        for (int i = 0; i < grid.length; i++) {
                            for (int j = 0; j < grid[i].length; j++) {
                                logDebug("i::" + i + "j:::" + j + "::::" + grid[i][j]);
                            }
                        }
                    }
                    String[] records = parseTaggedFields(fields[23]);
                    for (int i = 0; i < records.length; i++) {
                        handleServerCommand(records[i]);
                    }
                }
                // A zero card count posts message 4; otherwise a positive count field posts
                // message 8. With gameVersion 120 the count is field 24 and the cached texts are
                // fields 25 and 26.
                if (cardCount == 0) {
                    Message nextMessage = new Message();
                    nextMessage.what = 4;
                    postMessage(nextMessage);
                } else if (Integer.parseInt(fields[Integer.parseInt(gameVersion) > 119 ? 24 : 12]) > 0) {
                    Message nextMessage = new Message();
                    nextMessage.what = 8;
                    postMessage(nextMessage);
                }
                if (Integer.parseInt(fields[Integer.parseInt(gameVersion) > 119 ? 24 : 12]) > 0) {
                    cachedUserInfo = fields[Integer.parseInt(gameVersion) > 119 ? 25 : 13];
                    cachedGameData = fields[Integer.parseInt(gameVersion) > 119 ? 26 : 14];
                } else if (cardCount != 0) {
                    GameView.pendingUserInfo = false;
                }
            }
            GameView.instance.loadingState = 0;
        }
    }

    // 处理注册返回的数据
    private void handleRegisterResponse(String response) {
        // Reply handler for request 27. Success with field 2 "9" asks GameView to show
        // registration; any other value stores the new data id from field 3 as "uhid", sets
        // accountState 1 and enters the game.
        String[] fields = response.split(",");
        for (int i = 0; i < fields.length; i++) {
            logDebug(i + "::::" + fields[i]);
        }
        if (!fields[0].equals("8")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message nextMessage = new Message();
            nextMessage.what = 14;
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
            logDebug("\u4e0a\u4f20\u672c\u5730\u6570\u636e111");
            logDebug("qqqqqqqqqq222222222222222222222222");
            uploadLocalData();
        } else {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            PlayerData.requestDone = true;
            if (fields[2].equals("9")) {
                GameView.instance.showRegister = true;
            } else {
                PlayerData.playDataId = Integer.parseInt(fields[3]);
                putIntPref("uhid", PlayerData.playDataId);
                PlayerData.accountState = 1;
                GameData.enterGame();
            }
        }
    }

    // 处理偷窃结果
    private void handleStealResponse(String response) {
        // Reply handler for request 26. On status 1 the outcome is field 2: "1" means the steal
        // ran, "0" that it was refused with a code. Both end by setting refreshTimer 20 and
        // clearing the shop page's busy flag.
        String[] fields = response.split(",");
        for (int i = 0; i < fields.length; i++) {
            logDebug(i + "::::" + fields[i]);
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
            if (fields[2].equals("1")) {
                // Field 3 is the amount: positive means money gained, zero or negative money lost.
                // The layouts differ, so the prop tags sit in fields 8 and 9 after a gain and in
                // fields 5 and 6 otherwise.
                PlayerData.stolenAmount = Integer.parseInt(fields[3]);
                GameView.instance.shopPage.panelState = 2;
                if (PlayerData.stolenAmount > 0) {
                    // Field 4 is taken back from the gain: amount 50 with field 4 "10" adds 40.
                    PlayerData.money += PlayerData.stolenAmount - Integer.parseInt(fields[4]);
                    PlayerData.stealInfo = fields[5];
                    // With prop mode 1 and prop2 above zero, messages 51 and 52 are used instead
                    // of the friend-named 34 and 35.
                    if (PlayerData.propMode == 1 && PlayerData.prop2 > 0) {
                        GameView.instance.shopPage.showMessage(51, new String[]{String.valueOf(PlayerData.stolenAmount)});
                    } else {
                        GameView.instance.shopPage.showMessage(34, new String[]{GameData.friendInfo[1], String.valueOf(PlayerData.stolenAmount)});
                    }
                    // friendInfo[0] is "1" after handleFriendDataResponse built it; that friend
                    // case also reads the remaining steal count from <freivenum>.
                    if (GameData.friendInfo[0].equals("0")) {
                        PlayerData.prop1 = Integer.parseInt(between(fields[8], "<prop1>", "</prop1>"));
                        PlayerData.prop2 = Integer.parseInt(between(fields[9], "<prop2>", "</prop2>"));
                    } else {
                        PlayerData.prop1 = Integer.parseInt(between(fields[8], "<prop1>", "</prop1>"));
                        PlayerData.prop2 = Integer.parseInt(between(fields[9], "<prop2>", "</prop2>"));
                        String count = between(fields[7], "<freivenum>", "</freivenum>");
                        logDebug("\u6bcf\u5929\u53ef\u5077\u7a83\u7684\u6b21\u6570" + count);
                        PlayerData.stealsLeft = Integer.parseInt(count);
                    }
                } else {
                    // Amount -30 lowers money by 30, and the message shows 30.
                    PlayerData.money += PlayerData.stolenAmount;
                    if (PlayerData.propMode == 1 && PlayerData.prop2 > 0) {
                        GameView.instance.shopPage.showMessage(52, new String[]{String.valueOf(-PlayerData.stolenAmount)});
                    } else {
                        GameView.instance.shopPage.showMessage(35, new String[]{GameData.friendInfo[1], String.valueOf(-PlayerData.stolenAmount)});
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
                    // A reply without field 3 falls back to code "0", which sets no text and
                    // leaves the panel as it is.
                    PlayerData.stealResultCode = fields[3];
                } catch (Exception e) {
                    PlayerData.stealResultCode = "0";
                    e.printStackTrace();
                }
                // Codes 1 to 10 and 15 map to fixed texts, one set for strangers and one for
                // friends. Codes 10 and 15 also read a wait time from field 4, and any code but 0
                // opens panel 6.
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
                        GameView.instance.shopPage.panelState = 6;
                    }
                } else {
                    // A refused steal at a friend still uses one of the day's steals, without
                    // going below zero.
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
                    if (!PlayerData.stealResultCode.equals("0")) {
                        GameView.instance.shopPage.panelState = 6;
                    }
                }
            }
            GameData.refreshTimer = 20;
            GameView.instance.shopPage.busy = false;
        }
    }

    // 处理被扣钱的返回
    private void handleGiftResponse(String response) {
        // Reply handler for request 25. Success subtracts the gift amount, kept as text in
        // PlayerData.giftCount, from money and shows message 36 with the friend's name and the
        // amount.
        String[] fields = response.split(",");
        for (int i = 0; i < fields.length; i++) {
            logDebug(i + "::::" + fields[i]);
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
            PlayerData.money -= Integer.parseInt(PlayerData.giftCount);
            GameData.refreshTimer = 20;
            GameView.instance.shopPage.panelState = 0;
            GameView.instance.shopPage.showMessage(36, new String[]{GameData.friendInfo[1], PlayerData.giftCount});
        }
    }

    // 处理好友店铺信息的返回
    private void handleFriendDataResponse(String response) {
        // Reply handler for request 24. A good status 1 reply with field 2 "0" rebuilds friendInfo
        // with slot 0 set to "1" and slots 1 to 18 from fields 3 to 20.
        String[] fields = response.split(",");
        for (int i = 0; i < fields.length; i++) {
            logDebug(i + "::::" + fields[i]);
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
                GameData.friendInfo = null;
                GameData.friendBitmap = null;
                GameData.friendIcon = null;
                GameData.friendInfo = new String[21];
                GameData.friendInfo[0] = "1";
                for (int i = 1; i < 19; i++) {
                    GameData.friendInfo[i] = fields[i + 2];
                    // 最后一项后面可能带有头像地址
                    if (i == 18 && fields[i + 3].equals("1")) {
                        // For i = 18 the flag checked is field 21, the one after the field copied
                        // into slot 18; "1" means fields 22 and 23 follow, the second naming a
                        // picture unless it is "0".
                        GameData.friendInfo[i + 1] = fields[i + 3 + 1];
                        GameData.friendInfo[i + 2] = fields[i + 3 + 2];
                        if (!GameData.friendInfo[i + 2].equals("0")) {
                            GameData.friendBitmap = downloadBitmap(GameData.friendInfo[i + 2]);
                            GameData.friendIcon = GameView.instance.shopPage.makeSprite(GameData.friendBitmap, 1);
                        }
                    }
                }
                // Slot 5 is the friend's shop record and slot 17 the steals left. A record over
                // 100 characters sets dataType 3, which the gift and steal requests require; a
                // shorter one sets friend shop state 0 with a fixed message and frees the page.
                GameData.friendShopData = GameData.friendInfo[5];
                PlayerData.stealsLeft = Integer.parseInt(GameData.friendInfo[17]);
                if (GameData.friendShopData.length() > 100) {
                    GameData.dataType = 3;
                    return;
                }
                PlayerData.friendShopState = 0;
                PlayerData.friendShopMessage = "\u8be5\u597d\u53cb\u8fd8\u672a\u5f00\u5e97";
                GameView.instance.shopPage.busy = false;
                return;
            }
        }
    }

    private void handleSimpleResponse(String response) {
        // Reply handler for request 23; it clears pendingRequest first and otherwise only posts
        // message 6, or uploads on status 9.
        pendingRequest = null;
        String[] fields = response.split(",");
        for (int i = 0; i < fields.length; i++) {
            logDebug(i + "::::" + fields[i]);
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

    private void handleDeleteFriendResponse(String response) {
        // Reply handler for request 22; failures post only message 6.
        String[] fields = response.split(",");
        for (int i = 0; i < fields.length; i++) {
            logDebug(i + "::::" + fields[i]);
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
            // On success the looked-up id is reset, the request is marked done, and a GameTaskRunner
            // with code 21 is created.
            lookupId = 0;
            PlayerData.requestDone = true;
            new GameTaskRunner(21);
        }
    }

	/**
	 * Device id read from a gift-request event: field 13 when the event carries an avatar block,
	 * field 11 otherwise.
	 */
	String cachedDeviceId;
	int eventTime;
	int userAvatarType;
	String userAvatarKey;
	int friendAnswer;
	int itemCount;
	int pendingEventCount;
	String eventFriendId;
	String hasImage;
	String eventAvatarType;
	String imageKey;
	String eventInfoText;
	String requestReply;
	/**
	 * Page of the friend list, copied from mode2 when a list reply succeeds and sent as gpage by
	 * request 21.
	 */
	int friendPage;
	int role;
	int round;

	/**
	 * Reply handler for request 21. Field 2 "0" means no friends, with the page count in field 3;
	 * otherwise fields 2 to 4 are page count, page index and row count, and each row's fields
	 * follow from field 5.
	 */
	private void handleFriendList(String msg) {
		String[] parts = msg.split(",");
		for (int i = 0; i < parts.length; i++) {
			logDebug(i + "::::" + parts[i]);
		}
		if (!parts[0].equals("8")) {
			Message msgObj = new Message();
			msgObj.what = 6;
			postMessage(msgObj);
			return;
		}
		if (parts[1].equals("9")) {
			Message msgObj = new Message();
			msgObj.what = 6;
			postMessage(msgObj);
			uploadLocalData();
			return;
		}
		if (parts[1].equals("99")) {
			PlayerData.info = "你的帐号在另一台设备登录，请检查后重新登录。";
			Message msgObj = new Message();
			msgObj.what = 17;
			postMessage(msgObj);
			GameView.instance.pressCount = 0;
			GameView.instance.restartGame();
			return;
		}
		if (!parts[1].equals("1")) {
			return;
		}
		friendPage = mode2;
		Message msgObj = new Message();
		msgObj.what = 6;
		postMessage(msgObj);
		if (parts[2].equals("0")) {
			GameData.pageCount = Integer.parseInt(parts[3]);
			GameData.pageIndex = 0;
			GameData.friendRows = GameData.itemInfos = null;
			GameData.itemBitmaps = null;
			logDebug("没有好友");
			return;
		}
		GameData.friendRows = GameData.itemInfos = null;
		GameData.itemBitmaps = null;
		GameData.itemImages = null;
		// Fewer than five fields leaves the lists cleared.
		if (parts.length < 5) {
			return;
		}
		GameData.pageCount = Integer.parseInt(parts[2]);
		GameData.pageIndex = Integer.parseInt(parts[3]);
		int count = Integer.parseInt(parts[4]);
		// Each row takes at least four fields, so a count above the remaining fields divided by
		// four is rejected: with 21 fields at most (21 - 5) / 4 = 4 rows fit.
		if (count < 0 || count > (parts.length - 5) / 4) {
			return;
		}
		itemCount = count;
		GameData.itemBitmaps = new Bitmap[count];
		GameData.itemImages = new Bitmap[count];
		// friendRows and itemInfos are one array with twelve text slots per row.
		GameData.friendRows = GameData.itemInfos = new String[count][12];
		int offset = 5;
		// Rows vary in length: four fixed fields, three more when slot 3 is "1", then either the
		// picture pair, a flag and an optional two fields when slot 6 is "1", or a flag and an
		// optional two fields. hasFields stops the loop at a truncated row, leaving later rows
		// null.
		for (int i = 0; i < count; i++) {
			if (!hasFields(parts, offset, 4)) {
				break;
			}
			GameData.itemInfos[i][0] = parts[offset++];
			GameData.itemInfos[i][1] = parts[offset++];
			GameData.itemInfos[i][2] = parts[offset++];
			GameData.itemInfos[i][3] = parts[offset++];
			if (GameData.itemInfos[i][3].equals("1")) {
				if (!hasFields(parts, offset, 3)) {
					break;
				}
				GameData.itemInfos[i][4] = parts[offset++];
				GameData.itemInfos[i][5] = parts[offset++];
				GameData.itemInfos[i][6] = parts[offset++];
				if (GameData.itemInfos[i][6].equals("1")) {
					if (!hasFields(parts, offset, 2)) {
						break;
					}
					GameData.itemInfos[i][7] = parts[offset++];
					GameData.itemInfos[i][8] = parts[offset++];
					// A picture name other than "0" is downloaded; otherwise slot 7 chooses the
					// built-in image imgdx0 or imgdx1.
					if (!GameData.itemInfos[i][8].equals("0")) {
						GameData.itemImages[i] = downloadBitmap(GameData.itemInfos[i][8]);
					} else if (GameData.itemInfos[i][7].equals("0")) {
						GameData.itemImages[i] = ImageUtil.loadBitmap("imgdx0");
					} else if (GameData.itemInfos[i][7].equals("1")) {
						GameData.itemImages[i] = ImageUtil.loadBitmap("imgdx1");
					}
					GameData.itemBitmaps[i] = GameView.instance.shopPage
							.makeSprite(GameData.itemImages[i], 0);
					if (!hasFields(parts, offset, 1)) {
						break;
					}
					GameData.itemInfos[i][9] = parts[offset++];
					if (GameData.itemInfos[i][9].equals("1")) {
						if (!hasFields(parts, offset, 2)) {
							break;
						}
						GameData.itemInfos[i][10] = parts[offset++];
						GameData.itemInfos[i][11] = parts[offset++];
					}
				} else {
					if (!hasFields(parts, offset, 1)) {
						break;
					}
					GameData.itemInfos[i][7] = parts[offset++];
					if (GameData.itemInfos[i][7].equals("1")) {
						if (!hasFields(parts, offset, 2)) {
							break;
						}
						GameData.itemInfos[i][8] = parts[offset++];
						GameData.itemInfos[i][9] = parts[offset++];
					}
				}
			}
		}
	}

	/**
	 * True when n fields remain from offset. Comparing with parts.length - offset avoids adding
	 * offset and n: length 10 and offset 8 give true for n 2 and false for n 3.
	 */
	private static boolean hasFields(String[] parts, int offset, int n) {
		return offset >= 0 && n <= parts.length - offset;
	}

	/**
	 * Reply handler for request 20: status 1 shows message 37 for account types 1 and 3 only.
	 */
	private void handleGameStatus(String msg) {
		String[] parts = msg.split(",");
		for (int i = 0; i < parts.length; i++) {
			logDebug(i + "::::" + parts[i]);
		}
		if (!parts[0].equals("8")) {
			Message msgObj = new Message();
			msgObj.what = 6;
			postMessage(msgObj);
			return;
		}
		if (parts[1].equals("9")) {
			Message msgObj = new Message();
			msgObj.what = 6;
			postMessage(msgObj);
			uploadLocalData();
			return;
		}
		if (!parts[1].equals("1")) {
			return;
		}
		if (PlayerData.accountType == 1) {
			GameView.instance.shopPage.showMessage(37, null);
		} else if (PlayerData.accountType == 3) {
			GameView.instance.shopPage.showMessage(37, null);
		}
	}

	/**
	 * Reply handler for request 19; waitTimer is reset first. A good status 1 reply with field 2
	 * "0" gives the event count in field 3 and the kind of the first event in field 4; each
	 * handled kind decrements pendingEventCount, and most set eventTimer 99 and an eventType.
	 */
	private void handleEventMessage(String msg) {
		PlayerData.waitTimer = 0;
		String[] parts = msg.split(",");
		for (int i = 0; i < parts.length; i++) {
			logDebug(i + "::::" + parts[i]);
		}
		if (!parts[0].equals("8")) {
			Message msgObj = new Message();
			msgObj.what = 6;
			postMessage(msgObj);
			return;
		}
		if (parts[1].equals("9")) {
			Message msgObj = new Message();
			msgObj.what = 6;
			postMessage(msgObj);
			uploadLocalData();
			return;
		}
		if (parts[1].equals("99")) {
			PlayerData.info = "你的帐号在另一台设备登录，请检查后重新登录。";
			Message msgObj = new Message();
			msgObj.what = 17;
			postMessage(msgObj);
			GameView.instance.pressCount = 0;
			GameView.instance.restartGame();
			return;
		}
		if (!parts[1].equals("1")) {
			return;
		}
		Message msgObj = new Message();
		msgObj.what = 6;
		postMessage(msgObj);
		if (parts[2].equals("2") || parts[2].equals("3")) {
			return;
		}
		if (!parts[2].equals("0")) {
			return;
		}
		pendingEventCount = Integer.parseInt(parts[3]);
		// No events sets eventDelay to 60.
		if (parts[3].equals("0")) {
			PlayerData.eventDelay = 60L;
			logDebug("没有事件");
			return;
		}
		GameView.instance.shopPage.eventFlag = false;
		// Kind 1 is handled only when field 5 is "0"; field 7 equal to 1 then brings text, time,
		// detail and an avatar block.
		if (parts[4].equals("1")) {
			if (parts[5].equals("0")) {
				pendingEventCount -= 1;
				PlayerData.eventTimer = 99;
				PlayerData.eventType = 1;
				eventCode = Integer.parseInt(parts[5]);
				eventId = Integer.parseInt(parts[6]);
				if (Integer.parseInt(parts[7]) == 1) {
					eventText = parts[8];
					eventTime = Integer.parseInt(parts[10]);
					eventDetail = parts[11];
					avatarType = Integer.parseInt(parts[12]);
					// A non-zero avatar type brings the user's avatar type and key; key "0" falls
					// back to imgdx0 or imgdx1 by type, and the chosen bitmap becomes the shop
					// page's avatar sprite.
					if (avatarType != 0) {
						userAvatarType = Integer.parseInt(parts[13]);
						userAvatarKey = parts[14];
						if (!userAvatarKey.equals("0")) {
							GameView.instance.shopPage.avatar = downloadBitmap(userAvatarKey);
						} else if (userAvatarType == 0) {
							GameView.instance.shopPage.avatar = ImageUtil.loadBitmap("imgdx0");
						} else if (userAvatarType == 1) {
							GameView.instance.shopPage.avatar = ImageUtil.loadBitmap("imgdx1");
						}
						GameView.instance.shopPage.avatarSprite = GameView.instance.shopPage
								.makeSprite(GameView.instance.shopPage.avatar, 0);
					} else {
						logDebug("该用户没有头像信息");
					}
				}
			}
			logDebug("有事件");
			return;
		}
		// Kind 2: field 6 picks one of two answer texts for eventDetail; field 7 equal to 1 brings
		// text and, with field 9 equal to 1, time and an avatar block.
		if (parts[4].equals("2")) {
			pendingEventCount -= 1;
			PlayerData.eventTimer = 99;
			PlayerData.eventType = 2;
			eventId = Integer.parseInt(parts[5]);
			friendAnswer = Integer.parseInt(parts[6]);
			if (friendAnswer == 1) {
				eventDetail = "同意加你为好友";
				logDebug("对方同意加你为好友");
			} else if (friendAnswer == 2) {
				eventDetail = "拒绝加你为好友";
				logDebug("对方拒绝加你为好友");
			}
			if (Integer.parseInt(parts[7]) == 1) {
				eventText = parts[8];
				if (Integer.parseInt(parts[9]) == 1) {
					eventTime = Integer.parseInt(parts[10]);
					avatarType = Integer.parseInt(parts[11]);
					if (avatarType != 0) {
						userAvatarType = Integer.parseInt(parts[12]);
						userAvatarKey = parts[13];
						if (!userAvatarKey.equals("0")) {
							GameView.instance.shopPage.avatar = downloadBitmap(userAvatarKey);
						} else if (userAvatarType == 0) {
							GameView.instance.shopPage.avatar = ImageUtil.loadBitmap("imgdx0");
						} else if (userAvatarType == 1) {
							GameView.instance.shopPage.avatar = ImageUtil.loadBitmap("imgdx1");
						}
						GameView.instance.shopPage.avatarSprite = GameView.instance.shopPage
								.makeSprite(GameView.instance.shopPage.avatar, 0);
					} else {
						logDebug("该用户没有头像信息");
					}
				}
			}
			logDebug("有事件");
			return;
		}
		// Kind 3: fields 5 and 6 are gift count and type; field 7 "1" brings note and text, and
		// field 9, stored as text, also flags an avatar block.
		if (parts[4].equals("3")) {
			pendingEventCount -= 1;
			PlayerData.eventTimer = 99;
			PlayerData.eventType = 3;
			PlayerData.giftCount = parts[5];
			PlayerData.giftType = parts[6];
			if (parts[7].equals("1")) {
				PlayerData.reqNote = parts[8];
				PlayerData.reqText = parts[9];
				if (parts[9].equals("1")) {
					PlayerData.reqAvatarType = parts[10];
					PlayerData.reqAvatarKey = parts[11];
					if (!PlayerData.reqAvatarKey.equals("0")) {
						GameView.instance.shopPage.avatar = instance.downloadBitmap(PlayerData.reqAvatarKey);
					} else if (PlayerData.reqAvatarType.equals("0")) {
						GameView.instance.shopPage.avatar = ImageUtil.loadBitmap("imgdx0");
					} else if (PlayerData.reqAvatarType.equals("1")) {
						GameView.instance.shopPage.avatar = ImageUtil.loadBitmap("imgdx1");
					}
					GameView.instance.shopPage.avatarSprite = GameView.instance.shopPage
							.makeSprite(GameView.instance.shopPage.avatar, 0);
					cachedDeviceId = parts[13];
				} else {
					cachedDeviceId = parts[11];
				}
			}
			return;
		}
		if (parts[4].equals("4")) {
			pendingEventCount -= 1;
			PlayerData.eventTimer = 99;
			PlayerData.eventType = 4;
			return;
		}
		// Kind 5: a positive field 6 is taken from money and gives eventType 5, otherwise
		// eventType 9. Fields 8 and 9 name the friend, field 12 "1" adds an avatar, and replies of
		// more than 15 fields add a reward id, flag and <info> text.
		if (parts[4].equals("5")) {
			pendingEventCount -= 1;
			eventFriendId = parts[8];
			friendName = parts[9];
			if (Integer.parseInt(parts[6]) > 0) {
				PlayerData.eventTimer = 99;
				PlayerData.eventType = 5;
				PlayerData.money -= Integer.parseInt(parts[6]);
			} else {
				PlayerData.eventTimer = 99;
				PlayerData.eventType = 9;
			}
			imageId = parts[11];
			hasImage = parts[12];
			if (hasImage.equals("1")) {
				eventAvatarType = parts[13];
				imageKey = parts[14];
				if (!imageKey.equals("0")) {
					GameView.instance.shopPage.avatar = instance.downloadBitmap(imageKey);
				} else if (eventAvatarType.equals("0")) {
					GameView.instance.shopPage.avatar = ImageUtil.loadBitmap("imgdx0");
				} else if (eventAvatarType.equals("1")) {
					GameView.instance.shopPage.avatar = ImageUtil.loadBitmap("imgdx1");
				}
				GameView.instance.shopPage.avatarSprite = GameView.instance.shopPage
						.makeSprite(GameView.instance.shopPage.avatar, 0);
				if (parts.length > 15) {
					PlayerData.rewardId = Integer.parseInt(parts[15]);
					if (!parts[16].equals("0")) {
						PlayerData.rewardFlag = true;
						PlayerData.lastFlag = "1";
					} else {
						PlayerData.rewardFlag = false;
					}
					eventInfoText = between(parts[17], "<info>", "</info>");
				}
			}
			return;
		}
		// Kind 6: the friend's gift in field 6 is added through GameData.addCoins and described in
		// eventInfoText.
		if (parts[4].equals("6")) {
			pendingEventCount -= 1;
			PlayerData.eventTimer = 99;
			PlayerData.eventType = 6;
			eventFriendId = parts[8];
			friendName = parts[9];
			eventInfoText = "你的好友" + friendName + "赠送了你" + parts[6] + "金币";
			GameData.addCoins(Integer.parseInt(parts[6]));
			imageId = parts[11];
			hasImage = parts[12];
			if (hasImage.equals("1")) {
				eventAvatarType = parts[13];
				imageKey = parts[14];
				if (!imageKey.equals("0")) {
					GameView.instance.shopPage.avatar = instance.downloadBitmap(imageKey);
				} else if (eventAvatarType.equals("0")) {
					GameView.instance.shopPage.avatar = ImageUtil.loadBitmap("imgdx0");
				} else if (eventAvatarType.equals("1")) {
					GameView.instance.shopPage.avatar = ImageUtil.loadBitmap("imgdx1");
				}
				GameView.instance.shopPage.avatarSprite = GameView.instance.shopPage
						.makeSprite(GameView.instance.shopPage.avatar, 0);
			}
			return;
		}
		// Kind 9 starts a battle the way handleBattleStart does, storing into role and round
		// instead of battleRole and battleRound, and uses up one friend slot.
		if (parts[4].equals("9")) {
			pendingEventCount -= 1;
			PlayerData.friendSlots -= 1;
			if (parts[5].equals(macKey)) {
				role = 1;
				round = Integer.parseInt(parts[7]) - 1;
				battleId = parts[8];
				battleRecord = parts[9];
				parseSaveData(battleRecord);
			} else {
				role = 2;
				round = Integer.parseInt(parts[7]) - 1;
				battleId = parts[8];
			}
			PlayerData.eventType = 10;
			PlayerData.eventTimer = 99;
			dispatchEvent(role, round);
			return;
		}
		if (parts[4].equals("80")) {
			pendingEventCount -= 1;
			// skip the first seven fields and their separating commas
			int headerLen = parts[0].length() + parts[1].length()
					+ parts[2].length() + parts[3].length()
					+ parts[4].length() + parts[5].length()
					+ parts[6].length() + 7;
			String tag = parts[6];
			// With the header "8,1,0,1,80,x,@$@" the seven fields take 10 characters plus 7
			// commas, so the body starts at index 17.
			String body = msg.substring(headerLen, msg.length());
			String[] segments = splitByMarker(body, 4, tag);
			for (int i = 0; i < segments.length; i++) {
				logDebug(i + "::::" + segments[i]);
			}
			// Segment 0 picks the stat: 1 and 2 set money or add coins, 3 and 4 set or add score,
			// 5 and 6 bonus, 7 and 8 lives, 9 and 10 set or add level. Level changes apply only
			// when the result lies between 2 and 6: level 5 plus 2 is 7 and is skipped.
			if (segments[0].equals("1")) {
				PlayerData.money = Integer.parseInt(segments[1]);
				PlayerData.lastTitle = segments[2];
				PlayerData.lastBody = segments[3];
			} else if (segments[0].equals("2")) {
				GameData.addCoins(Integer.parseInt(segments[1]));
				PlayerData.lastTitle = segments[2];
				PlayerData.lastBody = segments[3];
			} else if (segments[0].equals("3")) {
				PlayerData.score = Integer.parseInt(segments[1]);
				PlayerData.lastTitle = segments[2];
				PlayerData.lastBody = segments[3];
			} else if (segments[0].equals("4")) {
				PlayerData.score += Integer.parseInt(segments[1]);
				PlayerData.lastTitle = segments[2];
				PlayerData.lastBody = segments[3];
			} else if (segments[0].equals("5")) {
				PlayerData.bonus = Integer.parseInt(segments[1]);
				PlayerData.lastTitle = segments[2];
				PlayerData.lastBody = segments[3];
			} else if (segments[0].equals("6")) {
				PlayerData.bonus += Integer.parseInt(segments[1]);
				PlayerData.lastTitle = segments[2];
				PlayerData.lastBody = segments[3];
			} else if (segments[0].equals("7")) {
				PlayerData.lives = Integer.parseInt(segments[1]);
				PlayerData.lastTitle = segments[2];
				PlayerData.lastBody = segments[3];
			} else if (segments[0].equals("8")) {
				PlayerData.lives += Integer.parseInt(segments[1]);
				PlayerData.lastTitle = segments[2];
				PlayerData.lastBody = segments[3];
			} else if (segments[0].equals("9")) {
				if (Integer.parseInt(segments[1]) >= 2 && Integer.parseInt(segments[1]) <= 6) {
					PlayerData.level = Integer.parseInt(segments[1]);
				}
				PlayerData.lastTitle = segments[2];
				PlayerData.lastBody = segments[3];
			} else if (segments[0].equals("10")) {
				if (PlayerData.level + Integer.parseInt(segments[1]) >= 2 && PlayerData.level + Integer.parseInt(segments[1]) <= 6) {
					PlayerData.level += Integer.parseInt(segments[1]);
				}
				PlayerData.lastTitle = segments[2];
				PlayerData.lastBody = segments[3];
			}
		}
	}

	/**
	 * Reply handler for request 18. Field 3 is an outcome code from 0 to 7; outside mode 3 it sets
	 * pendingText with pendingCode 0, in mode 3 it sets pendingTextB and moves the shop page to
	 * state 6.
	 */
	private void handleFriendRequestResult(String msg) {
		requestReply = null;
		String[] parts = msg.split(",");
		for (int i = 0; i < parts.length; i++) {
			logDebug(i + "::::" + parts[i]);
		}
		if (!parts[0].equals("8")) {
			Message msgObj = new Message();
			msgObj.what = 6;
			postMessage(msgObj);
			return;
		}
		if (parts[1].equals("9")) {
			Message msgObj = new Message();
			msgObj.what = 6;
			postMessage(msgObj);
			uploadLocalData();
			return;
		}
		if (!parts[1].equals("1")) {
			return;
		}
		Message msgObj = new Message();
		msgObj.what = 6;
		postMessage(msgObj);
		if (parts[2].equals("2") || parts[2].equals("3")) {
			return;
		}
		if (!parts[2].equals("0")) {
			return;
		}
		if (GameData.mode != 3) {
			if (parts[3].equals("0")) {
				PlayerData.pendingCode = 0;
				PlayerData.pendingText = "已经是您的好友";
				logDebug("已经是您的好友");
			} else if (parts[3].equals("1")) {
				PlayerData.pendingCode = 0;
				PlayerData.pendingText = "请求成功";
				logDebug("请求成功");
			} else if (parts[3].equals("2")) {
				PlayerData.pendingCode = 0;
				PlayerData.pendingText = "对方好好友已满";
				logDebug("对方好好友已满");
			} else if (parts[3].equals("3")) {
				PlayerData.pendingCode = 0;
				PlayerData.pendingText = "自己手机";
				logDebug("自己手机");
			} else if (parts[3].equals("4")) {
				PlayerData.pendingCode = 0;
				PlayerData.pendingText = "玩家不存在";
				logDebug("玩家不存在");
			} else if (parts[3].equals("5")) {
				PlayerData.pendingCode = 0;
				PlayerData.pendingText = "自己好友已满";
				logDebug("自己好友已满");
			} else if (parts[3].equals("6")) {
				PlayerData.pendingCode = 0;
				PlayerData.pendingText = "等待对方确认";
				logDebug("等待对方确认");
			} else if (parts[3].equals("7")) {
				PlayerData.pendingCode = 0;
				PlayerData.pendingText = "对方设置了拒绝添加好友";
				logDebug("对方设置了拒绝添加好友");
			}
		} else {
			if (parts[3].equals("0")) {
				PlayerData.pendingTextB = "已经是您的好友";
				logDebug("已经是您的好友");
			} else if (parts[3].equals("1")) {
				PlayerData.pendingTextB = "请求成功";
				logDebug("请求成功");
			} else if (parts[3].equals("2")) {
				PlayerData.pendingTextB = "对方好好友已满";
				logDebug("对方好好友已满");
			} else if (parts[3].equals("3")) {
				PlayerData.pendingTextB = "自己手机";
				logDebug("自己手机");
			} else if (parts[3].equals("4")) {
				PlayerData.pendingTextB = "玩家不存在";
				logDebug("玩家不存在");
			} else if (parts[3].equals("5")) {
				PlayerData.pendingTextB = "自己好友已满";
				logDebug("自己好友已满");
			} else if (parts[3].equals("6")) {
				PlayerData.pendingTextB = "等待对方确认";
				logDebug("等待对方确认");
			} else if (parts[3].equals("7")) {
				PlayerData.pendingTextB = "对方设置了拒绝添加好友";
				logDebug("对方设置了拒绝添加好友");
			}
			GameView.instance.shopPage.state = 6;
		}
	}

	/**
	 * Download address from the apknet tag of the last version reply that asked for an update.
	 */
	public String apkUrl;
	/**
	 * ver1 from that reply.
	 */
	public int targetVersion;
	/**
	 * Three-character separator sent as gamefgf with request 32; splitByMarker compares exactly
	 * three characters.
	 */
	public static String fieldSeparator = "@$@";// 分隔符
	/**
	 * Longer side of the screen in pixels, set in onCreate.
	 */
	public static int displayWidth;

	int lookupLevel;
	int gender;
	int pageSizeCurrent;
	int roundCount;

	/**
	 * Reply handler for request 17; a successful reply needs no further work and posts nothing.
	 */
	private void handleGenderReply(String string) {
		String[] parts = string.split(",");
		for (int i = 0; i < parts.length; i++)
			logDebug(i + "::::" + parts[i]);
		if (!parts[0].equals("8")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
		} else if (parts[1].equals("9")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
			uploadLocalData();
		} else if (parts[1].equals("1")) {
		}
	}

	/**
	 * Reply handler for request 16. With status 1 and field 2 "0", field 3 says no such player
	 * (0), the player's own id (1) or found (2). A found player fills id, name, gold, level,
	 * friend flag, age and a flag from fields 4 to 10, and flag 1 adds an avatar index and picture
	 * id.
	 */
	private void handlePlayerInfo(String string) {
		String[] parts = string.split(",");
		for (int i = 0; i < parts.length; i++)
			logDebug(i + "::::" + parts[i]);
		if (!parts[0].equals("8")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
		} else if (parts[1].equals("9")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
			uploadLocalData();
		} else if (parts[1].equals("1")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
			if (!parts[2].equals("2"))
			{
				if (!parts[2].equals("3"))
				{
					if (parts[2].equals("0"))
					{
						if (parts[3].equals("0"))
						{
							PlayerData.lookupResult = 0;
							PlayerData.lookupMessage = "没有ID为" + PlayerData.friendId + "的玩家";
						} else if (parts[3].equals("1")) {
							PlayerData.lookupResult = 1;
							PlayerData.lookupMessage = "ID" + PlayerData.friendId + "是自己的ID";
						} else if (parts[3].equals("2")) {
							lookupId = Integer.parseInt(parts[4]);
							playerName = parts[5];
							lookupGold = parts[6];
							lookupLevel = Integer.parseInt(parts[7]);
							lookupFriendFlag = Integer.parseInt(parts[8]);
							playerAge = Integer.parseInt(parts[9]);
							gender = Integer.parseInt(parts[10]);
							PlayerData.lookupResult = 2;
							if (gender == 0) {
								logDebug("没有性别");
							} else if (gender == 1) {
								logDebug("有性别");

								avatarIndex = Integer
										.parseInt(parts[11]);
								avatarId = parts[12];

								// Picture id "0" chooses imgdx0 or imgdx1 by avatarType, the value
								// last stored by handleEventMessage.
								if (avatarId.equals("0")) {
									if (avatarType == 0)
										GameView.instance.shopPage.lookupAvatar = ImageUtil
												.loadBitmap("imgdx0");
									else if (avatarType == 1)
										GameView.instance.shopPage.lookupAvatar = ImageUtil
												.loadBitmap("imgdx1");
								} else
									GameView.instance.shopPage.lookupAvatar = downloadBitmap(avatarId);

								GameView.instance.shopPage.lookupIcon = GameView.instance.shopPage
										.makeSprite(GameView.instance.shopPage.lookupAvatar, 0);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Reply handler for request 15: a good reply with status 1 and field 2 "0" zeroes the purchase
	 * count that was just sent.
	 */
	private void handleEnterNotice(String string) {
		String[] parts = string.split(",");
		if (parts[0].equals("8") && !parts[1].equals("0")) {
			if (parts[1].equals("1") && parts[2].equals("0")) {
				logDebug("进来没：：：：：：：：：：：：：：：");
				GameView.purchaseCounts[GameView.selectedIndex] = 0;
			}
		}
	}

	/**
	 * Reply handler for request 14; the reply is read by its ver0, apknet and ver1 tags, not by
	 * commas.
	 */
	private void handleUpdateVersion(String string) {
		String[] versionFields = new String[3];
		versionFields[0] = between(string, "<ver0>", "</ver0>"); // 最小版本号
		versionFields[1] = between(string, "<apknet>", "</apknet>"); // 下载地址
		versionFields[2] = between(string, "<ver1>", "</ver1>");

		for (int i = 0; i < versionFields.length; i++) {
			logDebug(i + "::::" + versionFields[i]);
		}

		Message message = new Message();
		message.what = 6;
		postMessage(message);

		// Only the first usable version reply is acted on. Example: installed 105 with ver0 110
		// and ver1 108 gives updateState 2, while ver1 100 leaves it at 1. A non-numeric ver0, or
		// updateState already set, posts error 5 through message 10 instead.
		if ((updateState == 0) && (isNumeric(versionFields[0]))) {// 对比所收到的版本号，是否需要下载
			logDebug("金额减肥方法叫犯贱犯贱犯贱");
			GameView.instance.step = 2;
			if (this.currentVersion < Integer.parseInt(versionFields[0])) {// 提示可以升级，或者是不升级
				updateState = 1;
				apkUrl = versionFields[1]; // 要下载的地址
				if (versionFields[2] != null) {
					targetVersion = Integer.parseInt(versionFields[2]); // 解析是否需要强制下载
					if (this.currentVersion < targetVersion) {
						updateState = 2;
					}
				}
			}
		} else {
			errorCode2 = 5;
			Message nextMessage = new Message();
			nextMessage.what = 10;
			postMessage(nextMessage);
		}
	}

	/**
	 * Reply handler for request 13; the reply is year, month, day and hour joined by "-". A
	 * numeric first part stores all four. Hour 15 raises auctionFlag once; otherwise days 8, 18
	 * and 28 raise dayEventFlag once.
	 */
	private void handleServerTime(String string) {
		String[] parts = string.split("-");
		for (int i = 0; i < parts.length; i++)
			logDebug(i + "::::" + parts[i]);
		if (isNumeric(parts[0])) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
			PlayerData.serverYear = Integer.parseInt(parts[0]);
			PlayerData.serverMonth = Integer.parseInt(parts[1]);
			PlayerData.serverDay = Integer.parseInt(parts[2]);
			PlayerData.serverHour = Integer.parseInt(parts[3]);
			if ((GameData.auctionFlag == 0) && (PlayerData.serverHour == 15)) {
				logDebug("是否去拍卖会，读取时间结束");
				GameData.auctionFlag = 1;
			} else if (GameData.dayEventFlag == 0) {
				if ((PlayerData.serverDay == 8) || (PlayerData.serverDay == 18)
						|| (PlayerData.serverDay == 28))
					GameData.dayEventFlag = 1;
			}
		}
	}

	private void handleNoopResponse(String string) {
	}

	/**
	 * Reply handler for request 11. The reply is split at the marker found in its characters 1 to
	 * 3. Options start at field 5: with 3 options, fields 5 to 7 are options, field 8 the answer
	 * index and fields 9 and 10 the extras.
	 */
	private void handleWendaData(String string) {
		String[] parts = splitByMarker(string);
		for (int i = 0; i < parts.length; i++)
			logDebug(i + "::::" + parts[i]);
		if (!parts[0].equals("8")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
			Message nextMessage = new Message();
			nextMessage.what = 14;
			nextMessage.arg1 = 11;
			postMessage(nextMessage);
			PlayerData.responseReceived = true;
		} else if (parts[1].equals("0")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
			Message nextMessage = new Message();
			nextMessage.what = 14;
			nextMessage.arg1 = 11;
			postMessage(nextMessage);
			PlayerData.responseReceived = true;
		} else if (parts[1].equals("9")) {
			logDebug("上传本地数据111");
			logDebug("qqqqqqqqqq222222222222222222222222");
			uploadLocalData();
		} else {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
			PlayerData.responseReceived = true;
			PlayerData.questionId = Integer.parseInt(parts[2]);
			PlayerData.questionText = parts[3];
			PlayerData.optionCount = Integer.parseInt(parts[4]);
			PlayerData.options = new String[PlayerData.optionCount];
			for (int i = 0; i < PlayerData.optionCount; i++)
				PlayerData.options[i] = parts[(i + 4 + 1)];
			PlayerData.answerIndex = Integer
					.parseInt(parts[(PlayerData.optionCount + 5)]);
			PlayerData.answerExtras = new String[2];
			PlayerData.answerExtras[0] = parts[(PlayerData.optionCount + 6)];
			PlayerData.answerExtras[1] = parts[(PlayerData.optionCount + 7)];
			GameData.questionState = 2;
			// The counter stops at 8, after which request 11 asks for random questions.
			if (this.questionCount < 8) {
				this.questionCount += 1;
				putIntPref("wenda",
						this.questionCount);
			}
			// The unsigned shift drops the sign bit, so the index lies between 0 and 9.
			GameData.randomIndex = ((random.nextInt() >>> 1) % 10);
		}
	}

	/**
	 * Reply handler for request 10: success stores the header text and name from fields 3 and 4
	 * and sets selectedFlag.
	 */
	private void handleSessionInfo(String string) {
		String[] parts = string.split(",");
		for (int i = 0; i < parts.length; i++)
			logDebug(i + "::::" + parts[i]);
		if (!parts[0].equals("8")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
			Message nextMessage = new Message();
			nextMessage.what = 14;
			nextMessage.arg1 = 10;
			postMessage(nextMessage);
			PlayerData.responseReceived = true;
		} else if (parts[1].equals("0")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
			Message nextMessage = new Message();
			nextMessage.what = 14;
			nextMessage.arg1 = 10;
			postMessage(nextMessage);
			PlayerData.responseReceived = true;
		} else if (parts[1].equals("9")) {
			logDebug("上传本地数据111");
			logDebug("qqqqqqqqqq222222222222222222222222");
			uploadLocalData();
		} else {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
			PlayerData.responseReceived = true;
			GameData.headerText = parts[3];
			GameData.selectedName = parts[4];
			GameData.selectedFlag = 1;
		}
	}

	private void handleSkippedResponse(String string) {
	}

	/**
	 * Reply handler for request 8. Fields 2 to 5 are own name, round count, page size and row
	 * count; rows start at field 6 with nine fields each, or seven when the avatar flag is "0".
	 * rankEntries must already hold rankCount rows.
	 */
	private void handleRankListLegacy(String string) {
		String[] parts = string.split(",");
		for (int i = 0; i < parts.length; i++)
			logDebug(i + "::::" + parts[i]);
		if (!parts[0].equals("8")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
			Message nextMessage = new Message();
			nextMessage.what = 14;
			nextMessage.arg1 = 8;
			postMessage(nextMessage);
			PlayerData.responseReceived = true;
		} else if (parts[1].equals("0")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
			Message nextMessage = new Message();
			nextMessage.what = 14;
			nextMessage.arg1 = 8;
			postMessage(nextMessage);
			PlayerData.responseReceived = true;

		} else if (parts[1].equals("9")) {
			logDebug("上传本地数据111");
			logDebug("qqqqqqqqqq222222222222222222222222");
			uploadLocalData();
		} else if (!parts[1].equals("99")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
			PlayerData.responseReceived = true;
			GameView.totalSpent = 0;
			GameData.selectedRank = 10;
			GameData.selectedName = parts[2];
			this.roundCount = Integer.parseInt(parts[3]);
			this.pageSizeCurrent = Integer.parseInt(parts[4]);
			GameData.rankCount = Integer.parseInt(parts[5]);
			GameData.rankIcons = new Bitmap[Integer.parseInt(parts[5])];

			GameData.rankAvatars = new Bitmap[Integer.parseInt(parts[5])];
			int off = 0;
			// off grows by 2 after each row without an avatar: row 0 without one ends at field 12,
			// so row 1 starts at 6 + 9 - 2 = 13.
			for (int idx = 0; idx < GameData.rankCount; idx++) {
				GameData.rankEntries[idx][0] = parts[(6 + idx * 9 - off)];
				GameData.rankEntries[idx][1] = parts[(8 + idx * 9 - off)];
				GameData.rankEntries[idx][2] = parts[(10 + idx * 9 - off)];
				GameData.rankEntries[idx][3] = parts[(7 + idx * 9 - off)];
				GameData.rankEntries[idx][4] = parts[(12 + idx * 9 - off)];

				if (!GameData.rankEntries[idx][4].equals("0")) {
					GameData.rankEntries[idx][5] = parts[(13 + idx * 9 - off)];
					GameData.rankEntries[idx][6] = parts[(14 + idx * 9 - off)];
					if (!GameData.rankEntries[idx][6].equals("0")) {
						GameData.rankAvatars[idx] = downloadBitmap(GameData.rankEntries[idx][6]);
					} else if (GameData.rankEntries[idx][5].equals("0")) {
						GameData.rankAvatars[idx] = ImageUtil
								.loadBitmap("imgdx0");
					} else if (GameData.rankEntries[idx][5].equals("1")) {
						GameData.rankAvatars[idx] = ImageUtil
								.loadBitmap("imgdx1");
					}
					GameData.rankIcons[idx] = GameView.instance.shopPage.makeSprite(
							GameData.rankAvatars[idx], 0);
				}

				// Own row: from version 120 a row id equal to playDataId, before that one equal to
				// deviceImei; no match leaves selectedRank at 10.
				if (Integer.parseInt(this.gameVersion) > 119) {
					if (parts[(7 + idx * 9 - off)]
							.equals("" + PlayerData.playDataId)) {
						GameData.selectedRank = idx;
						GameData.selectedName = GameData.rankEntries[GameData.selectedRank][0];
						GameData.selectedFlag = 1;
						logDebug("获取人气排行榜");
						logDebug("排行=====等于了本机" + GameData.selectedRank
								+ "    " + idx);
					}
				} else if (parts[(7 + idx * 9 - off)]
						.equals(this.deviceImei)) {
					GameData.selectedRank = idx;
					GameData.selectedName = GameData.rankEntries[GameData.selectedRank][0];
					GameData.selectedFlag = 1;
					logDebug("获取人气排行榜");
					logDebug("排行=====等于了本机" + GameData.selectedRank
							+ "    " + idx);
				}

				// 没有头像的条目少两个字段
				if (GameData.rankEntries[idx][4].equals("0")) {
					off += 2;
				}
			}
			GameView.instance.shopPage.loading = false;

		} else {
			PlayerData.info = "你的帐号在另一台设备登录，请检查后重新登录。";
			Message message = new Message();
			message.what = 17;
			postMessage(message);
			GameView.instance.pressCount = 0;
			GameView.instance.restartGame();
		}
	}

	int currentDisplay;
	int thisPage;
	int totalPages;

	/**
	 * Reply handler for request 7: like the legacy list but without a page-size field, so the row
	 * count is field 4, rows start at field 5 and pageSizeCurrent comes from baseRank.
	 */
	private void handleRankList(String string) {
		String[] parts = string.split(",");
		for (int i = 0; i < parts.length; i++)
			logDebug(i + "::::" + parts[i]);
		if (!parts[0].equals("8")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
			Message nextMessage = new Message();
			nextMessage.what = 14;
			nextMessage.arg1 = 7;
			postMessage(nextMessage);
			PlayerData.responseReceived = true;
		} else if (parts[1].equals("0")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
			Message nextMessage = new Message();
			nextMessage.what = 14;
			nextMessage.arg1 = 7;
			postMessage(nextMessage);
			PlayerData.responseReceived = true;

		} else if (parts[1].equals("9")) {
			logDebug("上传本地数据111");
			logDebug("qqqqqqqqqq222222222222222222222222");
			uploadLocalData();
		} else if (!parts[1].equals("99")) {
			Message message = new Message();
			message.what = 6;
			postMessage(message);
			PlayerData.responseReceived = true;
			GameView.totalSpent = 0;
			GameData.selectedRank = 10;
			GameData.selectedName = parts[2];
			roundCount = Integer.parseInt(parts[3]);
			this.pageSizeCurrent = this.baseRank;
			GameData.rankCount = Integer.parseInt(parts[4]);
			GameData.rankIcons = new Bitmap[Integer.parseInt(parts[4])];
			GameData.rankAvatars = new Bitmap[Integer.parseInt(parts[4])];
			int off = 0;
			for (int idx = 0; idx < GameData.rankCount; idx++) {
				logDebug("编号:" + parts[(6 + idx * 9 - off)]);
				GameData.rankEntries[idx][0] = parts[(5 + idx * 9 - off)];
				GameData.rankEntries[idx][1] = parts[(7 + idx * 9 - off)];
				GameData.rankEntries[idx][2] = parts[(9 + idx * 9 - off)];
				GameData.rankEntries[idx][3] = parts[(6 + idx * 9 - off)];
				GameData.rankEntries[idx][4] = parts[(11 + idx * 9 - off)];

				if (!GameData.rankEntries[idx][4].equals("0")) {
					GameData.rankEntries[idx][5] = parts[(12 + idx * 9 - off)];
					GameData.rankEntries[idx][6] = parts[(13 + idx * 9 - off)];
					if (!GameData.rankEntries[idx][6].equals("0")) {
						GameData.rankAvatars[idx] = downloadBitmap(GameData.rankEntries[idx][6]);
					} else if (GameData.rankEntries[idx][5].equals("0")) {
						GameData.rankAvatars[idx] = ImageUtil
								.loadBitmap("imgdx0");
					} else if (GameData.rankEntries[idx][5].equals("1")) {
						GameData.rankAvatars[idx] = ImageUtil
								.loadBitmap("imgdx1");
					}
					GameData.rankIcons[idx] = GameView.instance.shopPage.makeSprite(
							GameData.rankAvatars[idx], 0);
				}

				if (Integer.parseInt(this.gameVersion) > 119) {
					if (parts[(6 + idx * 9 - off)].equals(""
							+ PlayerData.playDataId)) {
						GameData.selectedRank = idx;
						GameData.selectedName = GameData.rankEntries[GameData.selectedRank][0];
						GameData.selectedFlag = 1;
						logDebug("获取人气排行榜");
						logDebug("排行=====等于了本机" + GameData.selectedRank
								+ "    " + idx);
					}
				} else if (parts[(6 + idx * 9 - off)]
						.equals(this.deviceImei)) {
					GameData.selectedRank = idx;
					GameData.selectedName = GameData.rankEntries[GameData.selectedRank][0];
					GameData.selectedFlag = 1;
					logDebug("获取人气排行榜");
					logDebug("排行=====等于了本机" + GameData.selectedRank
							+ "    " + idx);
				}

				// 没有头像的条目少两个字段
				if (GameData.rankEntries[idx][4].equals("0")) {
					off += 2;
				}
			}
			GameView.instance.shopPage.loading = false;

		} else {
			PlayerData.info = "你的帐号在另一台设备登录，请检查后重新登录。";
			Message message = new Message();
			message.what = 17;
			postMessage(message);
			GameView.instance.pressCount = 0;
			GameView.instance.restartGame();

		}

	}

    /**
     * All logDebug output depends on this flag; the constructor also sets it false.
     */
    static boolean debugEnabled = false;

    public static int displayHeight = 0;
    String[] rankEntries;
    /**
     * Off-screen text field created in onCreate; showNameInput focuses it so the keyboard types
     * into it.
     */
    public SilentEditText hiddenInput;
    /**
     * Selects showErrorDialog's text: sendRequest sets 0 for some requests made offline and
     * handleUpdateVersion sets 5; codes without a text show only the title.
     */
    int errorCode2;   //错误弹框
    int entryCount;
    int friendsPerPage;
    public int selectedIndex;
    int pageCount;
    int loadIndex;
    String tempText;
    String requestText;
    String resultText;
    /**
     * Folder under the game server base that downloadBitmap loads pictures from.
     */
    String imageDir = "images/";
    int stepIndex = 0;
    String queryString;
    String responseText;
    int queryIndex;
    String channelId;
    boolean consumeCleared;
    /**
     * Rows per rank page, 8 after loadSettings; sent as screennum and used as the divisor in
     * getPageCount.
     */
    int itemsPerPage;

    /**
     * Missing keys read as false here, as empty text, 0 and 0.0 in the helpers below.
     */
    public static boolean getBoolPref(String pref) {
        return prefs.getBoolean(pref, false);
    }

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

    /**
     * Decodes a picture file; an IO failure returns null, and BitmapFactory also returns null for
     * a file it cannot decode.
     */
    public static Bitmap loadLocalBitmap(String path) {
        Bitmap bitmap;
        try {
            FileInputStream stream = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Removes parentheses, plus, slash, colon, asterisk, question mark, angle brackets, vertical
     * bar, double quote, newline and tab: "a/b:c?" becomes "abc". The backslash in the pattern
     * only escapes the colon, so backslashes are kept.
     */
    public static String stripIllegalChars(String text) {
        return Pattern.compile("[()+/\\:*?<>|\"\n\t]").matcher(text).replaceAll("");
    }

    /**
     * Counts matches, overlapping ones included: each search restarts one character after the
     * previous hit, so "aa" occurs twice in "aaa". The -2 start lets the first search begin at
     * index 0.
     */
    public static int countOccurrences(String text, String part) {
        int count = 0;
        int pos = -2;
        while (pos != -1) {
            if (pos == -2) {
                pos = -1;
            }
            pos++;
            pos = text.indexOf(part, pos);
            if (pos != -1) {
                count++;
            }
        }
        return count;
    }

    // ASCII characters count as 1, all others as 2
    long countDisplayWidth(CharSequence sequence) {
        // Example: "ab" plus one CJK character gives 1 + 1 + 2 = 4, twice what getDisplayLength
        // returns.
        double width = 0.0;
        for (int i = 0; i < sequence.length(); i++) {
            char charAt = sequence.charAt(i);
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

    /**
     * Applies one "name,value" record from a login reply: floor2 and floor3 bid totals, gradetime,
     * isdrawgift, share pictures, isprop (stored in both propFlag and PlayerData.propMode) and
     * isplayerdata. "gradetime,90" sets gradeTime to 90; unknown names are ignored.
     */
    public void handleServerCommand(String cmd) {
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
            String[] shareParams = parts[1].split("-");
            loadShareImage(shareParams);
        } else if (parts[0].equals("isprop")) {
            //道具标记isprop
            propFlag = PlayerData.propMode = Integer.parseInt(parts[1]);
        } else if (parts[0].equals("isplayerdata")) {
            //玩家数据标记isplayerdata
            playerDataFlag = Integer.parseInt(parts[1]);
        }
    }

    public void onPauseStub() {

    }

    /**
     * Copies tagged values from a battle save record. between yields the text "null" for a missing
     * tag, which isNumeric rejects, so only present numeric tags overwrite stored values; data1
     * sets both money and data1Saved.
     */
    public void parseSaveData(String reply) {
        String data1 = between(reply, "<data1>", "</data1>");
        String data2 = between(reply, "<data2>", "</data2>");
        String floor = between(reply, "<floor>", "</floor>");
        String prop1 = between(reply, "<prop1>", "</prop1>");
        String prop2 = between(reply, "<prop2>", "</prop2>");
        String prop3 = between(reply, "<prop3>", "</prop3>");
        String prop4 = between(reply, "<prop4>", "</prop4>");
        if (data1 != null) {
            if (isNumeric(data1)) {
                PlayerData.money = PlayerData.data1Saved = Integer.parseInt(data1);
            }
        }

        if (data2 != null) {
            if (isNumeric(data2)) {
                PlayerData.gems = Integer.parseInt(data2);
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


    int isDrawGift;

    /**
     * Fills the twelve mini-game questions: one of the first five rows of branchTable is picked at
     * random, and each uid in it is fetched in turn with the shared client on the calling thread.
     * A failed fetch posts message 6 and marks networkDone, and the loop goes on to the next uid.
     */
    public void requestRandomSaveData() {
        Message startMessage = new Message();
        startMessage.what = 5;
        postMessage(startMessage);
        MiniGameScreen.questions = new String[12];
        MiniGameScreen.choices = new String[12][3];
        MiniGameScreen.scores = new int[12][3];
        int branchIndex = (random.nextInt() >>> 1) % 5;
        for (int ind = 0; ind < MiniGameScreen.branchTable[branchIndex].length; ind++) {
            String query = "getcftmdata.asp?" + loginParams + "&uid=" + MiniGameScreen.branchTable[branchIndex][ind] + "&gver=" + gameVersion;
            HttpGet req = new HttpGet(serverUrl("http://203.0.113.10/qmcssygame/") + query);
            try {
                HttpResponse resp = httpClient.execute(req);
                String bodyStr = EntityUtils.toString(resp.getEntity(), "utf-8");
                logDebug("开始通讯=====resCode = " + resp.getStatusLine().getStatusCode());
                logDebug("开始通讯=====result = " + bodyStr);
                // entryCount is set before each reply is parsed, so processResponse's case 12
                // writes the row for this uid.
                entryCount = ind;
                processResponse(between(bodyStr, responseTagStart, endMarker), 12);
            } catch (Exception e) {
                Message message = new Message();
                message.what = 6;
                postMessage(message);
                PlayerData.networkDone = true;
                e.printStackTrace();
            }
        }
    }


    /**
     * Reply handler for request 6. Besides the usual statuses, fewer than six fields counts as a
     * failure. Rows start at field 6 with nine fields, or seven without an avatar, and a truncated
     * row ends the list at the rows already filled.
     */
    private void parseRankData(String data) {
        String[] fields = data.split(",");
        for (int i = 0; i < fields.length; i++) {
            logDebug(i + "::::" + fields[i]);
        }
        if (!fields[0].equals("8")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message nextMessage = new Message();
            nextMessage.what = 14;
            nextMessage.arg1 = 6;
            postMessage(nextMessage);
            PlayerData.networkDone = true;

        } else if (fields[1].equals("0")) {
            //错误
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message nextMessage = new Message();
            nextMessage.what = 14;
            nextMessage.arg1 = 6;
            postMessage(nextMessage);
            PlayerData.networkDone = true;
        } else if (fields[1].equals("9")) {
            //上传本地数据
            logDebug("上传本地数据111");
            logDebug("qqqqqqqqqq222222222222222222222222");
            uploadLocalData();
        } else if (fields[1].equals("99")) {
            PlayerData.info = "你的帐号在另一台设备登录，请检查后重新登录。";
            Message message = new Message();
            message.what = 17;
            postMessage(message);
            GameView.instance.pressCount = 0;
            GameView.instance.restartGame();
            return;
        } else if (fields.length < 6) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message nextMessage = new Message();
            nextMessage.what = 14;
            nextMessage.arg1 = 6;
            postMessage(nextMessage);
            PlayerData.networkDone = true;
        } else {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            PlayerData.networkDone = true;
            GameView.totalSpent = 0;
            //玩家的排行
            GameData.myRank = 10;
            GameData.myName = fields[2];
            roundCount = Integer.parseInt(fields[3]);
            pageSizeCurrent = Integer.parseInt(fields[4]);
            // The requested row count is clamped to the range 0 to rankRows.length before the
            // arrays are sized.
            int count = boundedRankCount(Integer.parseInt(fields[5]));
            GameData.rankCount = count;
            GameData.rankIcons = new Bitmap[count];
            GameData.rankImages = new Bitmap[count];
            int off = 0;
            for (int idx = 0; idx < count; idx++) {
                // The row's avatar flag field must exist; with off 0 and idx 1 that is index 21.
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
                    GameData.rankIcons[idx] = GameView.instance.shopPage.makeSprite(GameData.rankImages[idx], 0);
                }

                if (Integer.parseInt(gameVersion) > 119) {
                    if (fields[idx * 9 + 7 - off].equals(String.valueOf(PlayerData.playDataId))) {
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
                    off += 2;
                }
            }
            GameView.instance.shopPage.rankLoading = false;
        }
    }

    /**
     * Negative counts become 0 and counts above the rows available are cut: with 10 rows, 15
     * becomes 10.
     */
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

    /**
     * Reply handler for request 5: the request 6 layout one field earlier, with no page-size field
     * (pageSizeCurrent comes from baseRank), the row count in field 4 and rows from field 5.
     */
    private void parseRankDataAlt(String resultStr) {
        String[] values = resultStr.split(",");
        for (int i = 0; i < values.length; i++) {
            logDebug(i + "::::" + values[i]);
        }
        if (!values[0].equals("8")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message nextMessage = new Message();
            nextMessage.what = 14;
            nextMessage.arg1 = 5;
            postMessage(nextMessage);
            PlayerData.networkDone = true;
        } else if (values[1].equals("0")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message nextMessage = new Message();
            nextMessage.what = 14;
            nextMessage.arg1 = 5;
            postMessage(nextMessage);
            PlayerData.networkDone = true;
        } else if (values[1].equals("9")) {
            //上传本地数据
            logDebug("上传本地数据111");
            logDebug("qqqqqqqqqq222222222222222222222222");
            uploadLocalData();
        } else if (values[1].equals("99")) {
            PlayerData.info = "你的帐号在另一台设备登录，请检查后重新登录。";
            Message message = new Message();
            message.what = 17;
            postMessage(message);
            GameView.instance.pressCount = 0;
            GameView.instance.restartGame();
            return;
        } else if (values.length < 5) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message nextMessage = new Message();
            nextMessage.what = 14;
            nextMessage.arg1 = 5;
            postMessage(nextMessage);
            PlayerData.networkDone = true;
        } else {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            PlayerData.networkDone = true;
            GameView.totalSpent = 0;
            GameData.myRank = 10;
            GameData.myName = values[2];
            roundCount = Integer.parseInt(values[3]);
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
                    GameData.rankIcons[idx] = GameView.instance.shopPage.makeSprite(GameData.rankImages[idx], 0);
                }

                if (Integer.parseInt(gameVersion) > 119) {
                    if (values[idx * 9 + 6 - off].equals(String.valueOf(PlayerData.playDataId))) {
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

    /**
     * Reply handler for request 2; failures report 2 in arg1.
     */
    private void parseConsumeReset(String data) {
        String[] fields = data.split(",");
        for (int i = 0; i < fields.length; i++) {
            logDebug(i + "::::" + fields[i]);
        }
        if (!fields[0].equals("8")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message nextMessage = new Message();
            nextMessage.what = 14;
            nextMessage.arg1 = 2;
            postMessage(nextMessage);
            PlayerData.networkDone = true;
        } else if (fields[1].equals("0")) {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            Message nextMessage = new Message();
            nextMessage.what = 14;
            nextMessage.arg1 = 2;
            postMessage(nextMessage);
            PlayerData.networkDone = true;
        } else if (fields[1].equals("9")) {
            //上传本地数据
            logDebug("上传本地数据111");
            logDebug("qqqqqqqqqq222222222222222222222222");
            uploadLocalData();
        } else {
            Message message = new Message();
            message.what = 6;
            postMessage(message);
            PlayerData.networkDone = true;
            consumeCleared = true;
            GameView.totalSpent = 0;
            logDebug("删除玩家消费数据：" + GameView.totalSpent);
            // The local spend total is zeroed and consumeCleared is set before GameTaskRunner 47 is
            // created.
            new GameTaskRunner(47);
        }
    }


    /**
     * Shows the nickname panel with the current userName, a limit of 6 and the listener on the
     * nickname button.
     */
    public void initNicknameView() {
        contentLayout.setVisibility(View.VISIBLE);
        nickname = userName;
        nicknameLimit = 6;

        logDebug("手机IMEI" + deviceImei);
        logDebug("默认昵称" + nickname);
        inputField = (EditText) nicknameView.findViewById(R.id.nickname_input);
        inputField.addTextChangedListener(inputWatcher);
        inputField.setSelection(inputField.length());
        ((Button) nicknameView.findViewById(R.id.nickname_button)).
                setOnClickListener(new NickNameClickListener(this));
    }

    /**
     * Ceiling division of roundCount by itemsPerPage, capped at 125: 17 rows at 8 per page give 3
     * pages.
     */
    public int getPageCount() {

        pageCount = roundCount % itemsPerPage == 0 ?
                roundCount / itemsPerPage : roundCount / itemsPerPage + 1;
        if (pageCount > 125) {
            pageCount = 125;  // 分页限制到125页
        }
        return pageCount;
    }

    public int getFriendPageCount() {
        // Same ceiling division over friendsPerPage, capped at 20. Example: 41 items with friendsPerPage 10
        // gives 5. friendsPerPage must be non-zero.
        friendPageCount = GameData.itemTotal % friendsPerPage == 0 ? GameData.itemTotal / friendsPerPage
                : (GameData.itemTotal / friendsPerPage + 1);
        if (friendPageCount > 20) {
            friendPageCount = 20;
        }
        return friendPageCount;
    }

    public boolean isAvailable() {
        return PlayerData.networkAvailable;
    }

    /**
     * Shows a one-button notice built on the static instance; errorCode2 picks the message and
     * ConfirmClickListener handles the button.
     */
    public void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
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
        builder.setPositiveButton("确定", new ConfirmClickListener(this));
        builder.create().show();
    }

    /**
     * Wi-Fi MAC without colons; loadSettings catches any failure here and keeps its earlier value.
     */
    String getWifiMacAddress() {
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = (null == wifi ? null : wifi.getConnectionInfo());
        if (null != info) {
            info.getMacAddress();
        }
        return info.getMacAddress().replace(":", "").trim();
    }

    public String getConnectionMacAddress() {
        WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        return wifiMgr.getConnectionInfo().getMacAddress().replace(":", "").trim();
    }

    public static void putIntPref(String pref, int value) {
        SharedPreferences.Editor editor = GameActivity.prefs.edit();
        editor.putInt(pref, value);
        editor.commit();
        editor.clear();
    }

    /**
     * Prints to standard output only while debugEnabled is true.
     */
    public static void logDebug(String message) {
        if (debugEnabled) {
            try {
                System.out.println(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * True for an optional minus sign followed by at least one digit: "-12" passes, while "",
     * "+5", "1.0" and the text "null" fail.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^-?\\d+$");
        return pattern.matcher(str).matches();
    }

    // maps the IMSI prefix to the carrier code
    public String getCarrierName() {
        // A failed lookup or a null id ends in "WZD". The result becomes macKey, which request 28
        // sends and the battle replies compare.
        try {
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

	public static int sharedValue;
	public static int sharedState;
	public static String cachedToken = "";
	/** 是否有记录 */
	public static boolean hasRecord=false;
	public boolean ready;
	/**
	 * Carrier code from getCarrierName; request 28 sends it, and battle replies compare their
	 * field 5 with it to choose role 1.
	 */
	String macKey;
	private String photoPath;
	private String photoName;
	private String capturePhotoName;
	private String captureName;
	String nickName;
	String queryText;
	LinearLayout mainLayout;
	LinearLayout loadingLayout;
	/**
	 * Upload script on the game server used by uploadPhoto.
	 */
	String imageScriptName = "StringandImage.php";
	int[][] tempGrid = {new int[8], new int[8]};
	public boolean active = false;
	public String accountName;
	public String accountKey;
	/**
	 * 0 for the phone build, which takes the device id or a MAC, 1 for the set-top build, which
	 * uses the eth0 MAC; it also indexes the two default names in userNames.
	 */
	int platformType;
	String deviceImeiInner;
	String serverText;
	String[] textLines;
	/**
	 * Channel code from channels[channelIndex]; sent as ugamesp, as the sdk parameter of request
	 * 46 and at the end of pay order strings, and prefixed to the account id after login.
	 */
	String appId;
	Handler uiHandler;
	Runnable uiRefresh;
	/**
	 * Same array as propTable; parseItem writes through this name.
	 */
	int[][] commandTable;

	private static final int ACTION_LOGOUT = 1;
	private static final int ACTION_ENTER = 0;
	private static final int ACTION_PAY = 2;

	/**
	 * Dispatches an SDK action. Enter marks the activity online and starts the SDK login; pay
	 * builds the order "playDataId-day-points-appId" and passes payPoints times 100 (points "6"
	 * gives 600), the item label, the order and the callback script address to SdkBridge.pay.
	 */
	public void handleAction(int action) {
		switch(action) {
			case ACTION_ENTER: // login
				instance.isOnline=true;
				SdkBridge.login(this, "Login");
				break;
			case ACTION_LOGOUT: // logout
				SdkBridge.logout(this, "LoginOut");
				break;
			case ACTION_PAY: // pay
				{
					String orderInfo = PlayerData.playDataId+"-"+GameLabels.dayNumbers[GameView.selectedIndex]+
						"-"+PlayerData.payPoints[GameView.selectedIndex][0]+"-"+appId;
					SdkBridge.pay(this, Integer.parseInt(PlayerData.payPoints[GameView.selectedIndex][0])*100,
						GameLabels.itemLabels[GameView.selectedIndex], 1, orderInfo,
						serverUrl("http://203.0.113.10/qmcssygame/") + "yisdkpay.asp", new StageCallback(this));
				}
				break;
		}
	}
	/**
	 * Shows text in a one-button dialog; ResumeClickListener receives messageType.
	 */
	public void showMessage(int messageType,String text)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.instance);
		builder.setMessage(text);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new ResumeClickListener(this, messageType));

		builder.create().show();
	}

	/**确保相机目录存在**/
	public void ensureCameraDir()
	{
		/**存储卡已挂载时**/
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			/**取存储卡在文件系统中的跟路径**/
			File fileDir = Environment.getExternalStorageDirectory();
			// takePhoto, saveBitmap, uploadPhoto and onActivityResult all use this DCIM/Camera
			// folder.
			String imageDir = fileDir.getPath()+ "/DCIM/Camera";
			logDebug("DCIM/Camera::::::::::1");
			File cameraDir = new File(imageDir);
			if (!cameraDir.exists())
				/**在文件系统中创建文件**/
				cameraDir.mkdirs();
		}

	}

	/**
	 * Names the photo img_ plus a 14-digit local timestamp, asks the camera to write it as a .png
	 * into DCIM/Camera and starts it with request code 2; onActivityResult rebuilds the same path
	 * from capturePhotoName.
	 */
	public void takePhoto() {
		Date date = new Date(System.currentTimeMillis());
		/**用当前时间对图片进行命名**/
		SimpleDateFormat dateFormat = new SimpleDateFormat("'img'_yyyyMMddHHmmss");
		/**将image+当前时间作为名字**/
		capturePhotoName = dateFormat.format(date);
		ensureCameraDir();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		/**存放照片的文件夹**/
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/DCIM/Camera",capturePhotoName+".png")));
		logDebug("DCIM/Camera::::::::::2");
		GameView.awaitingResult=true;//开始拍照
		instance.startActivityForResult(intent, 2);
	}
	/**
	 * Opens the gallery picker with request code 1; the chosen picture goes on to cropImage.
	 */
	public void pickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK,null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		GameView.awaitingResult=true;
		instance.startActivityForResult(intent, 1);
	}
	/**
	 * Makes the pending frame and bitmap active, saves the bitmap and starts the upload.
	 * saveBitmap must run first because it sets photoName, from which uploadPhoto builds the file
	 * path.
	 */
	public void applyPending() {
		GameView.instance.shopPage.activeFrame = GameView.instance.shopPage.pendingFrame;
		GameView.instance.shopPage.activeBitmap = GameView.instance.shopPage.pendingBitmap;
		saveBitmap(GameView.instance.shopPage.activeBitmap);
		PlayerData.uploadRequested = true;
		PlayerData.uploadFinished = false;
		GameView.instance.shopPage.editStep = 0;
		uploadPhoto();
	}
	/**
	 * Uploads DCIM/Camera/<photoName>.png on a new thread together with the device key, gender and
	 * data id, posting to the game server's upload script.
	 */
	public void uploadPhoto() {
		photoPath=Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/"+photoName+".png";
		logDebug("DCIM/Camera::::::::::4");
		new Thread(new UploadTask(this,deviceImeiInner,GameView.selectedGender+"",PlayerData.playDataId+"",photoPath,serverUrl("http://203.0.113.10/qmcssygame/") + imageScriptName)).start();
	}
	
	/**
	 * Focuses the hidden field, posts timerTask, toggles the soft keyboard and attaches
	 * nameWatcher to the field.
	 */
	public void showNameInput() {
			hiddenInput.requestFocus();
			timerHandler.post(timerTask);
			InputMethodManager inputManager =(InputMethodManager)instance.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			hiddenInput.addTextChangedListener(nameWatcher);

	}
	/**
	 * Fetches url with a 5-second read timeout and returns the text between the reply tags. Lines
	 * are joined without line breaks; missing tags give the text "null", and any exception gives
	 * null.
	 */
	public String fetchText(String url) {
		String text=null;
		HttpURLConnection urlConnection = null;  
		InputStreamReader inputStream = null;  
		BufferedReader bufferedReader = null;  
		try{
	        URL requestUrl = new URL(url);  
	        urlConnection = (HttpURLConnection) requestUrl.openConnection();  
	        urlConnection.setReadTimeout(5000);//读取超时5秒
	        inputStream = new InputStreamReader(urlConnection.getInputStream());  
	        bufferedReader = new BufferedReader(inputStream);  
	        StringBuffer stringBuffer = new StringBuffer();//新建字符串缓存，存放获取的数据
		    String jsonLine;
		    while ((jsonLine = bufferedReader.readLine()) != null) {  
		        stringBuffer.append(jsonLine);  
		    }
		    text = between(stringBuffer.toString(),responseTagStart,endMarker);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
	        if(urlConnection!=null)//关闭连接
	        urlConnection.disconnect();  
	        if(inputStream!=null)//关闭流
	        try {  
	        	inputStream.close();  
	        } catch (IOException e) {  
        		e.printStackTrace();
	        }  	
		}
		return text;

	}

	/**
	 * Returns the text from just after the first begin to the last end, or the text "null" when
	 * the input is null or empty, a tag is absent or nothing lies between. Example:
	 * between("<a>1</a><a>2</a>", "<a>", "</a>") gives "1</a><a>2", which is why callers pass
	 * single fields when a tag repeats; "<a></a>" gives "null".
	 */
	String between(String str,String begin,String end)
	{
		String result = "null";
		if((str==null)||(str.equals("")))
			return result;

		int bpos = -1, epos = -1;
		//接收到的字符串中查找开始标识串的第一次出现   
		bpos = str.indexOf(begin);
		if(bpos > -1)
			bpos += begin.length();
		//接收到的字符串中查找结束标识串的最后一次出现
		epos = str.lastIndexOf(end);				
		if(epos <= -1)
			epos = -1;

		if((epos > bpos)&&(epos > -1 ) && (bpos > -1))
		{
			result = str.substring(bpos, epos);	
		}	
		return result;

	}

	//连接服务器
	public void beginLoading() {
				// Marks the activity online and idle, then starts GameTaskRunner 0, the login
				// request's code.
				isOnline=true;
				PlayerData.requestIdle = true;
				new GameTaskRunner(0);
	}

	/**
	 * Parses a reply for the given request: 11 and 12 split at the marker found in the reply's
	 * characters 1 to 3, 13 returns at once, and others split on commas. Failures and status 0
	 * post message 14 with the request in arg1; status 9 uploads; other statuses run the request's
	 * case below. requestIdle is set again on every path except status 9 and request 13.
	 */
	public void processResponse(String reply, int requestType) {
		String[] datas =null;
		if(requestType==11||requestType==12){
			datas = splitByMarker(reply);
		}else if(requestType == 13){
			return;
		}else{
			datas = reply.split(",");
		}
		for(int i=0;i<datas.length;i++)
			logDebug(i+"::::"+datas[i]);
		if(!datas[0].equals("8")){
			Message msg = new Message();
			msg.what = 6;
			postMessage(msg);
			Message nextMsg = new Message();
			nextMsg.what = 14;
			nextMsg.arg1 = requestType;
			postMessage(nextMsg);
			PlayerData.requestIdle = true;
		}else{
			if(datas[1].equals("0")){
				Message msg = new Message();
				msg.what = 6;
				postMessage(msg);
				Message nextMsg = new Message();
				nextMsg.what = 14;
				nextMsg.arg1 = requestType;
				postMessage(nextMsg);
				PlayerData.requestIdle = true;
				return;
			}
			else if(datas[1].equals("9")){
				logDebug("上传本地数据111");

				logDebug("qqqqqqqqqq222222222222222222222222");
				uploadLocalData();
			}else{
				Message msg = new Message();
				msg.what = 6;
				postMessage(msg);
				PlayerData.requestIdle = true;
				switch(requestType){
					case 3:
							userName = datas[4];
							savePreferenceString("userName", userName);
							
						    RankData.tempInfo = datas[8];
						    // Over 1000 characters the record counts as saved: registerState 2 and
						    // stats from fields 5, 6, 10 and 9; shorter records give registerState
						    // 1.
						    if(RankData.tempInfo.length()>1000){
						    	savePreferenceString("tempinfo", RankData.tempInfo);
						    	registerState=2;
						    	putIntPref("zhuce", registerState);
								hasRecord =true;
								PlayerData.hasSavedGame=hasRecord;
								savePreferenceBoolean("bRecord", PlayerData.hasSavedGame);
						    	firstStat= Integer.parseInt(datas[5]);
								scoreB= Integer.parseInt(datas[6]);
								fourthStat= Integer.parseInt(datas[10]);
								scoreC= Integer.parseInt(datas[9]);
						    }else{
								logDebug("没有数据data4");
						    	registerState=1;
						    	putIntPref("zhuce", registerState);
						    }

								savePreferenceString("userName", userName);
								putIntPref("i_gengmingka", (cardCount));

								hasGame=true;
								savePreferenceBoolean("havaGame", hasGame);
								putIntPref("i_nannv", GameView.selectedGender);

							logDebug("i_gengmingka1111:::::::::::::"+(cardCount));
							if(cardCount==0){
								Message nextMsg = new Message();
								nextMsg.what = 4;
								postMessage(nextMsg);
							}else{
								Message nextMsg = new Message();
								nextMsg.what = 8;
								postMessage(nextMsg);
							}

						break;
					case 1:
						// Same message choice as handleNicknameResult: message 3 for field 2 "4",
						// message 2 otherwise.
						if(datas[2].equals("4")){
							Message nextMsg = new Message();
							nextMsg.what = 3;
							nextMsg.arg1 = 1;
							postMessage(nextMsg);
							PlayerData.requestIdle = true;
						}else{
							Message nextMsg = new Message();
							nextMsg.what = 2;
							nextMsg.arg1 = 1;
							postMessage(nextMsg);
							PlayerData.requestIdle = true;
						}
						break;
					case 2:
						GameView.totalSpent=0;

						logDebug("删除玩家消费数据："+GameView.totalSpent);
						break;

					case 10:
						RankData.resultName = datas[3];
						RankData.resultValue = datas[4];
						RankData.resultState = 1;
						break;
				
					case  27:
						// Field 2 "9" resets the game; otherwise the new data id is saved and
						// RankData refreshes the user.
						if(datas[2].equals("9")){
							GameView.instance.resetGame();
						}else{
						
						PlayerData.playDataId = Integer.parseInt(datas[3]);//更新玩家ID
						putIntPref("uhid", PlayerData.playDataId);
						PlayerData.userIdState = 1;
						
						RankData.refreshUser();
						}
						break;
					case 11:
						PlayerData.questionId = Integer.parseInt(datas[2]);
						PlayerData.questionText = datas[3];
						int optionCount = Integer.parseInt(datas[4]);
						// optionCount must leave fields 5 + n to 7 + n in range, so n is at most
						// length - 8: a 12-field reply allows 4 options.
						if(optionCount<0||optionCount>datas.length-8){
							break;
						}
						PlayerData.optionCount = optionCount;
						PlayerData.options = new String[(PlayerData.optionCount)];
						for(int i=0;i<PlayerData.optionCount;i++){
							PlayerData.options[i] = datas[4+1+i];
						}
						PlayerData.answerIndex = Integer.parseInt(datas[5+PlayerData.optionCount]);
						PlayerData.answerExtras = new String[2];
						PlayerData.answerExtras[0] = datas[6+PlayerData.optionCount];
						PlayerData.answerExtras[1] = datas[7+PlayerData.optionCount];

						RankData.questionState = 2;
						
						if(questionCount<8){
							questionCount=questionCount+1;
						putIntPref("wenda", questionCount);
						}
						
						RankData.randomIndex = ((random.nextInt()>>>1) % (10));
						
						break;
					case 12:
					{
						MiniGameScreen.questions[entryCount] = datas[3+1];
						MiniGameScreen.choices[entryCount][0] = datas[3+2];
						MiniGameScreen.choices[entryCount][1] = datas[3+3];
						MiniGameScreen.choices[entryCount][2] = datas[3+4];
						// The three scores are the hundreds, tens and units digits of one number:
						// 321 gives 3, 2 and 1.
						int scoreVal = Integer.parseInt(datas[3+5]);
						MiniGameScreen.scores[entryCount][0] = (scoreVal/100)%10;
						MiniGameScreen.scores[entryCount][1] = (scoreVal/10)%10;
						MiniGameScreen.scores[entryCount][2] = (scoreVal%10);

						logDebug("上传问题 ");
						
						
						// After row 11 the first complete set marks the questions ready and shows
						// hint 14; a later set moves entryCount to 12.
						if(entryCount==11){
							if(!InfoPanel.showHint){
								entryCount=0;
								PlayerData.questionsReady = true;
								InfoPanel.showHint = true;
								InfoPanel.hintIndex = 14;
							}else{
								entryCount=12;
							}
	}
					}
						break;
				
				}
			}
		}

	}
	/**
	 * Login failure restarts the game and clears the online flag.
	 */
	@Override
	public void onLoginFailed(String msg, Object extra) {

			logDebug("返回啊");
			GameView.instance.pressCount=0;
			GameView.instance.restartGame();
		instance.isOnline=false;

	}

	/**
	 * Login success keeps the SDK result and replaces the hardware-based device key with appId
	 * followed by the account id: appId "ab" and account "42" give "ab42". loginParams is rebuilt
	 * with it, so loadSettings must already have set gameVersion; startSync then runs LoginFeeTask
	 * on a new thread.
	 */
	@Override
	public void onLoginSuccess(DataLoader result, Object extra) {

			dataLoader=result;
		GameView.loginReady=true;
		GameView.instance.sceneStep=80;
			deviceImei=deviceImeiInner=appId+result.getAccountId();
			loginParams = "udid="+deviceImeiInner+"&upass=123456&ugamename=game01&ugamesp="+appId+"&gver="+gameVersion;
			startSync(result);
	}
	/**
	 * Writes the bitmap as PNG to DCIM/Camera/img_<playDataId>.png and records that name in
	 * photoName and photoPath; if the file cannot be created or opened it returns without writing.
	 */
	public void saveBitmap(Bitmap fileBitmap) {
		String fileName;

		photoName="img"+"_"+PlayerData.playDataId;
		/**用玩家ID对图片进行命名**/
		{
		fileName=Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera";
		logDebug("DCIM/Camera::::::::::5");
		fileName=fileName+"/"+photoName+".png";
		photoPath=fileName;
		
		
		}

		File file = new File(fileName);
		FileOutputStream fileStream = null;  
		try {
			file.createNewFile();  
			fileStream = new FileOutputStream(file);  

		} catch (Exception e) {  
			e.printStackTrace();  
			return;
		}  
		fileBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileStream); 
		try {  
			fileStream.flush();  
			fileStream.close();  
			} catch (IOException e) {  
			e.printStackTrace();  
			} 
		
	}
	/**
	 * Sends the crop intent for uri with a 1:1 ratio and a 120x120 result returned inside the
	 * intent, under request code 3, which onImageCropped reads.
	 */
	public void cropImage(Uri uri) {
	    Intent intent = new Intent("com.android.camera.action.CROP");
	    intent.setDataAndType(uri, "image/*");
	    intent.putExtra("crop", "true");
	    // aspectX aspectY 是宽高的比例
	    intent.putExtra("aspectX", 1);
	    intent.putExtra("aspectY", 1);
	    // outputX,outputY 是剪裁图片的宽高
	    intent.putExtra("outputX", 120);
	    intent.putExtra("outputY", 120);
	    intent.putExtra("return-data", true);
		GameView.awaitingResult=true;
	    startActivityForResult(intent, 3);
		
	}
	
	public void startSync(final DataLoader result) {
			new Thread(new LoginFeeTask(this)).start();
	}
	/** 按三字符分隔符切分，只取每个分隔符之前的段 */
	public String[] splitByMarker(String payload, int markerLen, String marker) {
		// Example: splitByMarker("a@$@b@$@c", 2, "@$@") gives "a" and "b"; the trailing "c" has no
		// marker after it. Only the first three characters of marker are compared.
		int count = 0;
		for (int i = 0;i < payload.length() - 2; i++) {
	      if (payload.charAt(i) == marker.charAt(0)
					&& payload.charAt(i + 1) == marker.charAt(1)
					&& payload.charAt(i + 2) == marker.charAt(2)) {
				count++;
			}
		}
		String[] result = new String[count];
		count = 0;
		int start = 0;
		int i = 0;
		for(i=0;i<payload.length()-2;i++)
		{
			if(payload.charAt(i)==marker.charAt(0) && payload.charAt(i+1)==marker.charAt(1) && payload.charAt(i+2)==marker.charAt(2)){
				result[count] = payload.substring(start, i);
				i += 2;
				count++;
				start = i + 1;
			}
		}
		return result;
	}
	/**
	 * Opens an asset as a data stream, or returns null when it cannot be opened.
	 */
	public DataInputStream openAsset(String assetName) {
		DataInputStream dis = null;
		InputStream is;
		try
		{
			is = getAssets().open(assetName);	
			if(is!=null)
			{
				dis = new DataInputStream(is);
			}
	 	} catch(Exception e){dis=null;	}	
		 return dis;
	}
	/**
	 * Loads saved state and builds the device key and login query. Order matters: prefs comes
	 * first because every getter reads it, and loadVersionInfo runs before gameVersion is taken
	 * from the version name.
	 */
	public void loadSettings() {
		itemsPerPage=8;
		friendsPerPage=5;
		prefs = getSharedPreferences("frist", Context.MODE_PRIVATE);
		hasGame=getBoolPref("havaGame");
		logDebug("havaGame::::::::::::::::::::::::"+hasGame);
		GameView.selectedGender=getIntPref("i_nannv");
		PlayerData.buildingPurchasing=getBoolPref("b_louchengGMZ");
		registerState=getIntPref("zhuce");
		questionCount=getIntPref("wenda");
		tempIndex=getIntPref("i_kapaijiaocheng");
		maxCachedId = getIntPref("i_fenxiangtupian");
		PlayerData.shareIndex = 0;
		// One share count per platform, saved as i_fenxiangQDCS0, i_fenxiangQDCS1 and so on.
		for(int i=0;i<PlayerData.shareCounts.length;i++)
    		PlayerData.shareCounts[i] = getIntPref("i_fenxiangQDCS"+i);
		lastPlayDataId=getIntPref("uhid");

		try{//获取本地系统服务
		telephony = (TelephonyManager)GameActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		deviceImeiInner = "";
			// Phone builds (type 0) try the device id, then macA plus the connection MAC, then
			// macB plus the Wi-Fi MAC, each only while the key is still null or empty; set-top
			// builds (type 1) use TV plus the eth0 MAC without colons.
			switch(platformType){
				case 0: //手机版本
					if(deviceImeiInner=="")
					{
						try {
							deviceImeiInner = telephony.getDeviceId();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if(deviceImeiInner==null||deviceImeiInner.equals(""))
					{
						try{
							deviceImeiInner = "macA" + getConnectionMacAddress();
						}catch(Exception e){
							e.printStackTrace();
						}
					}

					if(deviceImeiInner==null||deviceImeiInner.equals(""))
					{
						try{
							deviceImeiInner = "macB" + getWifiMacAddress();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					break;
				case 1://机顶盒版本
					deviceImeiInner="TV"+readMacAddress();
					deviceImeiInner=deviceImeiInner.replace(":", "");
					break;
			}
		
		deviceImei=deviceImeiInner;
		logDebug("=========userUDID:"+deviceImeiInner);
		macKey = getCarrierName();
		// The default name comes from userNames by platform type and is replaced by the saved name
		// when a game exists.
		userName=userNames[platformType];
		logDebug("名字是：：：：：：：：：：：：：：："+userName);
		if(hasGame){
			userName = getStringPref("userName");
		}
		loadVersionInfo();
		// gameVersion is the version name without dots: "1.2.1" gives "121".
		gameVersion = payType.replace(".", "");
		loginParams = "udid="+deviceImeiInner+"&upass=123456&ugamename=game01&ugamesp="+appId+"&gver="+gameVersion;
		logDebug(hasGame?"有记录":"没记录");
	}
	/**
	 * Starts one TaskRunnable pass when the network is up and no request is running. requestIdle
	 * is cleared before the thread starts, so further calls do nothing until onStepDone,
	 * processResponse or a failed fetch sets it again.
	 */
	public void startPolling(int mode) {
		if(isNetworkConnected(instance)&&PlayerData.requestIdle){
			PlayerData.requestIdle = false;
			this.mode = mode;
			new Thread(refreshTask).start();
		}
	}

	
	/**
	 * Runs on the calling thread and blocks: a new client GETs the game base plus path, reads the
	 * body as UTF-8 and hands it to handleResponse with the same code. Any exception posts message
	 * 6 and sets requestIdle again.
	 */
	public void fetchAndHandle(int requestType,String path) {
logDebug("url:"+path);
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(serverUrl("http://203.0.113.10/qmcssygame/") + path);
		try {
			HttpResponse response = client
					.execute(httpGet);
			String result = EntityUtils.toString(
					response.getEntity(), "utf-8");
			int resCode = response.getStatusLine()
					.getStatusCode();
			logDebug("开始通讯获取时间===100==resCode = "
					+ resCode);
			logDebug("开始通讯=====result = " + result);
			handleResponse(requestType, result);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 6;
			postMessage(msg);
			PlayerData.requestIdle = true;

			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Writes the share picture as PNG to imagePath and points photoPath at it; if the file cannot
	 * be opened nothing is written.
	 */
	public void saveBitmapToPath(Bitmap fileBitmap) {
		photoPath=imagePath;
		File file = new File(photoPath);
		FileOutputStream fileStream = null;  
		try {
			file.createNewFile();  
			fileStream = new FileOutputStream(file);  

		} catch (Exception e) {  
			e.printStackTrace();  
			return;
		}  
		fileBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileStream); 
		try {  
			fileStream.flush();  
			fileStream.close();  
			} catch (IOException e) {  
			e.printStackTrace();  
		} 
		
	}
	/**
	 * Opens a chooser of mail apps with recipient, subject and text filled in.
	 */
	public void sendEmail(String email,String subject,String description)
	{
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, description);
		startActivity(Intent.createChooser(emailIntent, "请选择邮件发送软件"));
	}
	/**
	 * Stores one "name,value" record in column i of commandTable: row 0 gets the type code and row
	 * 1 the amount; data1 also goes to RankData.addData and data2 to data2Total. Example:
	 * "prop2,5" at i 0 stores 4 and 5 and returns 4. i must be below 8.
	 */
	public int parseItem(String data,int i)
	{
		int type=0;
		String[] splits = data.split(",");
		for(int j=0;j<splits.length;j++)
			logDebug(i+"::"+0+"::"+splits[j]);
		if(splits[0].equals("data1"))
		{
			type=1;
			commandTable[0][i] = 1;
			commandTable[1][i] = Integer.parseInt(splits[1]);
			RankData.addData(commandTable[1][i]);
		}
		else if(splits[0].equals("data2"))
		{
			type=2;
			commandTable[0][i] = 2;
			commandTable[1][i] = Integer.parseInt(splits[1]);
			PlayerData.data2Total += commandTable[1][i];
		}
		else if(splits[0].equals("prop1"))
		{
			type=3;
			commandTable[0][i] = 3;
			commandTable[1][i] = Integer.parseInt(splits[1]);
		}
		else if(splits[0].equals("prop2"))
		{
			type=4;
			commandTable[0][i] = 4;
			commandTable[1][i] = Integer.parseInt(splits[1]);

		}
		else if(splits[0].equals("prop3"))
		{
			type=5;
			commandTable[0][i] = 5;
			commandTable[1][i] = Integer.parseInt(splits[1]);

		}
		else if(splits[0].equals("prop4"))
		{
			type=6;
			commandTable[0][i] = 6;
			commandTable[1][i] = Integer.parseInt(splits[1]);

		}
		else
		{
			type=7;
			commandTable[0][i] = 7;
			commandTable[1][i] = Integer.parseInt(splits[1]);

		}
		return type;
	}

	/**
	 * 0 while request 11 asks for numbered questions; set to 1 once questionCount reaches 8, and
	 * this class only ever sets it to 1, so later quiz requests ask for random questions.
	 */
	public static int tmDataStage = 0;
	public int pendingCount;
	public boolean isInited;
	int responseCode;
	String gameText;
	int menuState;
	String feedbackText;
	int giftIndex;
	String serverNotice;
	int eventType;
	int eventResult;
	int payAmount;
	public String accountId;
	String eventInfo;
	int retryTimes;
	int rankType;
	int rankCount;
	int rankPage;
	String apkVersion;
	String[] responseParts;
	int partCount;
	String scriptName;
	int requestCode;
	int friendSource;

	/**
	 * Returns "text between start and end,text after end", with "null" for
	 * missing parts.
	 */
	String sliceBetween(String source, String startTag, String endTag) {
		// Unlike between, this stops at the first end tag. Example: "<a>1</a>rest" with "<a>" and
		// "</a>" gives "1,rest", and "<a>1</a>" alone gives "1,null".
		String result;
		if (source != null && !source.equals("")) {
			int startIndex = source.indexOf(startTag);
			int contentStart;
			if (startIndex > -1) {
				contentStart = startIndex + startTag.length();
			} else {
				contentStart = -1;
			}

			int endIndex = source.indexOf(endTag);
			if (endIndex <= -1) {
				endIndex = -1;
			}

			if (endIndex > contentStart && endIndex > -1 && contentStart > -1) {
				String content = source.substring(contentStart, endIndex);
				if (endTag.length() + endIndex < source.length()) {
					result = content + ","
									+ source.substring(endTag.length() + endIndex,
											source.length());
				} else {
					result = content + ",null";
				}
			} else {
				result = "null,null";
			}
		} else {
			result = "null,null";
		}

		return result;
	}

	public void onTick() {
	}

	/**
	 * TaskRunnable's rank steps 1, 11, 2 and 12 (the gtype of the list) send requests 5..8 on its
	 * thread; once the reply is handled the next poll may start.
	 */
	public void onStepDone(int step) {
		// Example: step 11 sends request 6.
		sendRequest(step == 1 ? 5 : step == 11 ? 6 : step == 2 ? 7 : 8);
		PlayerData.requestIdle = true;
	}

	/**
	 * Dispatches a raw reply by request code after cutting out the tagged body; codes without a
	 * case, such as 46, are dropped. requestPending is set before the handler runs and isOnline
	 * cleared after it returns.
	 */
	public void handleResponse(int state, String response) {
		String parsed = between(response, this.responseTagStart,
				this.endMarker);
		PlayerData.requestPending = true;

		switch (state) {
		case 0:
			handleLoginResponse(parsed);
			break;
		case 1:
			handleNicknameResult(parsed);
			break;
		case 2:
			parseConsumeReset(parsed);
			break;
		case 3:
			onResultStub(parsed);
			break;
		case 4:
			onPurchaseStub(parsed);
			break;
		case 5:
			parseRankDataAlt(parsed);
			break;
		case 6:
			parseRankData(parsed);
			break;
		case 7:
			handleRankList(parsed);
			break;
		case 8:
			handleRankListLegacy(parsed);
			break;
		case 9:
			handleSkippedResponse(parsed);
			break;
		case 10:
			handleSessionInfo(parsed);
			break;
		case 11:
			handleWendaData(parsed);
			break;
		case 12:
			handleNoopResponse(parsed);
			break;
		case 13:
			handleServerTime(parsed);
			break;
		case 14:
			handleUpdateVersion(parsed);
			break;
		case 15:
			handleEnterNotice(parsed);
			break;
		case 16:
			handlePlayerInfo(parsed);
			break;
		case 17:
			handleGenderReply(parsed);
			break;
		case 18:
			handleFriendRequestResult(parsed);
			break;
		case 19:
			handleEventMessage(parsed);
			break;
		case 20:
			handleGameStatus(parsed);
			break;
		case 21:
			handleFriendList(parsed);
			break;
		case 22:
			handleDeleteFriendResponse(parsed);
			break;
		case 23:
			handleSimpleResponse(parsed);
			break;
		case 24:
			handleFriendDataResponse(parsed);
			break;
		case 25:
			handleGiftResponse(parsed);
			break;
		case 26:
			handleStealResponse(parsed);
			break;
		case 27:
			handleRegisterResponse(parsed);
			break;
		case 28:
			handleBattleStart(parsed);
			break;
		case 29:
			handleTaskResponse(parsed);
			break;
		case 30:
			handleSystemNotice(parsed);
			break;
		case 31:
			handleToggleResult(parsed);
			break;
		case 32:
			handleSimpleReply(parsed);
			break;
		case 33:
			handleStepInfo(parsed);
			break;
		case 34:
			handleUserInfo(parsed);
			break;
		case 35:
			handleFeedbackResult(parsed);
			break;
		case 36:
			handleShareReward(parsed);
			break;
		case 37:
			handleCollectReply(parsed);
			break;
		case 38:
			handleShopInfoReply(parsed);
			break;
		case 39:
			handleAttributesReply(parsed);
			break;
		case 40:
			handleLoginReply(parsed);
			break;
		case 41:
			handleGoldReply(parsed);
			break;
		case 42:
			handleStatusReply(parsed);
			break;
		case 43:
			handleSeeReply(parsed);
			break;
		case 44:
			handleGradeTimeReply(parsed);
			break;
		case 45:
			logResponseParts(parsed);
			break;
		case 47:
			handleSyncReply(parsed);
			break;
		case 48:
			handleUploadReply(parsed);
			break;
		case 49:
			handleDeleteReply(parsed);
			break;
		case 50:
			skipResponse(parsed);
			break;
		default:
			break;
		}
		instance.isOnline = false;
	}

	public int parseItemTotal(String itemText, int slot) {
		String[] parts = itemText.split(",");

		for (int index = 0; index < parts.length; ++index) {
			logDebug(slot + "::" + index + "::" + parts[index]);
		}

		int amount = Integer.parseInt(parts[1]);
		if (parts[0].equals("data1")) {
			this.grid[0][slot] = 0;
			this.grid[1][slot] = amount;
			PlayerData.data1Total += amount;
			return 1;
		} else if (parts[0].equals("data2")) {
			this.grid[0][slot] = 1;
			this.grid[1][slot] = amount;
			PlayerData.data2Total += amount;
			return 2;
		} else if (parts[0].equals("prop1")) {
			this.grid[0][slot] = 2;
			this.grid[1][slot] = amount;
			PlayerData.prop1Total += amount;
			return 3;
		} else if (parts[0].equals("prop2")) {
			this.grid[0][slot] = 3;
			this.grid[1][slot] = amount;
			PlayerData.prop2Total += amount;
			return 4;
		} else if (parts[0].equals("prop3")) {
			this.grid[0][slot] = 4;
			this.grid[1][slot] = amount;
			PlayerData.prop3Total += amount;
			return 5;
		} else if (parts[0].equals("prop4")) {
			this.grid[0][slot] = 5;
			this.grid[1][slot] = amount;
			PlayerData.prop4Total += amount;
			return 6;
		} else {
			this.grid[0][slot] = 6;
			this.grid[1][slot] = amount;
			return 7;
		}
	}

	public void onSceneReady() {
	}

	public void showInputPanel(int panelType) {

		listLayout.setVisibility(View.VISIBLE);
		logDebug("是否显示研发:::" + listLayout.getVisibility());
		nicknameLimit = 3;

		this.inputField = ((EditText) this.contentView
				.findViewById(R.id.edit_develop_info));
		this.inputField.addTextChangedListener(this.inputWatcher);
		this.inputField.setSelection(this.inputField.length());

		((Button) this.contentView.findViewById(R.id.newinputpage_Register))
				.setOnClickListener(new NameInputClickListener(this, panelType));
	}

	public long computeUpgradeCost(int level) {
		long cost = (long) Math.pow(level - 1, 3.0) / 5L * (level - 1 + 60) + 60L;

		// above 100 the cost is rounded down to hundreds, plus 50 when the last digit exceeds 5
		if (cost > 100L) {
			long rounded = cost / 100L * 100L;
			cost = (cost % 10L > 5L ? 5 : 0) * 10 + rounded;
		}

		return cost;
	}

	public void onDataReady() {
	}

	public void onMessage(String message) {
	}

	public void onPaused() {
	}

	/**
	 * Key 11 clears the friend id, key 10 deletes its last character, any
	 * other key is appended as a digit while the id is shorter than 12.
	 */
	public void inputFriendIdDigit(int key) {
		if (key == 11) {
			PlayerData.friendId = "";
		} else if (key == 10) {
			if (PlayerData.friendId.length() < 2) {
				PlayerData.friendId = "";
			} else {
				PlayerData.friendId = PlayerData.friendId.substring(0,
						PlayerData.friendId.length() - 1);
			}
		} else if (PlayerData.friendId.length() < 12) {
			PlayerData.friendId += key;
		}
	}

	public void onNotice(String message) {
	}

	public void onIdle() {
	}

	public void sendRequest(int requestType) {
		this.requestCode = requestType;
		if (isNetworkConnected(instance)) {
			Message msg = new Message();
			msg.what = 5;
			postMessage(msg);

			String urlValue = null;
			switch (requestType) {
			case 0:
				loginTime = getTimestamp();
				urlValue = "registeranddata.asp?" + loginParams
						+ "&modudid=" + deviceId
						+ "&uclsname=游客&ulanguage="
						+ Locale.getDefault().getCountry() + "&ugrade=0&ggrade=0&ugold="
						+ PlayerData.gold + "&logintime=" + loginTime;
				break;
			case 1:
				urlValue = "upgusername.asp?" + loginParams + "&username="
						+ nickname + "&uisupdate=1";
				break;
			case 2:
				if (playerDataFlag == 0) {
					String mainData = GameData.gameDataMain;
					if (mainData == null || mainData.equals("")) {
						return;
					}
					String cleanMainData = mainData
							.replaceAll("<", "%3C").replaceAll(">", "%3E");
					urlValue = "updategamedatanew1.asp?" + loginParams
							+ "&udata1=" + PlayerData.money + "&udata2="
							+ PlayerData.secondStat + "&udata3="
							+ GameView.totalSpent + "&udata4="
							+ cleanMainData + "&ggrade="
							+ PlayerData.level + "&ugold=" + PlayerData.gold;
					break;
				}
				sendRequest(48);
				return;
			case 5:
				GameView.instance.shopPage.rankRequested = true;
				urlValue = "getscore.asp?" + loginParams + "&udata1="
						+ PlayerData.money + "&udata2="
						+ PlayerData.secondStat + "&udata3="
						+ GameView.totalSpent + "&gtype=1&screennum=" + this.itemsPerPage + "&gpage=" + this.baseRank
						+ "&logintime=" + loginTime;
				break;
			case 6:
				GameView.instance.shopPage.rankRequested = true;
				urlValue = "getscore.asp?" + loginParams + "&udata1="
						+ PlayerData.money + "&udata2="
						+ PlayerData.secondStat + "&udata3="
						+ GameView.totalSpent + "&gtype=11&screennum=" + this.itemsPerPage + "&gpage=" + this.baseRank
						+ "&logintime=" + loginTime;
				break;
			case 7:
				GameView.instance.shopPage.rankRequested = true;
				urlValue = "getscore.asp?" + loginParams + "&udata1="
						+ PlayerData.money + "&udata2="
						+ PlayerData.secondStat + "&udata3="
						+ GameView.totalSpent + "&gtype=2&screennum=" + this.itemsPerPage + "&gpage=" + this.baseRank
						+ "&logintime=" + loginTime;
				break;
			case 8:
				GameView.instance.shopPage.rankRequested = true;
				urlValue = "getscore.asp?" + loginParams + "&udata1="
						+ PlayerData.money + "&udata2="
						+ PlayerData.secondStat + "&udata3="
						+ GameView.totalSpent + "&gtype=12&screennum=" + this.itemsPerPage + "&gpage=" + this.baseRank
						+ "&logintime=" + loginTime;
				break;
			case 10:
				urlValue = "getmc.asp?" + loginParams;
				break;
			case 11:
				if (tmDataStage == 0 && questionCount < 8) {
					urlValue = "gettmdata.asp?" + loginParams + "&uid="
							+ questionCount;
					break;
				}
				tmDataStage = 1;
				urlValue = "gettmdata.asp?" + loginParams + "&uid=r";
				break;
			case 13:
				urlValue = "gettime.asp?" + loginParams;
				break;
			case 14:
				urlValue = "readapkvernew.php?" + loginParams;
				break;
			case 15: {
				String payTypeStr = payType.replace(".", "");
				urlValue = "uppaydata.asp?" + loginParams + "&uplaytype="
						+ payTypeStr + "_" + GameView.selectedIndex
						+ "&uplaynum="
						+ GameView.purchaseCounts[GameView.selectedIndex];
				break;
			}
			case 16:
				urlValue = "findfriends.asp?" + loginParams + "&friendid="
						+ PlayerData.friendId;
				break;
			case 17:
				urlValue = "upusex.asp?" + loginParams + "&dataid="
						+ PlayerData.playDataId + "&usex="
						+ GameView.selectedGender;
				break;
			case 18:
				if (GameData.dataType != 3) {
					eventInfo = encodeUrl(eventInfo);
				} else if (GameData.userType == 3) {
					PlayerData.friendId = eventFriendId;
				} else {
					PlayerData.friendId = GameData.friendTable[GameData.friendIndex][3];
				}
				urlValue = "addfriends.asp?" + loginParams + "&friendid="
						+ PlayerData.friendId + "&eventinfo=" + eventInfo;
				break;
			case 19:
				urlValue = "getevent.asp?" + loginParams + "&ggrade="
						+ PlayerData.level + "&ugold=" + PlayerData.gold
						+ "&udata1=" + PlayerData.money + "&udata2="
						+ PlayerData.secondStat + "&logintime=" + loginTime;
				break;
			case 20:
				urlValue = "handleevent.asp?" + loginParams + "&ueventid="
						+ eventId + "&uresults=" + PlayerData.eventResults;
				break;
			case 21:
				urlValue = "getfriends.asp?" + loginParams + "&screennum="
						+ friendsPerPage + "&gpage=" + friendPage + "&logintime="
						+ loginTime;
				break;
			case 22:
				friendEventInfo = encodeUrl(friendEventInfo);
				urlValue = "delfriends.asp?"
						+ loginParams
						+ "&friendid="
						+ GameData.friendRows[GameView.instance.shopPage.friendRow][0]
						+ "&eventinfo=" + friendEventInfo;
				break;
			case 23:
				infoText = encodeUrl(infoText);
				urlValue = "addinfo.asp?" + loginParams + "&dataidRec="
						+ PlayerData.recordId + "&ginfo=" + infoText;
				break;
			case 24:
				GameView.instance.shopPage.socket = true;
				urlValue = "getfdata.asp?"
						+ loginParams
						+ "&dataid="
						+ GameData.friendRows[GameView.instance.shopPage.friendRow][0];
				break;
			case 25:
				if (GameData.dataType != 3) {
					GameView.instance.shopPage.socket = false;
					return;
				}
				if (GameData.friendRows != null) {
					urlValue = "giftevent.asp?"
							+ loginParams
							+ "&friendid="
							+ GameData.friendRows[GameView.instance.shopPage.friendRow][0]
							+ "&ueventst=5&reivenum=" + PlayerData.giftCount;
					break;
				}
				if (GameData.userType == 3) {
					urlValue = "giftevent.asp?" + loginParams + "&friendid="
							+ eventFriendId + "&ueventst=5&reivenum="
							+ PlayerData.giftCount;
					break;
				}
				urlValue = "giftevent.asp?" + loginParams + "&friendid="
						+ GameData.friendTable[GameData.friendIndex][3]
						+ "&ueventst=5&reivenum=" + PlayerData.giftCount;
				break;
			case 26:
				GameView.instance.shopPage.socket = true;
				if (GameData.dataType != 3) {
					GameView.instance.shopPage.socket = false;
					return;
				}
				if (GameData.friendRows != null) {
					urlValue = "stealevent.asp?"
							+ loginParams
							+ "&friendid="
							+ GameData.friendRows[GameView.instance.shopPage.friendRow][0]
							+ "&ueventst=4&istuqiecar="
							+ PlayerData.stealCardFlag;
					break;
				}
				if (GameData.userType == 3) {
					PlayerData.friendId = eventFriendId;
				} else {
					PlayerData.friendId = GameData.friendTable[GameData.friendIndex][3];
				}
				urlValue = "stealevent.asp?" + loginParams + "&friendid="
						+ PlayerData.friendId + "&ueventst=4&istuqiecar="
						+ PlayerData.stealCardFlag;
				break;
			case 27:
				urlValue = "ctoserver.asp?" + loginParams + "&username="
						+ userName + "&ulanguage="
						+ Locale.getDefault().getCountry() + "&ugrade=0&ggrade="
						+ PlayerData.level + "&ugold=" + PlayerData.gold
						+ "&usex=" + GameView.selectedGender;
				break;
			case 28:
				urlValue = "getpay.asp?" + loginParams + "&uphonenumber="
						+ macKey;
				break;
			case 29:
				PlayerData.gameState = 1;
				urlValue = "rerun.asp?" + loginParams + "&igamest="
						+ PlayerData.gameState;
				break;
			case 30:
				urlValue = "getsysinfo.asp?" + loginParams + "&isysinfoid="
						+ PlayerData.sysInfoId;
				break;
			case 31: {
				int stealth = PlayerData.stealthState == 0 ? 1 : 0;
				urlValue = "upstealth.asp?" + loginParams + "&isstealth=" + stealth;
				break;
			}
			case 32:
				urlValue = "addgameinfo.asp?" + loginParams + "&gamefgf="
						+ fieldSeparator + "&dataid=" + PlayerData.playDataId
						+ "&gametype=0&gameinfo=" + PlayerData.stealthState
						+ "&gametext=" + gameText + "&infost=0";
				break;
			case 33: {
				long gameInfoId = GameData.dataType == 3 ? PlayerData.friendGameInfoId
						: PlayerData.gameInfoId;
				urlValue = "getgameinfo.asp?" + loginParams + "&igameinfoid="
						+ gameInfoId + "&logintime=" + loginTime;
				break;
			}
			case 34:
				urlValue = "getcuservice.asp?" + loginParams;
				break;
			case 35: {
				int feedbackType = PlayerData.feedbackType - 1;
				urlValue = "addfeedback.asp?" + loginParams + "&type="
						+ feedbackType + "&dataid=" + PlayerData.playDataId
						+ "&infotext=" + Uri.encode(PlayerData.feedbackBody) + "&qqemail="
						+ Uri.encode(PlayerData.contactEmail) + "&infost=0";
				break;
			}
			case 36:
				urlValue = "getsharenum.asp?" + loginParams + "&sharetype="
						+ PlayerData.sharePlatform + "&ishareid="
						+ PlayerData.shareCounts[PlayerData.sharePlatform];
				break;
			case 37:
				urlValue = "gettopicnum.asp?" + loginParams + "&iresult="
						+ GameView.instance.shopPage.topicResult;
				break;
			case 38:
				GameView.instance.shopPage.socket = true;
				if (GameData.userType == 3) {
					this.friendSource = 1;
					PlayerData.friendId = eventFriendId;
				} else {
					this.friendSource = 2;
					if (GameData.friendTable == null) {
						return;
					}
					PlayerData.friendId = GameData.friendTable[GameData.friendIndex][3];
				}
				urlValue = "getgdata.asp?" + loginParams + "&dataid="
						+ PlayerData.friendId;
				break;
			case 39:
				urlValue = "getprop.asp?" + loginParams;
				break;
			case 40:
				urlValue = "getgift.asp?" + loginParams + "&giftnum="
						+ PlayerData.giftNum + "&logintime=" + loginTime;
				break;
			case 41: {
				int prop3 = PlayerData.prop3State == 0 ? 1 : 0;
				urlValue = "upprop3st.asp?" + loginParams + "&prop3st=" + prop3;
				break;
			}
			case 42:
				if (GameData.dataType != 3) {
					if (GameData.friendRows != null) {
						urlValue = "getgdataup.asp?"
								+ loginParams
								+ "&dataid="
								+ GameData.friendRows[GameView.instance.shopPage.friendRow][0]
								+ "&logintime=" + loginTime;
						break;
					}
					if (GameData.userType == 3) {
						PlayerData.friendId = eventFriendId;
					} else {
						if (GameData.friendTable == null) {
							return;
						}
						PlayerData.friendId = GameData.friendTable[GameData.friendIndex][3];
					}
					urlValue = "getgdataup.asp?" + loginParams + "&dataid="
							+ PlayerData.friendId + "&logintime=" + loginTime;
					break;
				}
				return;
			case 43:
				urlValue = "seegplayid.asp?" + loginParams;
				break;
			case 44:
				urlValue = "getgradetime.asp?gver=" + gameVersion
						+ "&ggrade=" + (PlayerData.level + 1);
				break;
			case 45:
				urlValue = "updata12.asp?gver=" + gameVersion + "&udata1="
						+ PlayerData.money + "&udata2="
						+ PlayerData.secondStat + "&udata3="
						+ GameView.totalSpent + "&ggrade="
						+ PlayerData.level + "&ugold=" + PlayerData.gold;
				break;
			case 46: {
				String payIndex = new StringBuilder(String.valueOf(PlayerData.playDataId))
						.append("-").append(GameLabels.dayNumbers[GameView.selectedIndex])
						.append("-").append(PlayerData.payPoints[GameView.selectedIndex][0])
						.append("-").append(appId).toString();
				urlValue = "testyisdkpay.asp?sdk=" + appId + "&cbi=" + payIndex;
				break;
			}
			case 47: {
				String gameExtraData = GameData.gameDataExt;
				if (gameExtraData == null || gameExtraData.equals("")) {
					return;
				}
				String cleanExtraData = gameExtraData
						.replaceAll("<", "%3C").replaceAll(">", "%3E");
				urlValue = "updategamedatanew2.asp?" + loginParams
						+ "&udata1=" + PlayerData.money + "&udata2="
						+ PlayerData.secondStat + "&udata3="
						+ GameView.totalSpent + "&udata5="
						+ cleanExtraData;
				break;
			}
			case 48: {
				String gameFullData = GameData.gameDataNew;
				if (gameFullData == null || gameFullData.equals("")) {
					return;
				}
				String cleanFullData = gameFullData
						.replaceAll("<", "%3C").replaceAll(">", "%3E");
				urlValue = "updata.asp?" + loginParams
						+ "&udata1=" + PlayerData.money + "&udata2="
						+ PlayerData.secondStat + "&udata3="
						+ GameView.totalSpent + "&udata="
						+ cleanFullData + "&ggrade="
						+ PlayerData.level + "&ugold=" + PlayerData.gold;
				if (PlayerData.upFlag == 1) {
					urlValue += "&isup=" + PlayerData.upFlag;
				}
				break;
			}
			case 49:
				if (cachedActionUrl != null && !cachedActionUrl.equals("")) {
					urlValue = cachedActionUrl;
					break;
				}
				PlayerData.requestPending = true;
				return;
			case 50:
				PlayerData.requestPending = true;
				if (cachedActionUrlAlt != null && !cachedActionUrlAlt.equals("")) {
					urlValue = cachedActionUrlAlt;
					break;
				}
				PlayerData.requestPending = true;
				return;
			default:
				break;
			}
			// when no request is pending the flag is armed and the request is built again
			if (!PlayerData.requestPending) {
				PlayerData.requestPending = true;
				sendRequest(requestType);
				return;
			}
			PlayerData.requestPending = false;
			fetchAndHandle(requestType, urlValue);
		} else if (requestType == 0 || requestType == 3 || requestType == 5
				|| requestType == 6 || requestType == 7 || requestType == 8
				|| requestType == 16 || requestType == 21
				|| requestType == 28 || requestType == 29
				|| requestType == 31 || requestType == 14) {
			errorCode2 = 0;
			GameView.instance.shopPage.rankRequested = false;
			Message msg = new Message();
			msg.what = 10;
			postMessage(msg);
		}

		if (requestType == 2 || requestType == 47 || requestType == 48
				|| requestType == 49 || requestType == 50) {
			needsRefresh = true;
			needsRetry = true;
		}
		if (requestType == 24 || requestType == 38 || requestType == 26) {
			GameView.instance.shopPage.socket = false;
		}
		if (requestType == 33) {
			PlayerData.pendingReward = 0;
		}
		if (requestType == 19) {
			PlayerData.eventFlag = 0;
		}
	}

	protected void showUpdateDialog(String url) {
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		this.progressDialog.setMessage("正在下载更新");
		this.progressDialog.show();

		new FileDownloadThread(this, url).start();
	}

	public void onFinished() {
	}

	public void onStatus(String status) {
	}

	private GameThread gameScene;

	int pendingAction = 0;

	int rankIndex;

	String shareUrl;

	// Escapes the characters that would break a URL.
	public String encodeUrl(String text) {
		return text.replaceAll("%", "%25").replaceAll("#", "%23").replaceAll(" ", "%20");
	}

	public void onInit() {
	}

	public void onLoad() {
	}

	public void onLoadNamed(String pageName) {
	}

	public void onReset() {
	}

	public void onResetNamed(String pageName) {
	}

	public void onPrepare() {
	}

	public void onPrepareNamed(String pageName) {
	}

	public void onRefresh() {
	}

	public void onRefreshNamed(String pageName) {
	}

	public void onUpdate() {
	}

	public void onUpdateNamed(String pageName) {
	}

	public void onClear() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {

		// Picker results are ignored unless logged in. Codes 1 and 3 need the returned Intent.
		// Code 2 reads the camera file named by takePhoto, so it works without one; a cancelled
		// capture wrote no file, and is treated as a cancelled pick.
		if (GameView.loginReady) {
			switch (requestCode) {
			case 1:
				if (imageReturnedIntent != null) {
					Uri uri = imageReturnedIntent.getData();
					cropImage(uri);
				} else {
					GameView.instance.shopPage.imageState = 4;
				}
				break;
			case 2: {
				if (resultCode != RESULT_OK) {
					GameView.instance.shopPage.imageState = 4;
					break;
				}
				File captureFile = new File(Environment
						.getExternalStorageDirectory().getPath()
						+ "/DCIM/Camera/" + capturePhotoName + ".png");
				logDebug("DCIM/Camera::::::::::3");
				Uri uri = Uri.fromFile(captureFile);
				cropImage(uri);
				break;
			}
			case 3:
				if (imageReturnedIntent != null) {
					onImageCropped(imageReturnedIntent);
				} else {
					GameView.instance.shopPage.imageState = 4;
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}

	@Override
	public void onBackPressed() {

		SdkHelper.exit(this, new ExitCallback(GameActivity.this));

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		switch (getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		logDebug("onCrate:::::" + pendingAction);
		pendingAction = 2;

		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);

		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		logDebug("屏幕的宽====" + width + "::::屏幕的高=====" + height);
		// Store the longer side as width and the shorter as height.
		if (width > height) {
			displayWidth = width;
			GameActivity.displayHeight = height;
		} else {
			displayWidth = height;
			GameActivity.displayHeight = width;
		}
		logDebug("屏幕的宽====" + displayWidth + "::::屏幕的高=====" + GameActivity.displayHeight);

		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.gameframe);

		instance = this;

		logDebug("aaa111111111111");

		SdkHelper.init(this);
		
		logDebug("222222222222");
		
		SdkHelper.setListener(GameActivity.this, GameActivity.this);
		
		logDebug("333333333333");

		surfaceView = (GameSurfaceView) findViewById(R.id.game);

		gameScene = surfaceView.getThread();
		surfaceView.setTextView((TextView) findViewById(R.id.info));

		hiddenInput = new SilentEditText(instance);

		// A 1x1 size keeps the SilentEditText in the view tree without taking screen space to speak
		// of; a zero-sized view can take no focus (from Android 9 on), so the keyboard could not type into it.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1, 1);
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		addContentView(hiddenInput, params);

		inflater = LayoutInflater.from(this);
		contentView = inflater.inflate(R.layout.list, null);

		listLayout = (LinearLayout) findViewById(R.id.lists);
		listLayout.addView(contentView);
		listLayout.setVisibility(ViewGroup.GONE);

		nicknameView = inflater.inflate(R.layout.nickname, null);

		contentLayout = (LinearLayout) findViewById(R.id.content);
		contentLayout.addView(nicknameView);
		contentLayout.setVisibility(ViewGroup.GONE);

		progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
		progressBar.setVisibility(ViewGroup.GONE);

		random = new Random();

		if (savedInstanceState == null) {
			logDebug("onCreate1111111111............");

			gameScene.startGame();

			appId = channels[this.channelIndex];
			
			loadSettings();

			ShareSDK.initSDK(GameActivity.instance);

			saveShareIcon();
			
			Log.w(getClass().getName(), "SIS is null");
		} else {
			logDebug("onCreate222222222222............");
			gameScene.restoreState(savedInstanceState);
			Log.w(getClass().getName(), "SIS is nonnull");
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v(getClass().getName(), "onDestroy");

		SdkHelper.destroy(this);
		gameScene.setRunning(false);
		boolean retry = true;
		while (retry) {
			try {
				gameScene.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		logDebug("4444444444::GameSurfaceView::onKeyDown");
		return gameScene.onKeyDown(keyCode, msg);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		logDebug("555555555::GameSurfaceView::onKeyUp");
		return gameScene.onKeyUp(keyCode, msg);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		logDebug("onNewIntent11111111:::执行了");
		super.onNewIntent(intent);
		setIntent(intent);
		GameView.screen = 6;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		SdkHelper.suspend(this);

		SdkHelper.pause(this);

		surfaceView.getThread().pause();

	}

	@Override
	public void onRestart() {
		super.onRestart();

		SdkHelper.restart(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();


		SdkHelper.resume(this);
		

		surfaceView.getThread().unpause();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		gameScene.saveState(outState);
		Log.w(getClass().getName(), "SIS called");
	}

	@Override
	public void onStop() {
		super.onStop();
		SdkHelper.suspend(this);

	}

	public Bitmap downloadBitmap(String imageName) {

		String url = serverUrl("http://203.0.113.10/qmcssygame/");
		URL imageUrl = null;
		Bitmap originalBitmap = null;
		try {
			logDebug("网上获取加载之前");
			imageUrl = new URL(url + imageDir + imageName);
			InputStream imageStream = imageUrl.openStream();
			originalBitmap = BitmapFactory.decodeStream(imageStream);
			imageStream.close();
			if (imageName.equals("img_" + GameActivity.instance.deviceImei
					+ ".png")) {
				saveBitmap(originalBitmap);
			}
			if (originalBitmap != null) {
				logDebug("网上获得的不为空");
			}
		} catch (IOException e) {
			Log.d("test", e.getMessage());
			originalBitmap = null;
		}

		return originalBitmap;
	}

	public void onPhase() {
	}

	public void onPlay() {
	}

	// Splits the input at every occurrence of the three-character marker
	// found at positions 1 to 3 of the input.
	public String[] splitByMarker(String input) {
		int itemCount = 0;
		String[] outputItems;
		int i;
		for (i = 0; i < input.length() - 2; i++) {
			if ((input.charAt(i) == input.charAt(1))
					&& (input.charAt(i + 1) == input.charAt(2))
					&& (input.charAt(i + 2) == input.charAt(3))) {
				itemCount++;
				i += 2;
			}
		}
		outputItems = new String[itemCount];
		int startingSymbolID = 0;
		int currentItemID = 0;
		for (i = 0; i < input.length() - 2; i++) {
			if ((input.charAt(i) == input.charAt(1))
					&& (input.charAt(i + 1) == input.charAt(2))
					&& (input.charAt(i + 2) == input.charAt(3))) {
				outputItems[currentItemID++] = input.substring(startingSymbolID,
						i);
				i += 2;
				startingSymbolID = i + 1;
			}
		}
		return outputItems;
	}

	public void onEnter() {
	}

	public void onExit() {
	}

	public void onMenu() {
	}

	public void loadVersionInfo() {
		PackageManager packageManager = GameActivity.instance
				.getPackageManager();
		PackageInfo packageInfo;

		try {
			packageInfo = packageManager.getPackageInfo(
					GameActivity.instance.getPackageName(), 0);

			currentVersion = packageInfo.versionCode;

			payType = packageInfo.versionName;
			
			logDebug("game_ver:::::::::::" + currentVersion);
			logDebug("versionName:::::::::::" + payType);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void showUpdateDialog() {

		logDebug("更新1111111111111111");

		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.instance);

		logDebug("更新2222222222222222");

		builder.setMessage("是否更新？");

		logDebug("更新33333333333333333");

		builder.setTitle("新版本");

		logDebug("更新444444444444444444444444");

		builder.setPositiveButton("是", new ReconnectClickListener(GameActivity.this));

		logDebug("更新5555555555555555555555555555");

		builder.setNegativeButton("否", new ExitClickListener(GameActivity.this));

		logDebug("更新666666666666666666666");

		builder.create().show();
	}

	public void onShareDone() {
		// shareDoneCount is reset to 0 by shareGame, so the share reward request goes out at most once
		// per shareGame call.
		if (shareDoneCount == 0) {
			shareDoneCount++;
			logDebug("调用了分享成功哦哦噢噢噢噢");
			PlayerData.shared = true;
			new GameTaskRunner(36);
		}
	}

	public void shareGame(String gameName) {

		shareDoneCount = 0;

		shareUrl = serverUrl("http://203.0.113.10/qmcs/getapk.php?ugamesp=") + appId;

		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));
		oks.setTitle(gameName);
		oks.setTitleUrl(shareUrl);
		oks.setText(GameActivity.cachedToken);
		oks.setImagePath(shareIconPath);
		oks.setUrl(shareUrl);
		oks.setComment("我这儿等着你哦");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(shareUrl);

		logDebug("showShare");
		oks.setShareContentCustomizeCallback(new ShareCallback(GameActivity.this));

		oks.show(this);
	}

	public void onPause2() {

	}

	// Accepts an e-mail address, a mobile number, or a numeric id of at least 5 characters.
	boolean isValidAccount(String account) {
		String regex = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		boolean isMatch = Pattern.compile(regex).matcher(account).matches();
		if (!isMatch) {
			regex = "^(13[4,5,6,7,8,9]|15[0,8,9,1,7]|188|187)\\d{8}$";
			isMatch = Pattern.compile(regex).matcher(account).matches();
			if (!isMatch) {
				isMatch = isNumeric(account) && account.length() >= 5;
			}
		}

		return isMatch;
	}

	// 敏感词部分
	String matchedWord;

	boolean containsBlockedWord(String content) {
		String[] blockedWords = {
				"毛泽东",
				"江泽民",
				"习近平",
				"李源潮",
				"李克强",
				"全民超市",
				"攻击党政",
				"攻击共党",
				"共匪",
				"獨立臺灣",
				"台独",
				"疆独",
				"新疆独立",
				"反共",
				"分裂国家",
				"反政府",
				"反动",
				"反革命",
				"反华",
				"反右题材",
				"反中游行",
				"藏独",
				"藏獨",
				"西藏獨立",
				"西藏流亡政府",
				"1夜情",
				"AV出售",
				"AV电影",
				"AV女",
				"AV女优",
				"A级",
				"A片",
				"a片网",
				"bt成人",
				"b好痒",
				"b穴",
				"b痒",
				"H电影",
				"H片",
				"H图",
				"H站",
				"j巴",
				"j吧",
				"sex",
				"SF网站定做",
				"SM虐待",
				"x伴侣",
				"yindi",
				"yinshui",
				"yin部",
				"yin道",
				"yin毛",
				"y蒂",
				"y户",
				"y茎",
				"爱液",
				"爆乳",
				"被人干",
				"屄儿",
				"屄裏",
				"屄友",
				"逼好痒",
				"逼毛",
				"逼穴",
				"逼痒",
				"博彩",
				"彩票机",
				"插爆",
				"插逼",
				"插的好舒服",
				"插肛",
				"插进来",
				"插进你下面",
				"插进穴",
				"插妹妹",
				"插弄",
				"插女",
				"插肉",
				"插入穴",
				"插穴",
				"潮吹",
				"成人",
				"激情",
				"赤裸",
				"抽插",
				"出售AV",
				"出售处男",
				"出售处女",
				"出售假币",
				"出售美女",
				"出售妹妹",
				"出售枪支",
				"出售手枪",
				"处男出售",
				"处女",
				"处女出售",
				"处女穴",
				"處女",
				"處女膜",
				"吹箫",
				"春宫图",
				"春宵",
				"春药",
				"肏屄",
				"肏干",
				"肏她",
				"肏妹妹",
				"肏妳",
				"肏娘",
				"肏破",
				"肏入",
				"肏死",
				"肏我",
				"肏穴",
				"肏这",
				"操逼",
				"操比",
				"操小逼",
				"操穴",
				"打飞机",
				"打炮",
				"等你插",
				"第一次破处",
				"点对点裸聊",
				"电车之狼",
				"电影色情",
				"赌博",
				"赌场",
				"赌城",
				"赌钱",
				"赌球",
				"赌骰子",
				"发浪",
				"发情",
				"发骚",
				"粉红小b",
				"粉红小逼",
				"丰满坚挺",
				"丰乳肥臀",
				"丰韵少妇",
				"风尘劫",
				"风骚",
				"风骚侍女",
				"肤白胸大",
				"肛插",
				"肛交",
				"肛恋",
				"高潮",
				"睪丸",
				"搞个处女",
				"jj",
				"合采开奖",
				"合彩",
				"合彩开奖",
				"和采开奖",
				"和彩开奖",
				"黃色小電影",
				"黄片",
				"黄色",
				"黄小说",
				"黄站",
				"鸡巴",
				"鸡吧",
				"雞八",
				"雞巴",
				"雞雞",
				"妓女",
				"奸淫",
				"茎精",
				"精液",
				"老虎机",
				"菊花洞",
				"菊花蕾",
				"菊花穴",
				"菊穴",
				"巨乳",
				"抠b",
				"抠逼",
				"口活",
				"口技",
				"口交",
				"狂插",
				"狂穴",
				"两乳之间",
				"淫乱",
				"露逼",
				"露穴",
				"卵蛋",
				"乱伦",
				"乱伦熟女",
				"乱淫",
				"亂倫",
				"伦理片",
				"轮奸",
				"裸聊",
				"裸陪",
				"裸体",
				"裸體",
				"裸照",
				"卖逼",
				"卖骚",
				"卖淫",
				"毛片",
				"美屄",
				"美女出售",
				"美女会所",
				"美女兼职",
				"美女裸体",
				"美女全套",
				"美女上门",
				"美女脱衣",
				"美少妇的哀羞",
				"美少女",
				"美穴",
				"妹的服务",
				"妹开苞",
				"妹妹出售",
				"妹妹的屄",
				"妹妹穴",
				"猛操",
				"猛插",
				"猛料",
				"蒙汗",
				"蒙汗药",
				"迷幻喷雾",
				"迷幻香烟",
				"迷昏药",
				"迷魂",
				"迷魂药",
				"迷奸",
				"迷奸药",
				"迷歼药",
				"迷情",
				"迷药",
				"秘部",
				"秘處",
				"秘唇",
				"秘肉",
				"密穴",
				"蜜唇",
				"蜜洞",
				"蜜壶",
				"蜜穴",
				"免费a片",
				"摸奶",
				"摸胸",
				"内射",
				"奶子",
				"公关",
				"嫩b",
				"嫩屄",
				"嫩逼",
				"嫩穴",
				"你敢上吗",
				"弄穴",
				"女孩上门",
				"女模招聘",
				"女人穴",
				"女上门",
				"女死囚",
				"女体",
				"女优",
				"虐恋",
				"欧美色图",
				"歐美bt",
				"牌九",
				"炮片",
				"炮图",
				"陪护私人",
				"陪裸",
				"喷潮",
				"喷尿",
				"喷雾型迷药",
				"屁穴",
				"屁眼",
				"嫖娼",
				"破处",
				"枪淫少妇",
				"强j",
				"强奸",
				"强姦",
				"亲蛋蛋",
				"亲吻蛋蛋",
				"情色",
				"情色网",
				"情欲",
				"全套美女",
				"群奸",
				"群交",
				"人妻小说",
				"肉棒",
				"肉屄",
				"肉洞",
				"肉缝",
				"肉根",
				"肉棍",
				"肉壶",
				"肉击",
				"肉茎",
				"肉具",
				"肉门",
				"肉丘",
				"肉圈",
				"肉体交融",
				"肉臀",
				"肉穴",
				"肉芽",
				"乳fan",
				"乳房",
				"乳交",
				"乳球",
				"乳首",
				"乳晕",
				"色情",
				"三级片",
				"搔穴",
				"骚屄",
				"骚逼",
				"骚比",
				"骚婊",
				"骚货",
				"骚姐姐",
				"骚浪",
				"骚妹",
				"骚水",
				"骚穴",
				"骚痒",
				"骚姊姊",
				"騷逼",
				"騷穴",
				"色电影",
				"色图",
				"色淫",
				"色友",
				"色诱",
				"色欲",
				"少妇穴",
				"少女高潮",
				"舌头添",
				"舌头舔",
				"射出来",
				"射精",
				"射乳",
				"涉毒",
				"涉黄",
				"涉枪",
				"绳虐",
				"湿穴",
				"手淫",
				"兽交",
				"熟女俱乐部",
				"双腿叉开",
				"双腿间的禁地",
				"爽电影",
				"爽片",
				"私密处",
				"添逼",
				"添你下面",
				"添阴",
				"舔xue",
				"舔逼",
				"舔便",
				"舔遍",
				"舔肛",
				"舔花苞",
				"舔奶",
				"舔弄",
				"舔批",
				"舔舐",
				"舔吮",
				"舔下面",
				"舔穴",
				"舔阴",
				"偷窥",
				"偷拍",
				"透视",
				"臀洞",
				"臀沟",
				"臀孔",
				"臀丘",
				"无码片",
				"小屄",
				"小电影",
				"小洞",
				"小姐",
				"坐台",
				"小穴",
				"小姨子穴",
				"性爱",
				"性吧",
				"性伴侣",
				"性电影",
				"性服务",
				"性服务工作者",
				"性感",
				"性高潮",
				"性虎",
				"性交",
				"性教官",
				"性开放的",
				"性开放俱乐部",
				"性奴",
				"性虐待",
				"性启蒙老师",
				"性器",
				"性色",
				"性色社区",
				"性事",
				"性学教授",
				"性游戏",
				"性友谊",
				"性欲",
				"穴洞",
				"穴口",
				"穴里",
				"穴前庭",
				"穴肉",
				"穴穴",
				"穴淫",
				"亚洲色图",
				"亞洲bt",
				"亞洲圖區",
				"阳具",
				"阳物",
				"摇头丸",
				"夜场兼职",
				"夜场女模特",
				"夜场招聘",
				"夜场直招",
				"夜情",
				"夜总会公关",
				"夜总会模特",
				"夜总会招聘",
				"一夜情",
				"阴chun",
				"阴dao",
				"阴di",
				"阴壁",
				"阴部",
				"阴纯",
				"阴唇",
				"阴道",
				"阴蒂",
				"阴阜",
				"阴核",
				"阴户",
				"阴护",
				"阴茎",
				"阴毛",
				"阴丘",
				"阴水",
				"阴穴",
				"陰部",
				"陰唇",
				"陰道",
				"陰蒂",
				"陰核",
				"陰戶",
				"陰户",
				"陰茎",
				"陰莖",
				"陰毛",
				"陰穴",
				"婬水",
				"淫b",
				"淫暴",
				"淫屄",
				"淫逼",
				"淫传",
				"淫唇",
				"淫荡",
				"淫蕩少婦",
				"淫蕩丗家",
				"淫蕩孕婦",
				"淫道",
				"淫电影",
				"淫洞",
				"淫妇",
				"淫棍",
				"淫秽词语",
				"淫奸",
				"淫间道",
				"淫叫",
				"淫浪",
				"淫乱电影",
				"淫亂",
				"淫美贴图",
				"淫妹",
				"淫靡",
				"淫民",
				"淫魔舞会",
				"淫男",
				"淫娘",
				"淫女",
				"淫虐",
				"淫片",
				"淫妻",
				"淫情女教师",
				"淫情贴图",
				"淫色",
				"淫色网站",
				"淫声",
				"淫兽",
				"淫兽学园",
				"淫术炼金士",
				"淫水",
				"淫贴图",
				"淫图",
				"淫臀",
				"淫穴",
				"淫液",
				"淫阴",
				"淫影",
				"淫影片",
				"淫影院",
				"淫欲",
				"淫汁",
				"有码片",
				"有碼",
				"幼b",
				"幼逼",
				"幼交",
				"幼女",
				"幼穴",
				"诱惑电影",
				"诱惑视频",
				"诱奸",
				"诱人双峰",
				"玉女吹箫",
				"玉蒲团",
				"玉穴",
				"欲生欲死",
				"援交",
				"自慰",
				"最新黄站",
				"最淫官员",
				"作爱",
				"做ai",
				"做爱",
				"做愛",
				"做鸡",
				"日逼",
				"G点高潮",
				"H动漫",
				"H漫画",
				"P眼",
				"SM",
				"屄",
				"獸交",
				"包皮",
				"避孕套",
				"操屄",
				"操蛋",
				"操",
				"超级性虐",
				"成人交友",
				"成人书库",
				"成人图",
				"成人用品",
				"臭逼",
				"处女膜",
				"处女终结者",
				"床上猛男",
				"吹气娃娃",
				"激情陪聊",
				"鸡八",
				"鸡把",
				"鸡奸",
				"奸尸",
				"奸幼",
				"性交易",
				"性经验",
				"性",
				"性骚扰",
				"淫",
				"K粉",
				"本拉登",
				"冰毒",
				"病毒营销",
				"催情药",
				"盗窃",
				"盗取",
				"东突",
				"动乱",
				"動乱",
				"毒品",
				"發票",
				"法lun功",
				"法轮",
				"法轮大法",
				"法轮功",
				"法輪功",
				"仿54",
				"仿64",
				"仿六四",
				"仿五四",
				"仿真假钞",
				"仿真枪",
				"高薪日结",
				"假币",
				"假钞",
				"假钱",
				"买卖枪支",
				"买枪",
				"卖枪",
				"枪支弹药",
				"窃听",
				"窃听器",
				"窃听器材",
				"售枪",
				"双管立式猎枪",
				"双管猎枪",
				"小口径步枪",
				"证件办理",
				"自制枪",
				"自制手枪",
				"枪",
				"海洛因",
				"骰宝",
				"FaLunGong",
				"Fa Lun Gong",
				"FLG",
				"操",
				"操你妈",
				"操你奶奶",
				"干你娘",
				"他妈的",
				"我操",
				"日你妈",
				"fuck",
				"操尼妈",
				"幹你娘",
				"逼样",
				"草逼",
				"草你妈",
				"草你吗",
				"草死",
				"草他",
				"草她",
				"荡妇",
				"狗b",
				"狗操",
				"狗卵子",
				"贱逼",
				"贱比",
				"贱货",
				"贱人",
				"你妈",
				"靠",
				"傻B",
				"傻逼"
		};

		int len = blockedWords.length, i;
		boolean result = false;
		for (i = 0; i < len; ++i) {
			if (content.indexOf(blockedWords[i]) != -1) {
				matchedWord = "“" + blockedWords[i] + "”";
				result = true;
				i = len;
			}
		}
		return (result);
	}

	public void reset() {
	}

	public void openUrl(String url) {
		if (!url.contains("http")) {
			url = "http://" + url;
		}
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		GameActivity.instance.startActivity(intent);
	}

	String inputText;
	String busy;
	ProgressDialog waitDialog;
	String downloadName = "";
	boolean exitPending;
	boolean saveDone;
	boolean releaseDone;
	static String registerCode = "";
	static String[] researchNames = new String[20];

	/**
	 * Status 9 of a reply: the server asks for the local save. Requests 2 and 47 (or 48) carry the
	 * save record.
	 */
	public void uploadLocalData() {
		GameData.gameDataMain = GameData.gameDataExt = GameData.gameDataNew = GameData.tempInfo;
		new GameTaskRunner(2);
	}

	/**
	 * Nothing in this client sets needsPatch, so there is never a patch to apply.
	 */
	void applyPatch() {
	}

	private void postMessage(int what) {
		Message message = new Message();
		message.what = what;
		postMessage(message);
	}

	// The jobs TaskRunnable runs on its own thread, each through the request that does it.
	public void register() {
		sendRequest(27);
	}

	public void updateNickname() {
		sendRequest(1);
	}

	public void fetchData() {
		sendRequest(3);
	}

	public void refreshData() {
		sendRequest(3);
	}

	public void loadRanking() {
		sendRequest(10);
	}

	public void loadFriends() {
		sendRequest(21);
	}

	public void loadShop() {
		sendRequest(24);
	}

	public void loadMail() {
		sendRequest(19);
	}

	public void loadRules() {
		sendRequest(30);
	}

	public void showNotice() {
		sendRequest(30);
	}

	public void claimDaily() {
		sendRequest(39);
	}

	public void sendGift(int count) {
		PlayerData.giftCount = String.valueOf(count);
		sendRequest(25);
	}

	public void claimItem(int count) {
		PlayerData.giftNum = count;
		sendRequest(40);
	}

	public void unlockSlot(int slot) {
		GameView.buyItem(slot);
	}

	public void purchaseItem(int item) {
		GameView.selectedIndex = item;
		sendRequest(15);
	}

	public void applyBonus(int bonus) {
		GameData.addCoins(bonus);
	}

	public void showCoins(String coins) {
		GameData.info = coins;
		postMessage(17);
	}

	public void showScore(String score) {
		GameData.info = score;
		postMessage(17);
	}

	public void showRules() {
		postMessage(17);
	}

	public void resetProgress() {
		sendRequest(29);
	}

	public void checkUpdate() {
		sendRequest(14);
	}

	public void onDataLoaded() {
		postMessage(6);
	}

	public void requestSync() {
		sendRequest(47);
	}

	public void finishTask() {
		sendRequest(37);
	}
}
