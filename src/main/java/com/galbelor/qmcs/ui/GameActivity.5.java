package com.galbelor.qmcs.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;

import com.galbelor.qmcs.uc.helper.DataLoader;
import com.galbelor.qmcs.uc.helper.GameEventListener;
import java.util.Random;
import org.apache.http.client.HttpClient;

public class GameActivity extends Activity implements GameEventListener {

	public static GameActivity instance;

	private int currentVersion;

	public GameEngine dataStore;

	public static int selectedSlot = 0;
	public String apkUrl;
	public int targetVersion;
	public int updateState;
	private Random random;
	public static String fieldSeparator = "@$@";// 分隔符
	public static int retryCount;
	public static int pendingCount2;

	String loginParams;

	int errorCode;
	int questionCount;
	String playerName;
	String extraData;
	int eventStage;
	int dataFlag;
	int playerAge;
	int gender;
	int avatarIndex;
	String avatarId;
	int avatarType;
	boolean loadDone;
	HttpClient httpClient;
	int lastPlayDataId;
	String friendName;
	DataLoader dataLoader;
	String gameVersion;
	int baseRank;
	int pageSizeCurrent;
	int roundCount;
	int errorCode2;

	String deviceImei;

	private void handleServerCode(String string) {
		String[] arrayOfString13 = string.split(",");
		for (int i34 = 0; i34 < arrayOfString13.length; i34++)
			logDebug(i34 + "::::" + arrayOfString13[i34]);
		if (!arrayOfString13[0].equals("8")) {
			Message localMessage26 = new Message();
			localMessage26.what = 6;
			postMessage(localMessage26);
		} else if (arrayOfString13[1].equals("9")) {
			Message localMessage27 = new Message();
			localMessage27.what = 6;
			postMessage(localMessage27);
			onHide();
		} else if (arrayOfString13[1].equals("1")) {
		}
	}

	String avatarUrl;

	private void handlePlayerInfo(String string) {
		String[] arrayOfString13 = string.split(",");
		for (int i34 = 0; i34 < arrayOfString13.length; i34++)
			logDebug(i34 + "::::" + arrayOfString13[i34]);
		if (!arrayOfString13[0].equals("8")) {
			Message localMessage27 = new Message();
			localMessage27.what = 6;
			postMessage(localMessage27);
		} else if (arrayOfString13[1].equals("9")) {
			Message localMessage28 = new Message();
			localMessage28.what = 6;
			postMessage(localMessage28);
			onHide();
		} else if (arrayOfString13[1].equals("1")) {
			Message localMessage30 = new Message();
			localMessage30.what = 6;
			postMessage(localMessage30);
			if (!arrayOfString13[2].equals("2"))
			{
				if (!arrayOfString13[2].equals("3"))
				{
					if (arrayOfString13[2].equals("0"))
					{
						if (arrayOfString13[3].equals("0"))
						{
							PlayerData.lookupResult = 0;
							PlayerData.lookupMessage = "没有ID为" + PlayerData.lookupId + "的玩家";
						} else if (arrayOfString13[3].equals("1")) {
							PlayerData.lookupResult = 1;
							PlayerData.lookupMessage = "ID" + PlayerData.lookupId + "是自己的ID";
						} else if (arrayOfString13[3].equals("2")) {
							errorCode = Integer.parseInt(arrayOfString13[4]);
							playerName = arrayOfString13[5];
							extraData = arrayOfString13[6];
							eventStage = Integer.parseInt(arrayOfString13[7]);
							dataFlag = Integer.parseInt(arrayOfString13[8]);
							playerAge = Integer.parseInt(arrayOfString13[9]);
							gender = Integer.parseInt(arrayOfString13[10]);
							PlayerData.lookupResult = 2;
							if (gender == 0) {
								logDebug("没有性别");
							} else if (gender == 1) {
								logDebug("有性别");

								avatarIndex = Integer
										.parseInt(arrayOfString13[11]);
								avatarId = arrayOfString13[12];

								if (avatarId.equals("0")) {
									if (avatarType == 0)
										GameView.instance.shopPage.lookupAvatar = ImageUtil
												.loadBitmap("imgdx0");
									else if (avatarType == 1)
										GameView.instance.shopPage.lookupAvatar = ImageUtil
												.loadBitmap("imgdx1");
								} else
									GameView.instance.shopPage.lookupAvatar = ImageFetcher.downloadBitmap(avatarId);

								GameView.instance.shopPage.lookupIcon = GameView.instance.shopPage
										.createIcon(GameView.instance.shopPage.lookupAvatar, 0);
							}
						}
					}
				}
			}
		}
	}

