package com.galbelor.qmcs.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;

import com.galbelor.qmcs.uc.helper.DataLoader;
import com.galbelor.qmcs.uc.helper.GameEventListener;

/**
 * 游戏Activity
 */
public class GameActivity extends Activity implements GameEventListener {
	public static int retryCount;
	public static GameActivity instance;
	String cachedDeviceId;
	DataLoader dataLoader;
	int eventCode;
	int eventId;
	String eventText;
	int eventTime;
	String eventDetail;
	int avatarType;
	int userAvatarType;
	String userAvatarKey;
	int resp;
	String battleId;
	String battleRecord;
	int itemCount;
	int eventError;
	String friendId2;
	String friendName;
	String imageId;
	String hasImage;
	String avatarUrl;
	String imageKey;
	String infoText3;
	boolean isOnline = false;
	String requestReply;
	String mailBody;
	int mode2;
	int currentState;
	int role;
	int round;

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
			onHide();
			return;
		}
		if (parts[1].equals("99")) {
			PlayerData.loginNotice = "你的帐号在另一台设备登录，请检查后重新登录。";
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
		currentState = mode2;
		Message msgObj2 = new Message();
		msgObj2.what = 6;
		postMessage(msgObj2);
		if (parts[2].equals("0")) {
			GameData.pageCount = Integer.parseInt(parts[3]);
			GameData.pageIndex = 0;
			GameData.itemInfos = null;
			GameData.itemBitmaps = null;
			logDebug("没有好友");
			return;
		}
		GameData.itemInfos = null;
		GameData.itemBitmaps = null;
		GameData.itemImages = null;
		if (parts.length < 5) {
			return;
		}
		GameData.pageCount = Integer.parseInt(parts[2]);
		GameData.pageIndex = Integer.parseInt(parts[3]);
		int count = Integer.parseInt(parts[4]);
		if (count < 0 || count > (parts.length - 5) / 4) {
			return;
		}
		itemCount = count;
		GameData.itemBitmaps = new Bitmap[count];
		GameData.itemImages = new Bitmap[count];
		GameData.itemInfos = new String[count][12];
		int offset = 5;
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

	private static boolean hasFields(String[] parts, int offset, int n) {
		return offset >= 0 && n <= parts.length - offset;
	}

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
			onHide();
			return;
		}
		if (!parts[1].equals("1")) {
			return;
		}
		if (PlayerData.accountType == 1) {
			GameView.instance.shopPage.showDialog(37, null);
		} else if (PlayerData.accountType == 3) {
			GameView.instance.shopPage.showDialog(37, null);
		}
	}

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
			onHide();
			return;
		}
		if (parts[1].equals("99")) {
			PlayerData.loginNotice = "你的帐号在另一台设备登录，请检查后重新登录。";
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
		Message msgObj2 = new Message();
		msgObj2.what = 6;
		postMessage(msgObj2);
		if (parts[2].equals("2") || parts[2].equals("3")) {
			return;
		}
		if (!parts[2].equals("0")) {
			return;
		}
		eventError = Integer.parseInt(parts[3]);
		if (parts[3].equals("0")) {
			PlayerData.eventDelay = 60L;
			logDebug("没有事件");
			return;
		}
		GameView.instance.shopPage.eventFlag = false;
		if (parts[4].equals("1")) {
			if (parts[5].equals("0")) {
				eventError -= 1;
				PlayerData.eventTimer = 99;
				PlayerData.eventType = 1;
				eventCode = Integer.parseInt(parts[5]);
				eventId = Integer.parseInt(parts[6]);
				if (Integer.parseInt(parts[7]) == 1) {
					eventText = parts[8];
					eventTime = Integer.parseInt(parts[10]);
					eventDetail = parts[11];
					avatarType = Integer.parseInt(parts[12]);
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
		if (parts[4].equals("2")) {
			eventError -= 1;
			PlayerData.eventTimer = 99;
			PlayerData.eventType = 2;
			eventId = Integer.parseInt(parts[5]);
			resp = Integer.parseInt(parts[6]);
			if (resp == 1) {
				eventDetail = "同意加你为好友";
				logDebug("对方同意加你为好友");
			} else if (resp == 2) {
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
		if (parts[4].equals("3")) {
			eventError -= 1;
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
			eventError -= 1;
			PlayerData.eventTimer = 99;
			PlayerData.eventType = 4;
			return;
		}
		if (parts[4].equals("5")) {
			eventError -= 1;
			friendId2 = parts[8];
			friendName = parts[9];
			if (Integer.parseInt(parts[6]) > 0) {
				PlayerData.eventTimer = 99;
				PlayerData.eventType = 5;
				PlayerData.coins -= Integer.parseInt(parts[6]);
			} else {
				int amount = -Integer.parseInt(parts[6]);
				PlayerData.eventTimer = 99;
				PlayerData.eventType = 9;
			}
			imageId = parts[11];
			hasImage = parts[12];
			if (hasImage.equals("1")) {
				avatarUrl = parts[13];
				imageKey = parts[14];
				if (!imageKey.equals("0")) {
					GameView.instance.shopPage.avatar = instance.downloadBitmap(imageKey);
				} else if (avatarUrl.equals("0")) {
					GameView.instance.shopPage.avatar = ImageUtil.loadBitmap("imgdx0");
				} else if (avatarUrl.equals("1")) {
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
					infoText3 = between(parts[17], "<info>", "</info>");
				}
			}
			return;
		}
		if (parts[4].equals("6")) {
			eventError -= 1;
			PlayerData.eventTimer = 99;
			PlayerData.eventType = 6;
			friendId2 = parts[8];
			friendName = parts[9];
			infoText3 = "你的好友" + friendName + "赠送了你" + parts[6] + "金币";
			GameData.addCoins(Integer.parseInt(parts[6]));
			imageId = parts[11];
			hasImage = parts[12];
			if (hasImage.equals("1")) {
				avatarUrl = parts[13];
				imageKey = parts[14];
				if (!imageKey.equals("0")) {
					GameView.instance.shopPage.avatar = instance.downloadBitmap(imageKey);
				} else if (avatarUrl.equals("0")) {
					GameView.instance.shopPage.avatar = ImageUtil.loadBitmap("imgdx0");
				} else if (avatarUrl.equals("1")) {
					GameView.instance.shopPage.avatar = ImageUtil.loadBitmap("imgdx1");
				}
				GameView.instance.shopPage.avatarSprite = GameView.instance.shopPage
						.makeSprite(GameView.instance.shopPage.avatar, 0);
			}
			return;
		}
		if (parts[4].equals("9")) {
			eventError -= 1;
			PlayerData.friendSlots -= 1;
			if (parts[5].equals(mailBody)) {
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
			eventError -= 1;
			// skip the first seven fields and their separating commas
			int headerLen = parts[0].length() + parts[1].length()
					+ parts[2].length() + parts[3].length()
					+ parts[4].length() + parts[5].length()
					+ parts[6].length() + 7;
			String tag = parts[6];
			String body = msg.substring(headerLen, msg.length());
			String[] segments = splitByMarker(body, 4, tag);
			for (int i = 0; i < segments.length; i++) {
				logDebug(i + "::::" + segments[i]);
			}
			if (segments[0].equals("1")) {
				PlayerData.coins = Integer.parseInt(segments[1]);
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
			onHide();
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

}
