package com.galbelor.qmcs.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galbelor.qmcs.uc.helper.DataLoader;
import com.galbelor.qmcs.uc.helper.GameEventListener;
import com.galbelor.qmcs.uc.helper.SdkBridge;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 游戏主 Activity。
 */
public class GameActivity extends Activity implements GameEventListener{

	public static int sharedValue;
	public static String imagePath;
	public static int sharedState;
	public static GameActivity instance;
	public static String cachedToken = "";
	public static int registerState=0;
	public static SharedPreferences prefs=null;
	public static String userName="";
	/** 是否有记录 */
	public static boolean hasRecord=false;
	public static int maxLevel = 0;
	public static String payType="";
	public int cardCount;
	public boolean ready;
	DataLoader dataLoader;
	String macKey;
	String accountId;
	String gameVersion;
	String loginParams;
	private Random random;
	private String photoPath;
	private String photoName;
	private String photoName3;
	public SilentEditText dataStore;
	TelephonyManager telephony;
	String nickName;
	String queryText;
	String resultText;
	LayoutInflater inflater;
	LinearLayout mainLayout;
	ProgressBar progressBar;
	LinearLayout loadingLayout;
	String imageScriptName = "StringandImage.php";
	int[][] tempGrid = {new int[8], new int[8]};
	public boolean active = false;
	boolean isOnline = false;
	/** 是否有游戏记录（SharedPreferences "havaGame"） */
	public boolean hasGame;
	public String accountName;
	public String accountKey;
	int latest_versionNum;
	String deviceImei;
	String deviceImeiInner;
	String serverText;
	private String[] userNames;
	int lastPlayDataId;
	int tempIndex;
	String[] textLines;
	String appId;
	String responseTagStart;
	String endMarker;
	int mode;
	Runnable pollTask;
	int itemsPerPage;
	int friendId;
	int questionCount;
	int entryCount;
	public int retryCount;
	public int pendingCount2;
	public int fourthStat;
	public int scoreC;
	TextWatcher nameWatcher;
	Handler uiHandler;
	Runnable uiRefresh;
	int[][] commandTable;
	int maxCachedId;

