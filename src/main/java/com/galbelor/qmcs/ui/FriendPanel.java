/*
 * Runs each friend screen through one layout pass. draw sets g and onRelease sets the tap point;
 * layout then picks a screen from static state in GameData, PlayerData and GameActivity, and that
 * screen calls text and button in a fixed order. Actions set that static state and construct a
 * GameTaskRunner with a request number, and the panel reads results only from static fields on
 * later passes, so each screen checks for null or unset data. Most buttons return right after
 * acting, which keeps one tap from also reaching the buttons after them.
 */
package com.galbelor.qmcs.ui;

import android.api.lcdui.Graphics;

/**
 * The friend panel of the shop screen (GameData.FRIENDS, under the dialog GameData draws): the
 * friend list (request 21) with visit (24) and delete (22); the id keypad, find (16) and ask (18)
 * with a message typed in input mode 1; the events (19), a friend request answered by 20;
 * do-not-disturb (31). A friend's shop is on view while dataType is 3 (after 24): steal (26, plain
 * or with a steal card), gift (25) and a typed message left there (input mode 2, request 23). A
 * thief from an event is visited by 38 (GameData.state 3) and its money refreshed by 42. One layout
 * serves drawing (g set) and taps (tapX, tapY set): a tapped button answers true.
 */
class FriendPanel {
    /**
     * Values for the view field; layout shows the list for any value other than FIND or EVENTS.
     */
    static final int LIST = 0, FIND = 1, EVENTS = 2;
    /** Coins one gift gives. */
    static final int GIFT = 1000;
    private static final int BROWN = GameData.BROWN, GOLDEN = GameData.GOLDEN, ROW = 0xF3DDB0;
    /**
     * Laid out three per row; index 9 is the clear key and 11 the delete key, and find maps each
     * index to the digit code it sends.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "清", "0", "删"};

    int view = LIST;
    private Graphics g;
    /**
     * -1 means no tap is pending; it lies left of every button, so a hit test outside onRelease
     * never matches.
     */
    private int tapX = -1, tapY = -1;

    /** Opening: the list, nothing on view, the first page asked for. */
    void open() {
        view = LIST;
        GameData.dataType = 0;
        GameData.state = 0;
        GameData.userType = 0;
        GameView.instance.shopPage.visiting = false;
        // With itemInfos null, list shows its empty-list hint instead of rows.
        GameData.friendRows = GameData.itemInfos = null;
        PlayerData.friendShopMessage = null;
        GameActivity.instance.friendPage = 0;
        new GameTaskRunner(21);
    }

    /** One step back: a shop on view, then the keypad or events; false on the list. */
    boolean back() {
        GameData page = GameView.instance.shopPage;
        // Checked from the innermost level out: a friend's shop first, then a visited thief's
        // shop, then the keypad or events, so each call undoes exactly one level.
        if (GameData.dataType == 3) {
            GameData.dataType = 0;
            // Resetting panelState also hides any steal result, which friendShop shows only at 6.
            page.panelState = 0;
        } else if (page.visiting) {
            page.visiting = false;
            GameData.state = 0;
            GameData.userType = 0;
        } else if (view != LIST) {
            view = LIST;
            PlayerData.friendShopMessage = null;
            // The list is asked for again, because opening events cleared the rows.
            new GameTaskRunner(21);
        } else {
            // false means nothing was undone here.
            return false;
        }
        return true;
    }

    void draw(Graphics g) {
        this.g = g;
        // With g set, text and button paint, and button never reports a hit.
        layout();
        // Cleared so the next onRelease pass only hit-tests.
        this.g = null;
    }

    void onRelease(int x, int y) {
        tapX = x;
        tapY = y;
        layout();
        // Reset once the pass ends, so no coordinates outlive the tap.
        tapX = tapY = -1;
    }

