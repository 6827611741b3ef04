package com.galbelor.qmcs.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galbelor.qmcs.uc.helper.DataLoader;
import com.galbelor.qmcs.uc.helper.GameEventListener;
import java.util.Locale;
import org.apache.http.client.HttpClient;

public class GameActivity extends Activity implements GameEventListener {
	public static int screenWidth;
	public static int screenHeight;
	public static GameActivity instance;
	public static String cachedToken = "";
	public static int registerState = 0;
	public static SharedPreferences prefs = null;
	public static String userName = "";
	public static String[] cardStates = new String[] { "0", "0", "0", "0",
			"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0",
			"0", "0", "0", "0", "0", "0", "0", "0" };
	public static boolean hasRecord = false;
	public static int maxLevel = 0;
	public static int selectedSlot = 0;
	public static int tmDataStage = 0;
	public static String payType = "";
	static int cardCount = 6;
	public static String fieldSeparator = "@$@";
	static int playerDataFlag = 0;
	public int pendingCount;
	public boolean isInited;
	String cachedUserInfo;
	String infoText;
	int lastPlayDataId;
	String cachedDeviceId;
	String cachedGameData;
	int tempIndex;
	int responseCode;
	DataLoader dataLoader;
	String macKey;
	String gameText;
	int gender;
	int menuState;
	String feedbackText;
	int giftIndex;
	int eventId;
	String serverNotice;
	int eventType;
	int eventResult;
	int payAmount;
	String gameVersion;
	String loginParams;
	String loginTime;
	ProgressDialog progressDialog;
	String nickname;
	public ChannelConfig gameData;
	TelephonyManager telephony;
	String friendId2;
	LinearLayout listLayout;
	View contentView;
	String imageScriptName = "StringandImage.php";
	int grid[][] = { new int[8], new int[8] };
	public boolean hasGame;
	public String accountId;
	public String accountName;
	int loginState;
	String deviceId;
	String deviceImei;
	String eventInfo;
	String friendEventInfo;
	int retryTimes;
	int rankType;
	int rankCount;
	int rankPage;
	boolean loadDone;
	HttpClient httpClient;
	String downloadUrl;
	String apkVersion;
	String[] responseParts;
	int partCount;
	String appId;
	String serverHost;
	String scriptName;
	String responseTagStart;
	String endMarker;
	boolean needsRefresh;
	boolean needsRetry;
	int baseRank;
	int itemsPerPage;
	int currentState;
	int friendId;
	int questionCount;
	int requestCode;
	EditText inputField;
	TextWatcher inputWatcher;
	int errorCode2;
	int friendSource;
	String itemRequestUrl;
	String skillRequestUrl;