	private static final int ACTION_LOGOUT = 1;
	private static final int ACTION_ENTER = 0;
	private static final int ACTION_PAY = 2;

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
					String orderInfo = PlayerData.userId+"-"+GameLabels.dayNumbers[GameView.selectedIndex]+
						"-"+PlayerData.payItems[GameView.selectedIndex][0]+"-"+appId;
					SdkBridge.pay(this, Integer.parseInt(PlayerData.payItems[GameView.selectedIndex][0])*100,
						GameLabels.itemLabels[GameView.selectedIndex], 1, orderInfo,
						"http://203.0.113.10/qmcssygame/" + "yisdkpay.asp", new StageCallback(this));
				}
				break;
		}
	}
	public void showMessage(int messageType,String title)
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(GameActivity.instance);
		ad.setMessage(title);
		ad.setTitle("提示");
		ad.setPositiveButton("确定", new ResumeClickListener(this, messageType));

		ad.create().show();
	}

	/**确保相机目录存在**/
	public void ensureCameraDir()
	{
		/**存储卡已挂载时**/
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			/**取存储卡在文件系统中的跟路径**/
			File fileDir = Environment.getExternalStorageDirectory();
			String imageDir = fileDir.getPath()+ "/DCIM/Camera";
			logDebug("DCIM/Camera::::::::::1");
			File file2 = new File(imageDir);
			if (!file2.exists())
				/**在文件系统中创建文件**/
				file2.mkdirs();
		}

	}

	public void takePhoto() {
		Date date = new Date(System.currentTimeMillis());
		/**用当前时间对图片进行命名**/
		SimpleDateFormat dateFormat = new SimpleDateFormat("'img'_yyyyMMddHHmmss");
		/**将image+当前时间作为名字**/
		photoName3 = dateFormat.format(date);
		ensureCameraDir();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		/**存放照片的文件夹**/
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/DCIM/Camera",photoName3+".png")));
		logDebug("DCIM/Camera::::::::::2");
		GameView.awaitingResult=true;//开始拍照
		instance.startActivityForResult(intent, 2);
	}
	public void pickImage() {
		Intent intent5 = new Intent(Intent.ACTION_PICK,null);
		intent5.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		GameView.awaitingResult=true;
		instance.startActivityForResult(intent5, 1);
	}
	public void applyPending() {
		GameView.instance.shopPage.activeFrame = GameView.instance.shopPage.pendingFrame;
		GameView.instance.shopPage.activeBitmap = GameView.instance.shopPage.pendingBitmap;
		saveBitmap(GameView.instance.shopPage.activeBitmap);
		PlayerData.uploadRequested = true;
		PlayerData.uploadFinished = false;
		GameView.instance.shopPage.editStep = 0;
		uploadPhoto();
	}
	public void uploadPhoto() {
		photoPath=Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/"+photoName+".png";
		logDebug("DCIM/Camera::::::::::4");
		new Thread(new UploadTask(this,deviceImeiInner,GameView.selectedGender+"",PlayerData.userId+"",photoPath,"http://203.0.113.10/qmcssygame/" + imageScriptName)).start();
	}
	
	public void showNameInput() {
			dataStore.requestFocus();
			uiHandler.post(uiRefresh);
			InputMethodManager inputManager =(InputMethodManager)instance.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			dataStore.addTextChangedListener(nameWatcher);

	}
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
				isOnline=true;
				PlayerData.requestIdle = true;
				new ConnectTask(0);
	}

	public void processResponse(String DataKV, int CV) {
		String[] datas =null;
		if(CV==11||CV==12){
			datas = splitRecords(DataKV);
		}else if(CV == 13){
			return;
		}else{
			datas = DataKV.split(",");
		}
		for(int i=0;i<datas.length;i++)
			logDebug(i+"::::"+datas[i]);
		if(!datas[0].equals("8")){
			Message msg = new Message();
			msg.what = 6;
			InficHandler(msg);
			Message msg2 = new Message();
			msg2.what = 14;
			msg2.arg1 = CV;
			InficHandler(msg2);
			PlayerData.requestIdle = true;
		}else{
			if(datas[1].equals("0")){
				Message msg = new Message();
				msg.what = 6;
				InficHandler(msg);
				Message msg2 = new Message();
				msg2.what = 14;
				msg2.arg1 = CV;
				InficHandler(msg2);
				PlayerData.requestIdle = true;
				return;
			}
			else if(datas[1].equals("9")){
				logDebug("上传本地数据111");

				logDebug("qqqqqqqqqq222222222222222222222222");
				onHide();
			}else{
				Message msg = new Message();
				msg.what = 6;
				InficHandler(msg);
				PlayerData.requestIdle = true;
				switch(CV){
					case 3:
							userName = datas[4];
							savePreferenceString("userName", userName);
							
						    RankData.tempInfo = datas[8];
						    if(RankData.tempInfo.length()>1000){
						    	savePreferenceString("tempinfo", RankData.tempInfo);
						    	registerState=2;
						    	putIntPref("zhuce", registerState);
								hasRecord =true;
								PlayerData.recordSaved=hasRecord;
								savePreferenceBoolean("bRecord", PlayerData.recordSaved);
						    	retryCount= Integer.parseInt(datas[5]);
								pendingCount2= Integer.parseInt(datas[6]);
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
								Message msg2 = new Message();
								msg2.what = 4;
								InficHandler(msg2);
							}else{
								Message msg2 = new Message();
								msg2.what = 8;
								InficHandler(msg2);
							}

						break;
					case 1:
						if(datas[2].equals("4")){
							Message msg2 = new Message();
							msg2.what = 3;
							msg2.arg1 = 1;
							InficHandler(msg2);
							PlayerData.requestIdle = true;
						}else{
							Message msg2 = new Message();
							msg2.what = 2;
							msg2.arg1 = 1;
							InficHandler(msg2);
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
						if(datas[2].equals("9")){
							GameView.instance.resetGame();
						}else{
						
						PlayerData.userId = Integer.parseInt(datas[3]);//更新玩家ID
						putIntPref("uhid", PlayerData.userId);
						PlayerData.userIdState = 1;
						
						RankData.refreshUser();
						}
						break;
					case 11:
						PlayerData.questionId = Integer.parseInt(datas[2]);
						PlayerData.questionText = datas[3];
						int optionCount = Integer.parseInt(datas[4]);
						if(optionCount<0||optionCount>datas.length-8){
							break;
						}
						PlayerData.optionCount = optionCount;
						PlayerData.options = new String[(PlayerData.optionCount)];
						for(int i=0;i<PlayerData.optionCount;i++){
							PlayerData.options[i] = datas[4+1+i];
						}
						PlayerData.answerIndex = Integer.parseInt(datas[5+PlayerData.optionCount]);
						PlayerData.rewardTexts = new String[2];
						PlayerData.rewardTexts[0] = datas[6+PlayerData.optionCount];
						PlayerData.rewardTexts[1] = datas[7+PlayerData.optionCount];

						RankData.panelMode = 2;
						
						if(questionCount<8){
							questionCount=questionCount+1;
						putIntPref("wenda", questionCount);
						}
						
						RankData.luckyIndex = ((random.nextInt()>>>1) % (10));
						
						break;
					case 12:
					{
						MiniGameScreen.questions[entryCount] = datas[3+1];
						MiniGameScreen.choices[entryCount][0] = datas[3+2];
						MiniGameScreen.choices[entryCount][1] = datas[3+3];
						MiniGameScreen.choices[entryCount][2] = datas[3+4];
						int scoreVal = Integer.parseInt(datas[3+5]);
						MiniGameScreen.scores[entryCount][0] = (scoreVal/100)%10;
						MiniGameScreen.scores[entryCount][1] = (scoreVal/10)%10;
						MiniGameScreen.scores[entryCount][2] = (scoreVal%10);

						logDebug("上传问题 ");
						
						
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
	@Override
	public void onLoginFailed(String msg, Object extra) {

			logDebug("返回啊");
			GameView.instance.pressCount=0;
			GameView.instance.restartGame();
		instance.isOnline=false;

	}

	@Override
	public void onLoginSuccess(DataLoader result, Object extra) {

			dataLoader=result;
		GameView.loginReady=true;
		GameView.instance.sceneStep=80;
			deviceImeiInner=appId+result.getAccountId();
			loginParams = "udid="+deviceImeiInner+"&upass=123456&ugamename=game01&ugamesp="+appId+"&gver="+gameVersion;
			startSync(result);
	}
	public void saveBitmap(Bitmap fileBitmap) {
		String fileName2;

		photoName="img"+"_"+PlayerData.userId;
		/**用玩家ID对图片进行命名**/
		{
		fileName2=Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera";
		logDebug("DCIM/Camera::::::::::5");
		fileName2=fileName2+"/"+photoName+".png";
		photoPath=fileName2;
		
		
		}

		File file2 = new File(fileName2);
		FileOutputStream fileStream = null;  
		try {
			file2.createNewFile();  
			fileStream = new FileOutputStream(file2);  

		} catch (Exception e) {  
			e.printStackTrace();  
		}  
		fileBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileStream); 
		try {  
			fileStream.flush();  
			fileStream.close();  
			} catch (IOException e) {  
			e.printStackTrace();  
			} 
		
	}
	public void cropImage(Uri uri) {
	    Intent intent6 = new Intent("com.android.camera.action.CROP");
	    intent6.setDataAndType(uri, "image/*");
	    intent6.putExtra("crop", "true");
	    // aspectX aspectY 是宽高的比例
	    intent6.putExtra("aspectX", 1);
	    intent6.putExtra("aspectY", 1);
	    // outputX,outputY 是剪裁图片的宽高
	    intent6.putExtra("outputX", 120);
	    intent6.putExtra("outputY", 120);
	    intent6.putExtra("return-data", true);
		GameView.awaitingResult=true;
	    startActivityForResult(intent6, 3);
		
	}
	
	public void startSync(final DataLoader result) {
			new Thread(new LoginFeeTask(this)).start();
	}
	/** 按三字符分隔符切分，只取每个分隔符之前的段 */
	public String[] splitByMarker(String payload, int markerLen, String marker) {
		int count = 0;
		for (int i = 0;i < payload.length(); i++) {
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
		for(i=0;i<payload.length();i++)
		{
			if(payload.charAt(i)==marker.charAt(0) && payload.charAt(i+1)==marker.charAt(1) && payload.charAt(i+2)==marker.charAt(2)){
				result[count] = payload.substring(start, i);
				i += 3;
				count++;
				start = i;
			}
		}
		return result;
	}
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
	public void loadSettings() {
		itemsPerPage=8;
		friendId=5;
		prefs = getSharedPreferences("frist", 0);
		hasGame=getBoolPref("havaGame");
		logDebug("havaGame::::::::::::::::::::::::"+hasGame);
		GameView.selectedGender=getIntPref("i_nannv");
		PlayerData.louchengFlag=getBoolPref("b_louchengGMZ");
		registerState=getIntPref("zhuce");
		questionCount=getIntPref("wenda");
		tempIndex=getIntPref("i_kapaijiaocheng");
		maxCachedId = getIntPref("i_fenxiangtupian");
		int p = 0;
		PlayerData.shareIndex = p;
		for(int i=0;i<PlayerData.shareCounts.length;i++)
    		PlayerData.shareCounts[i] = getIntPref("i_fenxiangQDCS"+i);
		lastPlayDataId=getIntPref("uhid");

		try{//获取本地系统服务
		telephony = (TelephonyManager)GameActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		deviceImeiInner = "";
			switch(latest_versionNum){
				case 0: //手机版本
					if(deviceImeiInner=="")
					{
						try {
							deviceImeiInner = telephony.getDeviceId();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if(deviceImeiInner=="")
					{
						try{
							deviceImeiInner = "macA" + getMacAddress2();
						}catch(Exception e){
							e.printStackTrace();
						}
					}

					if(deviceImeiInner=="")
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
		userName=userNames[latest_versionNum];
		logDebug("名字是：：：：：：：：：：：：：：："+userName);
		if(hasGame){
			userName = getStringPref("userName");
		}
		loadVersionInfo();
		gameVersion = payType.replace(".", "");
		loginParams = "udid="+deviceImeiInner+"&upass=123456&ugamename=game01&ugamesp="+appId+"&gver="+gameVersion;
		logDebug(hasGame?"有记录":"没记录");
	}
	public void startPolling(int mode) {
		if(isNetworkConnected(instance)&&PlayerData.requestIdle){
			PlayerData.requestIdle = false;
			this.mode = mode;
			new Thread(pollTask).start();
		}
	}

	
	public void fetchAndHandle(int requestType,String path) {
logDebug("url:"+path);
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet("http://203.0.113.10/qmcssygame/" + path);
		try {
			HttpResponse HttpResponse = client
					.execute(httpGet);
			String result = EntityUtils.toString(
					HttpResponse.getEntity(), "utf-8");
			int resCode = HttpResponse.getStatusLine()
					.getStatusCode();
			logDebug("开始通讯获取时间===100==resCode = "
					+ resCode);
			logDebug("开始通讯=====result = " + result);
			handleResponse(requestType, result);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 6;
			InficHandler(msg);
			PlayerData.requestIdle = true;

			e.printStackTrace();
		}
	}
	
	
	
	public void saveBitmapToPath(Bitmap fileBitmap) {
		photoPath=imagePath;
		File file2 = new File(photoPath);
		FileOutputStream fileStream = null;  
		try {
			file2.createNewFile();  
			fileStream = new FileOutputStream(file2);  

		} catch (Exception e) {  
			e.printStackTrace();  
		}  
		fileBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileStream); 
		try {  
			fileStream.flush();  
			fileStream.close();  
			} catch (IOException e) {  
			e.printStackTrace();  
		} 
		
	}
	public void sendEmail(String email,String subject,String description)
	{
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, description);
		startActivity(Intent.createChooser(emailIntent, "请选择邮件发送软件"));
	}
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
			PlayerData.dataTotal += commandTable[1][i];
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
	

}
