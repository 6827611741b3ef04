/*
 * Persists SDK settings and login state as key/value entries in a single private SharedPreferences
 * file, through static getters and setters that all share one cached handle. Each accessor first
 * calls ensureInitialized, which opens the file once a context is available from ContextProvider.
 * Setters write through a fresh Editor and commit(). Getters fall back to a per-key default when
 * the entry is absent, and to a fixed value when the file could not be opened. Defaults differ
 * from key to key (null, "", 0, false, true, or a computed orientation), so callers must check
 * each getter's own fallback.
 */
package cn.uc.gamesdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;

import cn.uc.gamesdk.base.ContextHolder;
import cn.uc.gamesdk.base.ContextProvider;
import cn.uc.gamesdk.util.StringChecks;

public class SdkPreferences {
	
	private static final String SDK_PREFERENCE_NAME = "SdkPreference";
	
	
	/**
	 * Each KEY_ string names one entry in the preferences file. Changing a string leaves the value
	 * already stored under the old name unreadable, so reads fall back to their defaults.
	 */
	private static final String KEY_REX_LAST_UPDATE_TIME ="cn.uc.gamesdk.rex.lastupdatetime";
	private static final String KEY_REX_IS_DOWNLOADING ="cn.uc.gamesdk.rex.isdownloading";
	
	/**
	 * Name of the file opened in ensureInitialized with Context.MODE_PRIVATE. All keys below live
	 * in this one file.
	 */
	private static final String PREFS_FILE_NAME = "cn.uc.gamesdk.pref";

	private static final String KEY_CMCC_PAY_LOGIN_RESULT = "cn.uc.gamesdk.cmcc.pay.loginresult";
	
	private static final String KEY_CMCC_DOWNLOAD_AUTH_TIME = "cn.uc.gamesdk.cmcc.download.authentication.time";
	
	private static final String KEY_SI = "cn.uc.gamesdk.si";
	
	private static final String KEY_APP_CACHE_POLICY = "cn.uc.gamesdk.appcachepolicy";

	private static final String KEY_LAST_REX_PROJ_DIR_SIZE = "cn.uc.gamesdk.lastrexprojdirsize";

	private static final String KEY_USER_ACCOUNT_TYPE = "cn.uc.gamesdk.useraccounttype";

	private static final String KEY_REX_DEFAULT_PACKAGE_LAST_PACK_TIME = "cn.uc.gamesdk.rexDefaultPackageLastPackTime";
	
	private static final String KEY_REX_CONFIG_OPTION = "cn.uc.gamesdk.rexconfigoption";

	private static final String KEY_ORIENT ="cn.uc.gamesdk.orient";

	private static final String KEY_CHANNEL_ID = "cn.uc.gamesdk.channelid";

	private static final String KEY_PACKFILE_MD5 = "cn.uc.gamesdk.setting.packfile.md5";

	private static final String KEY_LAST_LOGIN_UC_ACCOUNT = "cn.uc.gamesdk.lastLoginUCAccount";

	private static final String KEY_LAST_LOGIN_GAME_ACCOUNT = "cn.uc.gamesdk.lastLoginGameAccount";

	private static final String KEY_AUTO_LOGIN_STATE = "cn.uc.gamesdk.autoLoginState";
	
	private static final String KEY_FORCE_SHOW_LOGIN = "cn.uc.gamesdk.forceShowLogin";

	private static final String KEY_SYSTEM_CONFIG_FILE_MD5 = "cn.uc.gamesdk.systemConfigFile.md5";

	private static final String KEY_VERIFY_CODE = "cn.uc.gamesdk.verifyCode";

	private static final String KEY_RESET_UI = "cn.uc.gamesdk.resetui";

	private static final String KEY_REX_PROJ = "cn.uc.gamesdk.rexProj";
	
	
	/**
	 * Cached handle shared by every accessor. It stays null until ensureInitialized finds a
	 * non-null context, and is never reset afterwards.
	 */
	private static SharedPreferences sharedPreferences = null;

