package com.galbelor.qmcs.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

/**
 * The surface of layout gameframe (id game). It owns the GameThread that draws on it and passes
 * touches on to that thread in game coordinates.
 */
public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * The activity that inflated the view. Image and SPX3 read their assets through it, so it is
     * set before anything loads an image.
     */
    public static Context context;

    private GameThread thread;

    /** Shows the text that ProgressHandler receives. */
    TextView textView;

    public GameSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GameSurfaceView.context = context;

        SurfaceHolder holder = getHolder();
        holder.addCallback(this);

        thread = new GameThread(holder, context, new ProgressHandler(this));
    }

    public GameThread getThread() {
        return thread;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * Touches come in view pixels; the game is drawn at 1280x800 and stretched over the screen
     * size kept in GameActivity, so each position is scaled back by that ratio. For example, on a
     * 1920x1200 screen a touch at 960,600 reaches the game as 640,400.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = GameActivity.displayWidth > 0 ? GameActivity.displayWidth : GameThread.SCREEN_WIDTH;
        int height = GameActivity.displayHeight > 0 ? GameActivity.displayHeight : GameThread.SCREEN_HEIGHT;
        int x = (int) (event.getX() * GameThread.SCREEN_WIDTH / width);
        int y = (int) (event.getY() * GameThread.SCREEN_HEIGHT / height);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                thread.onTouchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                thread.onTouchMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                thread.onTouchUp(x, y);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The thread is started by the first surface only. A later surface (after the activity came
     * back to the front) finds it still running: a Thread cannot be started twice.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (thread.getState() == Thread.State.NEW) {
            thread.setRunning(true);
            thread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        thread.setSurfaceSize(width, height);
    }

    /**
     * The thread is stopped and waited for only when the activity is finishing. Otherwise the
     * surface is only hidden: the activity has already paused the thread in onPause, and without
     * a surface lockCanvas returns null, which the run loop allows.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (!(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing()) {
            return;
        }
        thread.setRunning(false);
        boolean retry = true;
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }
}