    private void layout() {
        // A friend's shop wins over a visited player's shop, which also needs state 3; while
        // visiting with state not yet 3, the current view is still shown.
        if (GameData.dataType == 3) {
            friendShop();
        } else if (GameView.instance.shopPage.visiting && GameData.state == 3) {
            playerShop();
        } else if (view == FIND) {
            find();
        } else if (view == EVENTS) {
            events();
        } else {
            list();
        }
    }

    private void list() {
        GameActivity act = GameActivity.instance;
        // Columns used: 1 and 2 in the row text, 4 as coins, and 10 as times stolen today; a row
        // whose column 4 is null is skipped.
        String[][] rows = GameData.itemInfos;
        if (rows == null) {
            text("还没有好友，点“查找好友”按ID加好友吧。", 100, 260);
        }
        for (int i = 0; rows != null && i < rows.length; i++) {
            // Rows start at y 190 and sit 80 apart, so row 5 lands at 590, just above the message
            // line at 630.
            int y = 190 + i * 80;
            if (rows[i][4] == null) {
                continue;
            }
            if (g != null) {
                g.setColor(ROW);
                g.fillRect(80, y, 1120, 70);
            }
            text(rows[i][1] + "   " + rows[i][2] + "级   金币" + rows[i][4] + "   今天被偷" + rows[i][10] + "次", 100, y + 18);
            if (button("拜访", 880, y + 5, 140)) {
                // friendRow keeps the tapped row's index; leaveMessage later reads column 0 of
                // friendRows at this index.
                GameView.instance.shopPage.friendRow = i;
                PlayerData.friendShopMessage = null;
                act.infoText = "";
                new GameTaskRunner(24);
                // Returning ends the pass, so no other button acts on this tap.
                return;
            }
            if (button("删除", 1040, y + 5, 140)) {
                GameView.instance.shopPage.friendRow = i;
                act.friendEventInfo = "";
                new GameTaskRunner(22);
                return;
            }
        }
        if (PlayerData.friendShopMessage != null) {
            text(PlayerData.friendShopMessage, 100, 630);
        }
        if (button("查找好友", 80, 670, 200)) {
            view = FIND;
            act.eventInfo = "";
            // Code 11 is the clear key, so the id starts empty when the keypad opens.
            act.inputFriendIdDigit(11);
            clearLookup();
        } else if (button("消息", 300, 670, 200)) {
            view = EVENTS;
            // the list is off screen: request 42 then takes the event's player
            GameData.friendRows = GameData.itemInfos = null;
            nextEvent();
        } else if (button(GameData.stealthState == 0 ? "免打扰：关" : "免打扰：开", 520, 670, 240)) {
            new GameTaskRunner(31);
        } else if (GameData.pageIndex > 0 && button("上一页", 780, 670, 190)) {
            page(GameData.pageIndex - 1);
        } else if (GameData.pageIndex + 1 < GameData.pageCount && button("下一页", 990, 670, 190)) {
            page(GameData.pageIndex + 1);
        }
    }

    /** No lookup result or answer on view. */
    private static void clearLookup() {
        PlayerData.lookupResult = -1;
        PlayerData.lookupMessage = null;
        PlayerData.pendingText = null;
    }

    private static void page(int page) {
        GameActivity.instance.friendPage = page;
        new GameTaskRunner(21);
    }

