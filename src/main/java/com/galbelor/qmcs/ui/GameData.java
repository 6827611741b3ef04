package com.galbelor.qmcs.ui;

import android.api.lcdui.Graphics;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

/**
 * The main game screen (GameView screen 6, GameView.shopPage). Its static game state lives in
 * PlayerData. For now only the members that callers use exist; drawing and input come later.
 */
public class GameData extends PlayerData {
    private final Canvas canvas;

    /** Shop tab 0..2 drawn by GameView.drawShop. */
    public int shopTab;
    public int startMoney;
    public boolean purchaseEnabled;
    public int selectedIndex;
    public boolean pendingRename;
    public int pendingGroup;
    public int pendingIndex;
    public boolean dirty;
    public boolean busy;
    public int panelState;
    public boolean awardShown;
    public boolean visiting;
    public boolean eventFlag;
    public boolean errorCode2;
    public boolean socket;
    /** Index into friendRows. */
    public int friendName;
    public int topicResult;
    public boolean loading;
    public boolean rankLoading;
    public int imageState;
    public int editStep;
    public int extraCount;
    public int drawImage;
    public String drawImageName;
    public Bitmap avatar;
    public Bitmap avatarSprite;
    public Bitmap lookupAvatar;
    public Bitmap lookupIcon;
    public Bitmap cropBitmap;
    public Bitmap scaledBitmap;
    public Bitmap thumbBitmap;
    public int activeFrame;
    public int pendingFrame;
    public Bitmap activeBitmap;
    public Bitmap pendingBitmap;

    public GameData(Canvas canvas) {
        this.canvas = canvas;
    }

    /** Once per frame. */
    public void draw(Graphics g) {
    }

    public void onPress(int x, int y) {
    }

    public void onRelease(int x, int y) {
    }

    public void onDrag(int x, int y) {
    }

    /** Only KEYCODE_BACK reaches here. */
    public void onKeyDown(int keyCode, KeyEvent event) {
    }

    /** Same shape as GameView.drawButton. */
    public void drawSprite(int sheet, int action, int seq, int x, int y, Graphics g) {
    }

    /** A floor (pay codes 13..16) was paid. */
    public void onPurchaseComplete() {
    }

    /** Popup message id (8, 28..54) with its parameters, or null. */
    public void showMessage(int id, String[] params) {
    }

    /** Icon of kind 0 or 1 from a bitmap; unscaled for now. */
    public Bitmap makeSprite(Bitmap src, int kind) {
        return src;
    }
}