	private void handleEnterNotice(String string) {
		String[] arrayOfString13 = string.split(",");
		if (arrayOfString13[0].equals("8") && !arrayOfString13[1].equals("0")) {
			if (arrayOfString13[1].equals("1") && arrayOfString13[2].equals("0")) {
				logDebug("进来没：：：：：：：：：：：：：：：");
				GameView.purchaseCounts[GameView.selectedIndex] = 0;
			}
		}
	}

	private void handleUpdateVersion(String string) {
		String[] arrayOfString = new String[3];
		arrayOfString[0] = between(string, "<ver0>", "</ver0>"); // 最小版本号
		arrayOfString[1] = between(string, "<apknet>", "</apknet>"); // 下载地址
		arrayOfString[2] = between(string, "<ver1>", "</ver1>");

		for (int i = 0; i < arrayOfString.length; i++) {
			logDebug(i + "::::" + arrayOfString[i]);
		}

		Message localMessage36 = new Message();
		localMessage36.what = 6;
		postMessage(localMessage36);

		if ((updateState == 0) && (isNumeric(arrayOfString[0]))) {// 对比所收到的版本号，是否需要下载
			logDebug("金额减肥方法叫犯贱犯贱犯贱");
			GameView.instance.step = 2;
			if (this.currentVersion < Integer.parseInt(arrayOfString[0])) {// 提示可以升级，或者是不升级
				updateState = 1;
				apkUrl = arrayOfString[1]; // 要下载的地址
				if (arrayOfString[2] != null) {
					targetVersion = Integer.parseInt(arrayOfString[2]); // 解析是否需要强制下载
					if (this.currentVersion < targetVersion) {
						updateState = 2;
					}
				}
			}
		} else {
			errorCode2 = 5;
			Message localMessage41 = new Message();
			localMessage41.what = 10;
			postMessage(localMessage41);
		}
	}

