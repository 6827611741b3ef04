/*
 * Tracks a tap on an image. draw records where the image last went and marks the button drawn, and
 * the press, drag and release handlers hit-test against that rectangle. A press or drag inside
 * sets pressed, which shifts the next draw, and a release counts as a click only after such a
 * press and only when it lands inside.
 */
package com.galbelor.qmcs.ui;

import android.api.lcdui.Graphics;
import android.api.lcdui.Image;

public class ImageButton implements GameLabels {
    /**
     * Once set it never goes back to false; before the first draw every handler clears pressed and
     * returns false.
     */
    public boolean drawn;

    private Image image;
    private int width;
    private int height;
    private boolean pressed;

    private int posX;
    private int posY;

    public ImageButton(Image image) {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.pressed = false;
    }

    public void draw(Graphics g, int x, int y) {
        this.drawn = true;
        this.posX = x;
        this.posY = y;
        if (pressed) {
            // The pressed state draws the image 3 px right and down.
            g.drawImage(image, x + 3, y + 3, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public boolean onPress(int x, int y) {
        if (!drawn) {
            pressed = false;
            return false;
        }

        // The hit box is the unshifted position from the last draw, even while the image is drawn
        // 3 px off.
        if (ImageUtil.isInsideRect(x, y, posX, posY, width, height)) {
            pressed = true;
            return true;
        } else {
            pressed = false;
            return false;
        }
    }

    public boolean onRelease(int x, int y) {
        if (!drawn) {
            pressed = false;
            return false;
        }
        // A release without an earlier press inside is not a click.
        if (!pressed) {
            return false;
        }
        pressed = false;
        return ImageUtil.isInsideRect(x, y, posX, posY, width, height);
    }

    public boolean onDrag(int x, int y) {
        if (!drawn) {
            pressed = false;
            return false;
        }

        if (ImageUtil.isInsideRect(x, y, posX, posY, width, height)) {
            pressed = true;
            return true;
        } else {
            pressed = false;
            return false;
        }
    }
}
