package com.galbelor.qmcs.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

/**
 * Game thread, runs the draw and update loop.
 *
 */
public class GameThread extends Thread {

    /**
     * Fixed size of the off-screen buffer; every frame is drawn at this size and then scaled to
     * the surface.
     */
    public static int SCREEN_WIDTH = 1280;
    public static int SCREEN_HEIGHT = 800;
    GameView game;
    Bitmap buffer;
    Canvas canvas;
    private static final int STATE_GAME = 88;
    private static final int STATE_LOGO = 0;
    private int state;
    private boolean running = false;
    private SurfaceHolder m_surfaceHolder;
    private int surfaceHeight = 1;
    private int surfaceWidth = 1;
    private boolean paused = false;
    int frameCount = 0;

    /**
     * Constructor.
     *
     * @param surfaceHolder the holder of the surface.
     * @param context       not used.
     * @param handler       not used.
     */
    public GameThread(SurfaceHolder surfaceHolder, Context context, Handler handler) {
        GameActivity.logDebug("11111::GameThread::GameThread");
        this.m_surfaceHolder = surfaceHolder;
        if(buffer == null) {
            buffer = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
        } else {
            Log.e("游戏线程开始","主画布："+buffer);
        }
        // All game drawing goes into this buffer through its canvas; run() copies the buffer onto
        // the surface.
        canvas = new Canvas(buffer);

        // Starts in the logo state, so no GameView exists until the logo phase has ended.
        startGame();
    }

    /**
     * In the game state this only hands the buffer canvas to the game; nothing is drawn here
     * directly.
     */
    private void drawFrame(Canvas canvas)
    {
        switch (this.state)
        {
            case STATE_LOGO:
                initLogo();
                break;
            case STATE_GAME:
                this.game.setCanvas(canvas);
                break;
            default:
                return;
        }
    }

    private void initLogo() {
    }
    /**
     * Called once per update: the first three calls count frameCount up from 0 to 3, and the
     * fourth switches to the game state.
     */
    private void showLogo() {
        GameActivity.logDebug("iLogo::::"+frameCount);
        if(frameCount<3) {
            frameCount++;
        } else {
            setState(STATE_GAME);
        }
    }

    /**
     * Sets both the thread flag and the shared GameView flag; the run loop skips drawing and
     * updating while paused.
     */
    public void pause()
    {
        GameActivity.logDebug("4444::GameThread::pause");
        synchronized (this.m_surfaceHolder)
        {
            this.paused = true;
            GameView.isPaused = true;
            if (this.game != null) {
                this.game.soundManager.pause();
            }
        }
    }
    /**
     * Entering the game state always builds a new GameView and drops any earlier one; entering the
     * logo state restarts the frame count.
     */
    public void setState(int state) {
        this.state = state;
        switch (this.state)
        {
            case STATE_LOGO:
                this.frameCount = 0;
                break;
            case STATE_GAME:
                this.game = new GameView();
                break;
            default:
                break;
        }

        synchronized (this.m_surfaceHolder)
        {
            setStateWithText(state, null);
        }
    }
    public void onTouchDown(int x, int y) {
        switch (this.state)
        {
            case STATE_GAME:
                if (this.game != null) {
                    this.game.onTouchDown(x, y);
                }
                break;
            default:
                break;
        }
    }
    public void setStateWithText(int state, CharSequence text) {
        GameActivity.logDebug("333::GameThread::setState");
        synchronized (this.m_surfaceHolder)
        {

        }
    }
    public void restoreState(Bundle bundle) {
        GameActivity.logDebug("6666::GameThread::restoreState");

    }
    public void setRunning(boolean running) {
        GameActivity.logDebug("8888::GameThread::setRunning");
        this.running = running;
    }

