package com.galbelor.qmcs.sdk;

import android.app.Activity;
import android.content.Context;

import com.galbelor.qmcs.uc.api.ActionProvider;
import com.galbelor.qmcs.uc.api.DeviceInfo;
import com.galbelor.qmcs.uc.api.LifecycleListener;
import com.galbelor.qmcs.uc.client.ReportInfo;
import com.galbelor.qmcs.uc.api.RequestParams;
import com.galbelor.qmcs.uc.util.ProviderKeys;
import com.galbelor.qmcs.uc.helper.ClientInfo;
import com.galbelor.qmcs.uc.helper.DataLoader;
import com.galbelor.qmcs.uc.helper.ExitListener;
import com.galbelor.qmcs.uc.helper.GameEventListener;

import java.lang.reflect.Method;

/**
 * Process-wide singleton that forwards calls to a provider loaded by reflection, mostly on the
 * activity's UI thread. It also passes login results to an optional delegate.
 */
public final class SdkBridge implements GameEventListener {
    private static SdkBridge instance;

    private GameEventListener delegate;

    private ActionProvider provider;

    public static SdkBridge getInstance() {
        if (instance == null) {
            instance = new SdkBridge();
        }
        return instance;
    }

    LifecycleListener resolveService(Context context) {
        return loadProvider(context).getLifecycleListener();
    }

    /**
     * The provider is cached after the first success. A failure returns null and is retried on the
     * next call, and callers that use the result at once then throw NullPointerException.
     */
    ActionProvider loadProvider(Context context) {
        if (this.provider != null) {
            return this.provider;
        }
        try {
            // the provider class name is returned by a static method of a class loaded at runtime
            Class clazz = context.getClassLoader().loadClass(DeviceInfo.digest(ProviderKeys.PROVIDER_CLASS));
            Method factory = clazz.getMethod(DeviceInfo.digest(ProviderKeys.PROVIDER_FACTORY));
            String providerName = (String) factory.invoke(null);
            providerName.equalsIgnoreCase(DeviceInfo.digest(ProviderKeys.PROVIDER_NAME));
            // The named class needs a public no-argument constructor and must implement
            // ActionProvider.
            provider = (ActionProvider) context.getClassLoader().loadClass(providerName).newInstance();
            return this.provider;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void initSdk(Activity activity) {
        activity.runOnUiThread(new InitTask(this, activity));
    }

    public final void exit(Activity activity, ExitListener exitListener) {
        activity.runOnUiThread(new LoginTask(this, activity, exitListener));
    }

    /**
     * Runs the service's onStart.
     */
    public final void start(Activity activity) {
        activity.runOnUiThread(new CenterTask(this, activity));
    }

    public final void login(Activity activity, Object data) {
        activity.runOnUiThread(new PanelTask(this, activity, data));
    }

    public final void switchAccount(Activity activity, Object data) {
        activity.runOnUiThread(new SwitchTask(this, activity, data));
    }

    /**
     * Runs the service's onDestroy.
     */
    public final void destroy(Activity activity) {
        activity.runOnUiThread(new ForumTask(this, activity));
    }

    /**
     * Runs the service's onPause.
     */
    public final void pause(Activity activity) {
        activity.runOnUiThread(new ExitTask(this, activity));
    }

    /**
     * Runs the service's onResume.
     */
    public final void resume(Activity activity) {
        activity.runOnUiThread(new RankTask(this, activity));
    }

    /**
     * Runs the service's onStop.
     */
    public final void stop(Activity activity) {
        activity.runOnUiThread(new LogoutTask(this, activity));
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException.
     */
    public final void upload(Context context, int groupId, String txnId, int channelId, String task, String itemId, ClientInfo callback) {
        RequestParams requestParams = new RequestParams(txnId, groupId, channelId, itemId, task, callback);
        Activity activity = (Activity) context;
        activity.runOnUiThread(new ClientUploadTask(this, context, requestParams));
    }

    /**
     * Runs on the calling thread, unlike the other calls.
     */
    public final void report(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
        loadProvider(context).getShareAction().submitRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName);
    }

    public final void setDelegate(GameEventListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onLoginSuccess(DataLoader user, Object userData) {
        SessionManager.getInstance().user = user;
        if (delegate != null) {
            delegate.onLoginSuccess(user, userData);
        }
        new ReportTask().send(new ReportInfo(user.getUserId(), user.getToken(), user.getNickname()));
    }

    @Override
    public final void onLoginFailed(String error, Object userData) {
        SessionManager.getInstance().user = null;
        if (delegate != null) {
            delegate.onLoginFailed(error, userData);
        }
    }
}