	/**
	 * This is the pattern every setter here follows: open the file lazily, put one value, then
	 * commit(). commit() writes to disk before returning, and its boolean result is ignored. A
	 * context must already be available, because the edit call dereferences sharedPreferences even
	 * when initialization left it null.
	 */
	public synchronized static void setUserAccountType(int type){
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		Editor edit = sharedPreferences.edit();
		edit.putInt(KEY_USER_ACCOUNT_TYPE, type);
		edit.commit();
	}

	

	/**
	 * 最后一次成功更新模板配置的时间。
	 * @param updateTime
	 */
	public synchronized static void setRexLastUpdateTime(long updateTime) {
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		Editor edit = sharedPreferences.edit();
		edit.putLong(KEY_REX_LAST_UPDATE_TIME, updateTime);
		edit.commit();
	}
	
	/**
	 * The time is stored as a String, not a long like the other timestamps.
	 * getRexDefaultPackageLastPackTime returns it unchanged.
	 */
	public synchronized static void setRexDefaultPackageLastPackTime(String time) {
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		Editor edit = sharedPreferences.edit();
		edit.putString(KEY_REX_DEFAULT_PACKAGE_LAST_PACK_TIME, time);
		edit.commit();
	}
	
	/**
	 * 是否正在下载模板配置。
	 * @param isDownloading
	 */
	public synchronized static void setRexDownloading(boolean isDownloading) {
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		Editor edit = sharedPreferences.edit();
		edit.putBoolean(KEY_REX_IS_DOWNLOADING, isDownloading);
		edit.commit();
	}
	
	/**
	 * 是否正在下载模板配置。
	 */
	public static boolean isRexDownloading() {
		// Returns false both when the flag was never written and when the file cannot be opened.
		boolean result = false;
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		if (sharedPreferences != null) {
			result = sharedPreferences.getBoolean(KEY_REX_IS_DOWNLOADING, false);
		}
		return result;
	}
		
	


	/**
	 * 获取默认模板包的最后打包时间。
	 */
	public static String getRexDefaultPackageLastPackTime() {
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		
		// Two different fallbacks: a missing key yields "", while an unopened file yields null.
		// Callers that only test for "" will miss the null case.
		return sharedPreferences!=null?sharedPreferences.getString(KEY_REX_DEFAULT_PACKAGE_LAST_PACK_TIME, ""):null;
	}
	
	public static void setAppCachePolicy(int cachePolicy) {
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		
		Editor edit = sharedPreferences.edit();
		edit.putInt(KEY_APP_CACHE_POLICY, cachePolicy);
		edit.commit();
	}

	public synchronized static void setCmccDownloadAuthTime(long downloadAuthTime) {
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		Editor edit = sharedPreferences.edit();
		edit.putLong(KEY_CMCC_DOWNLOAD_AUTH_TIME, downloadAuthTime);
		edit.commit();
	}
	
	public synchronized static void setCmccPayLoginResult(String loginResult) {
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		Editor edit = sharedPreferences.edit();
		edit.putString(KEY_CMCC_PAY_LOGIN_RESULT, loginResult);
		edit.commit();
	}

	
	
	
	/**
	 * 最后一次成功更新模板配置的时间。
	 */
	public static long getRexLastUpdateTime() {
		// 0 serves as "never updated": it is returned when the key is absent and when the file is
		// unavailable.
		long result = 0;
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		if (sharedPreferences != null) {
			result = sharedPreferences.getLong(KEY_REX_LAST_UPDATE_TIME, 0);
		}
		return result;
	}

	
	/**
	 * 保存自动登陆状态。
	 * @param autoLoginState
	 */
	public synchronized static void setAutoLoginState(boolean autoLoginState) {
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		Editor edit = sharedPreferences.edit();
		edit.putBoolean(KEY_AUTO_LOGIN_STATE, autoLoginState);
		edit.commit();
	}
	/**
	 * 保存重置UI信息
	 * @param resetUi
	 */
	public synchronized static void setResetUi(int resetUi) {
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		Editor edit = sharedPreferences.edit();
		edit.putInt(KEY_RESET_UI, resetUi);
		edit.commit();
	}
	
	
	
