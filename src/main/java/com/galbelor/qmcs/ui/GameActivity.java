package com.galbelor.qmcs.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galbelor.qmcs.uc.helper.GameEventListener;
import com.galbelor.qmcs.uc.helper.DataLoader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Socket;
import java.util.Locale;
import java.util.Random;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class GameActivity extends Activity implements GameEventListener {
	public static int screenWidth;
	public static String userAccount;
	public static String userToken;
	public static int screenHeight;
	public static GameActivity instance;
	public static String msg_str = "";
	public static int msgCode = 0;
	public static SharedPreferences preferences = null;
	public static String userName = "";
	public static String[] cardStates = new String[] { "0", "0", "0", "0", "0",
			"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0",
			"0", "0", "0", "0", "0", "0", "0" };
	public static boolean hasRecord = false;
	public static int maxLevel = 0;
	public static int registerState = 0;
	static boolean loginChecked = false;
	public static int selectedSlot = 0;
	public static String payType = "";
	static int nicknameLimit = 6;
	public static String separator = "@$@";
	private static String serverHost = "10.10.16.97";
	private static int serverPort = 10000;
	static int playerDataFlag = 0;
	static int dataFlag = 0;

	public int cardCount;
	public boolean hasGame;
	String account;
	String accountName;
	int accountType;
	String accountInfo;
	String loginInfo;
	int loginState;
	int loginCount;
	DataLoader dataLoader;
	String eventDetail;
	String loginTime;
	int eventCode;
	int eventId;
	String eventText;
	int errorCode;
	int questionCount;
	String eventTime;
	int avatarIndex;
	String avatarId;
	int avatarType;
	int avatarState;
	String avatarKey;
	int baseRank;
	String hostAddress;
	String macAddress;
	String apkPath;
	String imagePath;
	String imageName;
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
	private String captureName;
	ProgressDialog downloadDialog;
	public GamePanel gamePanel;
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
	int moveCount = 0;
	boolean needsPatch = false;
	public final int maxCount;
	public final int maxSlots;
	private Handler uiHandler;
	public boolean isDrawGift;
	public String deviceId;
	public String deviceImei;
	int pendingCount;
	String replyText;
	String replyData;
	String friendRequestText;
	String friendRejectText;
	int nameIndex;
	private String[] userNames;
	int sceneState;
	int lastPlayDataId;
	int tempIndex;
	boolean loadDone;
	HttpClient httpClient;
	String defaultCode;
	String gameId;
	String[] channels;
	int channelIndex;
	String channel;
	String zoneId;
	String country;
	String deviceFlag;
	private int currentVersion;
	String responseTagStart;
	String endMarker;
	int sceneId;
	Runnable refreshTask;
	int exchangedCount;
	int sendState;
	boolean refreshPending;
	boolean isOnline;
	boolean needsRefresh;
	boolean needsRetry;
	boolean isVip;
	int shareReward;
	int shareCount;
	int inviteCount;
	int giftCount;
	int lastErrorCode;
	int retryCount;
	int maxScore;
	int pendingUpload;
	private String nameCache;
	private String idCache;
	private String keyCache;
	private String valueCache;
	public String downloadUrl;
	public int updateState;
	public int downloadProgress;
	int stageIndex;
	int stageValue;
	int stageCount;
	boolean debugEnabled;
	public int touchX;
	public int touchY;
	public int touchEndX;
	public int touchEndY;
	private InputMethodManager inputManager;
	EditText inputField;
	TextWatcher nameWatcher;
	int chatLength;
	int chatCount;
	private EditText chatInput;
	private Button sendButton;
	Socket socket;
	Handler socketHandler;
	public int connectTimeout;
	boolean connected;
	TextWatcher inputWatcher;
	Handler timerHandler;
	Runnable timerTask;
	boolean heartbeatOn;
	String apkQueryUrl;
	int apkSize;
	int downloadedSize;
	String apkName;
	int[][] propTable;
	Bitmap coverBitmap;
	Bitmap shareBitmap;
	int shareIndex;
	public long gradeTime;
	int battleRole;
	int battleRound;
	String cachedActionUrl;
	String cachedActionUrlAlt;
	String cachedUserInfo;

	public GameActivity() {
		maxCount = 5;
		maxSlots = 6;
		uiHandler = new MainHandler(this);
		isDrawGift = false;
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
		// Starts true, so nothing counts as loading before the first request.
		loadDone = true;
		httpClient = new DefaultHttpClient();
		defaultCode = "123456";
		gameId = "game01";
		channels = new String[] { "hwei", "jinli", "xiaom", "nduo", "4399",
				"anzhi", "360", "YYWAN", "sfish", "WDJ", "DLE", "MMYI", "MOPO",
				"uc", "91", "JFENG", "bddk", "bdyun", "oppo", "qq", "" };
		// channelIndex and channel must point at the same entry. Index 13 is "uc".
		channelIndex = 13;
		channel = channels[13];
		zoneId = "99";
		country = Locale.getDefault().getCountry();
		deviceFlag = "0";
		currentVersion = 100;
		responseTagStart = "<retstr>";
		endMarker = "</retstr>";
		sceneId = 0;
		refreshTask = new RefreshTask(this);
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
		retryCount = 0;
		maxScore = 0;
		pendingUpload = 0;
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
		socketHandler = new SocketHandler(this);
		connectTimeout = 5;
		connected = false;
		inputWatcher = new LengthLimitWatcher(this);
		timerHandler = new Handler();
		timerTask = new CountdownTask(this);
		heartbeatOn = true;
		apkQueryUrl = "http://203.0.113.36/qmcs/getapk.php";
		apkSize = 0;
		downloadedSize = 0;
		apkName = "";
		// Two rows of 8. Row 1 is read by award position when a login award is shown.
		propTable = new int[][] { new int[8], new int[8] };
		coverBitmap = null;
		shareBitmap = null;
		shareIndex = 0;
		// This is the default until a grade time reply overwrites it.
		gradeTime = 60L;
		battleRole = 0;
		battleRound = 0;
		cachedActionUrl = "";
		cachedActionUrlAlt = "";
		cachedUserInfo = null;
	}

	/**
	 * Non-numeric, null and out-of-range input all return 0 after the stack trace is printed.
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
		int startCount = countOccurrences(reply, "<");
		int endCount = countOccurrences(reply, ">");
		int slashCount = countOccurrences(reply, "</");
		// The tag count is the smallest of half the '<' count, half the '>' count and the "</"
		// count. For "<a>1</a>" that is min(1, 1, 1) = 1, so one "tag,value" entry is returned.
		int count = ((startCount / 2) < (endCount / 2) ? (startCount / 2)
				: (endCount / 2)) < slashCount ? (startCount / 2) < (endCount / 2) ? (startCount / 2)
				: (endCount / 2) : slashCount;
		String[] tags = new String[count];

		for (int i = 0; i < tags.length; ++i) {
			// Only the text before the first comma inside the first <...> is kept as the tag name.
			tags[i] = sliceBetween(reply, "<", ">").split(",")[0];
			String[] valueAndRest = sliceBetween(reply, "<" + tags[i] + ">", "</" + tags[i] + ">").split(",");
			String value = valueAndRest[0];
			// Each pass reads from the second comma-separated piece of the slice it just took. The
			// slice must hold a comma, or index 1 is out of bounds.
			reply = valueAndRest[1];
			tags[i] += "," + value;
		}

		return tags;
	}

	/**
	 * The reply is discarded. Nothing is parsed or posted.
	 */
	private void skipResponse(String reply) {
	}

	/**
	 * Most outcomes post message 6 and set requestDone. A second field of "9" posts nothing and
	 * leaves requestDone untouched.
	 */
	private void handleDeleteReply(String reply) {
		String parts1[] = reply.split(",");
		int i = 0;
		while (i < parts1.length) {
			logDebug((new StringBuilder(String.valueOf(i))).append("::::")
					.append(parts1[i]).toString());
			i++;
		}
		if (!parts1[0].equals("8")) {
			Message s = new Message();
			s.what = 6;
			postMessage(s);
			PlayerData.requestDone = true;
		} else {
			if (parts1[1].equals("0")) {
				Message s = new Message();
				s.what = 6;
				postMessage(s);
				PlayerData.requestDone = true;
			} else if (!parts1[1].equals("9")) {
				Message s = new Message();
				s.what = 6;
				postMessage(s);

				PlayerData.requestDone = true;
				needsRefresh = true;
				needsRetry = true;
				GameView.totalSpent = 0;
				// This needs at least four fields, and the fourth must be numeric, or parseInt
				// throws.
				playerDataFlag = Integer.parseInt(parts1[3]);

				// The fifth field is optional. Only when it is present is the <url1> value cached
				// and request 50 sent.
				if (parts1.length > 4) {
					cachedActionUrlAlt = between(parts1[4], (new StringBuilder(
							"<"))
							.append("url1")
							.append(">").toString(), (new StringBuilder("</"))
							.append("url1").append(">").toString());
					sendRequest(50);
				}
				// This is logged after totalSpent was reset, so it always prints 0.
				logDebug((new StringBuilder("\u5220\u9664\u73A9\u5BB6\u6D88\u8D39\u6570\u636E\uff1a"))
						.append((GameView.totalSpent)).toString());
			}
		}
	}

	/**
	 * Failure paths also post message 14 with arg1 48. Status "9" only calls onHide and does not
	 * set requestDone. Unlike the delete reply, the fourth field is never read.
	 */
	private void handleUploadReply(String reply) {
		String parts2[] = reply.split(",");
		int i = 0;
		while (i < parts2.length) {
			logDebug((new StringBuilder(String.valueOf(i))).append("::::")
					.append(parts2[i]).toString());
			i++;
		}
		if (!parts2[0].equals("8")) {
			Message s = new Message();
			s.what = 6;
			postMessage(s);
			Message v = new Message();
			v.what = 14;
			v.arg1 = 48;
			postMessage(v);

			PlayerData.requestDone = true;
		} else {
			if (parts2[1].equals("0")) {
				Message s = new Message();
				s.what = 6;
				postMessage(s);
				Message v = new Message();
				v.what = 14;
				v.arg1 = 48;
				postMessage(v);
				PlayerData.requestDone = true;
			} else if (parts2[1].equals("9")) {
				logDebug("\u4E0A\u4F20\u672C\u5730\u6570\u636E111");
				logDebug("qqqqqqqqqq222222222222222222222222");
				onHide();
			} else {
				Message s = new Message();
				s.what = 6;
				postMessage(s);

				PlayerData.requestDone = true;
				needsRefresh = true;
				needsRetry = true;
				GameView.totalSpent = 0;
				if (parts2.length > 4) {
					cachedActionUrlAlt = between(parts2[4], (new StringBuilder(
							"<"))
							.append("url1")
							.append(">").toString(), (new StringBuilder("</"))
							.append("url1").append(">").toString());
					sendRequest(50);
				}
				logDebug((new StringBuilder("\u5220\u9664\u73A9\u5BB6\u6D88\u8D39\u6570\u636E\uff1a"))
						.append((GameView.totalSpent)).toString());
			}
		}
	}

	/**
	 * This follows the same outcome rules as the upload reply, but failures post message 14 with
	 * arg1 47. Success also needs a numeric fourth field.
	 */
	private void handleSyncReply(String reply) {
		String parts3[] = reply.split(",");
		int i = 0;
		while (i < parts3.length) {
			logDebug((new StringBuilder(String.valueOf(i))).append("::::")
					.append(parts3[i]).toString());
			i++;
		}
		if (!parts3[0].equals("8")) {

			Message st = new Message();
			st.what = 6;
			postMessage(st);

			Message t = new Message();
			t.what = 14;
			t.arg1 = 47;
			postMessage(t);
			PlayerData.requestDone = true;
		} else {
			if (parts3[1].equals("0")) {
				Message st = new Message();
				st.what = 6;
				postMessage(st);

				Message t = new Message();
				t.what = 14;
				t.arg1 = 47;
				postMessage(t);
				PlayerData.requestDone = true;
			} else if (parts3[1].equals("9")) {
				logDebug("\u4E0A\u4F20\u672C\u5730\u6570\u636E111");
				logDebug("qqqqqqqqqq222222222222222222222222");
				onHide();
			} else {
				Message st = new Message();
				st.what = 6;
				postMessage(st);

				PlayerData.requestDone = true;
				needsRefresh = true;
				needsRetry = true;
				GameView.totalSpent = 0;
				playerDataFlag = Integer.parseInt(parts3[3]);

			}
		}
	}

	/**
	 * Logs each comma-separated field as "index::::value" and changes no state.
	 */
	private void logResponseParts(String reply) {
		String parts3[] = reply.split(",");
		int i = 0;
		while (i < parts3.length) {
			logDebug((new StringBuilder(String.valueOf(i))).append("::::")
					.append(parts3[i]).toString());
			i++;
		}
	}

	/**
	 * A non-"8" reply posts nothing at all, not even message 6. gradeTime keeps its value, 60 by
	 * default, unless the reply is "8", "1".
	 */
	private void handleGradeTimeReply(String reply) {
		String[] parts = reply.split(",");
		int i = 0;
		while (i < parts.length) {
			logDebug((new StringBuilder(String.valueOf(i))).append("::::")
					.append(parts[i]).toString());
			i++;
		}
		if (parts[0].equals("8")) {
			Message s = new Message();
			s.what = 6;
			postMessage(s);
			if (parts[1].equals("1")) {
				// The parsed int is widened into the long gradeTime.
				gradeTime = Integer.parseInt(between(parts[2], "<gradetime>",
						"</gradetime>"));

				GameView.instance.shopPage.showMessage(8, (String[]) null);
			}
		}
	}

	private void handleSeeReply(String reply) {
		String parts1[] = reply.split(",");
		int i = 0;
		while (i < parts1.length) {
			logDebug((new StringBuilder(String.valueOf(i))).append("::::")
					.append(parts1[i]).toString());
			i++;
		}
		if (parts1[0].equals("8")) {
			Message s = new Message();
			s.what = 6;
			postMessage(s);

			// All three results refresh prop4, info and seeState from fields 4 to 6 and post
			// message 17. "1" also clears canSee. Other results only post message 6.
			if (parts1[1].equals("1")) {
				if (parts1[2].equals("0")) {
					String seeResult = between(parts1[3], "<seeok>",
							"</seeok>");
					if (seeResult.equals("0")) {
						PlayerData.prop4 = Integer.parseInt(between(parts1[4],
								"<prop4>", "</prop4>"));
						PlayerData.info = between(parts1[5], "<info>", "</info>");
						PlayerData.seeState = between(parts1[6], "<issee>",
								"</issee>");

						Message t = new Message();
						t.what = 17;
						postMessage(t);
					} else if (seeResult.equals("1")) {
						PlayerData.canSee = false;
						PlayerData.prop4 = Integer.parseInt(between(parts1[4],
								"<prop4>", "</prop4>"));
						PlayerData.info = between(parts1[5], "<info>", "</info>");
						PlayerData.seeState = between(parts1[6], "<issee>",
								"</issee>");

						GameView.instance.shopPage.showMessage(53,
								(new String[] { friendName }));

						Message t = new Message();
						t.what = 17;
						postMessage(t);
					}

					else if (seeResult.equals("2")) {
						PlayerData.prop4 = Integer.parseInt(between(parts1[4],
								"<prop4>", "</prop4>"));
						PlayerData.info = between(parts1[5], "<info>", "</info>");
						PlayerData.seeState = between(parts1[6], "<issee>",
								"</issee>");

						GameView.instance.shopPage.showMessage(54, (String[]) null);

						Message t = new Message();
						t.what = 17;
						postMessage(t);
					}

				}
			}
		}
	}

	/**
	 * Returns the trimmed first line of the eth0 address file. It returns null when the file
	 * yields no line or when running the command throws IOException.
	 */
	public static String readMacAddress() {
		Process pro = null;
		Runtime r = Runtime.getRuntime();
		String mac = null;
		String line = "";
		InputStreamReader in;
		LineNumberReader input;
		try {
			pro = r.exec("cat /sys/class/net/eth0/address ");
			in = new InputStreamReader(pro.getInputStream());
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
		}
		return mac;
	}

	private void handleStatusReply(String reply) {
		String parts1[] = reply.split(",");
		int i = 0;
		while (i < parts1.length) {
			logDebug((new StringBuilder(String.valueOf(i))).append("::::")
					.append(parts1[i]).toString());
			i++;
		}
		if (parts1[0].equals("8")) {
			Message s = new Message();
			s.what = 6;
			postMessage(s);

			if (parts1[1].equals("1")) {
				if (parts1[2].equals("0")) {
					// shopInfo is filled by the shop info reply. Until then this update is
					// skipped.
					if (GameData.shopInfo != null) {
						GameData.shopInfo[2] = parts1[5];
					}
				}
			}
		}
	}

	private void handleGoldReply(String reply) {
		String parts1[] = reply.split(",");
		int i = 0;
		while (i < parts1.length) {
			logDebug((new StringBuilder(String.valueOf(i))).append("::::")
					.append(parts1[i]).toString());
			i++;
		}
		if (parts1[0].equals("8")) {
			Message s = new Message();
			s.what = 6;
			postMessage(s);

			if (parts1[1].equals("1")) {
				if (parts1[2].equals("0")) {
					PlayerData.prop7 = Integer.parseInt(parts1[3]);

				}
			}
		}
	}

	private void handleLoginReply(String reply) {
		// The award flag and award are cleared before any field is checked, so a short or failed
		// reply never leaves the previous award showing.
		String parts1[] = reply.split(",");
		GameView.instance.shopPage.awardShown = false;
		PlayerData.award = null;
		int i = 0;
		while (i < parts1.length) {
			logDebug((new StringBuilder(String.valueOf(i))).append("::::")
					.append(parts1[i]).toString());
			i++;
		}
		if (parts1[0].equals("8")) {
			Message s = new Message();
			s.what = 6;
			postMessage(s);

			if (parts1[1].equals("1")) {
				if (parts1[2].equals("0")) {
					// Results "0" and "11" both count as a failure. Only "10" resets failCount and
					// returns early.
					if (parts1[3].equals("0")) {
						PlayerData.info = parts1[4];
						GameView.instance.shopPage.awardShown = false;
						Message t = new Message();
						t.what = 17;
						postMessage(t);
						PlayerData.failCount++;
					} else if (parts1[3].equals("11")) {
						PlayerData.info = parts1[4];
						GameView.instance.shopPage.awardShown = false;
						Message t = new Message();
						t.what = 17;
						postMessage(t);
						PlayerData.failCount++;
					} else if (parts1[3].equals("10")) {
						propList = null;
						propList = parseTaggedFields(parts1[5]);
						String awardText = "";

						for (int i2 = 0; i2 < propList.length; i2++) {
							int k5 = parseItem(propList[i2], i2);

							// The separator depends on the index, not on whether text was already
							// added. Only items whose code from parseItem is below 7 are shown.
							if (i2 != 0 && k5 < 7) {
								awardText += "\u3001";
							}

							if (k5 < 7) {
								// For example, code 2 with propTable[1][i2] = 5 appends "b116s5".
								// propTable rows hold 8 entries, so at most 8 tagged fields can be
								// handled here.
								awardText += "b" + String.valueOf(k5 + 114) + "s"
										+ propTable[1][i2];

							}

						}
						GameView.instance.shopPage.showMessage(49,
								(new String[] { awardText }));
						GameView.instance.shopPage.awardShown = true;
						new GameTaskRunner(39);
						PlayerData.awardState = 1;
						PlayerData.info = parts1[6];
						Message t = new Message();
						t.what = 17;
						postMessage(t);
						PlayerData.failCount = 0;
						return;
					}

				}
			} else if (parts1[1].equals("99")) {

				PlayerData.info = "\u4F60\u7684\u5E10\u53F7\u5728\u53E6\u4E00\u53F0\u8BBE\u5907\u767B\u5F55\uff0C\u8BF7\u68C0\u67E5\u540E\u91CD\u65B0\u767B\u5F55\u3002";
				Message t = new Message();
				t.what = 17;
				postMessage(t);
				GameView.instance.pressCount = 0;
				GameView.instance.backToLogin();
			}
		}
	}

	/**
	 * Fields 3 to 9 map in order onto prop1 to prop7, so a successful reply needs at least ten
	 * fields.
	 */
	private void handleAttributesReply(String reply) {
		String parts1[] = reply.split(",");
		int i = 0;
		while (i < parts1.length) {
			logDebug((new StringBuilder(String.valueOf(i))).append("::::")
					.append(parts1[i]).toString());
			i++;
		}
		if (!parts1[0].equals("8")) {
			Message s = new Message();
			s.what = 6;
			postMessage(s);
		} else {
			if (parts1[1].equals("9")) {
				Message s = new Message();
				s.what = 6;
				postMessage(s);
				onHide();
			} else {
				if (parts1[1].equals("1")) {
					if (parts1[2].equals("0")) {
						// Each field must be numeric, or parseInt throws.
						PlayerData.prop1 = Integer.parseInt(parts1[3]);
						PlayerData.prop2 = Integer.parseInt(parts1[4]);
						PlayerData.prop3 = Integer.parseInt(parts1[5]);
						PlayerData.prop4 = Integer.parseInt(parts1[6]);
						PlayerData.prop5 = Integer.parseInt(parts1[7]);
						PlayerData.prop6 = Integer.parseInt(parts1[8]);
						PlayerData.prop7 = Integer.parseInt(parts1[9]);

					}
				}
			}
		}
	}

	private void handleShopInfoReply(String reply) {
		String[] parts = reply.split(",");
		for (int i = 0; i < parts.length; ++i) {
			logDebug(String.valueOf(i) + "::::" + parts[i]);
		}

		if (!parts[0].equals("8")) {
			Message s = new Message();
			s.what = 6;
			postMessage(s);
		} else if (parts[1].equals("9")) {
			Message s = new Message();
			s.what = 6;
			postMessage(s);

			onHide();
		} else if (parts[1].equals("1")) {
			Message s = new Message();
			s.what = 6;
			postMessage(s);

			if (parts[2].equals("0")) {
				// The old info, image and icon are dropped first, so a shop without an image never
				// shows the previous shop's picture.
				GameData.shopInfo = null;
				GameData.shopImage = null;
				GameData.shopIcon = null;

				// Twenty-one slots. The first 19 come from fields 3 to 21. When field 21 is "1",
				// fields 22 and 23 fill slots 19 and 20, and slot 20 names an image to download
				// unless it is "0".
				GameData.shopInfo = new String[21];
				for (int i = 0; i < 19; ++i) {
					GameData.shopInfo[i] = parts[i + 3];
					if (i == 18 && parts[i + 3].equals("1")) {
						GameData.shopInfo[i + 1] = parts[i + 3 + 1];
						GameData.shopInfo[i + 2] = parts[i + 3 + 2];
						if (!GameData.shopInfo[i + 2].equals("0")) {
							GameData.shopImage = downloadBitmap(GameData.shopInfo[i + 2]);
							GameData.shopIcon = GameView.instance.shopPage.createIcon(GameData.shopImage, 1);
						}
					}
				}
				// battleRound picks the prompt. Round 2 also shows the name of the current friend
				// from the friend list.
				if (battleRound == 1) {
					GameView.instance.shopPage.showMessage(50, (new String[] { GameData.shopInfo[1] }));
				} else if (battleRound == 2) {
					GameView.instance.shopPage.showMessage(48, (new String[] { GameData.shopInfo[1], GameData.friendList[GameData.friendIndex][0] }));
				}

				GameData.shopData = GameData.shopInfo[5];

				PlayerData.shopValue = Integer.parseInt(GameData.shopInfo[17]);

				// Shop data of 100 characters or fewer is treated as a shop that is not open.
				// GameData.state is left unchanged, and visiting is cleared.
				if (GameData.shopData.length() > 100) {
					GameData.state = 3;
				} else {
					PlayerData.info = "\u8BE5\u73A9\u5BB6\u8FD8\u672A\u5F00\u5E97";
					Message t = new Message();
					t.what = 17;
					postMessage(t);
					GameView.instance.shopPage.visiting = false;
				}
			}

		}
	}

	private void handleCollectReply(String reply) {
		String[] parts = reply.split(",");
		for (int i = 0; i < parts.length; ++i) {
			logDebug(i + "::::" + parts[i]);
		}

		// Message 6 is posted before the status is checked, so it goes out for every reply.
		Message s = new Message();
		s.what = 6;
		postMessage(s);
		if (parts[0].equals("8") && parts[1].equals("1")) {
			if (parts[2].equals("1")) {
				// The count from field 3 is stored locally and also handed to
				// GameData.setCollectCount.
				exchangedCount = Integer.parseInt(parts[3]);
				GameData.setCollectCount(exchangedCount);
				GameView.instance.shopPage.showMessage(44, new String[] { exchangedCount + "" });
			} else if (parts[2].equals("0")) {
				GameView.instance.shopPage.showMessage(45, (String[]) null);
			}
		}
	}

}
