/*
 * Stand-in for the UC game SDK, which cannot be had here: only the members the game calls.
 * Sign-in logs the device in at once with a new session id; billing answers unpaid (a toast says
 * so) unless a test has called setPaidForTest, and a paid order is first notified to the pay's
 * notify url, as the payment platform does; the exit dialog is a plain two-button dialog; the
 * float button is a plain button over the activity's content, whose tap logs out.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.uc.gamesdk.base.ContextHolder;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class UCGameSDK {

    /** Answered to a payment that was not made. */
    public static final int PAY_UNPAID = -500;

    private static final UCGameSDK instance = new UCGameSDK();

    private UCCallbackListener logoutListener;
    private String sid;
    private boolean paid;
    private Button floatButton;
    private int loginCode;

    public static UCGameSDK defaultSDK() {
        return instance;
    }

    /** Only tests call this: makes later payments go through. */
    public void setPaidForTest(boolean paid) {
        this.paid = paid;
    }

    /** Only tests call this: the code later sign-ins answer (0 logs in, -600 cancels). */
    public void setLoginCodeForTest(int code) {
        this.loginCode = code;
    }

    public void setOrientation(UCOrientation orientation) {
    }

    public void setLoginUISwitch(UCLoginFaceType faceType) {
    }

    public void initSDK(Activity activity, UCLogLevel level, boolean debug, GameParamInfo info,
            UCCallbackListener listener) {
        ContextHolder.context = activity.getApplicationContext();
        listener.callback(0, "init");
    }

    public void setLogoutNotifyListener(UCCallbackListener listener) {
        logoutListener = listener;
    }

    public void login(Activity activity, UCCallbackListener listener) {
        if (loginCode == 0) {
            sid = UUID.randomUUID().toString();
        }
        listener.callback(loginCode, loginCode == 0 ? "login" : "cancel");
    }

    public String getSid() {
        return sid;
    }

    public void logout() {
        sid = null;
        logoutListener.callback(0, "logout");
    }

    public void pay(final Activity activity, PaymentInfo info, UCCallbackListener listener) {
        if (paid) {
            notifyPaid(info);
            listener.callback(0, new OrderInfo(info.getTransactionNumCP(), info.getAmount()));
        } else {
            activity.runOnUiThread(() -> Toast.makeText(activity.getApplicationContext(), "支付未完成", Toast.LENGTH_SHORT).show());
            listener.callback(PAY_UNPAID, null);
        }
    }

    /** The payment platform's notice of a paid order: the notify url with the order's custom info. */
    private static void notifyPaid(PaymentInfo info) {
        try {
            new URL(info.getNotifyUrl() + "?cbi=" + URLEncoder.encode(info.getCustomInfo(), "UTF-8")).openStream().close();
        } catch (IOException e) {
            Log.w("UCGameSDK", "notify " + info.getNotifyUrl() + ": " + e);
        }
    }

    public void submitExtendData(String type, JSONObject data) {
        Log.i("UCGameSDK", "submitExtendData " + type + " " + data);
    }

    public void exitSDK(Activity activity, final UCCallbackListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏?")
                .setPositiveButton("退出", (dialog, which) -> listener.callback(-702, "exit"))
                .setNegativeButton("继续游戏", (dialog, which) -> listener.callback(-703, "stay"))
                .show();
    }

    public void createFloatButton(Activity activity, UCCallbackListener listener) {
        destoryFloatButton(activity);
        floatButton = new Button(activity);
        floatButton.setText("UC");
        // the SDK's float button is where a player switches account
        floatButton.setOnClickListener(v -> logout());
        activity.addContentView(floatButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.callback(0, "created");
    }

    public void showFloatButton(Activity activity, double x, double y, boolean visible) {
        if (floatButton != null) {
            floatButton.setX((float) x);
            floatButton.setY((float) y);
            floatButton.setVisibility(visible ? Button.VISIBLE : Button.GONE);
        }
    }

    public void destoryFloatButton(Activity activity) {
        if (floatButton != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
            floatButton = null;
        }
    }
}