	/**
	 * 设置最后一次校验模板配置的目录大小
	 * @param rexProjSize
	 */
	public static void setLastRexProjDirSize(long rexProjSize){
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		Editor edit = sharedPreferences.edit();
		edit.putLong(KEY_LAST_REX_PROJ_DIR_SIZE, rexProjSize);
		edit.commit();
	}
	
	
	/**
	 * 保存游戏标识si.
	 */
	public synchronized static void setSi(String si) {
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		Editor edit = sharedPreferences.edit();
		edit.putString(KEY_SI, si);
		edit.commit();
	}
	
	
	/**
	 * 是否显示登陆界面。
	 * @param isForceShowLogin
	 */
	public synchronized static void setForceShowLogin(boolean isForceShowLogin) {
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		Editor edit = sharedPreferences.edit();
		edit.putBoolean(KEY_FORCE_SHOW_LOGIN, isForceShowLogin);
		edit.commit();
	}
	
	
	
	/**
	 * Unlike the other accessors, this does not call ensureInitialized, so it returns null until
	 * some other accessor has opened the file. The caller must commit or apply the returned Editor
	 * itself.
	 */
	public static SharedPreferences.Editor edit(){
		return sharedPreferences == null ? null : sharedPreferences.edit();
	}
	
	public synchronized static void setChannelId(String sChannelId) {
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		Editor edit = sharedPreferences.edit();
		edit.putString(KEY_CHANNEL_ID, sChannelId);
		edit.commit();
		
	}
	
	
	/**
	 *  查询CMCC下载认证时间。
	 */
	public static long getCmccDownloadAuthTime() {
		long result = 0;
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		if (sharedPreferences != null) {
			result = sharedPreferences.getLong(KEY_CMCC_DOWNLOAD_AUTH_TIME, 0);
		}
		return result;
	}
	
	/**
	 * 保存系统配置文件参数.
	 */
	public static synchronized void setRexConfigOption(String configOption) {
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		Editor edit = sharedPreferences.edit();
		edit.putString(KEY_REX_CONFIG_OPTION, configOption);
		edit.commit();
		
	}
	
	
	
	
	/**
	 *  查询CMCC付费登陆的返回值
	 */
	public static String getCmccPayLoginResult() {
		String result = null;
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		if (sharedPreferences != null) {
			result = sharedPreferences.getString(KEY_CMCC_PAY_LOGIN_RESULT, null);
		}
		return result;
	}
	
	
	
	/**
	 * 保存UI模板的方向。
	 */
	public static void setOrient(String orient){
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		Editor edit = sharedPreferences.edit();
		edit.putString(KEY_ORIENT, orient);
		edit.commit();
	}
	
	/**
	 * 保存SDK包文件md5。
	 */
	public  synchronized static void setPackFileMd5(String packFileMd5){
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		Editor edit = sharedPreferences.edit();
		edit.putString(KEY_PACKFILE_MD5, packFileMd5);
		edit.commit();
	}
	
	
	