    /**
     * Always reports the key as not handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        GameActivity.logDebug("9999::GameThread::doKeyDown");
        synchronized (this.m_surfaceHolder)
        {
            AudioManager audioManager = (AudioManager) GameActivity.instance.getSystemService(Context.AUDIO_SERVICE);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_HOME: //按HOME键退出，游戏会暂停
                    pause();
                    break;
                case KeyEvent.KEYCODE_BACK: //返回键交给游戏处理
                    if (this.game != null) {
                        this.game.onBackKey(keyCode, event);
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_UP: //增大媒体声音
                    // The volume moves one step from the current level; FLAG_SHOW_UI shows the
                    // system volume panel.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume+1, AudioManager.FLAG_SHOW_UI);
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN: //减小媒体声音
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume-1, AudioManager.FLAG_SHOW_UI);
                    break;
            }
        }
        return false;
    }
    /**
     * canRestart is set on the shared GameView instance whenever a game exists, but music resumes
     * only if sound is on.
     */
    public void unpause()
    {
        GameActivity.logDebug("5555::GameThread::unpause");
        synchronized (this.m_surfaceHolder)
        {
            GameView.isPaused = false;
            this.paused = false;
            if (this.game != null) {
                GameView.instance.canRestart =true;
            }
            if ((this.game != null) && (GameView.soundOn))
            {
                this.game.soundManager.playBackground();

            }
        }
    }

    public void onTouchUp(int x, int y) {
        switch (this.state)
        {
            case STATE_GAME:
                if (this.game != null) {
                    this.game.onTouchRelease(x, y);
                }
                break;
            default:
                break;
        }
    }

    public void saveState(Bundle bundle)
    {
        GameActivity.logDebug("77777::GameThread::saveState");
    }

    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        GameActivity.logDebug("aaaaa::GameThread::doKeyUp");
        synchronized (this.m_surfaceHolder)
        {

        }
        return false;
    }

    /**
     * Starts from the logo state.
     */
    public void startGame() {
        GameActivity.logDebug("doStart");
        setState(STATE_LOGO);
    }

    public void update() {
        switch (this.state)
        {
            case STATE_LOGO:
                showLogo();
                break;
            case STATE_GAME:
                // game is non-null here, because the game state is only entered through setState,
                // which creates it.
                this.game.run();
                break;
            default:
                return;
        }
    }
    public void onTouchMove(int x, int y) {
        switch (this.state)
        {
            case STATE_GAME:
                if (this.game != null) {
                    this.game.onTouchMove(x, y);
                }
                break;
            default:
                break;
        }
    }
    public void setSurfaceSize(int width, int height)
    {
        GameActivity.logDebug("bbbb::GameThread::setSurfaceSize");
        synchronized (this.m_surfaceHolder)
        {
            this.surfaceWidth = width;
            this.surfaceHeight = height;
        }
    }
    @Override
    public void run() {
        GameActivity.logDebug("ccccc::GameThread::run");
        // Loops until setRunning(false) is called; while paused, no frame is drawn or updated.
        while (this.running)
        {
            if (!this.paused)
            {

                Canvas surfaceCanvas = null;
                try {
                    // lockCanvas can return null, for example before the surface exists; the frame
                    // is still rendered into the buffer and update still runs.
                    surfaceCanvas = this.m_surfaceHolder.lockCanvas(null);
                    synchronized (this.m_surfaceHolder)
                    {
                        drawFrame(this.canvas);
                        // scale the off-screen buffer onto the real surface
                        if(surfaceCanvas!=null) {
                            // Buffer-to-screen example: a 640x400 destination halves each axis of
                            // the 1280x800 buffer.
                            surfaceCanvas.drawBitmap(buffer, new Rect(0,0,SCREEN_WIDTH, SCREEN_HEIGHT), new Rect(0,0,GameActivity.displayWidth, GameActivity.displayHeight), new Paint());
                        }
                    }
                    // Update runs after drawing, so each frame shows the state from before this
                    // tick.
                    update();

                } finally {

                    // The canvas is posted even if drawing throws, so the surface is never left
                    // locked.
                    if (surfaceCanvas != null) {
                        this.m_surfaceHolder.unlockCanvasAndPost(surfaceCanvas);

                    }
                }
            }
            try {
                // The fixed 30 ms sleep keeps the loop below about 33 frames per second; paused,
                // the loop still waits instead of spinning.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
