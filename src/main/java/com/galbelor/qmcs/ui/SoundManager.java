/*
 * Plays background music through one MediaPlayer and effects through a SoundPool looked up in
 * soundMap. The volumes and enable flags are static and shared with SettingsCanvas. init, run from
 * the constructor, reads the music stream level as a fraction, then either restores the saved knob
 * positions and derives the volumes from them, or uses the system level for both. loadTrack
 * replaces the player, playBackground starts it looping, and applyVolume pushes a changed bgVolume
 * to it.
 */
package com.galbelor.qmcs.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

/**
 * 声音的管理工具类
 */
public class SoundManager implements GameLabels {
    GameActivity activity;
    /**
     * loadTrack releases this player before creating the one for a track.
     */
    MediaPlayer player = new MediaPlayer();
    SoundPool soundPool;
    HashMap soundMap;

    static boolean bgEnabled = true;
    static boolean sfxEnabled = true;

    static float bgVolume = 0.5f;
    static float sfxVolume = 0.5f;

    public SoundManager(GameActivity activity) {
        this.activity = activity;
        init();
    }

    public static void setBgEnabled(boolean enabled) {
        bgEnabled = enabled;
    }

    /**
     * Fraction of the maximum music stream volume, set by init; placeSliders divides by it.
     */
    static float systemVolume = 0.f;

    public float getSystemVolume() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // For example, stream level 6 of 15 gives 0.4.
        return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public float toVolume(float sliderX, float maxVolume) {
        return (sliderX - 533.0f) / 260.0f * maxVolume;
    }

    public void loadTrack(int track) {
        if (player != null) {
            player.release();
            player = null;
        }
        // Track 15 selects the battle music; every other number gets the regular background track.
        if (track == 15) {
            player = MediaPlayer.create(activity, R.raw.battle);
        } else {
            player = MediaPlayer.create(activity, R.raw.bg);
        }
    }

    public void init() {
        systemVolume = getSystemVolume();
        // With sound on, the saved knob positions x0 and x1 are rescaled against the current
        // system volume, so the same knob gives a lower volume after the system level drops.
        if (GameView.soundOn) {
            GameActivity.logDebug("声音里面获得保存的数据");
            SettingsCanvas.musicSliderX = GameActivity.getFloatPref("x0");
            SettingsCanvas.effectSliderX = GameActivity.getFloatPref("x1");
            bgVolume = toVolume(SettingsCanvas.musicSliderX, systemVolume);
            sfxVolume = toVolume(SettingsCanvas.effectSliderX, systemVolume);
        } else {

            bgVolume = systemVolume;
            sfxVolume = systemVolume;
        }
        Log.v("Sound", "BGvolume===" + bgVolume);
        Log.v("Sound", "YXvolume===" + sfxVolume);
        // These flags are only ever switched on here; a zero volume leaves them as they were.
        if (bgVolume > 0) {
            bgEnabled = true;
        }

        if (sfxVolume > 0) {
            sfxEnabled = true;
        }

        // Up to 10 effects can play at once on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        soundMap = new HashMap();
    }

    public void applyVolume() {
        // A track that failed to load leaves player null; the volume then waits for the next one.
        if (player != null) {
            player.setVolume(bgVolume, bgVolume);
        }
    }

    public void playBackground() {
        if (GameView.soundOn) {
            if (player == null) {
                return;
            }

            // The volume is set again before starting, since a slider may have changed it.
            player.setVolume(bgVolume, bgVolume);
            player.setLooping(true);
            player.start();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void pauseIfPlaying() {
        if (player != null && player.isPlaying()) {
            pause();
        }
    }

    /**
     * Plays the effect stored in soundMap under the given number at the effect volume. Nothing
     * loads effects into soundMap yet, so for now every number plays nothing.
     */
    public void playSound(int sound) {
        Integer soundId = (Integer) soundMap.get(sound);
        if (soundId != null && sfxEnabled) {
            // Priority 1, no looping, normal playback rate.
            soundPool.play(soundId, sfxVolume, sfxVolume, 1, 0, 1.0f);
        }
    }
}