	/**
	 * 判断游戏标识Si是否有效.
	 */
	public static boolean isSiValid(){
		// Delegates the check to StringChecks.isValid on the value from getSi, which is null when
		// no si has been stored.
		return StringChecks.isValid(getSi());
	}
	
	
	/**
	 * 获取游戏标识si.
	 */
	public static  String getSi(){
		String result = null;
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		if (sharedPreferences != null) {
			result = sharedPreferences.getString(KEY_SI, null);
		}
		return  result;
	}
	
	
	/**
	 * 保存最后登陆的UC帐号
	 * @param lastLoginAccount
	 */
	public  synchronized static void setLastLoginUcAccount(String lastLoginAccount){
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		Editor edit = sharedPreferences.edit();
		edit.putString(KEY_LAST_LOGIN_UC_ACCOUNT, lastLoginAccount);
		edit.commit();
	}
	
	
	public static int getAppCachePolicy() {
		int result = 0;
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		if(sharedPreferences!= null){
			result = sharedPreferences.getInt(KEY_APP_CACHE_POLICY, 0);
		}
		return result;
	}
	
	
	
	/**
	 * 保存最后登陆的游戏帐号
	 * @param lastLoginAccount
	 */
	public synchronized static void setLastLoginGameAccount(String lastLoginAccount){
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		Editor edit = sharedPreferences.edit();
		edit.putString(KEY_LAST_LOGIN_GAME_ACCOUNT, lastLoginAccount);
		edit.commit();
	}
	
	
	/**
	 * 获取最后一次校验模板配置的目录大小
	 * @return 文件大小
	 */
	public static long getLastRexProjDirSize(){
		long result = 0;
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		if(sharedPreferences!=null){
			result = sharedPreferences.getLong(KEY_LAST_REX_PROJ_DIR_SIZE, 0);
		}
		
		return result;
		
	}
	
	/**
	 * 保存SystemConfig文件的MD5.
	 */
	public  synchronized static void setSystemConfigFileMd5(String md5){
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		Editor edit = sharedPreferences.edit();
		edit.putString(KEY_SYSTEM_CONFIG_FILE_MD5, md5);
		edit.commit();
	}
	
	/**
	 * 保存验证码
	 * @param verifyCode
	 */
	public  synchronized static void setVerifyCode(String verifyCode) {
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		Editor edit = sharedPreferences.edit();
		edit.putString(KEY_VERIFY_CODE, verifyCode);
		edit.commit();
	}
	
	
	/**
	 * 判断是否存在最后一次校验模板配置的目录大小这么一个属性。
	 */
	public static boolean hasLastRexProjDirSize(){
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		// contains() distinguishes a stored size of 0 from an absent entry. getLastRexProjDirSize
		// cannot make that distinction, because it returns 0 in both cases.
		return sharedPreferences!=null?sharedPreferences.contains(KEY_LAST_REX_PROJ_DIR_SIZE):false;
	}
	
	
	/**
	 * 获取渠道号
	 */
	public static String getChannelId(){
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		// The fallbacks are the reverse of getRexDefaultPackageLastPackTime: a missing key yields
		// null, and an unopened file yields "".
		return sharedPreferences!=null?sharedPreferences.getString(KEY_CHANNEL_ID, null):"";
	}
	
	
	/**
	 * 保存模板项目目录。
	 */
	public synchronized static void setRexProj(String projPath) {
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		Editor edit = sharedPreferences.edit();
		edit.putString(KEY_REX_PROJ, projPath);
		edit.commit();
	}
	
	
	/** 获取系统配置参数。
	 */
	public static String getRexConfigOption(){
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		// Same fallback rule as getChannelId: null when the key is absent, "" when the file is
		// unavailable.
		return sharedPreferences!=null?sharedPreferences.getString(KEY_REX_CONFIG_OPTION, null):"";
	}
	
	
	
	
	/**
	 * 判断是否有UI设置的方向属性。
	 */
	public static boolean hasOrient(){
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		// Lets callers tell a stored orientation apart from the computed default that getOrient
		// returns when nothing was saved.
		return sharedPreferences!=null?sharedPreferences.contains(KEY_ORIENT):false;
	}
	
	
	/**
	 * 获取实际显示的UI的方向。
	 */
	public static String getOrient(){
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		// The stored value wins. Otherwise the default is "P" when the current configuration is
		// portrait and "L" for any other orientation, and "P" is returned when the file is
		// unavailable. Java evaluates the default argument before getString runs, so
		// ContextHolder.context is read on every call with an open file, even when KEY_ORIENT is
		// present. That context comes from ContextHolder, not ContextProvider.
		return sharedPreferences!=null?sharedPreferences.getString(KEY_ORIENT, ContextHolder.context.getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_PORTRAIT ? "P" : "L" ):"P";
	}
	
	
	
