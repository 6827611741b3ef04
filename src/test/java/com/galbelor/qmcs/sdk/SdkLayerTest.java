/*
 * Runs the SDK bridge and helper layer end to end against a local OrderServer, whose address goes
 * into the uc.endpoint system property before each test. The test class itself is the
 * GameEventListener the helper reports to. Login success stores the session and counts calls,
 * login failure stores the reason, and both stage callbacks write their argument to paid, which
 * the pay tests read. Answers arrive asynchronously, so waitFor polls a condition while idling the
 * main looper. Further tests cover RequestSender with several requests in flight, the offline
 * start, the exit dialog, the role stats the SDK logs, and its stored preferences.
 */
package com.galbelor.qmcs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.prefs.SdkPreferences;

import com.galbelor.qmcs.uc.api.PayloadBuilder;
import com.galbelor.qmcs.uc.api.RequestSender;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import server.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class SdkLayerTest implements GameEventListener, ClientInfo {
    /**
     * One server per test instance, started in setUp and stopped in tearDown.
     */
    private final OrderServer server = new OrderServer();
    private Activity activity;
    /**
     * These fields are volatile because the callbacks below may write them off the test thread
     * while waitFor reads them.
     */
    private volatile DataLoader session;
    private volatile String paid;
    private volatile String failed;
    private volatile int logins;

    @Before
    public void setUp() throws Exception {
        // Points the SDK layer's requests at this test's server before the helper is initialised.
        System.setProperty("uc.endpoint", server.start());
        UCGameSDK.defaultSDK().setLoginCodeForTest(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the device a fixed Android ID.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        SdkHelper.init(activity);
        SdkHelper.setListener(activity, this);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login() throws Exception {
        // Cleared first, so the wait ends only on the login this call starts.
        session = null;
        com.galbelor.qmcs.uc.helper.SdkBridge.login(activity, "Login");
        waitFor(() -> session != null);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up silently after 200 tries of 25 ms, about five seconds. The caller's assertions
        // then show what did not arrive. Each pass idles the main looper so that posted callbacks
        // run.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void payMakesAnOrderAndIsAnsweredUnpaidUnlessTheTestPays() throws Exception {
        login();
        com.galbelor.qmcs.uc.helper.SdkBridge.pay(activity, 600, "item", 1, "info", "url", this);
        // Waits both for the server to record the order and for the answer to reach a stage
        // callback.
        waitFor(() -> server.orders.size() == 1 && paid != null);
        // the unpaid answer ends the pay round as a failed order does
        assertEquals("failure", paid);
        // The server records an order as user id, item and amount, joined by commas.
        assertEquals(session.getUserId() + ",item,600", server.orders.get(0));
        paid = null;

        // Marks the next order paid. It is reset right after, so later tests see unpaid orders
        // again.
        UCGameSDK.defaultSDK().setPaidForTest(true);
        com.galbelor.qmcs.uc.helper.SdkBridge.pay(activity, 600, "item", 1, "info", "url", this);
        waitFor(() -> paid != null);
        UCGameSDK.defaultSDK().setPaidForTest(false);
        assertEquals("success", paid);
    }

    @Test
    public void aSecondSignInIsAnsweredOnce() throws Exception {
        login();
        // Reset so that only answers to the second login are counted. The wait runs its full
        // timeout unless a duplicate answer arrives, and then exactly one answer must have come.
        logins = 0;
        login();
        waitFor(() -> logins > 1);
        assertEquals(1, logins);
    }

    @Test
    public void signInFailsWhenTheServerDoesNotAnswer() throws Exception {
        OrderServer down = new OrderServer();
        System.setProperty("uc.endpoint", down.start());
        // Starting and stopping a second server leaves an endpoint where nothing answers any more.
        down.stop();
        com.galbelor.qmcs.uc.helper.SdkBridge.login(activity, "Login");
        waitFor(() -> failed != null);
        assertEquals("Failed", failed);
    }

    @Test
    public void offlineStartLeavesNoProgressDialogOpen() {
        // Destroys the manager that setUp started, so init runs again with no active network.
        SdkHelper.destroy(activity);
        Shadows.shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SdkHelper.init(activity);
        boolean open = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Any ProgressDialog still showing after the offline init counts as left open.
            open |= dialog instanceof ProgressDialog && dialog.isShowing();
        }
        // the next test starts a manager of its own, online
        SdkHelper.destroy(activity);
        assertTrue(!open);
    }

    @Test
    public void oneSenderAnswersEachRequestToItsOwnCallback() throws Exception {
        RequestSender sender = new RequestSender();
        List<String> answers = Collections.synchronizedList(new ArrayList<String>());
        String[] names = { "a", "b", "c", "d" };
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            PayloadBuilder payload = new PayloadBuilder();
            // Each payload is "sid" followed by the name. The reply's second string must equal the
            // name, which shows each answer went to its own callback.
            payload.writeString("sid", 2);
            payload.writeString(name, 2);
            sender.sendRequest(activity, payload, 67, 68, (ok, reader, method) -> {
                if (ok) {
                    reader.readString(2);
                }
                answers.add(name + "=" + (ok ? reader.readString(2) : "failed"));
            });
            // a and b are answered one after the other, then c and d are in flight together
            int answered = Math.min(i + 1, 2);
            // For i=0 this waits for 1 answer and for i=1 for 2. For i=2 and i=3 it still waits
            // for only 2, so c and d are sent without waiting for each other.
            waitFor(() -> answers.size() >= answered);
        }
        waitFor(() -> answers.size() == names.length);
        // Sorted because c and d may answer in either order.
        Collections.sort(answers);
        assertEquals("[a=a, b=b, c=c, d=d]", answers.toString());
    }

    @Test
    public void payWithoutSessionFails() throws Exception {
        SessionManager.getInstance().user = null;
        com.galbelor.qmcs.uc.helper.SdkBridge.pay(activity, 600, "item", 1, "info", "url", this);
        // With no user in the session, pay answers at once on this thread, so no wait is needed.
        assertEquals("user id is null", paid);
    }

    @Test
    public void exitDialogAnswersReachTheExitListener() throws Exception {
        final Boolean[] answer = new Boolean[1];
        ExitListener listener = exit -> answer[0] = exit;
        // Negative first, then positive: the listener must receive false and then true.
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
        // The first entry under the SDK's log tag must be the role-login submission, carrying the
        // role name in its JSON.
        assertTrue(ShadowLog.getLogsForTag("UCGameSDK").get(0).msg.matches(
                "submitExtendData loginGameRole .*\"roleName\":\"boss\".*"));
    }

    @Test
    public void preferencesAreStoredAndReadBack() {
        // A single space does not count as a valid value.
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
        logins++;
        session = loader;
    }

    @Override
    public void onLoginFailed(String reason, Object extra) {
        failed = reason;
    }

    @Override
    public void onStageLoad(String stage) {
        // Pay answers arrive here or in onStageResume, and both write paid, so the pay tests need
        // not care which one is used.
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
