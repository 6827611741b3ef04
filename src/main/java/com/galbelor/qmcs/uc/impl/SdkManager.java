package com.galbelor.qmcs.uc.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.ArrayList;

import org.json.JSONObject;

import com.galbelor.qmcs.uc.api.RequestParams;
import com.galbelor.qmcs.uc.helper.ExitListener;

/**
 * Sdk manager, all sdk interface are managed here
 * 
 */
public final class SdkManager {
	/**
	 * Single shared manager; null until getOrCreate and null again after release().
	 */
	private static SdkManager instance = null;
	/**
	 * Request of the last pay2() call, read by PayCallback on success.
	 */
	RequestParams paymentRequest;
	/**
	 * Pending login requests, notified with the login result
	 */
	ArrayList listeners = new ArrayList();

	/**
	 * Activity used for SDK calls and UI-thread tasks; login() replaces it.
	 */
	Activity activity;

	/**
	 * Set by InitCallback on successful init; until then login requests set loginPending instead.
	 */
	public boolean sdkInitialized = false;

	public boolean loginPending = false;
	
	/**
	 * Cleared by each login(); once set, a later -600 code does not report a cancel.
	 */
	boolean loginSucceeded = false;
	
	/**
	 * Shared login callback passed to every SDK login call.
	 */
	UCCallbackListener sdkCallback = new SdkCallback(this);
	
	/* SDK\u652F\u4ED8\u7ED3\u679C\u63A5\u6536\u5668 */
	private UCCallbackListener payCallback = new PayCallback(this);

	private SdkManager(Activity activity) {
		this.activity = activity;
	}

	public static SdkManager getInstance() {
		return instance;
	}

	/**
	 * The activity is kept only from the first call; later calls return the existing manager
	 * unchanged.
	 */
	public static SdkManager getOrCreate(Activity activity) {
		if (instance == null)
			instance = new SdkManager(activity);

		return instance;
	}

	/**
	 * Log out UCGameSDK
	 */
	public static void logout() {
		// The exception is ignored; logout notifications arrive through the LogoutCallback
		// registered in initSdk.
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
			;
		}
	}

	/**
	 * Exit UCGameSDK
	 */
	public final void exitSdk(Activity activity, ExitListener exitListener) {
		UCGameSDK.defaultSDK().exitSDK(activity, new ExitCallback(this, exitListener));
	}

	/**
	 * process payment
	 * 
	 * @param paymentInfo
	 * @param request
	 */
	public final void pay2(PaymentInfo paymentInfo, RequestParams request) {
		// Stored before paying so PayCallback can notify this request's client.
		paymentRequest = request;
		try {
			/* 调用支付接口 */
			UCGameSDK.defaultSDK().pay(activity, paymentInfo, payCallback);
		} catch (UCCallbackListenerNullException e) {

		}
	}

	/**
	 * Add login listener
	 * 
	 * @param loginRequest
	 */
	public final void addLoginListener(LoginRequest loginRequest) {
		// Only the newest request stays, and every later login result (also a new sign-in after
		// logout) is delivered to it.
		this.listeners.clear();
		this.listeners.add(loginRequest);

	}

	/**
	 * Submit role data back to UC game sdk
	 * 
	 * @param roleId
	 *            : 角色ID
	 * @param roleName
	 *            : 角色名称
	 * @param roleLevel
	 *            : 角色等级
	 * @param zoneId
	 *            : 区服ID
	 * @param zoneName
	 *            : 区服名称
	 */
	public final void submitRoleData(String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
		// Errors are caught and ignored, so callers get no failure signal.
		try {
			JSONObject roleData = new JSONObject();
			roleData.put("roleId", roleId);
			roleData.put("roleName", roleName);
			roleData.put("roleLevel", roleLevel);
			roleData.put("zoneId", zoneId);
			roleData.put("zoneName", zoneName);
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", roleData);
			Log.e(this.getClass().getSimpleName(), "提交游戏扩展数据功能调用成功");
		} catch (Exception e) {
			;
		}

	}

	/**
	 * Init sdk
	 */
	public final void initSdk() {
		// Dismissed by InitCallback once the SDK replies to initSDK, or below when offline.
		ProgressDialog progressDialog = ProgressDialog.show(activity, "", "正在初始化", true);
		progressDialog.setCancelable(false);
		boolean connected = true;
		ConnectivityManager connectivityManager = (ConnectivityManager) this.activity.getSystemService("connectivity");
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Connected only when an active network exists and reports CONNECTED; a null NetworkInfo
		// counts as offline.
		connected = networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;
		if (!connected) {
			// Offline: no InitCallback will dismiss the progress dialog. The user may open settings
			// or exit the process; init is not retried from here.
			progressDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setMessage("\u7f51\u7edc\u672a\u8fde\u63a5,\u8bf7\u8bbe\u7f6e\u7f51\u7edc");
			builder.setPositiveButton("\u8bbe\u7f6e", new GoToSettingsListener(this));
			builder.setNegativeButton("\u9000\u51fa", new ExitAppListener());
			builder.show();
			connected = false;
		}

		if (connected) {
			try {
				// Registered before initSDK so that logout notifications reach LogoutCallback.
				UCGameSDK.defaultSDK().setLogoutNotifyListener(new LogoutCallback(this));
			} catch (UCCallbackListenerNullException e) {
				;
			}

			try {
				GameParamInfo gameParamInfo = new GameParamInfo();
				gameParamInfo.setCpId(GameConfig.getInstance().cpId);
				gameParamInfo.setGameId(GameConfig.getInstance().gameId);
				gameParamInfo.setServerId(GameConfig.getInstance().serverId);
				gameParamInfo.setFeatureSwitch(new FeatureSwitch(true, false));
				// Orientation 0 selects landscape; any other value selects portrait.
				if (GameConfig.getInstance().orientation == 0) {
					UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
				} else {
					UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
				}

				UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
				// The result arrives in InitCallback, which retries on -100 and starts a pending
				// login on 0.
				UCGameSDK.defaultSDK().initSDK(this.activity, UCLogLevel.DEBUG, GameConfig.debugMode, gameParamInfo,
						new InitCallback(this, progressDialog));
			} catch (UCCallbackListenerNullException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Login to UCGameSDK
	 * 
	 * @param activity
	 */
	public final void login(Activity activity) {
		// Rebinds the manager to the caller's activity and clears the previous success flag before
		// the login UI runs on the UI thread.
		this.activity = activity;
		this.loginSucceeded = false;
		this.activity.runOnUiThread(new LoginTask(this));
	}

	public final void createFloatButton() {
		activity.runOnUiThread(new CreateFloatButtonTask(this));
	}

	public final void showFloatButton() {
		this.activity.runOnUiThread(new ShowFloatButtonTask(this));
	}

	public final void hideFloatButton() {
		this.activity.runOnUiThread(new DestroyFloatButtonTask(this));
	}

	/**
	 * Destroys the float button on the calling thread, unlike hideFloatButton, which posts to the
	 * UI thread.
	 */
	public final void release() {
		UCGameSDK.defaultSDK().destoryFloatButton(this.activity);
		instance = null;
	}

}
