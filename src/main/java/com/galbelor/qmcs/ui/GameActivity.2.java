package com.galbelor.qmcs.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.widget.Toast;

import com.galbelor.qmcs.uc.helper.DataLoader;
import com.galbelor.qmcs.uc.helper.GameEventListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GameActivity extends Activity implements GameEventListener
{
	public static GameActivity instance;

	public static SharedPreferences prefs = null;

	Bitmap shareBitmap;
	int maxCachedId;
	public static String userName = "";
	public static int registerState = 0;
	public final int maxCount;
	public int cardCount;

	public boolean hasGame;

	public static int retryCount;
	public static int requestCount;

	DataLoader dataLoader;
	String serverReply;
	String serverRequest;
	String imageFolder = "images/";
	public boolean running = false;
	boolean waiting = false;
	int rewardCoins;
	int friendLevel;
	int eventId;
	int eventState;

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
			GameState.saveData();
		}
		else
		{
			registerState = 1;
			putIntPref("zhuce", registerState);
			new ServerTask(1);
			if(mode==4)
			{
				logDebug("更改昵称的方法=====-------更新数据");
				GameData.dataVersion = 1;
				GameState.saveData();
			}
		}
	}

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
				GameData.stepCount = Integer.parseInt(extractBetween(str, "<step>", "</step>"));
				if (Integer.parseInt(extractBetween(str, "<vevnt>", "</vevnt>")) > 0)
				{
					GameData.eventTimer = 0L;
				}
				GameData.challengeCount = Integer.parseInt(params[2]);
				if (GameData.challengeCount > 0)
				{
					if (GameData.challengeCount > 1)
					{
						GameData.stepCount = 0L;
					}
					if (GameState.gameMode == 3)
					{
						GameData.specialScore = Integer.parseInt(params[3]);
					}
					else
					{
						GameData.normalScore = Integer.parseInt(params[3]);
					}
					String marker = params[5];
					// the text after the first six fields is split again by the marker in field 5
					String[] result = splitByMarker(str.substring(params[0].length() + params[1].length() + params[2].length() + params[3].length() + params[4].length() + params[5].length() + 6, str.length()), 2, marker);
					for (int j = 0; j < result.length; j++)
					{
						logDebug(j + "::::" + result[j]);
					}
					if (GameData.slotIndex == 0)
					{
						GameState.slotFlags[0] = params[7];
						if (GameState.slotFlags[0].equals("1"))
						{
							GameView.instance.shopPage.drawImageName = params[9];
							GameView.instance.shopPage.drawImage = 1;
							logDebug("111111b_sfdarwimg:::::" + GameView.instance.shopPage.drawImage);
						}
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
				GameData.toastText = "你的帐号在另一台设备登录，请检查后重新登录。";
				msg = new Message();
				msg.what = 17;
				postMessage(msg);
				GameView.instance.loginState = 0;
				GameView.instance.returnToLogin();
			}
		}
	}

	private void handleRankData(String str)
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
					GameData.shareLevel = Integer.parseInt(params[3]);
					if(params[4].equals("80"))
					{
						String img2b = params[5];
						GameData.shareMode = 0;
						String img2 = params[5];
						String[] result = splitByMarker(str.substring(params[0].length() + params[1].length() + params[2].length() + params[3].length() + params[4].length() + img2.length() + 6, str.length()), 2, img2b);
						for (int j = 0; j < result.length; j++)
						{
							logDebug(j + "::::" + result[j]);
						}
						GameData.shareTextA = result[0];
						GameData.shareTextB = result[1];
					}
					else if(params[4].equals("81"))
					{
						String img2b = params[5];
						GameData.shareMode = 1;
						String img2 = params[5];
						String[] result = splitByMarker(str.substring(params[0].length() + params[1].length() + params[2].length() + params[3].length() + params[4].length() + img2.length() + 6, str.length()), 3, img2b);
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
					GameData.toastText = "分享成功奖励" + rewardCoins + "金币";
					msg = new Message();
					msg.what = 17;
					postMessage(msg);
					GameView.instance.shopPage.showEvent(42, new String[]
					{ new StringBuilder().append(rewardCoins).toString() });
				}
				else
				{
					if(params[2].equals("0"))
					{
						GameView.instance.shopPage.showEvent(43, null);
					}
				}
			}
		}
	}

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
					GameData.resultType = Integer.parseInt(params[3]);
					if (GameData.resultType == 0)
					{
						GameView.instance.shopPage.showEvent(29, null);
					}
					else
					{
						GameView.instance.shopPage.showEvent(30, null);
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
				Bitmap cantBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.description_icon);
				FileOutputStream fos = new FileOutputStream(imageFile);
				cantBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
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

	private void dispatchEvent(int done, int type)
	{
		GameView.instance.onPayResult(done, type);
	}

	private void handleUploadResult(String str)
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
				onHide();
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

	public static void postMessage(Message msg)
	{
		instance.uiHandler2.sendMessage(msg);
	}

	private void installApk(File apkfile2)  
    {  
	   Intent intent = new Intent();  
	   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	   intent.setAction(Intent.ACTION_VIEW);  
	   intent.setDataAndType(Uri.fromFile(apkfile2), "application/vnd.android.package-archive");  
	   instance.startActivity(intent);  
    }  

	// 判断是否有已连接的网络
	@SuppressWarnings("deprecation")
	public static boolean isNetworkConnected(Context context)
	{	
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
	private long getDisplayLength(CharSequence sequence)
	{
		double doubleValue = 0;
		for (int i = 0; i < sequence.length(); i++)
		{
			int ascii = (int) sequence.charAt(i);
			if (ascii > 0 && ascii < 127)
				doubleValue += 0.5;
			else
				doubleValue++;

		}
		return Math.round(doubleValue);
	}

	private void onImageCropped(Intent data)
	{
		Bundle extras = data.getExtras();
		if (extras != null)
		{
			Bitmap photo = extras.getParcelable("data");
			GameView.instance.shopPage.cropBitmap = photo;
			GameView.instance.shopPage.imageState = 6;
			GameView.instance.shopPage.scaledBitmap = GameView.instance.shopPage.makeScaled(GameView.instance.shopPage.cropBitmap, 1);
			GameView.instance.shopPage.thumbBitmap = GameView.instance.shopPage.makeScaled(GameView.instance.shopPage.cropBitmap, 0);
			GameData.imageReady = true;
			GameView.imageLocked = false;
		}
	}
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
						GameData.toastText = "你已提交成功，请耐心等待处理结束。";
					}
					else if (params[3].equals("1"))
					{
						GameData.toastText = "已处理，如果疑问再次反馈。谢谢！";
					}
					msg = new Message();
					msg.what = 17;
					postMessage(msg);
				}
				else if (params[2].equals("1"))
				{
					if ((GameData.feedbackType - 1) == 0)
					{
						GameData.toastText = "提交成功，谢谢您的反馈,请耐心等待客服回馈。";
					}
					else if ((GameData.feedbackType - 1) == 1)
					{
						GameData.toastText = "提交成功，谢谢您的建议,请耐心等待客服回馈。";
					}
					msg = new Message();
					msg.what = 17;
					postMessage(msg);
				}
			}
		}
	}
	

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
				onHide();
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

	String battleRecord;

	int dataFlag;

	int mode;


	int battleRound;
	int battleRole;

	String battleId;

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
							if (params[5].equals(mailBody))
							{
								battleRole = 1;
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

	String extraData;

	String friendName;
	String imageId;

	String friendEventInfo;
	String playerName;

	String mailBody;

	private String getTimestamp()
	{
		Date date = new Date(System.currentTimeMillis());

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStr = format.format(date);
		return timeStr;
	}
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
         while((len =bis.read(buffer))!=-1){  
             fos.write(buffer, 0, len);  
             total+= len;  
             //获取当前下载量  
             pd.setProgress(total);  
         }  
         fos.close();  
         bis.close();  
         is.close(); 
         return file;
     }
     return null;
	  } 
    private void  loadShareImage( String[] params)
    {
		String imageDir = cn.sharesdk.framework.utils.R.getCachePath(this, null);
		imagePath = imageDir + params[1];
		logDebug("TEST_IMAGE2:::::::" + imagePath);
		if (new File(imagePath).exists()&&Integer.parseInt(params[0])<=maxCachedId)
		{
			logDebug("bitmap_FXJG：：：：：55555555555555");
			shareBitmap = loadBitmap(imagePath);  
		}
		else
		{
			// 将编号存起来
			putIntPref("i_fenxiangtupian", Integer.parseInt(params[0]));
			try
			{
				// 用图片名字去找那张图片
				logDebug("bitmap_FXJG：：：：：33333333333333333");
				shareBitmap = BitmapFactory.decodeStream(new URL("http://203.0.113.10/qmcssygame/" + imageFolder + params[1]).openStream());
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			saveBitmapToPath(shareBitmap);
			if(shareBitmap!=null)
			{
				logDebug("bitmap_FXJG：：：：：4444444444444");
				logDebug("网上获得的不为空");
			}
		}	
    }	  
}
