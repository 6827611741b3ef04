package com.galbelor.qmcs.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.galbelor.qmcs.uc.helper.DataLoader;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.GameServer;
import server.OrderServer;

/**
 * The shop screen after a sign-in as the device "uc100001" (a new player at the game server
 * stand-in), without the game thread: painted into a 1280x800 bitmap and tapped in game
 * coordinates. Requests run on the game's own worker threads.
 */
class ShopScreen {
    final OrderServer orderServer = new OrderServer();
    final GameServer server = new GameServer();
    final GameActivity activity;
    final GameView view;
    final int me;
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888));

    ShopScreen() throws IOException {
        System.setProperty("uc.endpoint", orderServer.start());
        System.setProperty("qmcs.server", server.start());
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        view = new GameView();
        PlayerData.reset();
        PlayerData.playDataId = 0;
        // the UC SDK's answer to the sign-in; the game then logs in at the stand-in
        activity.onLoginSuccess(new DataLoader("android", "", "100001", "", "s1", ""), null);
        waitFor(() -> PlayerData.playDataId != 0 && !activity.isOnline);
        me = PlayerData.playDataId;
        // no level-up popup while a test runs
        activity.gradeTime = 3600;
        Arrays.fill(PlayerData.messages, "");
        GameView.screen = 6;
        paint();
        InfoPanel.showHint = false;
    }

    void stop() {
        orderServer.stop();
        server.stop();
    }

    void paint() {
        view.setCanvas(canvas);
    }

    void tap(int x, int y) {
        view.onTouchDown(x, y);
        view.onTouchRelease(x, y);
        paint();
    }

    /** Paints and runs the main thread until the condition holds, at most 30 s. */
    void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            paint();
        }
    }

    /** The popup on top after waiting for it; closes it. */
    String popup() {
        waitFor(() -> !PlayerData.messages[0].isEmpty());
        String text = PlayerData.messages[0];
        tap(860, 250);
        return text;
    }

    /** Another player's request to the stand-in, as its own device would send it. */
    void as(String udid, String request) throws IOException {
        new URL(System.getProperty("qmcs.server") + "/qmcssygame/" + request + "&udid=" + udid).openStream().close();
    }
}
