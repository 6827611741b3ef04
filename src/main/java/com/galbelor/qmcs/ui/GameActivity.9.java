package com.galbelor.qmcs.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.galbelor.qmcs.uc.helper.GameEventListener;
import com.galbelor.qmcs.uc.helper.DataLoader;
import com.galbelor.qmcs.uc.helper.SdkHelper;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Random;
import java.util.regex.Pattern;

public class GameActivity extends Activity implements GameEventListener
{
	public static int pendingCount2;
	public static int retryCount;
	private GameSurfaceView surfaceView;
	private GameThread gameScene;
	public static String payType = "";
	public static int registerState = 0;
	private Random random;

	String extraData;
	public SilentEditText dataStore;
	DataLoader dataLoader;
	int eventId, lastErrorCode;
	String friendId2, friendName, infoText3;
	TelephonyManager telephony;

	LayoutInflater inflater;

	LinearLayout contentLayout;
	View contentView;
	LinearLayout listLayout;
	ProgressBar progressBar;
	View nicknameView;

	String imageId;
	String hasImage;
	String avatarUrl;
	String imageKey;
	String imageScriptName = "StringandImage.php";
	String imageDir = "images/";
	private String captureName;
	int[][] grid = new int[2][8];
	public boolean isReady = false;

	int pendingAction = 0;

	String deviceImei, appId;
	public static String shareIconPath;
	public static String cachedToken = "";
	String[] rankEntries;
	int rankIndex;

	int moveCount;

	private int currentVersion;
	public static GameActivity instance;

	String shareUrl;

	// Escapes the characters that would break a URL.
	public String encodeUrl(String text) {
		// "%" is escaped first; doing it later would turn the "%23" and "%20" just added into
		// "%2523" and "%2520".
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
		// Code 2 reads the camera file built from captureName, so it works without one.
		if (GameContext.loggedIn) {
			switch (requestCode) {
			case 1:
				if (imageReturnedIntent != null) {
					Uri uri = imageReturnedIntent.getData();
					cropImage(uri);
				} else {
					GameContext.session.config.dialogType = 4;
				}
				break;
			case 2: {
				File captureFile = new File(Environment
						.getExternalStorageDirectory().getPath()
						+ "/DCIM/Camera/" + captureName + ".png");
				logDebug("DCIM/Camera::::::::::3");
				Uri uri = Uri.fromFile(captureFile);
				cropImage(uri);
				break;
			}
			case 3:
				if (imageReturnedIntent != null) {
					onImageCropped(imageReturnedIntent);
				} else {
					GameContext.session.config.dialogType = 4;
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}

	@Override
	public void onBackPressed() {

		// super is not called, so leaving is up to SdkHelper.exit and ExitCallback.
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
		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int pendingCount = dm.widthPixels;
		// This local shadows the static field, so the static one must be written as
		// GameActivity.retryCount below.
		int retryCount = dm.heightPixels;
		logDebug("屏幕的宽====" + pendingCount + "::::屏幕的高=====" + retryCount);
		// Store the longer side as width and the shorter as height.
		if (pendingCount > retryCount) {
			pendingCount2 = pendingCount;
			GameActivity.retryCount = retryCount;
		} else {
			pendingCount2 = retryCount;
			GameActivity.retryCount = pendingCount;
		}
		logDebug("屏幕的宽====" + pendingCount2 + "::::屏幕的高=====" + GameActivity.retryCount);

		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.gameframe);

		// instance must be set here, before SilentEditText(instance) and before the fresh-start
		// calls below that pass GameActivity.instance.
		instance = this;

		logDebug("aaa111111111111");

		SdkHelper.init(this);
		
		logDebug("222222222222");
		
		SdkHelper.setListener(GameActivity.this, GameActivity.this);
		
		logDebug("333333333333");

		surfaceView = (GameSurfaceView) findViewById(R.id.game);

		gameScene = surfaceView.getThread();
		surfaceView.setTextView((TextView) findViewById(R.id.info));

		dataStore = new SilentEditText(instance);

		// A 0x0 size keeps the SilentEditText in the view tree without taking any screen space.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		addContentView(dataStore, params);

		inflater = LayoutInflater.from(this);
		contentView = inflater.inflate(R.layout.list, null);

		listLayout = (LinearLayout) findViewById(R.id.lists);
		listLayout.addView(contentView);
		// Both panels are attached at startup but start hidden until shown.
		listLayout.setVisibility(ViewGroup.GONE);

		nicknameView = inflater.inflate(R.layout.nickname, null);

		contentLayout = (LinearLayout) findViewById(R.id.content);
		contentLayout.addView(nicknameView);
		contentLayout.setVisibility(ViewGroup.GONE);

		progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
		progressBar.setVisibility(ViewGroup.GONE);

		random = new Random();

		// A fresh start begins a new game. Otherwise the thread state written by saveState in
		// onSaveInstanceState is restored.
		if (savedInstanceState == null) {
			logDebug("onCreate1111111111............");

			gameScene.startGame();

			appId = rankEntries[this.rankIndex];
			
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
		// The thread is told to stop first so that join can return. Interruptions are swallowed
		// and the join is retried until the thread has ended.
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
		// setIntent makes later getIntent() calls return this intent instead of the launching one.
		setIntent(intent);
		GameContext.state = 6;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// The SDK is suspended and paused before the game thread, and onResume undoes this in the
		// reverse order.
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

		String url = "http://203.0.113.10/qmcssygame/";
		URL imageUrl = null;
		Bitmap originalBitmap = null;
		try {
			logDebug("网上获取加载之前");
			imageUrl = new URL(url + imageDir + imageName);
			originalBitmap = BitmapFactory.decodeStream(imageUrl.openStream());
			// Only this device's own image, "img_<deviceImei>.png", is passed to saveBitmap.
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
		for (i = 0; i < input.length(); i++) {
			if ((input.charAt(i) == input.charAt(1))
					&& (input.charAt(i + 1) == input.charAt(2))
					&& (input.charAt(i + 2) == input.charAt(3))) {
				itemCount++;
				i += 3;
			}
		}
		outputItems = new String[itemCount];
		int startingSymbolID = 0;
		int currentItemID = 0;
		for (i = 0; i < input.length(); i++) {
			if ((input.charAt(i) == input.charAt(1))
					&& (input.charAt(i + 1) == input.charAt(2))
					&& (input.charAt(i + 2) == input.charAt(3))) {
				outputItems[currentItemID++] = input.substring(startingSymbolID,
						i);
				i += 3;
				startingSymbolID = i;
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

			// payType receives the versionName string. If the package lookup fails, both fields
			// keep their previous values.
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

		// "Yes" goes to ReconnectClickListener and "No" to ExitClickListener.
		builder.setPositiveButton("是", new ReconnectClickListener(GameActivity.this));

		logDebug("更新5555555555555555555555555555");

		builder.setNegativeButton("否", new ExitClickListener(GameActivity.this));

		logDebug("更新666666666666666666666");

		builder.create().show();
	}

	public void onShareDone() {
		// moveCount is reset to 0 by shareGame, so the share reward request goes out at most once
		// per shareGame call.
		if (moveCount == 0) {
			moveCount++;
			logDebug("调用了分享成功哦哦噢噢噢噢");
			PlayerData.shared = true;
			new ServerRequest(36);
		}
	}

	public void shareGame(String gameName) {

		moveCount = 0;

		shareUrl = "http://203.0.113.10/qmcs/getapk.php?ugamesp=" + appId;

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

	public void onIdle() {
	}
}
