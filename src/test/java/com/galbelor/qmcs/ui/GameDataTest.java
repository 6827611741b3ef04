/*
 * Tests the shop screen (GameView screen 6) through its real paint and touch paths, with the game
 * thread left out, so each shop.paint() is one frame. setUp builds a fresh saved player with 50000
 * in money and 50 gems, clears the messages and paints once. The tests then set PlayerData fields
 * directly, paint until a condition holds, and read the state back, sometimes after a reset and a
 * reload from the saved record. The tests cover the timers, level-ups, research naming, the
 * settings screen's music slider and saving on back.
 */
package com.galbelor.qmcs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;


/**
 * The shop screen as GameView runs it: the activity without its game thread, and a GameView on
 * screen 6 painted into a 1280x800 bitmap and tapped in game coordinates.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class GameDataTest {
    private Shop shop;
    private GameActivity activity;
    private GameView view;

    @Before
    public void setUp() throws Exception {
        shop = new Shop();
        activity = shop.activity;
        view = shop.view;
        PlayerData.reset();
        // initialMoney is set along with money, so the research test can check the balance as
        // 50000 minus the cost.
        PlayerData.money = PlayerData.initialMoney = 50000;
        PlayerData.gems = 50;
        // Saves this state, so a later reload starts from these values and not from an earlier
        // test's.
        PlayerData.saveState();
        Arrays.fill(PlayerData.messages, "");
        InfoPanel.showHint = false;
        GameView.screen = 6;
        shop.paint();
        // the welcome hint of a new shop
        assertTrue(InfoPanel.showHint);
        // Hidden again so that each test starts with no hint on screen.
        InfoPanel.showHint = false;
    }

    @After
    public void tearDown() {
        shop.stop();
    }

    @Test
    public void shopViewTicksTheTimers() throws Exception {
        PlayerData.promoTime = 10;
        PlayerData.itemTimers[3] = 10;
        PlayerData.bonusTime = 10;
        int start = PlayerData.levelTime;
        shop.paintUntil(() -> PlayerData.levelTime > start);
        // Exactly one tick: levelTime goes up by one while each timer set to 10 goes down to 9 in
        // that same tick.
        assertEquals(start + 1, PlayerData.levelTime);
        assertEquals(9, PlayerData.promoTime);
        assertEquals(9, PlayerData.itemTimers[3]);
        assertEquals(9, PlayerData.bonusTime);
    }

    @Test
    public void levelUpIsSavedAndPaysNothing() throws Exception {
        PlayerData.level = 2;
        PlayerData.money = 1000;
        // With levelTime already at the grade time, the next tick raises level 2 to 3. The
        // unchanged 1000 shows that the level-up pays nothing.
        PlayerData.levelTime = (int) activity.gradeTime;
        shop.paintUntil(() -> PlayerData.level == 3);
        assertEquals(1000, PlayerData.money);
        PlayerData.level = 0;
        // Level is zeroed first, so the 3 read back can only come from the saved tempinfo record.
        PlayerData.readRecord(GameActivity.getStringPref("tempinfo"));
        assertEquals(3, PlayerData.level);
    }

    @Test
    public void researchAsksForTheNameThenRuns() throws Exception {
        // Opens the research panel; the back-key test checks that this tap gives the RESEARCH
        // panel.
        shop.tap(280, 760);
        int cost = PlayerData.researchCost[0][0];
        // product 0 of group 0: its button's bottom centre is 1080,285
        shop.tap(1080, 260);
        shop.idle();
        // The list layout showing is the name prompt; the cost is only taken once the name is
        // confirmed.
        assertEquals(View.VISIBLE, activity.listLayout.getVisibility());
        ((EditText) activity.contentView.findViewById(R.id.edit_develop_info)).setText("奶茶");
        activity.contentView.findViewById(R.id.newinputpage_Register).performClick();
        assertEquals(50000 - cost, PlayerData.money);
        assertTrue(view.shopPage.pendingRename);
        // Progress is pushed near the end so that the research finishes within a few frames; the
        // finish sets level 1 and stores the typed name for product 0.
        PlayerData.researchProgress[0][0] = 90;
        shop.paintUntil(() -> PlayerData.researchLevel[0][0] == 1);
        assertEquals(1, PlayerData.researchLevel[0][0]);
        assertEquals("奶茶", GameActivity.researchNames[0]);
    }

    @Test
    public void settingsOpenFromTheShopAndMoveTheVolume() {
        shop.tap(1180, 240);
        assertEquals(5, GameView.screen);
        // Paints the settings screen once, so the slider's position is set before it is read.
        shop.paint();
        float before = SoundManager.bgVolume;
        int x = (int) SettingsCanvas.musicSliderX;
        int y = (int) SettingsCanvas.musicSliderY;
        view.onTouchDown(x + 10, y + 10);
        // the knob follows the finger 40 px to its left, so this moves it 20 px down the track
        view.onTouchMove(x + 20, y + 10);
        assertTrue(SoundManager.bgVolume != before);
        // Key code 4 is the back key, which returns from settings to the shop.
        view.onBackKey(4, null);
        assertEquals(6, GameView.screen);
    }

    @Test
    public void aMutedDeviceKeepsTheSlidersWhereTheyWereSaved() {
        // music on and turned down earlier, and the game started with the device's music muted
        GameView.soundOn = true;
        // Both sliders are saved at 663. Only the music slider is moved later, so x1 should come
        // back unchanged.
        GameActivity.savePreferenceFloat("x0", 663);
        GameActivity.savePreferenceFloat("x1", 663);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        view.soundManager = new SoundManager(activity);
        shop.tap(1180, 240);
        // The slider stays where it was saved and is not reset by the muted device volume.
        assertEquals(663, SettingsCanvas.musicSliderX, 0);
        int y = (int) SettingsCanvas.musicSliderY;
        view.onTouchDown(673, y + 10);
        view.onTouchMove(683, y + 10);
        // The finger moves to 683 and the knob follows 40 px to its left: 683 - 40 = 643.
        assertEquals(643, SettingsCanvas.musicSliderX, 0);
        view.onBackKey(4, null);
        // Leaving settings saves the moved slider as x0, and x1 keeps its 663.
        assertEquals(643, GameActivity.getFloatPref("x0"), 0);
        assertEquals(663, GameActivity.getFloatPref("x1"), 0);
    }

    @Test
    public void theMusicSliderMovesWhenTheTrackFailedToLoad() {
        // the shop made again, its track failing to load
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        // With shopPage cleared, the next paint builds the shop page again, this time with no
        // playable track.
        view.shopPage = null;
        shop.paint();
        InfoPanel.showHint = false;
        assertNull(view.soundManager.player);
        // Runs the whole settings test again, so the slider must move even with no media player.
        settingsOpenFromTheShopAndMoveTheVolume();
    }

    @Test
    public void backClosesThePanelThenSavesAndTheRestartReadsItBack() {
        shop.tap(280, 760);
        assertEquals(GameData.RESEARCH, view.shopPage.panel);
        view.onBackKey(4, null);
        // The first back only closes the open panel.
        assertEquals(GameData.NONE, view.shopPage.panel);
        PlayerData.money = 12345;
        // nothing open: saved before the exit dialog
        view.onBackKey(4, null);
        PlayerData.reset();
        PlayerData.money = 0;
        // Money is zeroed and the page cleared, so the 12345 after this paint can only come from
        // the save made by the second back.
        view.shopPage = null;
        shop.paint();
        assertEquals(12345, PlayerData.money);
    }
}
