package com.galbelor.qmcs.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.GameServer;
import server.OrderServer;

/**
 * Does the host's part for GameActivity under Robolectric, as Android and a player's finger would:
 * starts the stand-ins the game talks to, gives the device an id, playable sounds and a volume, fires the
 * surface callbacks, runs the main looper while the game thread draws, and feeds taps in 1280x800
 * game coordinates to the game view.
 */
class Host {
    final OrderServer orderServer;
    final GameServer gameServer;
    final ActivityController<GameActivity> controller;
    GameActivity activity;
    GameSurfaceView view;

    Host() throws IOException {
        this(new OrderServer(), new GameServer());
    }

    /** The game started again on the same device, after the stopped one, on that one's stand-ins. */
    Host(Host before) throws IOException {
        this(before.orderServer, before.gameServer);
    }

    private Host(OrderServer orderServer, GameServer gameServer) throws IOException {
        this.orderServer = orderServer;
        this.gameServer = gameServer;
        // A new process starts on the logo screen; statics of an earlier run in this JVM do not.
        GameView.screen = 1;
        controller = launch(orderServer, gameServer);
        activity = controller.get();
        view = activity.findViewById(R.id.game);
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 1280, 800);
    }

    /**
     * Starts the stand-ins, pointing the game at them, and the activity on a phone with an id,
     * playable sounds, a storage card and a music volume.
     */
    static ActivityController<GameActivity> launch(OrderServer orderServer, GameServer gameServer) throws IOException {
        System.setProperty("uc.endpoint", orderServer.start());
        System.setProperty("qmcs.server", gameServer.start());
        // a time of day without the auction's offer (hour 15), whenever the tests run
        gameServer.hour = 12;
        ShadowMediaPlayer.setMediaInfoProvider(source -> track());
        card();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // a device's music volume at half (Robolectric starts it at 0, which the sliders divide by)
        AudioManager audio = (AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        return controller;
    }

    /**
     * A one-second track. The shadow's own end of a looping track starts it over, which posts the
     * next end, and its handler then posts one more: the ends double each loop and flood the main
     * queue. This end first drops the pending ones, so each loop leaves two.
     */
    static ShadowMediaPlayer.MediaInfo track() {
        ShadowMediaPlayer.MediaInfo track = new ShadowMediaPlayer.MediaInfo(1000, 0);
        track.events.clear();
        track.scheduleEventAtOffset(1000, (player, shadow) -> {
            shadow.doStop();
            if (player.isLooping()) {
                shadow.setCurrentPosition(0);
                shadow.doStart();
            } else {
                shadow.invokeCompletionListener();
            }
        });
        return track;
    }

    /** A phone's storage card, mounted, with the camera's folder. */
    private static void card() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
    }

    /** Lets the game run for the given time, handling what it posts to the main thread. */
    void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the condition holds or ten seconds have passed. */
    void runUntil(BooleanSupplier condition) {
        runUntil(condition, 10000);
    }

    void runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            run(10);
        }
    }

    /**
     * Taps until the tap has taken effect, as a player taps again when a busy screen missed it:
     * a control is hit only once the game thread has drawn it.
     */
    void tapUntil(int x, int y, BooleanSupplier done) {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            tap(x, y);
            runUntil(done, 1000);
        }
    }

    /**
     * A finger on the window on top: a showing dialog's, else the game's, where the views laid over
     * the game (the nickname panel) get it first.
     */
    void tap(int x, int y) {
        drag(x, y, x, y);
    }

    /** A finger put down at x,y, moved to toX,toY in steps of about 10 px and lifted there. */
    void drag(int x, int y, int toX, int toY) {
        long time = SystemClock.uptimeMillis();
        Window window = window();
        window.getCallback().dispatchTouchEvent(touch(window, time, time, MotionEvent.ACTION_DOWN, x, y));
        run(100);
        int steps = Math.max(Math.abs(toX - x), Math.abs(toY - y)) / 10;
        for (int i = 1; i <= steps; i++) {
            window.getCallback().dispatchTouchEvent(touch(window, time, time + 100 + i * 10, MotionEvent.ACTION_MOVE,
                    x + (toX - x) * i / steps, y + (toY - y) * i / steps));
            run(10);
        }
        window.getCallback().dispatchTouchEvent(touch(window, time, time + 200 + steps * 10, MotionEvent.ACTION_UP, toX, toY));
    }

    /** The windows of the dialogs that show, in the order they were shown: the last is on top. */
    private static List<Window> dialogs() {
        List<Window> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.add(dialog.getWindow());
            }
        }
        return shown;
    }

    /** The window on top: the latest shown dialog's, else the activity's. */
    private Window window() {
        List<Window> shown = dialogs();
        return shown.isEmpty() ? activity.getWindow() : shown.get(shown.size() - 1);
    }

    /** A finger at x,y on the screen, where the window sits centred, as a dialog's does. */
    private static MotionEvent touch(Window window, long down, long time, int action, int x, int y) {
        View decor = window.getDecorView();
        return MotionEvent.obtain(down, time, action, x - (1280 - decor.getWidth()) / 2, y - (800 - decor.getHeight()) / 2, 0);
    }

    /** A new player's nickname panel: taps its field, types the name and taps 确定. */
    void enterNickname(String name) {
        tap(600, 400);
        type(name);
        tap(790, 400);
        run(500);
    }

    /** The keyboard: the text replaces what the focused field holds. */
    void type(String text) {
        ((EditText) activity.getWindow().getDecorView().findFocus()).setText(text);
        run(100);
    }

    /** The device's back key, pressed and let go, as the window on top receives it. */
    void back() {
        Window window = window();
        window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * What the player sees: the game thread's 1280x800 buffer, the views shown over it, in the
     * game's frame (the nickname panel) and in the activity's content (the SDK's float button), and
     * the dialogs that show, centred.
     */
    Bitmap screen() {
        Bitmap screen;
        synchronized (view.getHolder()) {
            screen = view.getThread().buffer.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(screen);
        drawOver(canvas, activity.findViewById(android.R.id.content));
        for (Window dialog : dialogs()) {
            View decor = dialog.getDecorView();
            canvas.save();
            canvas.translate((1280 - decor.getWidth()) / 2, (800 - decor.getHeight()) / 2);
            decor.draw(canvas);
            canvas.restore();
        }
        return screen;
    }

    /** Draws the group's shown children but the game view, and the children of the game's frame. */
    private void drawOver(Canvas canvas, ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child != view && child.getVisibility() == View.VISIBLE) {
                canvas.save();
                canvas.translate(child.getX(), child.getY());
                if (child == view.getParent()) {
                    drawOver(canvas, (ViewGroup) child);
                } else {
                    child.draw(canvas);
                }
                canvas.restore();
            }
        }
    }

    void save(File file) throws IOException {
        write(screen(), file);
    }

    static void write(Bitmap picture, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Ends the activity as the system would, which also ends its SDK session: the next test's
     * activity then gets no login results meant for this one's.
     */
    void stop() {
        view.getThread().setRunning(false);
        if (!activity.isDestroyed()) {
            controller.destroy();
        }
        orderServer.stop();
        gameServer.stop();
    }
}
