/*
 * Runs a single-view game. paintAll draws one frame based on the static screen value: 1 for the
 * start flow, 5 for settings, 6 for the shop and 7 for the mini-game. On screen 1 it also goes by
 * sceneStep: logo below 59, sound prompt at 59, menu at 60, loading up to 80, character choice
 * from 81 to 99, and hand-off to the shop from 100. The press, move and release handlers route
 * input by the same state, with the update dialog and About panel ahead of the screen. Images and
 * sprites load lazily on first draw, and screen-1 assets are dropped when that screen is left.
 * Purchases go out as activity messages, onPayResult records outcomes in GameState and
 * preferences, and the tick methods count game timers down by at most one per observed wall-clock
 * second.
 */
package com.galbelor.qmcs.ui;

import android.api.lcdui.Graphics;
import android.api.lcdui.Image;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

import motion.editing.spx.SPX3;
import motion.editing.spx.SpriteX;
import motion.editing.spx.SpxSprite;

/**
 * Most state is static so that static entry points such as buyItem and switchTab, which reach the
 * view through instance, share it with the drawing code.
 */
public final class GameView extends Canvas implements GameLabels, Runnable {
    /**
     * Set by the constructor, so a second construction would replace the view the static methods
     * reach.
     */
    public static GameView instance;
    public static Paint paint;
    public static Typeface titleFont;
    public static Typeface bodyFont;
    /**
     * Read from the isSound preference by loadRecord(0). The sound prompt sets it, and the menu's
     * sound button toggles it and saves it back through loadRecord(1).
     */
    public static boolean soundOn;
    /**
     * Purchase point index. buyItem and startPurchase store it just before message 0 is posted.
     */
    public static int selectedIndex;
    /**
     * Sum of payPoints[code][0] over the successful onPayResult calls in this process; the code
     * here does not save it.
     */
    static int totalSpent;
    static Canvas canvas;
    /**
     * Last touch position and kind, written by the touch handlers: touchType is 1 on press and 2
     * on release, while moves update only the position.
     */
    static float touchX;
    static float touchY;
    static int touchType;
    public static int phase = 0;
    /**
     * Screen selector read by paintAll and the touch handlers. Only 1, 5, 6 and 7 draw a screen;
     * for any other value only the overlays are drawn.
     */
    public static int screen = 1;
    /**
     * While false, paintAll shows the loading scene for one paint and then moves straight to
     * character choice at sceneStep 81.
     */
    public static boolean loaded = false;
    /**
     * Mirrors the Record preference. loadRecord sets it to true and stores it whenever it does not
     * read the saved values.
     */
    public static boolean hasRecord = false;
    public static boolean pendingBuy = false;
    /**
     * Loaded from the i_paimaika preference when a record exists; 3 is its value before any record
     * is read.
     */
    public static int auctionCount = 3;
    public static boolean exchangeUnlocked = false;
    public static int restartFlag = 0;
    /**
     * Stays -1 until a figure is tapped on the choice scene, then becomes 0 for the left figure or
     * 1 for the right. Confirming stores it as i_nannv.
     */
    static int selectedGender = -1;
    static int savedGender = -1;
    static int savedChoice = -1;
    /**
     * When true, paintAll skips drawing the screen but still draws the overlays that follow it,
     * such as the register panel and the update dialog.
     */
    static boolean isPaused = false;
    /** Set while an error, message or input dialog of the activity is up. */
    static boolean dialogShown = false;
    /** Set once the SDK login has succeeded. */
    static boolean loginReady = false;
    static boolean pendingUserInfo = false;
    /** Set while the camera or gallery is open for a new avatar. */
    static boolean awaitingResult = false;
    static boolean imageLocked = false;
    /**
     * One running total per purchase point code from 0 to 23. onPayResult adds payPoints[code][0]
     * on success and skips codes 24 and up.
     */
    public static final int[] purchaseCounts = new int[24];
    /**
     * buyItem sets paying and clears payFinished just before starting a purchase.
     */
    static boolean paying = false;
    static boolean payFinished = false;
    /**
     * The six home background tiles for drawBackground6. Null until the menu scene first paints,
     * and null again after releaseAll.
     */
    Image[] homeImages;
    Image[] loadingImages;
    Image loadingLogo;
    /**
     * Character-choice background tiles. Besides being drawn, a non-null value is what lets the
     * touch handlers react on that scene.
     */
    Image[] gameImages;
    Bitmap titleImage;
    /**
     * Six pieces drawn at loadingPos; dropped when the loading scene moves on to 81.
     */
    Image[] loadingBars;
    SpxSprite rankSprite;
    private Image reqImage;
    private Image registerImage;
    Image wordImage;
    Image rwImage;
    Bitmap bitmapCache;
    /**
     * Normal and pressed images of the menu's sound, about and exit buttons, in that order. A
     * non-null btnNormal is what enables the menu touch regions.
     */
    Image[] btnNormal;
    Image[] btnPressed;
    private int lastSecond;
    /**
     * True while the About panel covers the menu; touches then go to its two close buttons instead
     * of the menu.
     */
    private boolean aboutShown;
    private int reqX;
    private int reqY;
    private int regX;
    private int regY;
    /**
     * Paints counted by drawCharacter toward nextTick before the selected figure switches its idle
     * animation.
     */
    private int idleTimer;
    private Image returnImage;
    private ImageButton returnButton;
    private Image openSoundLogo;
    SpxSprite shopSprite;
    SpxSprite bagSprite;
    SpriteButton shopBg;
    /**
     * Eighteen shop cells built on bagSprite: tab 0 uses cells 0 to 5, tab 1 cells 6 to 11 and tab
     * 2 cells 12 to 17.
     */
    SpriteButton[] bagCells;
    /**
     * Scratch handle. Each lazy loader overwrites it with the sprite file it is reading, so it
     * holds whichever file was loaded last.
     */
    SpriteX spriteFile;
    SpxSprite choiceSprite;
    SpriteButton selectButton;
    /**
     * The two selectable figures, indexed the same way as selectedGender.
     */
    SpxSprite[] choiceSprites;
    /**
     * 0 before GameTaskRunner(14) has started and 1 once it has. At 2, a menu tap starts the
     * pressCount countdown instead.
     */
    int step = 0;
    int errorState = 0;
    int messageTimer = 0;
    int loadingState = 0;
    int battleState = 0;
    public Image mapImage = null;
    SpxSprite[] anniuSprites = null;
    public SpriteButton[] buttons = null;
    SpxSprite[] diuhuaSprites = null;
    SpriteButton diuhuaBtn = null;
    SpriteButton diuhuaBtn2 = null;
    SpxSprite[] logoSprites = null;
    private SettingsCanvas settingsScreen = null;
    public GameData shopPage = null;
    private MiniGameScreen extraScreen = null;
    private Graphics graphics = null;
    /**
     * Menu start countdown. At 0 it waits for a tap; a tap at step 2 sets it to 1; paintAll raises
     * it by one per paint, and at 4 calls handleAction(0) and parks it at 5.
     */
    public int pressCount = 0;
    /**
     * Sub-scene of screen 1 (see paintAll). The touch handlers compare it against 59, 60 and the
     * range 81 to 99.
     */
    public int sceneStep = 0;
    private boolean paused = false;
    boolean hasRegistered = false;
    boolean menuLoaded = false;
    boolean hintShown = false;
    boolean soundBtnOn = false;
    boolean aboutBtnOn = false;
    boolean exitBtnOn = false;
    private Image tmpImage = null;
    int fontIndex = 0;
    int lastEvent = 0;
    /**
     * Indexed by digit. drawNumber adds the entry before and after each glyph, so each digit
     * advances twice its entry.
     */
    int[] digitWidths = {13, 6, 13, 13, 13, 13, 13, 13, 13, 13, 13};
    int lastCode = -1;
    /**
     * Records which dialog close button is held: 0 for the update dialog's, 5 for the About
     * panel's, -1 for none.
     */
    int selectedSlot = -1;
    // maps button slots to frames of the anniu sprite
    int[] slotMap = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 12, 12, 12, 12, 13, 13, 13, 13, 13, 14, 14, 14, 14, 14, 15, 15, 15, 15, 15, 16, 16, 16, 16, 16, 17, 17, 17, 17, 17, 18, 18, 18, 18, 18, 18, 19, 19, 19, 19, 20, 20, 20, 20, 21, 6, 6, 6, 6, 6, 22, 23, 24, 25, 37, 38, 39, 40, 41, 46, 47, 48, 49, 50, 51, 52, 53, 67, 68, 69, 70};
    /**
     * Marks the figure under a press or drag on the character choice: 0 or 1, or -1 otherwise.
     * That figure's frame gets the action 3 overlay.
     */
    private int selectedChoice = -1;
    /**
     * Per-digit half-advance for drawScore, which also sums the table once per digit to estimate
     * the centred width.
     */
    int[] smallDigitWidths = {7, 4, 7, 7, 7, 7, 7, 7, 7, 7};
    /**
     * Per-digit half-advance for drawClock.
     */
    int[] timeDigitWidths = {10, 5, 10, 10, 10, 10, 10, 10, 10, 10, 5};
    /**
     * Starts at a value no screen uses, so the first paint counts as a screen change and records
     * the real screen.
     */
    int lastScreen = -999;
    /**
     * Release flash. Each release restarts it at alpha 255 and offset 0; paintAll then lowers
     * alpha by 50 and raises the offset by 12 per paint until alpha reaches 0.
     */
    boolean flashing = false;
    float flashOffset = 0.0f;
    int flashAlpha = 255;
    /**
     * Shared counter: it runs 0 to 20 during the logo hold, then 0 to 200 in steps of 25 for the
     * menu title pulse.
     */
    int fadeStep = 0;
    boolean fadeIn = false;
    private int fadeCounter = 0;
    private int timerPhase = 0;
    /**
     * Widths for the version number on the logo scene: entry 0 for the leading mark, entry 1 for
     * the dot and entry n + 2 for digit n.
     */
    int[] scoreDigitWidths = {11, 5, 9, 6, 9, 9, 9, 9, 9, 9, 9, 9};
    /**
     * While true, the register panel is drawn over everything and press and move events are
     * ignored.
     */
    boolean showRegister = false;
    /**
     * Becomes 1 once reward GameTaskRunner(28) has started; paintAll starts it only while this is
     * 0.
     */
    int rewardStep = 0;
    /**
     * Entries 0 to 2 are the three style arguments of the update dialog's drawstrmiaobian calls,
     * and entry 3 is the gap down to its second line.
     */
    int[] textColors = {7416588, 14721378, 35, 41};
    int fontStep = 0;
    /**
     * Top-left corners of the six loading pieces, in loadingBars order.
     */
    private int[][] loadingPos;
    boolean canRestart = true;
    /**
     * Five entries each, filled once in the constructor with random x, y and speed values.
     */
    private int[] cueX;
    private int[] cueY;
    private int[] cueSpeed;
    private Random random;
    /**
     * Each tick method keeps its own last-seen second, so calling several of them in one frame
     * lets each one fire.
     */
    private int lastTimersSecond;
    private int lastSecondTick;
    private int lastPromoSecond;
    /**
     * Number of paints the selected figure holds its current idle animation before switching.
     */
    private int nextTick;
    public SoundManager soundManager;
    /**
     * Sprite draw target; paintAll binds it to the frame's Graphics before anything is drawn.
     */
    public GraphicsAdapter renderer;
    int touchOffsetX;
    int touchOffsetY;

    public GameView() {
        // Six (x, y) positions for the loading pieces, one per loadingBars image.
        this.loadingPos = new int[][]{new int[]{337, 420}, new int[]{472, 244}, new int[]{580, 320}, new int[]{689, 190}, new int[]{956, 374}, new int[]{1077, 86}};
        instance = this;
        // Fonts load from assets once here; setFont later switches between them by fontIndex.
        titleFont = ImageUtil.loadFont("SIMKAI.TTF");
        bodyFont = ImageUtil.loadFont("simsun.TTF");
        this.cueX = new int[5];
        this.cueY = new int[5];
        this.cueSpeed = new int[5];
        this.random = new Random();
        this.lastTimersSecond = 0;
        this.lastSecondTick = 0;
        this.lastPromoSecond = 0;
        // First idle hold for the selected figure. Math.abs(...) % 10 gives 0 to 9 for most
        // values, so this is usually 20 to 29 paints.
        this.nextTick = Math.abs(this.random.nextInt()) % 10 + 20;
        for (int i = 0; i < this.cueX.length; i++) {
            // Cue i gets x from 100 + 200i to 299 + 200i, so cue 2 lies between 500 and 699. y
            // runs from 370 to 719 and speed is 1 or 2.
            this.cueX[i] = Math.abs(this.random.nextInt(200) + 100 + i * 200);
            this.cueY[i] = Math.abs(this.random.nextInt(350)) + 370;
            this.cueSpeed[i] = Math.abs(this.random.nextInt(2) + 1);
        }
        paint = new Paint();
        this.logoSprites = null;
        // Reads the saved flags when a record exists; on first launch it writes the defaults and
        // the slider positions instead.
        loadRecord(0);
        // The sound manager is given the activity, so GameActivity.instance must be set before
        // this view is built.
        this.soundManager = new SoundManager(GameActivity.instance);
        this.renderer = new GraphicsAdapter();
        this.touchOffsetX = -534;
        this.touchOffsetY = -280;
    }

    /**
     * Returns null and logs the path when the image cannot be created; callers mostly pass the
     * result straight to drawImage.
     */
    public static final Image loadImage(String path) {
        Image image = null;
        try {
            image = Image.createImage(path);
        } catch (Exception e) {
            GameActivity.logDebug("initimginitimginitimg:" + path);
        }
        return image;
    }

    /**
     * Draws one frame of choiceSprite with the given action at (x, y), advances it and resets the
     * clip to the full 1280×800 screen, the same sequence the other sprite helpers here follow.
     */
    private void drawSelectSprite(int action, Graphics g, int x, int y) {
        this.choiceSprite.SetActionFromIndex(action);
        this.choiceSprite.SetPosition(x, y);
        this.choiceSprite.Draw(this.renderer);
        this.choiceSprite.NextFrame();
        this.choiceSprite.Update();
        g.setClip(0, 0, 1280, 800);
    }

    /**
     * One-shot per save. Both flags are cleared before uploadLocalData, so the next paint does not
     * fire it again.
     */
    private void uploadPendingSave(boolean unused) {
        // All four conditions must hold: shop screen, mode 1, and both flags. paintAll can call
        // this twice per shop paint, once inside case 6 and once after the overlays.
        if (6 == screen && GameState.needSave && GameData.mode == 1 && GameState.rewardPending) {
            GameState.rewardPending = false;
            GameState.needSave = false;
            GameActivity.instance.uploadLocalData();
        }
    }

    /**
     * Edges are inclusive: inRect(x, y, 5, 5, 160, 130) accepts x from 5 to 165 and y from 5 to
     * 135.
     */
    private static boolean inRect(int x, int y, int left, int top, int width, int height) {
        return x >= left && x <= left + width && y >= top && y <= top + height;
    }

    /**
     * Draws and advances one figure. Only the figure whose index equals selectedGender animates,
     * alternating action 1 for nextTick paints (about 20 to 29) with action 2 for 15 to 19 paints.
     * The other figure is set back to action 0.
     */
    private void drawCharacter(int index, Graphics g, int x, int y) {
        this.choiceSprites[index].SetPosition(x, y);
        this.choiceSprites[index].Draw(this.renderer);
        this.choiceSprites[index].NextFrame();
        this.choiceSprites[index].Update();
        g.setClip(0, 0, 1280, 800);
        if (selectedGender == index) {
            if (this.timerPhase == 0) {
                this.idleTimer++;
                if (this.idleTimer > this.nextTick) {
                    // The new threshold is drawn before switching. Entering phase 1 picks the
                    // shorter 15 to 19 paint hold; returning to phase 0 picks a fresh 20 to 29
                    // one.
                    this.nextTick = Math.abs(this.random.nextInt()) % 5 + 15;
                    this.idleTimer = 0;
                    this.timerPhase = 1;
                    // timerPhase + 1 maps phase 0 to action 1 and phase 1 to action 2.
                    this.choiceSprites[index].SetActionFromIndex(this.timerPhase + 1);
                }
            } else if (this.timerPhase == 1) {
                this.idleTimer++;
                if (this.idleTimer > this.nextTick) {
                    this.idleTimer = 0;
                    this.nextTick = Math.abs(this.random.nextInt()) % 10 + 20;
                    this.timerPhase = 0;
                    this.choiceSprites[index].SetActionFromIndex(this.timerPhase + 1);
                }
            }
            return;
        }
        this.choiceSprites[index].SetActionFromIndex(0);
    }

    /**
     * Each button sprite starts on action 0, looping with a delay of 300. The action actually
     * drawn is set at draw time by drawButtonSprite or SpriteButton.drawSprite.
     */
    private void initButtonSprite(int index, int action) {
        this.anniuSprites[index].SetDelay(300);
        this.anniuSprites[index].SetActionFromIndex(0);
        this.anniuSprites[index].SetPlayCount(-1);
        this.anniuSprites[index].SetTransform(0);
        this.anniuSprites[index].Play();
    }

    /**
     * Shows the given tab of the shop screen with the result that just arrived.
     */
    static void switchTab(int tab) {
        // Goes through instance, so the view must exist and shopPage must already be built, which
        // holds once the shop screen has painted.
        instance.shopPage.shopTab = tab;
        GameData.rankState = 3;
    }

    /**
     * The 1000 gold check comes before the network check. Each failure posts message 10 with its
     * own errorCode2, and only the success path marks paying and starts the purchase.
     */
    public static void buyItem(int index) {
        if (GameState.gold < 1000) {
            GameActivity.instance.errorCode2 = 2;
            Message message = new Message();
            message.what = 10;
            GameActivity.postMessage(message);
        } else if (GameActivity.isNetworkConnected(GameActivity.instance)) {
            selectedIndex = index;
            payFinished = false;
            paying = true;
            // startPurchase stores selectedIndex again and posts message 0 to the activity.
            instance.startPurchase(selectedIndex);
        } else {
            GameActivity.instance.errorCode2 = 1;
            Message message2 = new Message();
            message2.what = 10;
            GameActivity.postMessage(message2);
        }
    }

    /**
     * Starts a figure sprite looping on the given action. Both figures start on 0, which
     * drawCharacter keeps for the unselected one.
     */
    private void initCharacterSprite(int index, int action) {
        this.choiceSprites[index].SetDelay(300);
        this.choiceSprites[index].SetActionFromIndex(action);
        this.choiceSprites[index].SetPlayCount(-1);
        this.choiceSprites[index].SetTransform(0);
        this.choiceSprites[index].Play();
    }

    /**
     * Drops screen-1 assets once paintAll sees the screen change away from 1. The lazy loaders
     * test for null, so a later return to the menu reloads them. Button, dialog, shop and rank
     * sprites are left in place.
     */
    private void releaseAll() {
        this.logoSprites = null;
        this.tmpImage = null;
        this.selectButton = null;
        this.wordImage = null;
        this.gameImages = null;
        this.rwImage = null;
        this.choiceSprites = null;
        this.loadingLogo = null;
        this.homeImages = null;
        this.loadingImages = null;
        this.loadingBars = null;
        this.titleImage = null;
        this.bitmapCache = null;
        this.btnNormal = null;
        this.btnPressed = null;
    }

    /**
     * Built once: 71 sprites from anniu.sprite, then one SpriteButton per slotMap entry, 83 slots
     * in all. Each slot wraps the sprite slotMap names, so slot 66 uses sprite 37, slot 67 uses
     * sprite 38 and slot 73 uses sprite 48, while slots 12 to 16 all share sprite 12.
     */
    public void loadButtonSprites() {
        if (this.anniuSprites == null) {
            this.spriteFile = SpriteX.LoadSpriteX("/game/choose/anniu.sprite");
            SPX3.LoadSpriteXImage(this.spriteFile, "/game/choose/", "anniu");
            // This size must stay above the largest slotMap value, which is 70.
            this.anniuSprites = new SpxSprite[71];
            for (int i = 0; i < this.anniuSprites.length; i++) {
                this.anniuSprites[i] = this.spriteFile.NewSprite();
                initButtonSprite(i, i);
            }
            this.buttons = new SpriteButton[this.slotMap.length];
            for (int i = 0; i < this.slotMap.length; i++) {
                this.buttons[i] = new SpriteButton(this.anniuSprites[this.slotMap[i]]);
            }
        }
    }

    /**
     * Each counter drops by at most one per distinct wall-clock second observed. Seconds skipped
     * between calls are not caught up, and calls exactly 60 s apart see no change. flag 1 ticks
     * the mini-game timers and flag 2 ticks boostTime and bonusTime.
     */
    void tickTimer(int flag) {
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        // Only the seconds within the minute are kept, so a change of second is what triggers a
        // tick. For example, at 10:15:07 the value is 7 and the next tick waits for 8.
        int second = (int) ((System.currentTimeMillis() + timeZone.getRawOffset()) / 1000L % 60L);
        if (this.lastSecondTick != second) {
            this.lastSecondTick = second;
            if (flag == 1) {
                // flag 1 requires extraScreen to be non-null, as it is while the mini-game screen
                // is up.
                if (this.extraScreen.primaryTimer > 0L) {
                    this.extraScreen.primaryTimer -= 1L;
                }
                if (this.extraScreen.secondaryTimer > 0L) {
                    this.extraScreen.secondaryTimer -= 1L;
                }
            } else if (flag == 2) {
                if (GameState.boostTime > 0L) {
                    GameState.boostTime -= 1L;
                }
            }
            // bonusTime sits outside the flag test above but also needs flag 2, so boost and bonus
            // time tick together on flag 2.
            if (flag == 2 && GameState.bonusTime > 0L) {
                GameState.bonusTime -= 1L;
            }
        }
    }

    /**
     * Touch priority: the update dialog (updateState > 0 on the menu) first, then the register
     * overlay, which swallows input, then the About panel, then the pause screen, then the
     * current screen. touchType 1 marks a press.
     */
    public final void onTouchDown(int x, int y) {
        // The press is recorded first, even when a dialog below consumes it.
        touchType = 1;
        touchX = (float) x;
        touchY = (float) y;
        GameActivity.logDebug("x:" + x);
        GameActivity.logDebug("y:" + y);
        // The update dialog applies only on the menu scene. At updateState 3 it still takes the
        // touch, but no button reacts.
        if (GameActivity.instance.updateState > 0 && this.sceneStep == 60) {
            if (this.buttons != null && GameActivity.instance.updateState != 3) {
                // Slot 3 is the dialog's confirm button in both forms; form 1 adds the diuhua
                // close button and form 2 adds slot 73.
                instance.buttons[3].onPress(x, y);
                if (GameActivity.instance.updateState == 1) {
                    if (instance.diuhuaBtn != null && instance.diuhuaBtn.onPress(x, y)) {
                        instance.selectedSlot = 0;
                    }
                } else if (GameActivity.instance.updateState == 2) {
                    instance.buttons[73].onPress(x, y);
                }
            }
        } else if (!this.showRegister) {
            if (this.aboutShown) {
                // On the About panel, diuhuaBtn takes the press only when the return button
                // misses, and selectedSlot 5 records it.
                if ((this.returnButton == null || !this.returnButton.onPress(x, y)) && this.diuhuaBtn != null && this.diuhuaBtn.onPress(x, y)) {
                    this.selectedSlot = 5;
                }
            } else if (this.paused) {
                // While paused, only the 50×50 corner ending at (1280, 800), where paintAll writes
                // the return label, resumes the game.
                if (inRect(x, y, 1230, 750, 50, 50)) {
                    this.paused = false;
                }
            } else {
                switch (screen) {
                    case 1:
                        // On the sound prompt, slots 66 and 67 are the two buttons drawOpening
                        // draws; the choice itself is made on release.
                        if (this.sceneStep == 59) {
                            if (this.buttons != null) {
                                this.buttons[67].onPress(x, y);
                                this.buttons[66].onPress(x, y);
                            }
                            break;
                        }
                        if (this.sceneStep == 60) {
                            if (this.btnNormal != null) {
                                // Menu hit boxes are 160×130: sound at (5, 5), about at (5, 150),
                                // exit at (1110, 650). A press on sound clears all three flags,
                                // which shows the sound button pressed and the other two normal.
                                if (inRect(x, y, 5, 5, 160, 130)) {
                                    this.soundBtnOn = false;
                                    this.aboutBtnOn = false;
                                    this.exitBtnOn = false;
                                    break;
                                }
                                if (inRect(x, y, 5, 150, 160, 130)) {
                                    // Pressing about or exit shows that button pressed and redraws
                                    // the sound button to match soundOn.
                                    if (soundOn) {
                                        this.soundBtnOn = true;
                                    } else {
                                        this.soundBtnOn = false;
                                    }
                                    this.exitBtnOn = false;
                                    this.aboutBtnOn = true;
                                    break;
                                }
                                if (inRect(x, y, 1110, 650, 160, 130)) {
                                    if (soundOn) {
                                        this.soundBtnOn = true;
                                    } else {
                                        this.soundBtnOn = false;
                                    }
                                    this.aboutBtnOn = false;
                                    this.exitBtnOn = true;
                                }
                            }
                            break;
                        }
                        if (this.sceneStep > 80 && this.sceneStep < 100 && this.gameImages != null) {
                            // The left figure's box spans x 373 to 687 and y 170 to 670; the right
                            // one spans x 743 to 1057 and y 100 to 600. A press only sets the
                            // hover marker; selection happens on release.
                            if (inRect(x, y, 373, 170, 314, 500)) {
                                this.selectedChoice = 0;
                            } else if (inRect(x, y, 743, 100, 314, 500)) {
                                this.selectedChoice = 1;
                            }
                            if (this.selectButton != null) {
                                this.selectButton.onPress(x, y);
                            }
                        }
                        break;
                    case 5:
                        if (this.settingsScreen != null) {
                            this.settingsScreen.onPress(x, y);
                        }
                        break;
                    case 6:
                        if (this.shopPage != null) {
                            this.shopPage.onPress(x, y);
                        }
                        break;
                    case 7:
                        if (this.extraScreen != null) {
                            this.extraScreen.onPress(x, y);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Draws shop cell cell with the given action, shifted 10 px down from y as drawButton does.
     */
    public void drawBagCell(int cell, int action, int sequence, int x, int y, Graphics g) {
        this.bagCells[cell].drawSprite(g, action, sequence, x, y + 10, this.renderer);
    }

    /**
     * Same draw-and-advance sequence as drawSelectSprite, applied to one of the two logo layers.
     */
    public void drawLogoSprite(int layer, int action, int x, int y, Graphics g) {
        this.logoSprites[layer].SetActionFromIndex(action);
        this.logoSprites[layer].SetPosition(x, y);
        this.logoSprites[layer].Draw(this.renderer);
        this.logoSprites[layer].NextFrame();
        this.logoSprites[layer].Update();
        g.setClip(0, 0, 1280, 800);
    }

    /**
     * Draws a non-negative number with shop sprite actions digit + 1, since each character is
     * parsed as a digit. With startX 100 and number 12, digit 1 (width 6) is drawn at 106 and x
     * moves to 112; digit 2 (width 13) is drawn at 125 and x ends at 138.
     */
    public void drawNumber(int number, int startX, int y, Graphics g) {
        String digits = String.valueOf(number);
        int i = 0;
        int x = startX;
        while (i < digits.length()) {
            x += this.digitWidths[Integer.parseInt(digits.substring(i, i + 1))];
            drawShopSprite(Integer.parseInt(digits.substring(i, i + 1)) + 1, x, y, g);
            x += this.digitWidths[Integer.parseInt(digits.substring(i, i + 1))];
            i++;
        }
    }

    /**
     * Lazily loads the 48 diuhua sprites, the same block drawDialog runs, then draws number in one
     * of three styles chosen by flag.
     */
    public void drawCounter(int number, int startX, int y, Graphics g, int flag) {
        int i = 0;
        if (this.diuhuaSprites == null) {
            this.spriteFile = SpriteX.LoadSpriteX("/game/tiaojia/diuhua.sprite");
            SPX3.LoadSpriteXImage(this.spriteFile, "/game/tiaojia/", "diuhua");
            this.diuhuaSprites = new SpxSprite[48];
            for (int j = 0; j < this.diuhuaSprites.length; j++) {
                this.diuhuaSprites[j] = this.spriteFile.NewSprite();
                this.diuhuaSprites[j].SetDelay(300);
                this.diuhuaSprites[j].SetActionFromIndex(0);
                this.diuhuaSprites[j].SetPlayCount(-1);
                this.diuhuaSprites[j].SetTransform(0);
                this.diuhuaSprites[j].Play();
            }
            // Both buttons wrap sprite 2, the same instance drawDiuhuaSprite uses for action 2.
            this.diuhuaBtn2 = new SpriteButton(this.diuhuaSprites[2]);
            this.diuhuaBtn = new SpriteButton(this.diuhuaSprites[2]);
        }
        String digits = String.valueOf(number);
        if (flag == 1) {
            // flag 1 ignores startX and centres on x 640. For 3 digits the width is (75 + 156) / 2
            // = 115, so lead sprite 28 goes at 571, the digits (actions 9 + d) at 629, 654 and
            // 679, and action 25 at 723, 10 px lower.
            int width = (digits.length() * 25 + 92 + 64) / 2;
            drawDiuhuaSprite(28, 640 - width + 46, y, g);
            for (; i < digits.length(); i++) {
                drawDiuhuaSprite(Integer.parseInt(digits.substring(i, i + 1)) + 9, 640 - width + 92 + 12 + i * 25, y, g);
                if (i == digits.length() - 1 && flag == 1) {
                    drawDiuhuaSprite(flag + 24, width + 640 - 32, y + 10, g);
                }
            }
            return;
        }
        // Any flag other than 1 or 2 draws only the digits, as actions 30 + d, 25 px apart
        // starting at startX.
        if (flag != 2) {
            for (; i < digits.length(); i++) {
                drawDiuhuaSprite(Integer.parseInt(digits.substring(i, i + 1)) + 30, i * 25 + startX, y, g);
            }
            return;
        }
        // flag 2 adds shop sprite action 38 13 px right of the last digit, so shopPage must exist.
        for (int j = 0; j < digits.length(); j++) {
            drawDiuhuaSprite(Integer.parseInt(digits.substring(j, j + 1)) + 30, j * 25 + startX, y, g);
            if (j == digits.length() - 1 && flag == 2) {
                this.shopPage.drawSprite(1, 38, 0, j * 25 + startX + 13, y + 2, g);
            }
        }
    }

    /**
     * Loads the rank sprite on first use, then draws and advances it at (x, y). paintAll calls
     * this on each paint while isOnline is set.
     */
    public void drawRankSprite(int x, int y, Graphics g) {
        if (this.rankSprite == null) {
            this.spriteFile = SpriteX.LoadSpriteX("paihang/lwxg.sprite");
            SPX3.LoadSpriteXImage(this.spriteFile, "paihang/", "lwxg");
            this.rankSprite = this.spriteFile.NewSprite();
            this.rankSprite.SetActionFromIndex(0);
            this.rankSprite.SetDelay(300);
            this.rankSprite.SetPlayCount(-1);
            this.rankSprite.SetTransform(0);
            this.rankSprite.Play();
        }
        this.rankSprite.SetPosition(x, y);
        this.rankSprite.Draw(this.renderer);
        this.rankSprite.NextFrame();
        this.rankSprite.Update();
        g.setClip(0, 0, 1280, 800);
    }

    /**
     * 0 selects the title face and 1 the body face; any other value leaves the current typeface in
     * place.
     */
    public void setFont(int fontIndex, Graphics g) {
        if (fontIndex == 0) {
            g.setTypeface(titleFont);
        } else if (fontIndex == 1) {
            g.setTypeface(bodyFont);
        }
    }

    /**
     * Formats minutes and seconds with two digits each. Hours are dropped by the % 60, so 3725
     * seconds shows as 02:05, the same as 125.
     */
    void drawRemainTime(long remainTime, int x, int y, Graphics g) {
        int sec = (int) remainTime % 60;
        String secDigits = String.valueOf(sec);
        String secText = secDigits.length() == 1 ? "0" + secDigits : secDigits;
        int min = (int) remainTime / 60 % 60;
        String minDigits = String.valueOf(min);
        g.drawstrmiaobianduiqi("剩余时间" + (minDigits.length() == 1 ? "0" + minDigits : minDigits) + ":" + secText, x, y, Graphics.TOP | Graphics.HCENTER, 7416588, 14721378, 40);
    }

    /**
     * Shop assets load on the first call: the background sprite, the cell sprite with its 18
     * cells, and the tile image that drawMap shares. shopPage must already exist because its tab
     * is read.
     */
    public void drawShop(Graphics g) {
        if (this.shopSprite == null) {
            this.spriteFile = SpriteX.LoadSpriteX("/game/shangcheng/scbj.sprite");
            SPX3.LoadSpriteXImage(this.spriteFile, "/game/shangcheng/", "scbj");
            this.shopSprite = this.spriteFile.NewSprite();
            this.shopSprite.SetActionFromIndex(0);
            this.shopSprite.SetDelay(300);
            this.shopSprite.SetPlayCount(-1);
            this.shopSprite.SetTransform(0);
            this.shopSprite.Play();
            this.spriteFile = SpriteX.LoadSpriteX("/game/shangcheng/bsqp.sprite");
            SPX3.LoadSpriteXImage(this.spriteFile, "/game/shangcheng/", "bsqp");
            this.bagSprite = this.spriteFile.NewSprite();
            this.bagSprite.SetActionFromIndex(0);
            this.bagSprite.SetDelay(300);
            this.bagSprite.SetPlayCount(-1);
            this.bagSprite.SetTransform(0);
            this.bagSprite.Play();
            this.bagCells = new SpriteButton[18];
            for (int i = 0; i < this.bagCells.length; i++) {
                this.bagCells[i] = new SpriteButton(this.bagSprite);
            }
            // Set last: a tap on the UI thread takes a set shopBg as the cells being there too.
            this.shopBg = new SpriteButton(this.shopSprite);
            this.mapImage = loadImage("/tongji/mpbj");
        }
        // Ten by seven tiles of 128 px make 1280×896, which covers the 1280×800 screen.
        for (int j = 0; j < 7; j++) {
            for (int i = 0; i < 10; i++) {
                g.drawImage(this.mapImage, i * 128, j * 128, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Tab marker action 12, 13 or 14 for tabs 1, 0 and 2, all drawn at the same spot.
        if (this.shopPage.shopTab == 1) {
            drawShopSprite(12, 1164, 285, g);
        } else if (this.shopPage.shopTab == 0) {
            drawShopSprite(13, 1164, 285, g);
        } else if (this.shopPage.shopTab == 2) {
            drawShopSprite(14, 1164, 285, g);
        }
        drawShopSprite(0, 640, 763, g);
        this.shopBg.drawSprite(g, 11, 0, 1080, 77, this.renderer);
        // Money and gems go through drawNumber, so both must be non-negative.
        drawNumber(GameState.money, 260, 671, g);
        drawNumber(GameState.gems, 705, 671, g);
        if (this.shopPage.shopTab == 1) {
            // Six cells in a 3×2 grid: columns 318 px apart starting at 320, rows 263 px apart
            // starting at 343. On tab 1, i = 4 is cell 10 at (638, 606).
            for (int i = 0; i < 6; i++) {
                drawBagCell(i + 6, i + 6, 0, ((i % 3) * 318) + 320, ((i / 3) * 263) + 343, g);
            }
            return;
        }
        if (this.shopPage.shopTab == 0) {
            for (int i = 0; i < 6; i++) {
                drawBagCell(i, i, 0, ((i % 3) * 318) + 320, ((i / 3) * 263) + 343, g);
            }
        } else if (this.shopPage.shopTab == 2) {
            for (int i = 0; i < 6; i++) {
                drawBagCell(i + 12, i + 12, 0, ((i % 3) * 318) + 320, ((i / 3) * 263) + 343, g);
            }
        }
    }

    /**
     * Six tiles on a 1024×512 grid. The third row at y 768 overlaps the second, and img needs six
     * non-null entries.
     */
    public void drawBackground6(Graphics g, Image[] img) {
        g.drawImage(img[0], 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(img[1], 1024, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(img[2], 0, 512, Graphics.TOP | Graphics.LEFT);
        g.drawImage(img[3], 1024, 512, Graphics.TOP | Graphics.LEFT);
        g.drawImage(img[4], 0, 768, Graphics.TOP | Graphics.LEFT);
        g.drawImage(img[5], 1024, 768, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Entry point for a frame. The static canvas is replaced on each call, while the Graphics
     * wrapper is built around the first canvas passed and then reused.
     */
    public void setCanvas(Canvas frameCanvas) {
        canvas = frameCanvas;
        if (this.graphics == null) {
            this.graphics = new Graphics(frameCanvas);
        }
        paintAll(this.graphics);
    }

    /**
     * Every path returns false.
     */
    public boolean onBackKey(int keyCode, KeyEvent event) {
        GameActivity.logDebug("返回按键>>>>>>>>>>>>>>>" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                switch (screen) {
                    case 1:
                        // On the menu, back closes the About panel if it is open and otherwise
                        // asks to exit. Other sceneSteps of screen 1 ignore it.
                        if (this.sceneStep == 60) {
                            if (this.aboutShown) {
                                this.aboutShown = false;
                            } else {
                                showExitDialog();
                            }
                        }
                        return false;
                    case 5:
                        // Back leaves the settings for the shop; the slider positions are saved.
                        loadRecord(1);
                        screen = 6;
                        return false;
                    case 6:
                        // On the shop screen, the shop page handles back itself.
                        this.shopPage.onKeyDown(keyCode, event);
                        return false;
                    default:
                        return false;
                }
            // Keys other than back are ignored.
            default:
                break;
        }
        return false;
    }

    /**
     * Seconds within the local minute, 0 to 59, computed by the same formula the tick methods use.
     */
    long getSecondOfMinute() {
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        return (System.currentTimeMillis() + timeZone.getRawOffset()) / 1000L % 60L;
    }

    /**
     * Resets to the title font, whatever code is passed.
     */
    public void resetFontIndex(int code) {
        this.fontIndex = 0;
    }

    /**
     * Release carries out the actions that the press and move handlers only highlighted, and it
     * restarts the flash.
     */
    public final void onTouchRelease(int x, int y) {
        touchType = 2;
        touchX = (float) x;
        touchY = (float) y;
        this.flashing = true;
        this.flashOffset = 0.0f;
        this.flashAlpha = 255;
        if (GameActivity.instance.updateState > 0 && this.sceneStep == 60) {
            if (GameActivity.instance.updateState != 3) {
                // Confirming in form 2 sets updateState 3 and posts message 18; the slot 73 check
                // below still runs on the same release.
                if (GameActivity.instance.updateState == 2 && this.buttons != null) {
                    if (instance.buttons[3].onRelease(x, y)) {
                        GameActivity.instance.updateState = 3;
                        GameData.buttonFrame = 2;
                        Message msg = new Message();
                        msg.what = 18;
                        GameActivity.postMessage(msg);
                    }
                    // Slot 73 opens the exit dialog and ends the release handling.
                    if (instance.buttons[73].onRelease(x, y)) {
                        showExitDialog();
                        return;
                    }
                }
                if (GameActivity.instance.updateState == 1) {
                    if (this.buttons != null && instance.buttons[3].onRelease(x, y)) {
                        GameActivity.instance.updateState = 3;
                        GameData.buttonFrame = 2;
                        Message msg = new Message();
                        msg.what = 18;
                        GameActivity.postMessage(msg);
                    }
                    // Closing form 1 sets updateState to 0, which hands touches back to the menu.
                    if (instance.diuhuaBtn != null && instance.diuhuaBtn.onRelease(x, y)) {
                        GameActivity.instance.updateState = 0;
                        instance.selectedSlot = -1;
                        GameData.buttonFrame = 2;
                    }
                }
            }
        } else if (this.aboutShown) {
            // The return button takes precedence over diuhuaBtn. Either one closes the About
            // panel.
            if (this.returnButton != null && this.returnButton.onRelease(x, y)) {
                this.aboutShown = false;
            } else if (this.diuhuaBtn != null && this.diuhuaBtn.onRelease(x, y)) {
                this.selectedSlot = -1;
                this.aboutShown = false;
            }
        } else {
            switch (screen) {
                case 1:
                    // On the sound prompt, slot 66 turns sound on and slot 67 turns it off; either
                    // one moves to the menu at 60.
                    if (this.sceneStep == 59) {
                        if (this.buttons != null) {
                            if (this.buttons[66].onRelease(x, y)) {
                                soundOn = true;
                                this.sceneStep = 60;
                                break;
                            }
                            if (this.buttons[67].onRelease(x, y)) {
                                soundOn = false;
                                this.sceneStep = 60;
                            }
                        }
                        break;
                    }
                    if (this.sceneStep == 60 && this.btnNormal != null) {
                        if (inRect(x, y, 5, 5, 160, 130)) {
                            // The sound button flips the flag, starts or pauses the music and
                            // saves isSound through loadRecord(1).
                            soundOn = !soundOn;
                            SoundManager.setBgEnabled(soundOn);
                            if (soundOn) {
                                this.soundBtnOn = true;
                                this.soundManager.playBackground();
                            } else {
                                this.soundBtnOn = false;
                                instance.soundManager.pauseIfPlaying();
                            }
                            loadRecord(1);
                            break;
                        }
                        if (inRect(x, y, 5, 150, 160, 130)) {
                            // Opening About also clears the about button's pressed look.
                            this.aboutShown = true;
                            this.aboutBtnOn = false;
                            break;
                        }
                        if (inRect(x, y, 1110, 650, 160, 130)) {
                            this.exitBtnOn = false;
                            showExitDialog();
                            break;
                        }
                        // A tap outside the three buttons starts the game: at step 2 it sets
                        // pressCount to 1, which paintAll then counts up; at step 0 it starts
                        // GameTaskRunner(14) once.
                        if (this.step == 2) {
                            if (this.pressCount == 0) {
                                this.pressCount = 1;
                            }
                            break;
                        }
                        if (this.step == 0) {
                            this.step = 1;
                            new GameTaskRunner(14);
                        }
                        break;
                    }
                    if (this.sceneStep >= 81 && this.sceneStep > 80 && this.sceneStep < 100 && this.gameImages != null) {
                        // Tapping a figure selects it, restarts its idle cycle on action 1 with a
                        // new 20 to 29 paint hold, and creates the confirm button on the first
                        // selection.
                        if (inRect(x, y, 373, 170, 314, 500)) {
                            this.selectedChoice = -1;
                            this.idleTimer = 0;
                            this.nextTick = Math.abs(this.random.nextInt()) % 10 + 20;
                            this.timerPhase = 0;
                            selectedGender = 0;
                            this.choiceSprites[selectedGender].SetActionFromIndex(this.timerPhase + 1);
                            if (this.selectButton == null) {
                                this.selectButton = new SpriteButton(this.choiceSprite);
                            }
                        } else if (inRect(x, y, 743, 100, 314, 500)) {
                            this.selectedChoice = -1;
                            this.idleTimer = 0;
                            this.nextTick = Math.abs(this.random.nextInt()) % 10 + 20;
                            this.timerPhase = 0;
                            selectedGender = 1;
                            this.choiceSprites[selectedGender].SetActionFromIndex(this.timerPhase + 1);
                            if (this.selectButton == null) {
                                this.selectButton = new SpriteButton(this.choiceSprite);
                            }
                        }
                        // Confirming stores the choice, flags a save, starts GameTaskRunner(17)
                        // and sets sceneStep to 100, so the next paint hands over to the shop.
                        if (this.selectButton != null && this.selectButton.onRelease(x, y)) {
                            GameActivity.putIntPref("i_nannv", selectedGender);
                            GameState.needSave = true;
                            new GameTaskRunner(17);
                            this.sceneStep = 100;
                        }
                    }
                    break;
                case 6:
                    if (this.shopPage != null) {
                        this.shopPage.onRelease(x, y);
                    }
                    break;
                case 7:
                    if (this.extraScreen != null) {
                        this.extraScreen.onRelease(x, y);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * slot must be below 83, the size of buttons; action picks the animation, and y is shifted 10
     * px down.
     */
    public void drawButton(int slot, int action, int sequence, int x, int y, Graphics g) {
        this.buttons[slot].drawSprite(g, action, sequence, x, y + 10, this.renderer);
    }

    /**
     * One shared sprite instance serves every shop action, so each call sets the action, draws,
     * and advances that sprite's frame.
     */
    public void drawShopSprite(int action, int x, int y, Graphics g) {
        this.shopSprite.SetActionFromIndex(action);
        this.shopSprite.SetPosition(x, y);
        this.shopSprite.Draw(this.renderer);
        this.shopSprite.NextFrame();
        this.shopSprite.Update();
        g.setClip(0, 0, 1280, 800);
    }

    /**
     * Draws mm:ss with anniu sprites: two action-26 tiles, separator 36, the minute digits,
     * separator 36, then the second digits, where digit d uses sprite 26 + d. For 65 seconds at x
     * 0, the tiles sit at 0 and 20, the separator at 35, the minutes at 50 and 65, the next
     * separator at 75 and the seconds at 90 and 110.
     */
    void drawClock(long remainTime, int x, int y, Graphics g) {
        int j = 0;
        int sec = (int) remainTime % 60;
        String secDigits = String.valueOf(sec);
        if (secDigits.length() == 1) {
            secDigits = "0" + secDigits;
        }
        int min = (int) remainTime / 60 % 60;
        String minDigits = String.valueOf(min);
        if (minDigits.length() == 1) {
            minDigits = "0" + minDigits;
        }
        drawButtonSprite(26, x, y, g);
        int tileX = x + 20;
        drawButtonSprite(26, tileX, y, g);
        int separatorX = tileX + 15;
        drawButtonSprite(36, separatorX, y, g);
        int digitX = separatorX + 5;
        for (int i = 0; i < minDigits.length(); i++) {
            digitX += this.timeDigitWidths[Integer.parseInt(minDigits.substring(i, i + 1))];
            drawButtonSprite(Integer.parseInt(minDigits.substring(i, i + 1)) + 26, digitX, y, g);
            digitX += this.timeDigitWidths[Integer.parseInt(minDigits.substring(i, i + 1))];
        }
        int secondSeparatorX = digitX + 5;
        drawButtonSprite(36, secondSeparatorX, y, g);
        digitX = secondSeparatorX + 5;
        for (; j < secDigits.length(); j++) {
            digitX += this.timeDigitWidths[Integer.parseInt(secDigits.substring(j, j + 1))];
            drawButtonSprite(Integer.parseInt(secDigits.substring(j, j + 1)) + 26, digitX, y, g);
            digitX += this.timeDigitWidths[Integer.parseInt(secDigits.substring(j, j + 1))];
        }
    }

    /**
     * Sound prompt at sceneStep 59: a plain fill, panel 46, the centred logo image, and slots 66
     * and 67 with actions 37 and 38, the buttons the touch handlers test.
     */
    public void drawOpening(Graphics g) {
        loadButtonSprites();
        g.setColor(207409);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        drawDialog(46, 0, GameData.buttonFrame, g);
        if (this.openSoundLogo == null) {
            this.openSoundLogo = loadImage("logo/opensound");
        }
        g.drawImage(this.openSoundLogo, 640, 400, Graphics.HCENTER | Graphics.VCENTER);
        drawButton(66, 37, 0, 400, 550, g);
        drawButton(67, 38, 0, 880, 550, g);
    }

    /**
     * Advances game time at most once per observed second, for modes 3 and 1 only.
     */
    void tickGameTime() {
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        int second = (int) ((System.currentTimeMillis() + timeZone.getRawOffset()) / 1000L % 60L);
        if (this.lastSecond != second) {
            this.lastSecond = second;
            if (GameData.mode == 3) {
                if (GameState.eventTime > 0) {
                    GameState.eventTime--;
                }
                if (GameState.cooldown > 0) {
                    GameState.cooldown--;
                }
                // levelTime counts up to gradeTime and the following tick levels up, so a level
                // takes gradeTime + 1 ticks. gradeTime is then recomputed for the new level.
                if (GameState.levelTime < GameActivity.instance.gradeTime) {
                    GameState.levelTime++;
                } else {
                    GameState.level++;
                    GameState.levelTime = 0;
                    GameActivity.instance.gradeTime = GameActivity.instance.computeUpgradeCost(GameState.level);
                    GameState.needSave = true;
                    new GameTaskRunner(44);
                    // Mode 3 pays a level-up bonus of 1000 + 100 × (new level − 1), so reaching
                    // level 3 adds 1200.
                    GameState.money = ((GameState.level - 1) * 100) + 1000 + GameState.money;
                }
            } else if (GameData.mode == 1) {
                // Mode 1 counts down every slot timer and marks a level-up with levelUpFlag
                // instead of a money bonus.
                for (int i = 0; i < GameState.slotTimers.length; i++) {
                    for (int j = 0; j < GameState.slotTimers[i].length; j++) {
                        if (GameState.slotTimers[i][j] > 0) {
                            GameState.slotTimers[i][j] = GameState.slotTimers[i][j] - 1;
                        }
                    }
                }
                if (GameState.levelTime < GameActivity.instance.gradeTime) {
                    GameState.levelTime++;
                    return;
                }
                GameState.level++;
                GameState.levelTime = 0;
                GameActivity.instance.gradeTime = GameActivity.instance.computeUpgradeCost(GameState.level);
                GameState.needSave = true;
                new GameTaskRunner(44);
                GameState.levelUpFlag = 1;
            }
        }
    }

    /**
     * index 0 with an existing record reads five saved values. Every other case, including first
     * launch and each index-1 call, writes Record, isSound and the two slider positions instead.
     */
    public void loadRecord(int index) {
        hasRecord = GameActivity.getBoolPref("Record");
        GameActivity.logDebug("是不是有记录：：：" + hasRecord);
        if (hasRecord && index == 0) {
            this.hasRegistered = GameActivity.getBoolPref("b_zhuce");
            exchangeUnlocked = GameActivity.getBoolPref("b_jiaoliuka");
            auctionCount = GameActivity.getIntPref("i_paimaika");
            GameState.hasSavedGame = GameActivity.getBoolPref("bRecord");
            soundOn = GameActivity.getBoolPref("isSound");
            return;
        }
        hasRecord = true;
        GameActivity.savePreferenceBoolean("Record", hasRecord);
        GameActivity.savePreferenceBoolean("isSound", soundOn);
        // The sliders are placed before their x values are read and stored as x0 and x1.
        SettingsCanvas.placeSliders();
        GameActivity.savePreferenceFloat("x0", SettingsCanvas.musicSliderX);
        GameActivity.savePreferenceFloat("x1", SettingsCanvas.effectSliderX);
    }

    /**
     * Dragging updates hover states only; nothing takes effect until release.
     */
    public void onTouchMove(int x, int y) {
        touchX = (float) x;
        touchY = (float) y;
        if (GameActivity.instance.updateState > 0 && this.sceneStep == 60) {
            // In form 1, dragging off diuhuaBtn clears its highlight and resets the button frame.
            if (GameActivity.instance.updateState == 1) {
                if (instance.diuhuaBtn != null) {
                    if (instance.diuhuaBtn.onDrag(x, y)) {
                        instance.selectedSlot = 0;
                    } else {
                        instance.selectedSlot = -1;
                        GameData.buttonFrame = 2;
                    }
                    if (this.buttons != null) {
                        instance.buttons[3].onDrag(x, y);
                    }
                }
            } else if (GameActivity.instance.updateState == 2 && this.buttons != null) {
                instance.buttons[3].onDrag(x, y);
                instance.buttons[73].onDrag(x, y);
            }
        } else if (!this.showRegister) {
            if (this.aboutShown) {
                // On the About panel, the same fall-through as on press applies, and the highlight
                // is cleared when the drag leaves diuhuaBtn.
                if ((this.returnButton == null || !this.returnButton.onDrag(x, y)) && this.diuhuaBtn != null) {
                    if (this.diuhuaBtn.onDrag(x, y)) {
                        this.selectedSlot = 5;
                    } else {
                        this.selectedSlot = -1;
                        GameData.buttonFrame = 2;
                    }
                }
            } else {
                switch (screen) {
                    case 1:
                        if (this.sceneStep == 59) {
                            if (this.buttons != null) {
                                this.buttons[66].onDrag(x, y);
                                this.buttons[67].onDrag(x, y);
                            }
                            break;
                        }
                        if (this.sceneStep == 60) {
                            if (this.btnNormal != null) {
                                if (inRect(x, y, 5, 5, 160, 130)) {
                                    this.soundBtnOn = false;
                                    this.aboutBtnOn = false;
                                    this.exitBtnOn = false;
                                    break;
                                }
                                if (inRect(x, y, 5, 150, 160, 130)) {
                                    if (soundOn) {
                                        this.soundBtnOn = true;
                                    } else {
                                        this.soundBtnOn = false;
                                    }
                                    this.exitBtnOn = false;
                                    this.aboutBtnOn = true;
                                    break;
                                }
                                if (inRect(x, y, 1110, 650, 160, 130)) {
                                    if (soundOn) {
                                        this.soundBtnOn = true;
                                    } else {
                                        this.soundBtnOn = false;
                                    }
                                    this.aboutBtnOn = false;
                                    this.exitBtnOn = true;
                                    break;
                                }
                                // Outside all three menu buttons the highlights return to their
                                // resting look, with the sound button following soundOn.
                                if (soundOn) {
                                    this.soundBtnOn = true;
                                } else {
                                    this.soundBtnOn = false;
                                }
                                this.aboutBtnOn = false;
                                this.exitBtnOn = false;
                            }
                            break;
                        }
                        if (this.sceneStep > 80 && this.sceneStep < 100 && this.gameImages != null) {
                            if (inRect(x, y, 373, 170, 314, 500)) {
                                this.selectedChoice = 0;
                            } else if (inRect(x, y, 743, 100, 314, 500)) {
                                this.selectedChoice = 1;
                            } else {
                                this.selectedChoice = -1;
                            }
                            if (this.selectButton != null) {
                                this.selectButton.onDrag(x, y);
                            }
                        }
                        break;
                    case 5:
                        if (this.settingsScreen != null) {
                            // The settings screen takes drags through onMouseDrag.
                            this.settingsScreen.onMouseDrag(x, y);
                        }
                        break;
                    case 6:
                        if (this.shopPage != null) {
                            this.shopPage.onDrag(x, y);
                        }
                        break;
                    case 7:
                        if (this.extraScreen != null) {
                            this.extraScreen.onDrag(x, y);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The index chooses both the sprite instance and its action, so action must be below 48 and
     * the diuhua sprites must be loaded first.
     */
    public void drawDiuhuaSprite(int action, int x, int y, Graphics g) {
        this.diuhuaSprites[action].SetActionFromIndex(action);
        this.diuhuaSprites[action].SetPosition(x, y);
        this.diuhuaSprites[action].Draw(this.renderer);
        this.diuhuaSprites[action].NextFrame();
        this.diuhuaSprites[action].Update();
        g.setClip(0, 0, 1280, 800);
    }

    /**
     * Draws only once a canvas has been set, and the images load once. The register image is
     * centred on (640, 400) and req is centred horizontally 175 px below the register image's top.
     * A 400×300 register image gives regX 440, regY 250 and req at y 425.
     */
    public void drawRegister(Graphics g) {
        if (canvas != null) {
            if (this.registerImage == null) {
                this.registerImage = loadImage("logo/register");
                this.reqImage = loadImage("logo/req");
                this.regX = 640 - (this.registerImage.getWidth() / 2);
                this.regY = 400 - (this.registerImage.getHeight() / 2);
                this.reqX = 640 - (this.reqImage.getWidth() / 2);
                this.reqY = this.regY + 175;
            }
            g.drawImage(this.registerImage, this.regX, this.regY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.reqImage, this.reqX, this.reqY, Graphics.TOP | Graphics.LEFT);
            g.setAlpha(255);
            g.setColor(16777215);
            g.setStringSize(40);
            // registerCode is written in white at size 40, inside the register image.
            g.drawString(GameActivity.registerCode, this.regX + 80, this.regY + 145, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Like tickTimer, this fires at most once per observed second. taskTimers must have at least 5
     * rows, and only column 0 of each row is decremented.
     */
    void tickShopTimers() {
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        int second = (int) ((System.currentTimeMillis() + timeZone.getRawOffset()) / 1000L % 60L);
        if (this.lastTimersSecond != second) {
            this.lastTimersSecond = second;
            if (GameState.shopTime > 0) {
                GameState.shopTime--;
            }
            for (int i = 0; i < GameState.itemTimers.length; i++) {
                if (GameState.itemTimers[i] > 0) {
                    GameState.itemTimers[i] = GameState.itemTimers[i] - 1;
                }
            }
            for (int i = 0; i < 5; i++) {
                if (GameState.taskTimers[i][0] > 0) {
                    GameState.taskTimers[i][0] = GameState.taskTimers[i][0] - 1;
                }
            }
        }
    }

    /**
     * Stores the index and asks the activity to start the payment by posting message 0.
     */
    public void startPurchase(int index) {
        selectedIndex = index;
        Message message = new Message();
        message.what = 0;
        GameActivity.postMessage(message);
    }

    /**
     * Only result 1 counts as success. Codes 13..16 clear and persist buildingPurchasing on both
     * outcomes, and on success they and 17 (重新开店) also notify the shop page.
     */
    public void onPayResult(int result, int code) {
        String title;
        String message;
        // Both outcomes are logged through Log.e, with the title as tag and the code in the
        // message.
        if (result == 1) {
            title = "计费成功";
            message = "计费点：" + code;
        } else {
            title = "计费失败";
            message = "计费点：" + code;
        }
        Log.e(title, message);
        if (result == 1) {
            switch (code) {
                case 0:
                    // Code 0 sets payState to 3 and leaves downloadName unchanged.
                    GameState.payState = 3;
                    break;
                case 1:
                    setBuyMessage(code);
                    break;
                case 2:
                    setBuyMessage(code);
                    break;
                case 3:
                    setBuyMessage(code);
                    break;
                case 4:
                    setBuyMessage(code);
                    break;
                case 5:
                    setBuyMessage(code);
                    break;
                case 6:
                    setBuyMessage(code);
                    break;
                case 7:
                    setBuyMessage(code);
                    break;
                case 8:
                    setBuyMessage(code);
                    break;
                case 9:
                    setBuyMessage(code);
                    break;
                case 10:
                    setBuyMessage(code);
                    break;
                case 11:
                    setBuyMessage(code);
                    break;
                case 12:
                    setBuyMessage(code);
                    break;
                case 13:
                    GameState.buildingPurchasing = false;
                    GameActivity.savePreferenceBoolean("b_louchengGMZ", GameState.buildingPurchasing);
                    setBuyMessage(code);
                    this.shopPage.onPurchaseComplete();
                    break;
                case 14:
                    GameState.buildingPurchasing = false;
                    GameActivity.savePreferenceBoolean("b_louchengGMZ", GameState.buildingPurchasing);
                    setBuyMessage(code);
                    this.shopPage.onPurchaseComplete();
                    break;
                case 15:
                    GameState.buildingPurchasing = false;
                    GameActivity.savePreferenceBoolean("b_louchengGMZ", GameState.buildingPurchasing);
                    setBuyMessage(code);
                    this.shopPage.onPurchaseComplete();
                    break;
                case 16:
                    GameState.buildingPurchasing = false;
                    GameActivity.savePreferenceBoolean("b_louchengGMZ", GameState.buildingPurchasing);
                    setBuyMessage(code);
                    this.shopPage.onPurchaseComplete();
                    break;
                case 17:
                    setBuyMessage(code);
                    this.shopPage.onPurchaseComplete();
                    break;
                case 18:
                    setBuyMessage(code);
                    break;
                case 19:
                    setBuyMessage(code);
                    break;
                case 20:
                    setBuyMessage(code);
                    break;
                case 21:
                    setBuyMessage(code);
                    break;
                case 22:
                    setBuyMessage(code);
                    break;
                case 23:
                    setBuyMessage(code);
                    break;
                case 24:
                    setBuyMessage(code);
                    break;
                case 25:
                    setBuyMessage(code);
                    break;
                case 26:
                    setBuyMessage(code);
                    break;
                case 27:
                    setBuyMessage(code);
                    break;
                case 28:
                    setBuyMessage(code);
                    break;
                case 29:
                    setBuyMessage(code);
                    break;
                case 30:
                    setBuyMessage(code);
                    break;
                case 31:
                    setBuyMessage(code);
                    break;
                default:
                    break;
            }
            // Codes 24 to 31 count only toward totalSpent, since purchaseCounts holds 24 entries.
            // For example, code 5 with payPoints[5][0] equal to "6" adds 6 to both totals.
            if (code < 24) {
                purchaseCounts[code] += Integer.parseInt(GameState.payPoints[code][0]);
            }
            // payPoints[code][0] must parse as an integer and code must have a row in payPoints,
            // since every success code reaches this line, including codes the switch does not
            // list.
            totalSpent += Integer.parseInt(GameState.payPoints[code][0]);
            // Codes 13 to 16 save at once with refreshFlag 1; all other codes start
            // GameTaskRunner(45).
            if (code != 13 && code != 14 && code != 15 && code != 16) {
                new GameTaskRunner(45);
            } else {
                GameState.refreshFlag = 1;
                GameData.saveState();
            }
            Log.e("计费结果", "计费成功消费金额加：" + GameState.payPoints[code][0] + "   共消费：" + totalSpent + "元");
            return;
        }
        // On failure, codes 0 to 31 all store the same failure notice in downloadName for drawEnd,
        // and codes 13 to 16 also clear buildingPurchasing. Other codes change nothing.
        switch (code) {
            case 0:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 1:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 2:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 3:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 4:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 5:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 6:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 7:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 8:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 9:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 10:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 11:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 12:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 13:
                GameState.buildingPurchasing = false;
                GameActivity.savePreferenceBoolean("b_louchengGMZ", GameState.buildingPurchasing);
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 14:
                GameState.buildingPurchasing = false;
                GameActivity.savePreferenceBoolean("b_louchengGMZ", GameState.buildingPurchasing);
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 15:
                GameState.buildingPurchasing = false;
                GameActivity.savePreferenceBoolean("b_louchengGMZ", GameState.buildingPurchasing);
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 16:
                GameState.buildingPurchasing = false;
                GameActivity.savePreferenceBoolean("b_louchengGMZ", GameState.buildingPurchasing);
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 17:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 18:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 19:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 20:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 21:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 22:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 23:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 24:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 25:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 26:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 27:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 28:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 29:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 30:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            case 31:
                GameActivity.instance.downloadName = "购买失败！您于" + GameActivity.instance.battleId + "购买《全民超市》游戏道具失败。";
                return;
            default:
                return;
        }
    }

    /**
     * Draws dialog panel panel and, for most panels, the close button diuhuaBtn with buttonFrame
     * as its action at a panel-specific spot. unused is not read. Loads the diuhua sprites first
     * if they are missing.
     */
    public void drawDialog(int panel, int unused, int buttonFrame, Graphics g) {
        if (this.diuhuaSprites == null) {
            this.spriteFile = SpriteX.LoadSpriteX("/game/tiaojia/diuhua.sprite");
            SPX3.LoadSpriteXImage(this.spriteFile, "/game/tiaojia/", "diuhua");
            this.diuhuaSprites = new SpxSprite[48];
            for (int j = 0; j < this.diuhuaSprites.length; j++) {
                this.diuhuaSprites[j] = this.spriteFile.NewSprite();
                this.diuhuaSprites[j].SetDelay(300);
                this.diuhuaSprites[j].SetActionFromIndex(0);
                this.diuhuaSprites[j].SetPlayCount(-1);
                this.diuhuaSprites[j].SetTransform(0);
                this.diuhuaSprites[j].Play();
            }
            this.diuhuaBtn2 = new SpriteButton(this.diuhuaSprites[2]);
            this.diuhuaBtn = new SpriteButton(this.diuhuaSprites[2]);
        }
        if (this.selectedSlot > -1) {
        }
        // Panels 0, 1, 27, 5, 43 and 47 draw their sprite centred at (640, 400) plus the button.
        // Panels 87 and 120 draw sprites 1 and 0 with no button, and 46 draws only its sprite.
        if (panel == 0) {
            drawDiuhuaSprite(panel, 640, 400, g);
            this.diuhuaBtn.drawSprite(g, buttonFrame, 0, 860, 275, this.renderer);
        } else if (panel == 1) {
            drawDiuhuaSprite(panel, 640, 400, g);
            this.diuhuaBtn.drawSprite(g, buttonFrame, 0, 860, 300, this.renderer);
        } else if (panel == 87) {
            drawDiuhuaSprite(1, 640, 400, g);
        } else if (panel == 27) {
            drawDiuhuaSprite(panel, 640, 400, g);
            this.diuhuaBtn.drawSprite(g, buttonFrame, 0, 860, 275, this.renderer);
        } else if (panel == 46) {
            drawDiuhuaSprite(panel, 640, 400, g);
        } else if (panel == 3) {
            // Panels 3, 78, 79, 88, 99, 100 and 101 draw only the button, panel 78 through
            // diuhuaBtn2.
            this.diuhuaBtn.drawSprite(g, buttonFrame, 0, 960, 225, this.renderer);
        } else if (panel == 5) {
            drawDiuhuaSprite(panel, 640, 400, g);
            this.diuhuaBtn.drawSprite(g, buttonFrame, 0, 1230, 55, this.renderer);
        } else if (panel == 43) {
            drawDiuhuaSprite(panel, 640, 400, g);
            this.diuhuaBtn.drawSprite(g, buttonFrame, 0, 860, 250, this.renderer);
        } else if (panel == 47) {
            drawDiuhuaSprite(panel, 640, 400, g);
            this.diuhuaBtn.drawSprite(g, buttonFrame, 0, 860, 250, this.renderer);
        } else if (panel == 78) {
            this.diuhuaBtn2.drawSprite(g, buttonFrame, 0, 960, 85, this.renderer);
        } else if (panel == 79) {
            this.diuhuaBtn.drawSprite(g, buttonFrame, 0, 1116, 92, this.renderer);
        } else if (panel == 88) {
            this.diuhuaBtn.drawSprite(g, buttonFrame, 0, 860, 318, this.renderer);
        } else if (panel == 99) {
            this.diuhuaBtn.drawSprite(g, buttonFrame, 0, 1049, 152, this.renderer);
        } else if (panel == 100) {
            this.diuhuaBtn.drawSprite(g, buttonFrame, 0, 1049, 167, this.renderer);
        } else if (panel == 101) {
            this.diuhuaBtn.drawSprite(g, buttonFrame, 0, 970, 167, this.renderer);
        } else if (panel == 120) {
            drawDiuhuaSprite(0, 640, 400, g);
        } else {
            // Any other panel draws the sprite with that index, so it must be below 48.
            drawDiuhuaSprite(panel, 640, 400, g);
        }
    }

    /**
     * Renders one frame in this order: exit handling, screen-change bookkeeping, the current
     * screen, then overlays drawn on any screen (register panel, reward trigger, save upload, rank
     * sprite, update dialog) and finally flash decay.
     */
    public final void paintAll(Graphics g) {
        // While an exit is pending nothing is drawn. Once both saveDone and releaseDone are set,
        // the flags are cleared and the process is killed.
        if (GameActivity.instance.exitPending) {
            if (GameActivity.instance.saveDone && GameActivity.instance.releaseDone) {
                GameActivity.instance.exitPending = false;
                GameActivity.instance.saveDone = false;
                GameActivity.instance.releaseDone = false;
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return;
        }
        this.renderer.setGraphics(g);
        g.setFilterBitmap(true);
        g.setDither(true);
        g.setAntiAlias(true);
        // setFont and the textStyle call act on this.graphics, which is the same object as g when
        // called from setCanvas.
        setFont(this.fontIndex, this.graphics);
        g.setAlpha(255);
        if (!isPaused) {
            // A screen change is handled once, on the first paint of the new screen. Leaving
            // screen 1 frees its assets, and going from 6 to 1 drops shopPage so the shop is
            // rebuilt later.
            if (this.lastScreen != screen) {
                if (this.lastScreen == 1) {
                    releaseAll();
                } else if (this.lastScreen == 6 && screen == 1) {
                    this.shopPage = null;
                }
                this.lastScreen = screen;
            }
            this.graphics.setFont(GameState.textStyle);
            // The pause screen replaces the current one; touches then check only the corner that
            // holds the return label.
            if (this.paused) {
                g.setColor(0);
                g.fillRect(0, 0, 1280, 800);
                g.setColor(16777215);
                g.drawString("暂停", 640, 380, Graphics.TOP | Graphics.HCENTER);
                g.drawString("返回", 1280, 800, Graphics.BOTTOM | Graphics.RIGHT);
            } else {
                switch (screen) {
                    case 1:
                        // The two logo layers play once with a delay of 3000: layer 0 is the
                        // animated logo and layer 1 supplies the version glyphs.
                        if (this.sceneStep == 0 && this.logoSprites == null) {
                            this.spriteFile = SpriteX.LoadSpriteX("/logo/logo.sprite");
                            SPX3.LoadSpriteXImage(this.spriteFile, "/logo/", "logo");
                            this.logoSprites = new SpxSprite[2];
                            this.logoSprites[0] = this.spriteFile.NewSprite();
                            this.logoSprites[0].SetDelay(3000);
                            this.logoSprites[0].SetActionFromIndex(0);
                            this.logoSprites[0].SetPlayCount(1);
                            this.logoSprites[0].SetTransform(0);
                            this.logoSprites[0].Play();
                            this.logoSprites[1] = this.spriteFile.NewSprite();
                            this.logoSprites[1].SetDelay(3000);
                            this.logoSprites[1].SetActionFromIndex(1);
                            this.logoSprites[1].SetPlayCount(1);
                            this.logoSprites[1].SetTransform(0);
                            this.logoSprites[1].Play();
                            GameActivity.logDebug("版本号：：" + GameActivity.payType);
                        }
                        // Logo timing: the logo holds still until sceneStep has counted up to 8,
                        // then advances one frame per paint until frame 19. fadeStep then holds it
                        // for 21 more paints before moving to the prompt at 59, with step set to 1
                        // and GameTaskRunner(14) started.
                        if (this.sceneStep < 59) {
                            if (this.sceneStep < 8) {
                                this.sceneStep++;
                            }
                            g.setColor(15329745);
                            g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
                            this.logoSprites[0].SetPosition(640, 550);
                            this.logoSprites[0].Draw(this.renderer);
                            if (this.logoSprites[0].GetFrame() < 19 && this.sceneStep >= 8) {
                                this.logoSprites[0].NextFrame();
                            } else if (this.sceneStep >= 8) {
                                if (this.fadeStep < 20) {
                                    this.fadeStep++;
                                } else {
                                    this.fadeStep = 0;
                                    this.sceneStep = 59;
                                    this.step = 1;
                                    new GameTaskRunner(14);
                                }
                            }
                            this.logoSprites[0].Update();
                            g.setClip(0, 0, 1280, 800);
                            // version number is drawn right to left from its last character
                            if (!GameActivity.payType.equals("")) {
                                // For payType 1.2, the 2 (width 9) lands at 1150, the dot at 1134,
                                // the 1 (width 6) at 1121 and the leading mark at 1102. payType
                                // may hold only digits and dots.
                                int versionX = 1161;
                                for (int i = GameActivity.payType.length(); i > 0; i--) {
                                    if (GameActivity.payType.substring(i - 1, i).equals(".")) {
                                        int dotX = versionX - (this.scoreDigitWidths[1] + 2);
                                        drawLogoSprite(1, 2, dotX, 730, g);
                                        versionX = dotX - this.scoreDigitWidths[1];
                                    } else {
                                        int num = Integer.parseInt(GameActivity.payType.substring(i - 1, i));
                                        int digitX = versionX - (this.scoreDigitWidths[num + 2] + 2);
                                        drawLogoSprite(1, num + 3, digitX, 730, g);
                                        versionX = digitX - this.scoreDigitWidths[num + 2];
                                    }
                                }
                                versionX -= this.scoreDigitWidths[0] + 2;
                                drawLogoSprite(1, 1, versionX, 730, g);
                                versionX -= this.scoreDigitWidths[0];
                            } else {
                                // Without a version string, four fixed layer-1 glyphs are drawn at
                                // set positions.
                                drawLogoSprite(1, 3, 1151, 730, g);
                                drawLogoSprite(1, 2, 1137, 730, g);
                                drawLogoSprite(1, 4, 1126, 730, g);
                                drawLogoSprite(1, 1, 1108, 730, g);
                            }
                        } else if (this.sceneStep == 59) {
                            // The sound prompt drops the logo sprites.
                            if (this.logoSprites != null) {
                                this.logoSprites = null;
                            }
                            drawOpening(g);
                        } else if (this.sceneStep == 60) {
                            // Menu assets load once per visit: six background tiles, the title
                            // bitmap, and the normal and pressed images of the three buttons.
                            if (this.homeImages == null) {
                                this.logoSprites = null;
                                this.homeImages = new Image[6];
                                for (int a = 0; a < this.homeImages.length; a++) {
                                    this.homeImages[a] = loadImage("logo/beijing_0" + (a + 1));
                                }
                                this.titleImage = ImageUtil.loadBitmap("logo/biaotu");
                                this.btnNormal = new Image[3];
                                this.btnPressed = new Image[3];
                                for (int a = 0; a < 3; a++) {
                                    this.btnNormal[a] = loadImage("logo/an" + a + "0");
                                    this.btnPressed[a] = loadImage("logo/an" + a + "1");
                                }
                            }
                            // The first menu paint loads track 0 and starts it when soundOn is
                            // set. restartGame clears menuLoaded, so a return to the menu loads
                            // the track again.
                            if (!this.menuLoaded) {
                                this.menuLoaded = true;
                                this.soundManager.loadTrack(0);
                                if (soundOn) {
                                    this.soundBtnOn = true;
                                    this.soundManager.playBackground();
                                }
                            }
                            drawBackground6(g, this.homeImages);
                            if (this.pressCount == 0) {
                                // While waiting for a tap the title pulses. fadeStep climbs 25 per
                                // paint to 200, holds for a few paints, then falls back to 0. The
                                // title alpha is 255 − fadeStep, so it swings between 255 and 55.
                                if (!this.fadeIn) {
                                    this.fadeCounter = 0;
                                    if (this.fadeStep < 200) {
                                        this.fadeStep += 25;
                                    } else {
                                        this.fadeIn = true;
                                    }
                                } else if (this.fadeCounter >= 5) {
                                    if (this.fadeStep > 0) {
                                        this.fadeStep -= 25;
                                    } else {
                                        this.fadeIn = false;
                                    }
                                    this.fadeCounter++;
                                } else {
                                    this.fadeCounter++;
                                }
                                ImageUtil.drawRotatedBitmap(canvas, this.titleImage, 640.0f, 578.0f, 0, 0, this.titleImage.getWidth(), this.titleImage.getHeight(), 1.0f, 1.0f, 255 - this.fadeStep, 1, paint, 0);
                            } else if (this.pressCount < 4) {
                                this.pressCount++;
                            } else if (this.pressCount == 4) {
                                this.pressCount++;
                                instance.soundManager.pauseIfPlaying();
                                GameActivity.instance.handleAction(0);
                            }
                            // soundBtnOn true draws the normal sound image and false draws the
                            // pressed one, shifted by (3,1). The about and exit flags work the
                            // other way round: true means pressed.
                            if (this.soundBtnOn) {
                                g.drawImage(this.btnNormal[0], 5, 5, Graphics.TOP | Graphics.LEFT);
                            } else {
                                g.drawImage(this.btnPressed[0], 8, 6, Graphics.TOP | Graphics.LEFT);
                            }
                            if (this.aboutBtnOn) {
                                g.drawImage(this.btnPressed[1], 8, 151, Graphics.TOP | Graphics.LEFT);
                            } else {
                                g.drawImage(this.btnNormal[1], 5, 150, Graphics.TOP | Graphics.LEFT);
                            }
                            if (this.exitBtnOn) {
                                g.drawImage(this.btnPressed[2], 1113, 661, Graphics.TOP | Graphics.LEFT);
                            } else {
                                g.drawImage(this.btnNormal[2], 1110, 660, Graphics.TOP | Graphics.LEFT);
                            }
                            g.setAlpha(255);
                            // The About panel is drawn over the menu. Its return button is
                            // built once, together with its image.
                            if (this.aboutShown) {
                                if (this.returnImage == null) {
                                    this.returnImage = loadImage("/game/rongyu/zx/return");
                                    this.returnButton = new ImageButton(this.returnImage);
                                }
                                drawDialog(5, 0, GameData.buttonFrame, g);
                                g.drawstrmiaobianduiqi("关于", 640, 150, Graphics.TOP | Graphics.HCENTER, 7416588, 14721378, 60);
                                g.drawstrmiaobian("游戏名称：全民超市", 450, 300, Graphics.TOP | Graphics.LEFT, 7416588, 14721378, 36);
                                g.drawstrmiaobian("游戏类型：模拟经营类", 450, 350, Graphics.TOP | Graphics.LEFT, 7416588, 14721378, 36);
                                g.drawstrmiaobian("游戏版本号：V" + GameActivity.payType, 450, 400, Graphics.TOP | Graphics.LEFT, 7416588, 14721378, 36);
                                this.returnButton.draw(g, 1148, 715);
                            }
                        } else if (this.sceneStep < 81) {
                            // Entering loading frees the menu assets and loads the loading
                            // background, logo and pieces.
                            if (this.loadingImages == null) {
                                this.homeImages = null;
                                this.titleImage = null;
                                this.btnNormal = null;
                                this.btnPressed = null;
                                this.loadingImages = new Image[6];
                                for (int a = 0; a < this.loadingImages.length; a++) {
                                    this.loadingImages[a] = loadImage("loading/beijing_0" + (a + 1));
                                }
                                this.loadingLogo = loadImage("logo/bj1");
                                if (this.loadingBars == null) {
                                    this.loadingBars = new Image[6];
                                    for (int a = 0; a < this.loadingBars.length; a++) {
                                        this.loadingBars[a] = loadImage("/loading/r" + a);
                                    }
                                }
                            }
                            drawBackground6(g, this.loadingImages);
                            // The pieces exist on each paint of this scene, since they are cleared
                            // only when it moves to 81.
                            for (int a = 0; a < this.loadingBars.length; a++) {
                                g.drawImage(this.loadingBars[a], this.loadingPos[a][0], this.loadingPos[a][1], Graphics.TOP | Graphics.LEFT);
                            }
                            g.drawImage(this.loadingLogo, 926, 152, Graphics.TOP | Graphics.LEFT);
                            // When loaded is false, the loading screen shows for a single paint
                            // before moving to the character choice at 81. The bars are released
                            // at that point. A returning player's login reply (message 8) may
                            // have moved on to 100 while this paint loaded its images.
                            if (!loaded && this.sceneStep < 81) {
                                this.sceneStep = 81;
                                this.loadingBars = null;
                            }
                        } else if (this.sceneStep > 80 && this.sceneStep < 100) {
                            // Entering character choice frees the loading and register images,
                            // then loads the choice background, the frame sprite, two images and
                            // the two figure sprites.
                            if (this.gameImages == null) {
                                this.loadingImages = null;
                                this.loadingLogo = null;
                                this.registerImage = null;
                                this.reqImage = null;
                                this.gameImages = new Image[6];
                                for (int a = 0; a < this.gameImages.length; a++) {
                                    this.gameImages[a] = loadImage("/game1/beijing_0" + (a + 1));
                                }
                                this.spriteFile = SpriteX.LoadSpriteX("/logo/xzqp.sprite");
                                SPX3.LoadSpriteXImage(this.spriteFile, "/logo/", "xzqp");
                                this.choiceSprite = this.spriteFile.NewSprite();
                                this.choiceSprite.SetDelay(300);
                                this.choiceSprite.SetActionFromIndex(0);
                                this.choiceSprite.SetPlayCount(-1);
                                this.choiceSprite.SetTransform(0);
                                this.choiceSprite.Play();
                                this.rwImage = loadImage("logo/rwbj");
                                this.wordImage = loadImage("logo/word");
                                this.choiceSprites = new SpxSprite[2];
                                for (int a = 0; a < this.choiceSprites.length; a++) {
                                    this.spriteFile = SpriteX.LoadSpriteX("/logo/zj" + a + ".sprite");
                                    SPX3.LoadSpriteXImage(this.spriteFile, "/logo/", "zj" + a);
                                    this.choiceSprites[a] = this.spriteFile.NewSprite();
                                }
                                initCharacterSprite(0, 0);
                                initCharacterSprite(1, 0);
                            }
                            drawBackground6(g, this.gameImages);
                            // Frames: action 0 goes at the top. Each figure's frame shows action 1
                            // plus overlay 3 when that figure is selected, and action 2 otherwise,
                            // with overlay 3 added while an unselected figure is hovered. The
                            // confirm button (action 4) appears once a figure has been selected.
                            drawSelectSprite(0, g, 530, 140);
                            if (this.selectButton != null) {
                                if (selectedGender == 0) {
                                    drawSelectSprite(1, g, 530, 670);
                                    drawSelectSprite(3, g, 530, 670);
                                    drawSelectSprite(2, g, 900, 600);
                                    if (this.selectedChoice == 1) {
                                        drawSelectSprite(3, g, 900, 600);
                                    }
                                } else {
                                    drawSelectSprite(2, g, 530, 670);
                                    drawSelectSprite(1, g, 900, 600);
                                    drawSelectSprite(3, g, 900, 600);
                                    if (this.selectedChoice == 0) {
                                        drawSelectSprite(3, g, 530, 670);
                                    }
                                }
                                this.selectButton.drawSprite(this.graphics, 4, 0, 1112, 780, this.renderer);
                            } else {
                                drawSelectSprite(2, g, 530, 670);
                                drawSelectSprite(2, g, 900, 600);
                                if (this.selectedChoice == 1) {
                                    drawSelectSprite(3, g, 900, 600);
                                }
                                if (this.selectedChoice == 0) {
                                    drawSelectSprite(3, g, 530, 670);
                                }
                            }
                            // The figures are drawn after the frames so they sit on top.
                            drawCharacter(0, g, 530, 650);
                            drawCharacter(1, g, 900, 580);
                        }
                        // From sceneStep 100, this paint hands screen 1 over to the shop: the
                        // messages are cleared, and a game without a saved record is reset and
                        // saved first.
                        if (this.sceneStep >= 100) {
                            GameState.hasSavedGame = GameActivity.getBoolPref("bRecord");
                            for (int i = 0; i < GameData.messages.length; i++) {
                                GameData.messages[i] = "";
                            }
                            if (GameState.hasSavedGame) {
                                GameActivity.logDebug("继续游戏");
                                screen = 6;
                            } else {
                                GameActivity.logDebug("开业大吉");
                                screen = 6;
                                GameState.reset();
                                GameData.saveState();
                            }
                        }
                        break;
                    case 5:
                        // The settings screen is created on its first paint and dropped when the
                        // shop screen next paints.
                        if (this.settingsScreen == null) {
                            this.settingsScreen = new SettingsCanvas();
                        }
                        this.settingsScreen.drawSettings(g);
                        break;
                    case 6:
                        // Restarting rebuilds the shop. startMoney is read from the old page
                        // before shopPage is cleared, so the page must already exist; the new one
                        // is built just below in the same paint.
                        if (GameState.restartShop) {
                            GameActivity.logDebug("重新开店");
                            GameState.hasSavedGame = false;
                            GameActivity.instance.hasRecord = false;
                            GameState.reset();
                            GameState.money = this.shopPage.startMoney;
                            GameState.initialMoney = this.shopPage.startMoney;
                            GameState.restartShop = false;
                            GameData.saveState();
                            this.shopPage = null;
                        }
                        // The shop plays the game's other track, as the menu plays track 0.
                        if (this.shopPage == null) {
                            this.shopPage = new GameData(canvas);
                            this.soundManager.loadTrack(15);
                            this.soundManager.playBackground();
                        }
                        if (this.settingsScreen != null) {
                            this.settingsScreen = null;
                        }
                        // Leaving the mini-game for the shop releases its resources before
                        // dropping it.
                        if (this.extraScreen != null) {
                            this.extraScreen.releaseResources();
                            this.extraScreen = null;
                        }
                        this.shopPage.draw(g);
                        uploadPendingSave(true);
                        break;
                    case 7:
                        // The mini-game screen is built on its first paint, and a garbage
                        // collection is requested after building it.
                        if (this.extraScreen == null) {
                            this.extraScreen = new MiniGameScreen();
                            if (this.extraScreen != null) {
                                System.gc();
                            }
                        }
                        this.extraScreen.render(g);
                        break;
                    default:
                        break;
                }
            }
        }
        // The overlays below run after the screen, even while isPaused is set.
        if (this.showRegister) {
            drawRegister(g);
        }
        // Starts reward GameTaskRunner(28) while rewardStep is 0, provided rewards are pending, a
        // save is flagged and the activity reports itself available.
        if (GameState.pendingRewards > 0 && this.rewardStep == 0 && GameActivity.instance.isAvailable() && GameState.needSave) {
            this.rewardStep = 1;
            new GameTaskRunner(28);
        }
        uploadPendingSave(true);
        if (GameActivity.instance.isOnline) {
            drawRankSprite(640, 400, this.graphics);
        }
        // Update dialog over the menu: the map tiles cover the screen. Form 1 shows panel 0 with
        // slot 3 centred, and form 2 shows panel 120 with slots 3 and 73 side by side. At
        // updateState 3 only the tiles are drawn.
        if (GameActivity.instance.updateState > 0 && this.sceneStep == 60) {
            loadButtonSprites();
            drawMap(g);
            if (GameActivity.instance.updateState != 3) {
                if (GameActivity.instance.updateState == 1) {
                    drawDialog(0, 0, GameData.buttonFrame, g);
                    drawButton(3, 3, 0, 640, 550, g);
                } else if (GameActivity.instance.updateState == 2) {
                    drawDialog(120, 0, GameData.buttonFrame, g);
                    drawButton(3, 3, 0, 530, 550, g);
                    drawButton(73, 48, 0, 750, 550, g);
                }
                this.graphics.drawstrmiaobian("检测到最新版本，请及时", 460, 346, Graphics.TOP | Graphics.LEFT, this.textColors[0], this.textColors[1], this.textColors[2]);
                this.graphics.drawstrmiaobian("更新！", 460, this.textColors[3] + 346, Graphics.TOP | Graphics.LEFT, this.textColors[0], this.textColors[1], this.textColors[2]);
            }
        }
        // With alpha falling by 50 per paint from 255, the flash lasts six paints: the sixth takes
        // it to −45, which is clamped to 0 and ends the flash.
        if (this.flashing) {
            this.flashOffset += 12.0f;
            this.flashAlpha -= 50;
            if (this.flashAlpha <= 0) {
                this.flashAlpha = 0;
                this.flashOffset = 0.0f;
                this.flashing = false;
            }
        }
    }

    /**
     * Counts promoTime down at most once per observed second, independently of the other tick
     * methods.
     */
    void tickSecond() {
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        int second = (int) ((System.currentTimeMillis() + timeZone.getRawOffset()) / 1000L % 60L);
        if (this.lastPromoSecond != second) {
            this.lastPromoSecond = second;
            if (GameState.promoTime > 0) {
                GameState.promoTime--;
            }
        }
    }

    /**
     * The success text combines battleId with column 2 of the code's payPoints row and goes into
     * downloadName, which drawEnd shows.
     */
    public void setBuyMessage(int purchaseType) {
        GameActivity.instance.downloadName = "购买成功！您于" + GameActivity.instance.battleId + GameState.payPoints[purchaseType][2];
    }

    /**
     * The index picks both the sprite instance and its action, so index must be below 71 and the
     * sprites must already be loaded by loadButtonSprites.
     */
    public void drawButtonSprite(int index, int x, int y, Graphics g) {
        this.anniuSprites[index].SetActionFromIndex(index);
        this.anniuSprites[index].SetPosition(x, y);
        this.anniuSprites[index].Draw(this.renderer);
        this.anniuSprites[index].NextFrame();
        this.anniuSprites[index].Update();
        g.setClip(0, 0, 1280, 800);
    }

    /**
     * Purchase result dialog: panel 0 with downloadName written into it and slot 9 as its button.
     */
    public void drawEnd(Graphics g) {
        loadButtonSprites();
        drawDialog(0, 0, GameData.buttonFrame, g);
        g.drawText(GameActivity.instance.downloadName, 430, 346, 440);
        drawButton(9, 9, 0, 640, 550, g);
    }

    /**
     * Starts a new game: resets state with 50000 as both current and initial money and 50 gems,
     * clears pressCount so the menu waits for a tap, then returns to the menu.
     */
    public void resetGame() {
        GameState.reset();
        GameState.money = 50000;
        GameState.initialMoney = 50000;
        GameState.gems = 50;
        GameData.resetState();
        instance.pressCount = 0;
        restartGame();
        GameActivity.instance.hasGame = false;
        GameActivity.instance.needsPatch = false;
    }

    /**
     * Centres a number on x between sprites 64 and 65, with each digit drawn as sprite 54 + d. For
     * 42 at x 640, the width is 30 + 7 + 7 = 44, so the lead sprite goes at 623, digit 4 at 635,
     * digit 2 at 649 and sprite 65 at 661.
     */
    public void drawScore(int number, int x, int y, Graphics g) {
        int j = 0;
        String digits = String.valueOf(number);
        int width = 30;
        for (int i = 0; i < digits.length(); i++) {
            width += this.smallDigitWidths[Integer.parseInt(digits.substring(i, i + 1))];
        }
        int drawX = (x - (width / 2)) + 5;
        drawButtonSprite(64, drawX, y + 4, g);
        drawX += 5;
        for (; j < digits.length(); j++) {
            drawX += this.smallDigitWidths[Integer.parseInt(digits.substring(j, j + 1))];
            drawButtonSprite(Integer.parseInt(digits.substring(j, j + 1)) + 54, drawX, y + 4, g);
            drawX += this.smallDigitWidths[Integer.parseInt(digits.substring(j, j + 1))];
        }
        drawX += 5;
        drawButtonSprite(65, drawX, y + 4, g);
    }

    /**
     * Tiles the screen with the map image, which is loaded on first use and shared with drawShop.
     */
    public void drawMap(Graphics g) {
        if (this.mapImage == null) {
            this.mapImage = loadImage("/tongji/mpbj");
        }
        for (int j = 0; j < 7; j++) {
            for (int i = 0; i < 10; i++) {
                g.drawImage(this.mapImage, i * 128, j * 128, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Returns to the menu scene. On the next paint, menu assets that are null are reloaded, track
     * 0 loads again because menuLoaded is false, and shopPage is dropped if the game is coming
     * from the shop.
     */
    public void restartGame() {
        screen = 1;
        this.sceneStep = 60;
        this.menuLoaded = false;
        GameActivity.instance.hasGame = false;
        GameActivity.instance.needsPatch = false;
    }

    public void onResume() {
    }

    /**
     * Posts message 20 for the exit dialog, but only while canRestart is true.
     */
    public void showExitDialog() {
        if (this.canRestart) {
            Message message = new Message();
            message.what = 20;
            GameActivity.postMessage(message);
        }
    }

    @Override
    public final void run() {
    }
}