    private void find() {
        GameActivity act = GameActivity.instance;
        text("玩家ID：" + PlayerData.friendId, 100, 230);
        for (int k = 0; k < KEYS.length; k++) {
            // Column k % 3 and row k / 3, so key 10 (0) sits at x 230, y 540.
            if (button(KEYS[k], 100 + k % 3 * 130, 270 + k / 3 * 90, 110)) {
                // Keys 0 to 8 send 1 to 9, key 10 sends 0, clear sends 11 and delete sends 10;
                // e.g. the middle key (index 4) sends 5.
                act.inputFriendIdDigit(k == 9 ? 11 : k == 10 ? 0 : k == 11 ? 10 : k + 1);
                return;
            }
        }
        if (button("查找", 540, 270, 200)) {
            // Clearing first hides the previous result while request 16 is outstanding.
            clearLookup();
            new GameTaskRunner(16);
            return;
        }
        // Only lookupResult 2 shows the found player; otherwise any lookupMessage takes its place,
        // and after clearLookup (-1, null) nothing shows.
        if (PlayerData.lookupResult == 2) {
            text(act.playerName + "（ID" + act.lookupId + "）", 540, 410);
            text(act.lookupLevel + "级   金币" + act.lookupGold, 540, 460);
            // A flag of 1 shows a note instead of the add button, so the request cannot be sent
            // from here.
            if (GameActivity.lookupFriendFlag == 1) {
                text("已经是您的好友", 540, 520);
            } else if (button("加为好友", 540, 490, 200)) {
                PlayerData.pendingText = null;
                new GameTaskRunner(18);
                return;
            } else if (button(act.eventInfo.isEmpty() ? "点此写附言" : act.eventInfo, 760, 490, 420)) {
                // The note typed here labels this button through eventInfo, which was emptied when
                // the keypad opened.
                GameData.startInput(1, 12);
            }
        } else if (PlayerData.lookupMessage != null) {
            text(PlayerData.lookupMessage, 540, 410);
        }
        if (PlayerData.pendingText != null) {
            text(PlayerData.pendingText, 540, 600);
        }
        if (button("返回", 80, 670, 200)) {
            back();
        }
    }

    private void nextEvent() {
        // Both counters go to 0, so events shows nothing until eventTimer reaches 99 or eventDelay
        // reaches 60.
        PlayerData.eventTimer = 0;
        PlayerData.eventDelay = 0;
        new GameTaskRunner(19);
    }

    private void events() {
        GameActivity act = GameActivity.instance;
        // eventTimer 99 puts an event on view; eventDelay 60 with no event shows the empty note,
        // and any other pair draws only the buttons.
        if (PlayerData.eventTimer == 99) {
            switch (PlayerData.eventType) {
                case 1:
                    text(act.eventText + "请求加您为好友：" + act.eventDetail, 100, 260);
                    if (button("同意", 100, 320, 200)) {
                        answer("1");
                    } else if (button("拒绝", 320, 320, 200)) {
                        answer("2");
                    }
                    break;
                case 2:
                    text(act.eventText + act.eventDetail, 100, 260);
                    break;
                case 5:
                    text(act.eventInfoText + "（" + act.friendName + "）", 100, 260);
                    // An event friend id of "0" means no shop, so the button is neither drawn nor
                    // hit-tested.
                    if (!"0".equals(act.eventFriendId) && button("去他的店", 100, 320, 200)) {
                        // With visiting true and state 0, layout keeps showing events until state
                        // becomes 3, then switches to playerShop.
                        GameData.userType = 3;
                        GameData.state = 0;
                        GameView.instance.shopPage.visiting = true;
                        new GameTaskRunner(38);
                    }
                    break;
                case 6:
                case 9:
                    text(act.eventInfoText, 100, 260);
                    break;
                default:
                    text("您有一条新消息。", 100, 260);
                    break;
            }
        } else if (PlayerData.eventDelay == 60) {
            text("没有新消息。", 100, 260);
        }
        if (button("下一条", 80, 670, 200)) {
            nextEvent();
        } else if (button("返回", 300, 670, 200)) {
            back();
        }
    }

    /** Answers the friend request on view: "1" accepts, "2" refuses. */
    private static void answer(String result) {
        PlayerData.eventResults = result;
        // Setting eventTimer to 0 takes the answered request off screen at once.
        PlayerData.accountType = PlayerData.eventType;
        PlayerData.eventTimer = 0;
        new GameTaskRunner(20);
    }

