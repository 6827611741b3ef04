/*
 * Settings screen with a music slider and an effect slider whose knob x positions are static, so
 * SoundManager can also set them from saved preferences. drawSettings paints a black 1280 by 800
 * background, the centred title and both knobs. Dragging a knob keeps it within 533 to 793, turns
 * its position into a volume with toVolume and stores that in SoundManager. Music takes the new
 * volume at once through applyVolume, and effects read theirs at the next playSound.
 */
package com.galbelor.qmcs.ui;

import android.api.lcdui.Graphics;
import android.api.lcdui.Image;
import android.graphics.Canvas;

public final class SettingsCanvas extends Canvas implements GameLabels {
    Image titleImage;
    Image sliderImage;
    /**
     * 793 is the right end of the track, full volume, until placeSliders or SoundManager.init sets
     * other values.
     */
    static float musicSliderX = 793, effectSliderX = 793;
    static float musicSliderY, effectSliderY;

    public SettingsCanvas() {
        musicSliderY = 314;
        effectSliderY = 409;
        titleImage = GameView.loadImage("/music/set");
        sliderImage = GameView.loadImage("/music/set_button");
        placeSliders();
    }

    static void placeSliders() {
        // The knob x comes from volume as a fraction of system volume. For example, bg 0.25 with
        // system 0.5 gives 0.5*260+533 = 663. A muted system volume keeps the knobs where they are.
        if (SoundManager.systemVolume > 0) {
            musicSliderX = SoundManager.bgVolume / SoundManager.systemVolume * 260 + 533;
            effectSliderX = SoundManager.sfxVolume / SoundManager.systemVolume * 260 + 533;
        }
    }

    // Maps a slider x position (533..793) to a volume scaled by maxVolume
    public float toVolume(float sliderX, float maxVolume) {
        // For example, sliderX 663 and maxVolume 0.5 give 130/260*0.5 = 0.25.
        return (sliderX - 533.0f) / 260.0f * maxVolume;
    }

    public final void onPress(int x, int y) {

    }

    public final void drawSettings(Graphics g) {

        g.setColor(0xFF000000);
        g.fillRect(0, 0, 1280, 800);
        g.drawImage(titleImage, 640 - titleImage.getWidth() / 2, 400 - titleImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        g.drawImage(sliderImage, (int) musicSliderX, (int) (musicSliderY), Graphics.TOP | Graphics.LEFT);
        g.drawImage(sliderImage, (int) (effectSliderX), (int) (effectSliderY), Graphics.TOP | Graphics.LEFT);
    }

    public void onMouseDrag(int x, int y) {
        // The grab zone is 80 by 80, starting 8 px up and left of the knob.
        if (ImageUtil.isInsideRect(x, y, musicSliderX - 8, musicSliderY - 8, 80, 80)) {
            // The knob is centred on the finger: x 700 gives 660, which is volume 127/260 of
            // systemVolume.
            musicSliderX = x - 40;
            if (musicSliderX >= 793.0f)
                musicSliderX = 793.0f;
            else if (musicSliderX <= 533.0f)
                musicSliderX = 533.0f;
            GameActivity.logDebug("改变音乐大小" + toVolume(musicSliderX, GameView.instance.soundManager.systemVolume));
            GameView.instance.soundManager.bgVolume = toVolume(musicSliderX, GameView.instance.soundManager.systemVolume);
            GameView.instance.soundManager.applyVolume();
        }
        if (ImageUtil.isInsideRect(x, y, effectSliderX - 8, effectSliderY - 8, 80, 80)) {
            effectSliderX = x - 40;
            if (effectSliderX >= 793.0f)
                effectSliderX = 793.0f;
            else if (effectSliderX <= 533.0f)
                effectSliderX = 533.0f;
            // No player is told of this value; playSound reads sfxVolume each time it plays.
            GameView.instance.soundManager.sfxVolume = toVolume(effectSliderX, GameView.instance.soundManager.systemVolume);
            GameActivity.logDebug("改变音效大小：：" + toVolume(effectSliderX, GameView.instance.soundManager.systemVolume));
        }
    }

}
