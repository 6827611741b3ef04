/*
 * A button drawn from an SpxSprite. drawSprite selects the action, places the sprite 3 px lower
 * and to the right while pressed, draws it through the GraphicsAdapter, advances its animation and
 * refreshes frameRect. The handlers hit-test a box centred horizontally on x that rises from y by
 * the frame height, treating (x, y) as the bottom centre. A press or drag inside sets pressed, and
 * a release counts as a click only after such a press and only when it lands inside.
 */
package com.galbelor.qmcs.ui;

import android.api.lcdui.Graphics;

import motion.editing.spx.SpxRect;
import motion.editing.spx.SpxSprite;

public class SpriteButton implements GameLabels {
    public boolean visible;

    private SpxSprite sprite;
    SpxRect frameRect;
    private boolean pressed;

    public int x;
    public int y;

    public SpriteButton(SpxSprite sprite) {
        this.sprite = sprite;
        // Taken at construction so that frameRect always holds a size, even before the first draw.
        this.frameRect = this.sprite.GetFrameRect();
        this.pressed = false;
    }

    public void drawSprite(Graphics g, int action, int sequence, int x, int y, GraphicsAdapter ga) {
        this.visible = true;
        this.x = x;
        this.y = y;
        // Sequence 0 resets the animation to its first frame; any other value leaves the sprite's
        // current sequence running, and the number itself is not applied.
        if (sequence == 0) {
            this.sprite.SetActionFromIndex(action);
            this.sprite.SetSequenceIndex(sequence);
            this.sprite.SetPosition(x + (pressed ? 3 : 0), y + (pressed ? 3 : 0));
            this.frameRect = this.sprite.GetFrameRect();
            this.sprite.Draw(ga);
            // Update runs after each Draw, so the animation advances once per drawSprite call.
            this.sprite.Update();
        } else {
            this.sprite.SetActionFromIndex(action);
            this.sprite.SetPosition(x + (pressed ? 3 : 0), y + (pressed ? 3 : 0));
            this.frameRect = this.sprite.GetFrameRect();
            this.sprite.Draw(ga);
            this.sprite.Update();
        }
        // Restores the full 1280 by 800 clip for whatever is drawn next.
        g.setClip(0, 0, 1280, 800);
    }

    public boolean onPress(int x, int y) {
        if (!visible) {
            pressed = false;
            return false;
        }

        // With x 640, y 500 and a 100 by 40 frame, the box spans 590 to 690 across and 460 to 500
        // down.
        if (ImageUtil.isInsideRect(x, y, this.x - frameRect.GetWidth() / 2, this.y - frameRect.GetHeight(), frameRect.GetWidth(), frameRect.GetHeight())) {
            pressed = true;
            return true;
        } else {
            pressed = false;
            return false;
        }
    }

    public boolean onRelease(int x, int y) {
        if (!visible) {
            pressed = false;
            return false;
        }
        if (!pressed) {
            return false;
        }
        pressed = false;
        return ImageUtil.isInsideRect(x, y, this.x - frameRect.GetWidth() / 2, this.y - frameRect.GetHeight(), frameRect.GetWidth(), frameRect.GetHeight());
    }

    public boolean onDrag(int x, int y) {
        if (!visible) {
            pressed = false;
            return false;
        }

        if (ImageUtil.isInsideRect(x, y, this.x - frameRect.GetWidth() / 2, this.y - frameRect.GetHeight(), frameRect.GetWidth(), frameRect.GetHeight())) {
            pressed = true;
            return true;
        } else {
            pressed = false;
            return false;
        }
    }
}