	/**
	 * 获取SDK包文件md5。
	 */
	public  static String getPackFileMd5(){
		String result = null;
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		if (sharedPreferences != null) {
			result = sharedPreferences.getString(KEY_PACKFILE_MD5, null);
		}
		return  result;
	}
	
	/**
	 * 获取最后登陆的UC帐号
	 */
	public static String getLastLoginUcAccount(){
		String result = null;
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		if (sharedPreferences != null) {
			// Falls back to "" rather than null when no account was saved. The result is still
			// null if the file cannot be opened.
			result = sharedPreferences.getString(KEY_LAST_LOGIN_UC_ACCOUNT, "");
		}
		return  result;
	}
	
	/**
	 * 获取最后登陆的游戏帐号
	 */
	public static String getLastLoginGameAccount(){
		String result = null;
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		if (sharedPreferences != null) {
			result = sharedPreferences.getString(KEY_LAST_LOGIN_GAME_ACCOUNT, "");
		}
		return  result;
	}
	
	/**
	 * 获取自动登陆状态
	 */
	public static boolean isAutoLoginState() {
		// Auto-login defaults to true: it is enabled until setAutoLoginState(false) has been
		// stored, and also when the file is unavailable.
		boolean autologin = true;
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		if (sharedPreferences != null) {
			autologin = sharedPreferences.getBoolean(KEY_AUTO_LOGIN_STATE, true);
		}
		return autologin;
	}
	
	/**
	 * 获取是否强制显示登陆界面。
	 */
	public static boolean isForceShowLogin() {
		// Defaults to false, so the login screen is only forced after setForceShowLogin(true).
		boolean isShowLogin = false;
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		if(sharedPreferences!=null){
			isShowLogin = sharedPreferences.getBoolean(KEY_FORCE_SHOW_LOGIN, false);
		}
		return isShowLogin;
	}
	
	
	/** 获取SystemConfig文件的MD5
	 */
	public static String getSystemConfigFileMd5(){
		String result = null;
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		if (sharedPreferences != null) {
			result = sharedPreferences.getString(KEY_SYSTEM_CONFIG_FILE_MD5, null);
		}
		return  result;
		
	}
	
	/**
	 * A missing code yields "", an unopened file yields null.
	 */
	public static String getVerifyCode(){
		String result = null;
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		if (sharedPreferences != null) {
			result = sharedPreferences.getString(KEY_VERIFY_CODE, "");
		}
		return  result;
		
	}
	
	/**
	 * 在上下文可用时打开偏好文件。
	 */
	private synchronized static void ensureInitialized() {
		// The null test is repeated here under the class lock because callers test the field
		// before entering. Two threads that both saw null then open the file only once. When
		// getContext() returns null the field stays null, and the next accessor call retries.
		if(sharedPreferences == null){
			if(ContextProvider.getContext() != null){
				sharedPreferences = ContextProvider.getContext().getSharedPreferences(PREFS_FILE_NAME, 
						Context.MODE_PRIVATE);
			}
		}
	}


	public static int getResetUi() {
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		// There is no fallback here: the method assumes ensureInitialized succeeded. A missing key
		// yields 0.
		return sharedPreferences.getInt(KEY_RESET_UI, 0);
	}


	public static String getRexProj() {
		if (sharedPreferences == null) {
			ensureInitialized();
		}
		// Like getResetUi, this relies on the file being open. A missing key yields "".
		return sharedPreferences.getString(KEY_REX_PROJ, "");
	}
	
	
}
