package com.galbelor.qmcs.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.GameServer;
import server.OrderServer;

/**
 * The shop screen without the game thread: the activity with both servers' stand-ins, and a
 * GameView painted into a 1280x800 bitmap and tapped in game coordinates. Shop(name, money) is a
 * returning player's, logged in at the game server stand-in (request 0) and on screen 6; with name
 * null it is a new player's, whose first login carries the server's commands.
 */
class Shop {
    final OrderServer orderServer = new OrderServer();
    final GameServer gameServer = new GameServer();
    final ActivityController<GameActivity> controller;
    final GameActivity activity;
    final GameView view;
    final Bitmap screen = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
    /** The player's id at the game server, once logged in. */
    int id;

    /** Nothing painted yet, no one logged in. */
    Shop() throws IOException {
        controller = Host.launch(orderServer, gameServer);
        activity = controller.get();
        view = new GameView();
    }

    Shop(String name, int money) throws IOException {
        this();
        // signed in as GameActivity.onLoginSuccess leaves it
        GameView.loginReady = true;
        activity.deviceImei = activity.deviceImeiInner = "uc100001";
        activity.loginParams = activity.loginParams.replaceFirst("udid=[^&]*", "udid=uc100001");
        if (name != null) {
            gameServer.addPlayer("uc100001", name, money);
        }
        activity.sendRequest(0);
        idle();
        id = PlayerData.playDataId;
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

    /** The logged-in player at the game server. */
    GameServer.Player me() {
        return gameServer.player(id);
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

    /** The keyboard: the text replaces what the focused field holds, as Host.type. */
    void type(String text) {
        ((EditText) activity.getWindow().getDecorView().findFocus()).setText(text);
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

    /** Ends the activity, and with it its SDK session, as Host.stop does. */
    void stop() {
        controller.destroy();
        orderServer.stop();
        gameServer.stop();
    }
}