	/**
	 * Returns "text between start and end,text after end", with "null" for
	 * missing parts.
	 */
	String sliceBetween(String source, String startTag, String endTag) {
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
					result = new StringBuilder(String.valueOf(content)).append(",")
							.append(
									source.substring(endTag.length() + endIndex,
											source.length())).toString();
				} else {
					result = new StringBuilder(String.valueOf(content))
							.append(",null").toString();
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

	public void onStepDone(int step) {
	}

	public void handleResponse(int state, String response) {
		String parsed = between(response, this.responseTagStart,
				this.endMarker);
		PlayerData.requestPending = true;

		switch (state) {
		case 0:
			handleLoginResponse(parsed);
			break;
		case 1:
			handleUploadResult(parsed);
			break;
		case 2:
			clearPlayerData(parsed);
			break;
		case 3:
			onRewardStub(parsed);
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
			handleEmptyB(parsed);
			break;
		case 10:
			handleSessionInfo(parsed);
			break;
		case 11:
			handleWendaData(parsed);
			break;
		case 12:
			handleEmptyA(parsed);
			break;
		case 13:
			handleBuyNotice(parsed);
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
			handleServerCode(parsed);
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
			handleStartResponse(parsed);
			break;
		case 23:
			handleSimpleResponse(parsed);
			break;
		case 24:
			handleFriendDataResponse(parsed);
			break;
		case 25:
			handleRecoverResponse(parsed);
			break;
		case 26:
			handleStealResponse(parsed);
			break;
		case 27:
			handleRefreshResponse(parsed);
			break;
		case 28:
			handleBattleStart(parsed);
			break;
		case 29:
			handleTaskResponse(parsed);
			break;
		case 30:
			handleRankData(parsed);
			break;
		case 31:
			handleToggleResult(parsed);
			break;
		case 32:
			handleSimpleReply(parsed);
			break;
		case 33:
			handleSyncData(parsed);
			break;
		case 34:
			handleUserInfo(parsed);
			break;
		case 35:
			handleFeedbackResult(parsed);
			break;
		case 36:
			handleShareCount(parsed);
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

	public int parseItem2(String itemText, int slot) {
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
		cardCount = 3;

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
			PlayerData.friendId = new StringBuilder(
					String.valueOf(PlayerData.friendId)).append(key).toString();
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
				loginTime = getCurrentTime();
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
							+ "&udata1=" + PlayerData.saveData1 + "&udata2="
							+ PlayerData.saveData2 + "&udata3="
							+ GameView.totalSpent + "&udata4="
							+ cleanMainData + "&ggrade="
							+ PlayerData.gameGrade + "&ugold=" + PlayerData.gold;
					break;
				}
				sendRequest(48);
				return;
			case 5:
				GameView.instance.shopPage.errorCode2 = true;
				urlValue = "getscore.asp?" + loginParams + "&udata1="
						+ PlayerData.saveData1 + "&udata2="
						+ PlayerData.saveData2 + "&udata3="
						+ GameView.totalSpent + "&gtype=1&screennum=" + this.itemsPerPage + "&gpage=" + this.baseRank
						+ "&logintime=" + loginTime;
				break;
			case 6:
				GameView.instance.shopPage.errorCode2 = true;
				urlValue = "getscore.asp?" + loginParams + "&udata1="
						+ PlayerData.saveData1 + "&udata2="
						+ PlayerData.saveData2 + "&udata3="
						+ GameView.totalSpent + "&gtype=11&screennum=" + this.itemsPerPage + "&gpage=" + this.baseRank
						+ "&logintime=" + loginTime;
				break;
			case 7:
				GameView.instance.shopPage.errorCode2 = true;
				urlValue = "getscore.asp?" + loginParams + "&udata1="
						+ PlayerData.saveData1 + "&udata2="
						+ PlayerData.saveData2 + "&udata3="
						+ GameView.totalSpent + "&gtype=2&screennum=" + this.itemsPerPage + "&gpage=" + this.baseRank
						+ "&logintime=" + loginTime;
				break;
			case 8:
				GameView.instance.shopPage.errorCode2 = true;
				urlValue = "getscore.asp?" + loginParams + "&udata1="
						+ PlayerData.saveData1 + "&udata2="
						+ PlayerData.saveData2 + "&udata3="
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
						+ PlayerData.dataId + "&usex="
						+ GameView.selectedGender;
				break;
			case 18:
				if (GameData.dataType != 3) {
					eventInfo = escapeUrl(eventInfo);
				} else if (GameData.userType == 3) {
					PlayerData.friendId = friendId2;
				} else {
					PlayerData.friendId = GameData.friendTable[GameData.friendIndex][3];
				}
				urlValue = "addfriends.asp?" + loginParams + "&friendid="
						+ PlayerData.friendId + "&eventinfo=" + eventInfo;
				break;
			case 19:
				urlValue = "getevent.asp?" + loginParams + "&ggrade="
						+ PlayerData.gameGrade + "&ugold=" + PlayerData.gold
						+ "&udata1=" + PlayerData.saveData1 + "&udata2="
						+ PlayerData.saveData2 + "&logintime=" + loginTime;
				break;
			case 20:
				urlValue = "handleevent.asp?" + loginParams + "&ueventid="
						+ eventId + "&uresults=" + PlayerData.eventResults;
				break;
			case 21:
				urlValue = "getfriends.asp?" + loginParams + "&screennum="
						+ friendId + "&gpage=" + currentState + "&logintime="
						+ loginTime;
				break;
			case 22:
				friendEventInfo = escapeUrl(friendEventInfo);
				urlValue = "delfriends.asp?"
						+ loginParams
						+ "&friendid="
						+ GameData.friendRows[GameView.instance.shopPage.friendName][0]
						+ "&eventinfo=" + friendEventInfo;
				break;
			case 23:
				infoText = escapeUrl(infoText);
				urlValue = "addinfo.asp?" + loginParams + "&dataidRec="
						+ PlayerData.recordId + "&ginfo=" + infoText;
				break;
			case 24:
				GameView.instance.shopPage.socket = true;
				urlValue = "getfdata.asp?"
						+ loginParams
						+ "&dataid="
						+ GameData.friendRows[GameView.instance.shopPage.friendName][0];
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
							+ GameData.friendRows[GameView.instance.shopPage.friendName][0]
							+ "&ueventst=5&reivenum=" + PlayerData.giftCount;
					break;
				}
				if (GameData.userType == 3) {
					urlValue = "giftevent.asp?" + loginParams + "&friendid="
							+ friendId2 + "&ueventst=5&reivenum="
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
							+ GameData.friendRows[GameView.instance.shopPage.friendName][0]
							+ "&ueventst=4&istuqiecar="
							+ PlayerData.stealCarFlag;
					break;
				}
				if (GameData.userType == 3) {
					PlayerData.friendId = friendId2;
				} else {
					PlayerData.friendId = GameData.friendTable[GameData.friendIndex][3];
				}
				urlValue = "stealevent.asp?" + loginParams + "&friendid="
						+ PlayerData.friendId + "&ueventst=4&istuqiecar="
						+ PlayerData.stealCarFlag;
				break;
			case 27:
				urlValue = "ctoserver.asp?" + loginParams + "&username="
						+ userName + "&ulanguage="
						+ Locale.getDefault().getCountry() + "&ugrade=0&ggrade="
						+ PlayerData.gameGrade + "&ugold=" + PlayerData.gold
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
						+ fieldSeparator + "&dataid=" + PlayerData.dataId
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
						+ feedbackType + "&dataid=" + PlayerData.dataId
						+ "&infotext=" + PlayerData.feedbackBody + "&qqemail="
						+ PlayerData.contactEmail + "&infost=0";
				break;
			}
			case 36:
				urlValue = "getsharenum.asp?" + loginParams + "&sharetype="
						+ PlayerData.shareType + "&ishareid="
						+ PlayerData.shareIds[PlayerData.shareIndex];
				break;
			case 37:
				urlValue = "gettopicnum.asp?" + loginParams + "&iresult="
						+ GameView.instance.shopPage.topicResult;
				break;
			case 38:
				GameView.instance.shopPage.socket = true;
				if (GameData.userType == 3) {
					this.friendSource = 1;
					PlayerData.friendId = friendId2;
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
								+ GameData.friendRows[GameView.instance.shopPage.friendName][0]
								+ "&logintime=" + loginTime;
						break;
					}
					if (GameData.userType == 3) {
						PlayerData.friendId = friendId2;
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
						+ "&ggrade=" + (PlayerData.gameGrade + 1);
				break;
			case 45:
				urlValue = "updata12.asp?gver=" + gameVersion + "&udata1="
						+ PlayerData.saveData1 + "&udata2="
						+ PlayerData.saveData3 + "&udata3="
						+ GameView.totalSpent + "&ggrade="
						+ PlayerData.gameGrade + "&ugold=" + PlayerData.gold;
				break;
			case 46: {
				String payIndex = new StringBuilder(String.valueOf(PlayerData.dataId))
						.append("-").append(GameLabels.dayNumbers[GameView.selectedIndex])
						.append("-").append(PlayerData.payCodes[GameView.selectedIndex][0])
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
						+ "&udata1=" + PlayerData.saveData1 + "&udata2="
						+ PlayerData.saveData2 + "&udata3="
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
						+ "&udata1=" + PlayerData.saveData1 + "&udata2="
						+ PlayerData.saveData2 + "&udata3="
						+ GameView.totalSpent + "&udata="
						+ cleanFullData + "&ggrade="
						+ PlayerData.gameGrade + "&ugold=" + PlayerData.gold;
				if (PlayerData.upFlag == 1) {
					urlValue = new StringBuilder(String.valueOf(urlValue))
							.append("&isup=").append(PlayerData.upFlag).toString();
				}
				break;
			}
			case 49:
				if (itemRequestUrl != null && itemRequestUrl != "") {
					urlValue = itemRequestUrl;
					break;
				}
				PlayerData.requestPending = true;
				return;
			case 50:
				PlayerData.requestPending = true;
				if (skillRequestUrl != null && skillRequestUrl != "") {
					urlValue = skillRequestUrl;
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
			GameView.instance.shopPage.errorCode2 = false;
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
}