    private void friendShop() {
        GameActivity act = GameActivity.instance;
        GameData page = GameView.instance.shopPage;
        String[] info = GameData.friendInfo;
        // Decremented only in draw passes and only while positive, so it fires once, on the draw
        // that brings it to 0.
        if (g != null && GameData.refreshTimer > 0 && --GameData.refreshTimer == 0) {
            // a steal or gift changed the shop's money: asked for again 20 frames later
            new GameTaskRunner(24);
        }
        // Without shop data, or with column 4 missing, nothing is drawn or hit, not even the back
        // button.
        if (info == null || info[4] == null) {
            return;
        }
        text(info[1] + "的超市   " + info[4] + "级   金币" + info[2], 100, 230);
        text("今天还能偷" + PlayerData.stealsLeft + "次   偷窃卡" + PlayerData.prop1 + "张   匿名卡" + PlayerData.prop2 + "张", 100, 290);
        text("我的金币：" + PlayerData.money, 100, 350);
        // 6 shows the last steal result; steal sets 0 before each new request, which hides the
        // previous one.
        if (page.panelState == 6) {
            text(PlayerData.stealResultText, 100, 410);
        }
        if (button("偷窃", 80, 670, 200)) {
            steal(0);
        } else if (button("用偷窃卡", 300, 670, 200)) {
            steal(1);
        } else if (button("赠送" + GIFT + "金币", 520, 670, 260)) {
            PlayerData.giftCount = String.valueOf(GIFT);
            new GameTaskRunner(25);
        } else if (button("返回", 980, 670, 200)) {
            back();
        } else if (button(act.infoText.isEmpty() ? "点此写留言" : act.infoText, 80, 480, 680)) {
            GameData.startInput(2, 20);
        } else if (button("留言", 780, 480, 200)) {
            leaveMessage();
        }
    }

    /** 留言: the typed text to the shop on view (request 23), unless a blocked word is in it (message 19). */
    private static void leaveMessage() {
        GameActivity act = GameActivity.instance;
        if (act.containsBlockedWord(act.infoText)) {
            act.uiHandler.sendEmptyMessage(19);
        } else {
            // Column 0 of the visited row is parsed as a number; a non-numeric value throws
            // NumberFormatException here.
            PlayerData.recordId = Integer.parseInt(GameData.friendRows[GameView.instance.shopPage.friendRow][0]);
            new GameTaskRunner(23);
        }
    }

    private static void steal(int card) {
        // 0 is a plain steal and 1 uses a steal card.
        PlayerData.stealCardFlag = card;
        GameView.instance.shopPage.panelState = 0;
        new GameTaskRunner(26);
    }

    private void playerShop() {
        String[] info = GameData.shopInfo;
        // There is no null check here, unlike friendShop, so shopInfo must be set before state
        // becomes 3.
        text(info[1] + "的超市   " + info[4] + "级   金币" + info[2], 100, 230);
        if (button("刷新", 80, 670, 200)) {
            new GameTaskRunner(42);
        } else if (button("返回", 980, 670, 200)) {
            back();
        }
    }

    private void text(String s, int x, int y) {
        if (g != null) {
            // Text only paints on draw passes; on tap passes this does nothing.
            g.drawstrmiaobian(s, x, y, Graphics.TOP | Graphics.LEFT, BROWN, GOLDEN, 32);
        }
    }

    private boolean button(String word, int x, int y, int w) {
        if (g != null) {
            g.setColor(GOLDEN);
            g.fillRect(x, y, w, 60);
            // The label is centred across the button's width, 42 pixels below its top.
            g.drawstrmiaobianduiqi(word, x + w / 2, y + 42, Graphics.TOP | Graphics.HCENTER, BROWN, 0xFFFFFF, 32);
            // A draw pass never reports a hit, so actions run only from onRelease.
            return false;
        }
        // The box is half-open, w wide and 60 high; e.g. x 80 and w 200 take taps at x 80 to 279.
        return tapX >= x && tapX < x + w && tapY >= y && tapY < y + 60;
    }
}
