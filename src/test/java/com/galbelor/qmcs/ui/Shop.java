package com.galbelor.qmcs.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.GameServer;
import server.OrderServer;

/**
 * The shop screen as GameDataTest builds it (the activity without its game thread, a GameView on
 * screen 6 painted into a 1280x800 bitmap), signed in as the sign-in would leave it: the game
 * server knows the player "uc100001", whose requests the activity sends.
 */
class Shop {
    static final String UDID = "uc100001";
    final OrderServer orderServer = new OrderServer();
    final GameServer gameServer = new GameServer();
    final GameActivity activity;
    final GameView view;
    final int playerId;
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888));

    Shop() throws IOException {
        System.setProperty("uc.endpoint", orderServer.start());
        System.setProperty("qmcs.server", gameServer.start());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        playerId = gameServer.addPlayer(UDID, "店主", 50000);
        // what onLoginSuccess sets for the SDK account 100001
        GameView.loginReady = true;
        activity.deviceImeiInner = UDID;
        activity.loginParams = "udid=" + UDID + "&upass=123456&ugamename=game01&ugamesp=" + activity.appId
                + "&gver=" + activity.gameVersion;
        view = new GameView();
        PlayerData.reset();
        PlayerData.playDataId = playerId;
        PlayerData.money = 50000;
        PlayerData.gems = 200;
        Arrays.fill(PlayerData.messages, "");
        GameView.screen = 6;
        paint();
        InfoPanel.showHint = false;
    }

    void paint() {
        view.setCanvas(canvas);
    }

    void tap(int x, int y) {
        view.onTouchDown(x, y);
        view.onTouchRelease(x, y);
        paint();
    }

    /** Runs the main looper until the condition holds or five seconds have passed. */
    void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    void stop() {
        orderServer.stop();
        gameServer.stop();
    }
}