	private void handleBuyNotice(String string) {
		String[] arrayOfString13 = string.split("-");
		for (int i34 = 0; i34 < arrayOfString13.length; i34++)
			logDebug(i34 + "::::" + arrayOfString13[i34]);
		if (isNumeric(arrayOfString13[0])) {
			Message localMessage22 = new Message();
			localMessage22.what = 6;
			postMessage(localMessage22);
			PlayerData.serverYear = Integer.parseInt(arrayOfString13[0]);
			PlayerData.serverMonth = Integer.parseInt(arrayOfString13[1]);
			PlayerData.serverDay = Integer.parseInt(arrayOfString13[2]);
			PlayerData.serverHour = Integer.parseInt(arrayOfString13[3]);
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

	private void handleWendaData(String string) {
		String[] arrayOfString13 = splitByMarker(string);
		for (int i34 = 0; i34 < arrayOfString13.length; i34++)
			logDebug(i34 + "::::" + arrayOfString13[i34]);
		if (!arrayOfString13[0].equals("8")) {
			Message localMessage18 = new Message();
			localMessage18.what = 6;
			postMessage(localMessage18);
			Message localMessage19 = new Message();
			localMessage19.what = 14;
			localMessage19.arg1 = 11;
			postMessage(localMessage19);
			PlayerData.responseReceived = true;
		} else if (arrayOfString13[1].equals("0")) {
			Message localMessage20 = new Message();
			localMessage20.what = 6;
			postMessage(localMessage20);
			Message localMessage21 = new Message();
			localMessage21.what = 14;
			localMessage21.arg1 = 11;
			postMessage(localMessage21);
			PlayerData.responseReceived = true;
		} else if (arrayOfString13[1].equals("9")) {
			logDebug("上传本地数据111");
			logDebug("qqqqqqqqqq222222222222222222222222");
			onHide();
		} else {
			Message localMessage22 = new Message();
			localMessage22.what = 6;
			postMessage(localMessage22);
			PlayerData.responseReceived = true;
			PlayerData.questionId = Integer.parseInt(arrayOfString13[2]);
			PlayerData.questionText = arrayOfString13[3];
			PlayerData.optionCount = Integer.parseInt(arrayOfString13[4]);
			PlayerData.options = new String[PlayerData.optionCount];
			for (int i35 = 0; i35 < PlayerData.optionCount; i35++)
				PlayerData.options[i35] = arrayOfString13[(i35 + 4 + 1)];
			PlayerData.answerIndex = Integer
					.parseInt(arrayOfString13[(PlayerData.optionCount + 5)]);
			PlayerData.answerExtras = new String[2];
			PlayerData.answerExtras[0] = arrayOfString13[(PlayerData.optionCount + 6)];
			PlayerData.answerExtras[1] = arrayOfString13[(PlayerData.optionCount + 7)];
			GameData.questionState = 2;
			if (this.questionCount < 8) {
				this.questionCount += 1;
				putIntPref("wenda",
						this.questionCount);
			}
			GameData.randomIndex = ((random.nextInt() >>> 1) % 10);
		}
	}

	private void handleSessionInfo(String string) {
		String[] arrayOfString13 = string.split(",");
		for (int i34 = 0; i34 < arrayOfString13.length; i34++)
			logDebug(i34 + "::::" + arrayOfString13[i34]);
		if (!arrayOfString13[0].equals("8")) {
			Message localMessage14 = new Message();
			localMessage14.what = 6;
			postMessage(localMessage14);
			Message localMessage15 = new Message();
			localMessage15.what = 14;
			localMessage15.arg1 = 10;
			postMessage(localMessage15);
			PlayerData.responseReceived = true;
		} else if (arrayOfString13[1].equals("0")) {
			Message localMessage16 = new Message();
			localMessage16.what = 6;
			postMessage(localMessage16);
			Message localMessage17 = new Message();
			localMessage17.what = 14;
			localMessage17.arg1 = 10;
			postMessage(localMessage17);
			PlayerData.responseReceived = true;
		} else if (arrayOfString13[1].equals("9")) {
			logDebug("上传本地数据111");
			logDebug("qqqqqqqqqq222222222222222222222222");
			onHide();
		} else {
			Message localMessage18 = new Message();
			localMessage18.what = 6;
			postMessage(localMessage18);
			PlayerData.responseReceived = true;
			GameData.headerText = arrayOfString13[3];
			GameData.selectedName = arrayOfString13[4];
			GameData.selectedFlag = 1;
		}
	}

	private void handleSkippedResponse(String string) {
	}

	private void handleRankListLegacy(String string) {
		String[] arrayOfString13 = string.split(",");
		for (int i34 = 0; i34 < arrayOfString13.length; i34++)
			logDebug(i34 + "::::" + arrayOfString13[i34]);
		if (!arrayOfString13[0].equals("8")) {
			Message localMessage9 = new Message();
			localMessage9.what = 6;
			postMessage(localMessage9);
			Message localMessage10 = new Message();
			localMessage10.what = 14;
			localMessage10.arg1 = 8;
			postMessage(localMessage10);
			PlayerData.responseReceived = true;
		} else if (arrayOfString13[1].equals("0")) {
			Message localMessage11 = new Message();
			localMessage11.what = 6;
			postMessage(localMessage11);
			Message localMessage12 = new Message();
			localMessage12.what = 14;
			localMessage12.arg1 = 8;
			postMessage(localMessage12);
			PlayerData.responseReceived = true;

		} else if (arrayOfString13[1].equals("9")) {
			logDebug("上传本地数据111");
			logDebug("qqqqqqqqqq222222222222222222222222");
			onHide();
		} else if (!arrayOfString13[1].equals("99")) {
			Message localMessage13 = new Message();
			localMessage13.what = 6;
			postMessage(localMessage13);
			PlayerData.responseReceived = true;
			GameView.totalSpent = 0;
			GameData.selectedRank = 10;
			GameData.selectedName = arrayOfString13[2];
			this.roundCount = Integer.parseInt(arrayOfString13[3]);
			this.pageSizeCurrent = Integer.parseInt(arrayOfString13[4]);
			GameData.rankCount = Integer.parseInt(arrayOfString13[5]);
			GameData dataHolder = GameView.instance.shopPage;
			GameData.rankIcons = new Bitmap[Integer.parseInt(arrayOfString13[5])];

			GameData dataHolder2 = GameView.instance.shopPage;
			GameData.rankAvatars = new Bitmap[Integer.parseInt(arrayOfString13[5])];
			int i6 = 0;
			for (int i7 = 0; i7 < GameData.rankCount; i7++) {
				GameData.rankEntries[i7][0] = arrayOfString13[(6 + i7 * 9 - i6)];
				GameData.rankEntries[i7][1] = arrayOfString13[(8 + i7 * 9 - i6)];
				GameData.rankEntries[i7][2] = arrayOfString13[(10 + i7 * 9 - i6)];
				GameData.rankEntries[i7][3] = arrayOfString13[(7 + i7 * 9 - i6)];
				GameData.rankEntries[i7][4] = arrayOfString13[(12 + i7 * 9 - i6)];

				if (!GameData.rankEntries[i7][4].equals("0")) {
					GameData.rankEntries[i7][5] = arrayOfString13[(13 + i7 * 9 - i6)];
					GameData.rankEntries[i7][6] = arrayOfString13[(14 + i7 * 9 - i6)];
					if (!GameData.rankEntries[i7][6].equals("0")) {
						GameData localGameData18 = GameView.instance.shopPage;
						GameData.rankAvatars[i7] = ImageFetcher.downloadBitmap(GameData.rankEntries[i7][6]);
					} else if (GameData.rankEntries[i7][5].equals("0")) {
						GameData localGameData19 = GameView.instance.shopPage;
						GameData.rankAvatars[i7] = ImageUtil
								.loadBitmap("imgdx0");
					} else if (GameData.rankEntries[i7][5].equals("1")) {
						GameData localGameData20 = GameView.instance.shopPage;
						GameData.rankAvatars[i7] = ImageUtil
								.loadBitmap("imgdx1");
					}
					GameData localGameData21 = GameView.instance.shopPage;
					localGameData21.rankIcons[i7] = GameView.instance.shopPage.createIcon(
							GameData.rankAvatars[i7], 0);
				}

				if (Integer.parseInt(this.gameVersion) > 119) {
					if (arrayOfString13[(7 + i7 * 9 - i6)]
							.equals("" + PlayerData.playerNumber)) {
						GameData.selectedRank = i7;
						GameData.selectedName = GameData.rankEntries[GameData.selectedRank][0];
						GameData.selectedFlag = 1;
						logDebug("获取人气排行榜");
						logDebug("排行=====等于了本机" + GameData.selectedRank
								+ "    " + i7);
					}
				} else if (arrayOfString13[(7 + i7 * 9 - i6)]
						.equals(this.deviceImei)) {
					GameData.selectedRank = i7;
					GameData.selectedName = GameData.rankEntries[GameData.selectedRank][0];
					GameData.selectedFlag = 1;
					logDebug("获取人气排行榜");
					logDebug("排行=====等于了本机" + GameData.selectedRank
							+ "    " + i7);
				}

				// 没有头像的条目少两个字段
				if (GameData.rankEntries[i7][4].equals("0")) {
					i6 += 2;
				}
			}
			GameView.instance.shopPage.loading = false;

		} else {
			PlayerData.alertMessage = "你的帐号在另一台设备登录，请检查后重新登录。";
			Message PlayerPacket = new Message();
			PlayerPacket.what = 17;
			postMessage(PlayerPacket);
			GameView.instance.pressCount = 0;
			GameView.instance.restartGame();
		}
	}

	int currentDisplay;
	int thisPage;
	int totalPages;

	private void handleRankList(String string) {
		String[] arrayOfString7 = string.split(",");
		for (int i33 = 0; i33 < arrayOfString7.length; i33++)
			logDebug(i33 + "::::" + arrayOfString7[i33]);
		if (!arrayOfString7[0].equals("8")) {
			Message localMessage1 = new Message();
			localMessage1.what = 6;
			postMessage(localMessage1);
			Message localMessage2 = new Message();
			localMessage2.what = 14;
			localMessage2.arg1 = 7;
			postMessage(localMessage2);
			PlayerData.responseReceived = true;
		} else if (arrayOfString7[1].equals("0")) {
			Message localMessage3 = new Message();
			localMessage3.what = 6;
			postMessage(localMessage3);
			Message localMessage4 = new Message();
			localMessage4.what = 14;
			localMessage4.arg1 = 7;
			postMessage(localMessage4);
			PlayerData.responseReceived = true;

		} else if (arrayOfString7[1].equals("9")) {
			logDebug("上传本地数据111");
			logDebug("qqqqqqqqqq222222222222222222222222");
			onHide();
		} else if (!arrayOfString7[1].equals("99")) {
			Message localMessage5 = new Message();
			localMessage5.what = 6;
			postMessage(localMessage5);
			PlayerData.responseReceived = true;
			GameView.totalSpent = 0;
			GameData.selectedRank = 10;
			GameData.selectedName = arrayOfString7[2];
			roundCount = Integer.parseInt(arrayOfString7[3]);
			this.pageSizeCurrent = this.baseRank;
			GameData.rankCount = Integer.parseInt(arrayOfString7[4]);
			GameData localGameData1 = GameView.instance.shopPage;
			GameData.rankIcons = new Bitmap[Integer.parseInt(arrayOfString7[4])];
			GameData localGameData2 = GameView.instance.shopPage;
			GameData.rankAvatars = new Bitmap[Integer.parseInt(arrayOfString7[4])];
			int i5 = 0;
			for (int i6 = 0; i6 < GameData.rankCount; i6++) {
				logDebug("编号:" + arrayOfString7[(6 + i6 * 9 - i5)]);
				GameData.rankEntries[i6][0] = arrayOfString7[(5 + i6 * 9 - i5)];
				GameData.rankEntries[i6][1] = arrayOfString7[(7 + i6 * 9 - i5)];
				GameData.rankEntries[i6][2] = arrayOfString7[(9 + i6 * 9 - i5)];
				GameData.rankEntries[i6][3] = arrayOfString7[(6 + i6 * 9 - i5)];
				GameData.rankEntries[i6][4] = arrayOfString7[(11 + i6 * 9 - i5)];

				if (!GameData.rankEntries[i6][4].equals("0")) {
					GameData.rankEntries[i6][5] = arrayOfString7[(12 + i6 * 9 - i5)];
					GameData.rankEntries[i6][6] = arrayOfString7[(13 + i6 * 9 - i5)];
					if (!GameData.rankEntries[i6][6].equals("0")) {
						GameData localGameData18 = GameView.instance.shopPage;
						GameData.rankAvatars[i6] = ImageFetcher.downloadBitmap(GameData.rankEntries[i6][6]);
					} else if (GameData.rankEntries[i6][5].equals("0")) {
						GameData localGameData19 = GameView.instance.shopPage;
						GameData.rankAvatars[i6] = ImageUtil
								.loadBitmap("imgdx0");
					} else if (GameData.rankEntries[i6][5].equals("1")) {
						GameData localGameData20 = GameView.instance.shopPage;
						GameData.rankAvatars[i6] = ImageUtil
								.loadBitmap("imgdx1");
					}
					GameData localGameData21 = GameView.instance.shopPage;
					localGameData21.rankIcons[i6] = GameView.instance.shopPage.createIcon(
							GameData.rankAvatars[i6], 0);
				}

				if (Integer.parseInt(this.gameVersion) > 119) {
					if (arrayOfString7[(6 + i6 * 9 - i5)].equals(""
							+ PlayerData.playerNumber)) {
						GameData.selectedRank = i6;
						GameData.selectedName = GameData.rankEntries[GameData.selectedRank][0];
						GameData.selectedFlag = 1;
						logDebug("获取人气排行榜");
						logDebug("排行=====等于了本机" + GameData.selectedRank
								+ "    " + i6);
					}
				} else if (arrayOfString7[(6 + i6 * 9 - i5)]
						.equals(this.deviceImei)) {
					GameData.selectedRank = i6;
					GameData.selectedName = GameData.rankEntries[GameData.selectedRank][0];
					GameData.selectedFlag = 1;
					logDebug("获取人气排行榜");
					logDebug("排行=====等于了本机" + GameData.selectedRank
							+ "    " + i6);
				}

				// 没有头像的条目少两个字段
				if (GameData.rankEntries[i6][4].equals("0")) {
					i5 += 2;
				}
			}
			GameView.instance.shopPage.loading = false;

		} else {
			PlayerData.alertMessage = "你的帐号在另一台设备登录，请检查后重新登录。";
			Message PlayerPacket = new Message();
			PlayerPacket.what = 17;
			postMessage(PlayerPacket);
			GameView.instance.pressCount = 0;
			GameView.instance.restartGame();

		}

	}

}
