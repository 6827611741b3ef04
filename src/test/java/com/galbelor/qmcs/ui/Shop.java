package com.galbelor.qmcs.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.GameServer;
import server.OrderServer;

/**
 * The shop screen of a returning player, as GameDataTest builds it: the activity without its game
 * thread, logged in at the game server stand-in (request 0), and a GameView on screen 6 painted
 * into a 1280x800 bitmap and tapped in game coordinates.
 */
class Shop {
    final OrderServer orderServer = new OrderServer();
    final GameServer gameServer = new GameServer();
    final GameActivity activity;
    final GameView view;
    final Bitmap screen = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
    /** The player's id at the game server. */
    final int id;

    Shop(String name, int money) throws IOException {
        System.setProperty("uc.endpoint", orderServer.start());
        System.setProperty("qmcs.server", gameServer.start());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // signed in as GameActivity.onLoginSuccess leaves it
        activity.deviceImei = activity.deviceImeiInner = "uc100001";
        activity.loginParams = activity.loginParams.replaceFirst("udid=[^&]*", "udid=uc100001");
        id = gameServer.addPlayer("uc100001", name, money);
        view = new GameView();
        activity.sendRequest(0);
        idle();
        PlayerData.reset();
        PlayerData.gems = 200;
        PlayerData.requestIdle = true;
        // the board and the notices are next looked at in a minute
        PlayerData.stepCount = GameData.BOARD_WAIT;
        PlayerData.slotIndex = 0;
        Arrays.fill(PlayerData.messages, "");
        GameView.screen = 6;
        paint();
        InfoPanel.showHint = false;
    }

    void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    void paint() {
        idle();
        view.setCanvas(new Canvas(screen));
    }

    void tap(int x, int y) {
        view.onTouchDown(x, y);
        view.onTouchRelease(x, y);
        paint();
    }

    /** Paints until the condition holds, at most ten seconds. */
    void paintUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            paint();
        }
        paint();
    }

    /** The popup on top after waiting for it; closes it. */
    String popup() throws InterruptedException {
        paintUntil(() -> !PlayerData.messages[0].isEmpty());
        String text = PlayerData.messages[0];
        tap(860, 250);
        return text;
    }

    /** Another player's request to the stand-in, as its own device would send it. */
    void as(String udid, String request) throws IOException {
        new URL(System.getProperty("qmcs.server") + "/qmcssygame/" + request + "&udid=" + udid).openStream().close();
    }

    void stop() {
        orderServer.stop();
        gameServer.stop();
    }
}
