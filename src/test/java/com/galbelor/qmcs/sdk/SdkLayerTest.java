package com.galbelor.qmcs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.prefs.SdkPreferences;

import com.galbelor.qmcs.uc.helper.ClientInfo;
import com.galbelor.qmcs.uc.helper.DataLoader;
import com.galbelor.qmcs.uc.helper.ExitListener;
import com.galbelor.qmcs.uc.helper.GameEventListener;
import com.galbelor.qmcs.uc.helper.SdkHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import server.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class SdkLayerTest implements GameEventListener, ClientInfo {
    private final OrderServer server = new OrderServer();
    private Activity activity;
    private volatile DataLoader session;
    private volatile String paid;

    @Before
    public void setUp() throws Exception {
        System.setProperty("uc.endpoint", server.start());
        UCGameSDK.defaultSDK().setLoginCodeForTest(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        SdkHelper.init(activity);
        SdkHelper.setListener(activity, this);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login() throws Exception {
        session = null;
        com.galbelor.qmcs.uc.helper.SdkBridge.login(activity, "Login");
        waitFor(() -> session != null);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void payMakesAnOrderAndIsAnsweredUnpaidUnlessTheTestPays() throws Exception {
        login();
        com.galbelor.qmcs.uc.helper.SdkBridge.pay(activity, 600, "item", 1, "info", "url", this);
        waitFor(() -> server.orders.size() == 1 && paid != null);
        // the unpaid answer ends the pay round as a failed order does
        assertEquals("failure", paid);
        assertEquals(session.getUserId() + ",item,600", server.orders.get(0));
        paid = null;

        UCGameSDK.defaultSDK().setPaidForTest(true);
        com.galbelor.qmcs.uc.helper.SdkBridge.pay(activity, 600, "item", 1, "info", "url", this);
        waitFor(() -> paid != null);
        UCGameSDK.defaultSDK().setPaidForTest(false);
        assertEquals("success", paid);
    }

    @Test
    public void payWithoutSessionFails() throws Exception {
        SessionManager.getInstance().user = null;
        com.galbelor.qmcs.uc.helper.SdkBridge.pay(activity, 600, "item", 1, "info", "url", this);
        assertEquals("user id is null", paid);
    }

    @Test
    public void exitDialogAnswersReachTheExitListener() throws Exception {
        final Boolean[] answer = new Boolean[1];
        ExitListener listener = exit -> answer[0] = exit;
        for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
            SdkHelper.exit(activity, listener);
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
            waitFor(() -> answer[0] != null);
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, answer[0]);
            answer[0] = null;
        }
    }

    @Test
    public void roleStatsReachTheSdk() {
        ShadowLog.clear();
        com.galbelor.qmcs.uc.helper.SdkBridge.reportLogin(activity, "imei1", "boss", "3", "1", "zone");
        assertTrue(ShadowLog.getLogsForTag("UCGameSDK").get(0).msg.matches(
                "submitExtendData loginGameRole .*\"roleName\":\"boss\".*"));
    }

    @Test
    public void preferencesAreStoredAndReadBack() {
        SdkPreferences.setSi(" ");
        assertTrue(!SdkPreferences.isSiValid());
        SdkPreferences.setSi("s1");
        SdkPreferences.setRexLastUpdateTime(42L);
        assertEquals("s1", SdkPreferences.getSi());
        assertTrue(SdkPreferences.isSiValid());
        assertEquals(42L, SdkPreferences.getRexLastUpdateTime());
    }

    @Override
    public void onLoginSuccess(DataLoader loader, Object extra) {
        session = loader;
    }

    @Override
    public void onLoginFailed(String reason, Object extra) {
    }

    @Override
    public void onStageLoad(String stage) {
        paid = stage;
    }

    @Override
    public void onStageIdle(String stage) {
    }

    @Override
    public void onStageResume(String stage) {
        paid = stage;
    }
}
