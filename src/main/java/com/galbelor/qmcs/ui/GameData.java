package com.galbelor.qmcs.ui;

import android.api.lcdui.Graphics;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Message;
import android.view.KeyEvent;

import java.util.Arrays;

/**
 * The main game screen (GameView screen 6, GameView.shopPage): the shop view with money, gems,
 * level timer and floors, a row of entry buttons, the shop overlay (GameView.drawShop), the
 * research panel, hints and popup messages. Its draw drives GameView's per-second timers. The
 * static game state lives in PlayerData. Layers, top first: popup, purchase result, hint, panel,
 * shop view; only the top one takes input.
 */
public class GameData extends PlayerData {
    // panels over the shop view
    static final int NONE = 0, SHOP = 1, RESEARCH = 2, RANKS = 3, FRIENDS = 4, SHARE = 5, AVATAR = 6, FEEDBACK = 7,
            GIFT = 8;
    private static final String[] PANEL_TITLES = {"", "商城", "研发", "排行", "交流", "分享", "头像", "反馈", "礼包"};

    /**
     * Entry buttons: {button slot, x, y}, (x, y) the bottom centre. The words are those of the
     * slot's anniu action: 0 商城, 1 研发, 2 访谈, 4 拍卖, 5 交流, 6 排行, 7 分享, 8 头像, 10 反馈,
     * 11 设置, 39 (slot 68) 倒闭.
     */
    static final int[][] ENTRIES = {{0, 100, 790}, {1, 280, 790}, {2, 460, 790}, {4, 640, 790}, {5, 820, 790},
            {6, 1000, 790}, {7, 1180, 790}, {8, 1180, 110}, {10, 1180, 190}, {11, 1180, 270}, {68, 1180, 350}};
    static final int ENTRY_SHOP = 0, ENTRY_RESEARCH = 1, ENTRY_INTERVIEW = 2, ENTRY_AUCTION = 3, ENTRY_FRIENDS = 4,
            ENTRY_RANKS = 5, ENTRY_SHARE = 6, ENTRY_AVATAR = 7, ENTRY_FEEDBACK = 8, ENTRY_SETTINGS = 9,
            ENTRY_RESTART = 10;

    /** Floor 1 is the shop itself; floors 2..5 come from the auction or pay codes 13..16. */
    static final String[] FLOORS = {"水果派", "饮品圈", "糕点风", "糖果坊", "辅食居"};
    /** The research groups are the floors 2..5. */
    private static final String[] GROUP_TABS = Arrays.copyOfRange(FLOORS, 1, 5);
    private static final int[] FLOOR_COLOURS = {0xE8A04A, 0x6FB7E0, 0xE6B8D0, 0xF0D060, 0x9CD08C};
    /** Floor f is drawn at x 420, y 700 - 100f, 440x90; tapping the next one buys it. */
    private static final int FLOOR_X = 420, FLOOR_W = 440, FLOOR_H = 90;

    /** Percent a research advances per second, so one takes ten seconds. */
    static final int RESEARCH_STEP = 10;
    /** Gems a rename costs once a product is at the top level (NameInputClickListener). */
    static final int RENAME_GEMS = 10;
    /** Gems an avatar upload costs (TaskResultHandler, message 38). */
    static final int AVATAR_GEMS = 100;
    static final int MAX_RESEARCH_LEVEL = 5;

    // popup texts, brown on the light panel like the game's other text
    static final int BROWN = 0x712B0C, GOLDEN = 0xE0A162;
    /** Avatar panel buttons {x, y, w, h}: 相册, 拍照, and 上传 once a picture is cropped. */
    private static final int[][] AVATAR_BUTTONS = {{340, 300, 240, 90}, {700, 300, 240, 90}, {520, 600, 240, 90}};
    private static final String[] AVATAR_WORDS = {"相册", "拍照", "上传"};
    /** Feedback panel boxes {x, y, w, h}: the text (input mode 3 反馈, 4 建议), the contact (5), 提交. */
    private static final int[][] FEEDBACK_BOXES = {{200, 260, 880, 70}, {200, 350, 880, 70}, {520, 440, 240, 70}};
    private static final String[] FEEDBACK_TABS = {"反馈", "建议"};
    /** 礼包 on the shop view while the login's isdrawgift is 1; its panel's number field (mode 0), 领取. */
    private static final int[][] GIFT_ENTRY = {{1100, 376, 160, 64}};
    private static final int[][] GIFT_BOXES = {{340, 300, 600, 70}, {520, 440, 240, 70}};
    /** The popup of the server's hour 15 (request 13, auctionFlag); its OK opens the auction. */
    static final String AUCTION_OFFER = "拍卖会开始了！点确定去拍卖会。";

    /** Rank lists 0..3 are requests 5..8: money, money among friends, popularity, among friends. */
    private static final String[] RANK_TABS = {"金钱排行", "好友金钱", "人气排行", "好友人气"};
    /** Rank rows: the first at RANK_Y, RANK_STEP apart, avatars RANK_ICON square. */
    private static final int RANK_Y = 300, RANK_STEP = 54, RANK_ICON = 48;
    /** Seconds between looks at the board and the system notices when the server names none. */
    static final int BOARD_WAIT = 60;

    /** The panel over the shop view, NONE..FEEDBACK. */
    int panel = NONE;
    /** The rank list shown, 0..3 (RANK_TABS). */
    int rankList;
    final FriendPanel friends = new FriendPanel();
    private int lastSecond = -1;
    private volatile boolean interviewLoading;

    /** Shop tab 0..2 drawn by GameView.drawShop: money, gems, large packs. */
    public int shopTab;
    /** Money of the new shop after "重新开店". */
    public int startMoney;
    /** Cleared before each cell purchase; set again when the pay round ends. */
    public boolean purchaseEnabled = true;
    public int selectedIndex;
    /** Set by NameInputClickListener: a research of pendingGroup/pendingIndex has started. */
    public boolean pendingRename;
    public int pendingGroup;
    public int pendingIndex;
    /** Set by StageCallback when a pay round ends. */
    public boolean dirty;
    public boolean busy;
    public int panelState;
    public boolean awardShown;
    public boolean visiting;
    public boolean eventFlag;
    public boolean rankRequested;
    public boolean socket;
    /** Index into friendRows. */
    public int friendRow;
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

    /** canvas is GameView's buffer canvas, which InfoPanel.drawGold reaches itself. */
    public GameData(Canvas canvas) {
        boolean newShop = !readRecord(GameActivity.getStringPref("tempinfo")) || level == 1 && levelTime == 0;
        if (mode == 0) {
            // the shop view's timer rules: slot timers and levelUpFlag
            mode = 1;
        }
        startMoney = initialMoney;
        for (int g = 0; g < levelValues.length; g++) {
            for (int l = 0; l < levelValues[g].length; l++) {
                levelValues[g][l] = 10 * (g + 1) * (l + 2);
            }
            for (int i = 0; i < 5; i++) {
                String name = GameActivity.getStringPref("yanfaName" + (g * 5 + i));
                GameActivity.researchNames[g * 5 + i] = name.isEmpty() ? FLOORS[g + 1].substring(0, 2) + (i + 1) : name;
            }
        }
        updateResearchCosts();
        hintTexts[0] = "欢迎开店！点“研发”开发新品，楼层可以拍卖或购买。";
        hintTexts[2] = "新品研发开始了！研发完成后售价会提高。";
        hintTexts[14] = "访谈记者已经到店，点“访谈”开始接受采访。";
        new InfoPanel(); // loads the gold digits of drawGold
        if (newShop) {
            InfoPanel.hintIndex = 0;
            InfoPanel.showHint = true;
        }
        new GameTaskRunner(13);
    }

    /** Once per frame: timers, then the shop view or overlay, then hint, result and popup. */
    public void draw(Graphics g) {
        GameView view = GameView.instance;
        view.loadButtonSprites();
        view.tickGameTime();
        view.tickShopTimers();
        view.tickSecond();
        view.tickTimer(2);
        update();
        if (panel == SHOP) {
            view.drawShop(g);
            drawPrices(g);
        } else {
            drawShopView(g);
            if (panel == RESEARCH) {
                drawResearch(g);
            } else if (panel != NONE) {
                view.drawDialog(5, 0, buttonFrame, g);
                g.drawstrmiaobianduiqi(PANEL_TITLES[panel], 640, 150, Graphics.TOP | Graphics.HCENTER, BROWN, GOLDEN, 60);
                if (panel == RANKS) {
                    drawRanks(g);
                } else if (panel == AVATAR) {
                    drawAvatar(g);
                } else if (panel == FEEDBACK) {
                    drawFeedback(g);
                } else if (panel == GIFT) {
                    drawBoxes(g, GIFT_BOXES, new String[]{giftNum > 0 ? "" + giftNum : "点此输入礼包号码", "领取"});
                } else if (panel == FRIENDS) {
                    friends.draw(g);
                }
            }
        }
        String popup = popup();
        if (popup != null) {
            view.drawDialog(0, 0, buttonFrame, g);
            g.setColor(BROWN);
            g.setStringSize(32);
            g.drawText(popup, 430, 346, 440);
        } else if (!GameActivity.instance.downloadName.isEmpty()) {
            view.drawEnd(g);
        } else if (InfoPanel.showHint) {
            view.drawDialog(1, 0, buttonFrame, g);
            InfoPanel.drawHints(g);
        }
    }

    /** The level-up's save, research progress and the ends of pay rounds and name inputs. */
    private void update() {
        if (levelUpFlag == 1) {
            levelUpFlag = 0;
            saveState();
        }
        if (dirty) {
            dirty = false;
            purchaseEnabled = true;
        }
        if (researchDone) {
            researchDone = false;
            saveState();
        }
        if (auctionFlag == 1) {
            auctionFlag = 0;
            showText(AUCTION_OFFER);
        }
        int second = (int) GameView.instance.getSecondOfMinute();
        if (second != lastSecond) {
            lastSecond = second;
            if (pendingRename) {
                advanceResearch();
            }
            lookAtBoard();
        }
    }

    /**
     * Asks for the board (request 33), the system notices (request 30) and the server's time
     * (request 13) when the seconds the last board reply named are up; a notice that came in shows
     * as a popup. Of the two board lines the older gives way, so the handler can fill the second
     * with the next post.
     */
    private void lookAtBoard() {
        if (shareTextA != null && (shareMode == 0 ? shareTextB : shareTextC) != null) {
            showText(shareTextA + "：" + shareTextB + (shareMode == 0 ? "" : shareTextC));
            shareTextA = shareTextB = shareTextC = null;
        }
        if (--stepCount > 0) {
            return;
        }
        stepCount = BOARD_WAIT;
        if (slotIndex == 2) {
            firstTextA = secondTextA;
            firstTextB = secondTextB;
            slotIndex = 1;
        }
        new GameTaskRunner(33);
        new GameTaskRunner(30);
        new GameTaskRunner(13);
    }

    private void advanceResearch() {
        int[] progress = researchProgress[pendingGroup];
        progress[pendingIndex] = Math.min(100, progress[pendingIndex] + RESEARCH_STEP);
        if (progress[pendingIndex] < 100) {
            return;
        }
        pendingRename = false;
        int lv = ++researchLevel[pendingGroup][pendingIndex];
        updateResearchCosts();
        saveState();
        showText("研发完成！" + GameActivity.researchNames[pendingGroup * 5 + pendingIndex] + "升到" + lv + "级，售价"
                + researchResult[pendingGroup][pendingIndex] + "。");
    }

    private static void updateResearchCosts() {
        for (int g = 0; g < researchCost.length; g++) {
            for (int i = 0; i < researchCost[g].length; i++) {
                researchCost[g][i] = (int) GameActivity.instance.computeUpgradeCost(researchLevel[g][i] + g + i + 2);
            }
        }
    }

    private void drawShopView(Graphics g) {
        GameView view = GameView.instance;
        view.drawMap(g);
        InfoPanel.drawGold(g, 60, 50, money, 0);
        g.drawstrmiaobian("宝石", 30, 130, Graphics.TOP | Graphics.LEFT, BROWN, GOLDEN, 34);
        view.drawCounter(gems, 120, 118, g, 0);
        g.drawstrmiaobian("等级", 30, 190, Graphics.TOP | Graphics.LEFT, BROWN, GOLDEN, 34);
        view.drawScore(level, 140, 180, g);
        view.drawRemainTime(Math.max(0L, GameActivity.instance.gradeTime - levelTime), 640, 60, g);
        for (int f = 1; f <= FLOORS.length; f++) {
            int top = 700 - f * 100;
            String text = FLOORS[f - 1];
            if (f < floorLevel) {
                g.setColor(FLOOR_COLOURS[f - 1]);
            } else {
                g.setColor(0xA0A0A0);
                text += f == floorLevel ? "  购买¥" + GameLabels.itemCosts[11 + f] : "  未开放";
            }
            g.fillRect(FLOOR_X, top, FLOOR_W, FLOOR_H);
            g.drawstrmiaobianduiqi(text, FLOOR_X + FLOOR_W / 2, top + 58, Graphics.TOP | Graphics.HCENTER, BROWN, GOLDEN, 36);
        }
        for (int[] e : ENTRIES) {
            view.drawButton(e[0], view.slotMap[e[0]], 0, e[1], e[2], g);
        }
        if (GameActivity.instance.isDrawGift == 1) {
            drawBoxes(g, GIFT_ENTRY, new String[]{"礼包"});
        }
        if (slotIndex > 0) {
            g.drawstrmiaobianduiqi(firstTextA + "：" + firstTextB, 640, 120, Graphics.TOP | Graphics.HCENTER, BROWN, GOLDEN, 28);
        }
        if (slotIndex > 1) {
            g.drawstrmiaobianduiqi(secondTextA + "：" + secondTextB, 640, 156, Graphics.TOP | Graphics.HCENTER, BROWN, GOLDEN, 28);
        }
    }

    /**
     * The rank panel: list tabs, the player's own place, a page of rows (place, avatar, name,
     * value) and the page turner. Money lists come from parseRankData*, popularity lists from
     * handleRankList*, each into its own tables.
     */
    private void drawRanks(Graphics g) {
        GameActivity activity = GameActivity.instance;
        drawTabs(g, RANK_TABS, rankList, 170, 180, 240, 220, 34);
        boolean money = rankList < 2;
        if (money ? rankLoading : loading) {
            g.drawstrmiaobianduiqi("加载中……", 640, 450, Graphics.TOP | Graphics.HCENTER, BROWN, GOLDEN, 40);
            return;
        }
        String[][] rows = money ? rankRows : rankEntries;
        int mine = money ? myRank : selectedRank;
        int first = activity.pageSizeCurrent * activity.itemsPerPage + 1;
        g.drawstrmiaobianduiqi("我的排名：" + (money ? myName : selectedName) + (mine < rows.length ? "  第" + (first + mine) + "名"
                : "  不在本页"), 640, 272, Graphics.TOP | Graphics.HCENTER, BROWN, GOLDEN, 32);
        for (int i = 0; i < rankCount && i < rows.length; i++) {
            int y = RANK_Y + i * RANK_STEP;
            if (i == mine) {
                g.setColor(GOLDEN);
                g.fillRect(200, y - 4, 880, RANK_STEP - 4);
            }
            g.drawstrmiaobian(String.valueOf(first + i), 230, y + 24, Graphics.TOP | Graphics.LEFT, BROWN, 0xFFFFFF, 32);
            Bitmap icon = rankIcons != null && i < rankIcons.length ? rankIcons[i] : null;
            if (icon != null && icon.getWidth() != RANK_ICON) {
                icon = rankIcons[i] = Bitmap.createScaledBitmap(icon, RANK_ICON, RANK_ICON, true);
            }
            if (icon != null) {
                g.drawgif(icon, 320, y, Graphics.TOP | Graphics.LEFT);
            }
            g.drawstrmiaobian(rows[i][0], 400, y + 24, Graphics.TOP | Graphics.LEFT, BROWN, 0xFFFFFF, 32);
            g.drawstrmiaobian((money ? "金币 " : "人气 ") + rows[i][1], 800, y + 24, Graphics.TOP | Graphics.LEFT, BROWN, 0xFFFFFF, 32);
        }
        g.drawstrmiaobianduiqi("上一页", 420, 760, Graphics.TOP | Graphics.HCENTER, BROWN, GOLDEN, 34);
        g.drawstrmiaobianduiqi((activity.pageSizeCurrent + 1) + "/" + Math.max(1, activity.getPageCount()), 640, 760, Graphics.TOP | Graphics.HCENTER,
                BROWN, GOLDEN, 34);
        g.drawstrmiaobianduiqi("下一页", 860, 760, Graphics.TOP | Graphics.HCENTER, BROWN, GOLDEN, 34);
    }

    /** A tab shows its list from the first page; the page turner stops at either end with a toast. */
    private void releaseRanks(int x, int y) {
        GameActivity activity = GameActivity.instance;
        if (y > 180 && y < 230 && x > 170 && x < 1130) {
            loadRanks(Math.min(3, (x - 170) / 240), 0);
        } else if (y > 720 && y < 780 && Math.abs(x - 640) > 120 && Math.abs(x - 640) < 320) {
            int page = activity.pageSizeCurrent + (x > 640 ? 1 : -1);
            if (page < 0 || page >= activity.getPageCount()) {
                Message message = new Message();
                message.what = page < 0 ? 13 : 12;
                GameActivity.postMessage(message);
            } else {
                loadRanks(rankList, page);
            }
        }
    }

    /** Asks for page page of rank list list (TaskRunnable modes 5..8), unless a poll still runs. */
    void loadRanks(int list, int page) {
        if (!requestIdle) {
            return;
        }
        rankList = list;
        GameActivity.instance.baseRank = page;
        rankLoading = loading = true;
        GameActivity.instance.startPolling(5 + list);
    }

    /** Under each of the six cells: its price in yuan. */
    private void drawPrices(Graphics g) {
        for (int i = 0; i < 6; i++) {
            int code = cellCode(shopTab * 6 + i);
            String price = "¥" + GameLabels.itemCosts[code];
            g.drawstrmiaobianduiqi(price, (i % 3) * 318 + 320, (i / 3) * 263 + 330, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, BROWN, 32);
        }
    }

    /**
     * A row of tabs w x 50 from (x0, y), step apart, the selected one filled, each label centred
     * in the given text size.
     */
    private static void drawTabs(Graphics g, String[] labels, int selected, int x0, int y, int step, int w, int size) {
        for (int k = 0; k < labels.length; k++) {
            if (k == selected) {
                g.setColor(GOLDEN);
                g.fillRect(x0 + step * k, y, w, 50);
            }
            g.drawstrmiaobianduiqi(labels[k], x0 + w / 2 + step * k, y + 38, Graphics.TOP | Graphics.HCENTER, BROWN, 0xFFFFFF, size);
        }
    }

    /** Four group tabs (the floors 2..5) and the five products of the chosen group. */
    private void drawResearch(Graphics g) {
        GameView view = GameView.instance;
        view.drawDialog(5, 0, buttonFrame, g);
        g.drawstrmiaobianduiqi("研发", 640, 90, Graphics.TOP | Graphics.HCENTER, BROWN, GOLDEN, 50);
        drawTabs(g, GROUP_TABS, researchGroup, 130, 120, 260, 240, 36);
        int grp = researchGroup;
        for (int i = 0; i < 5; i++) {
            int y = 250 + i * 105;
            int lv = researchLevel[grp][i];
            g.drawstrmiaobian(GameActivity.researchNames[grp * 5 + i], 110, y, Graphics.TOP | Graphics.LEFT, BROWN, GOLDEN, 36);
            g.drawstrmiaobian(lv + "级" + (researchResult[grp][i] > 0 ? "  售价" + researchResult[grp][i] : ""), 360, y, Graphics.TOP | Graphics.LEFT,
                    BROWN, GOLDEN, 32);
            if (pendingRename && pendingGroup == grp && pendingIndex == i) {
                g.drawstrmiaobian("研发中", 640, y, Graphics.TOP | Graphics.LEFT, BROWN, GOLDEN, 32);
                view.drawClock((100 - researchProgress[grp][i]) / RESEARCH_STEP, 780, y - 10, g);
            } else {
                g.drawstrmiaobian(lv < MAX_RESEARCH_LEVEL ? researchCost[grp][i] + "金币" : "改名" + RENAME_GEMS + "宝石",
                        640, y, Graphics.TOP | Graphics.LEFT, BROWN, GOLDEN, 32);
            }
            view.drawButton(12 + grp * 5 + i, 12 + grp, 0, 1080, y + 35, g);
        }
    }

    public void onPress(int x, int y) {
        GameView view = GameView.instance;
        if (overlay()) {
            pressClose(x, y);
        } else if (!GameActivity.instance.downloadName.isEmpty()) {
            view.buttons[9].onPress(x, y);
        } else if (panel == SHOP) {
            if (view.shopBg != null) {
                view.shopBg.onPress(x, y);
                for (int i = 0; i < 6; i++) {
                    view.bagCells[shopTab * 6 + i].onPress(x, y);
                }
            }
        } else if (panel != NONE) {
            pressClose(x, y);
            if (panel == RESEARCH) {
                for (int i = 0; i < 5; i++) {
                    view.buttons[12 + researchGroup * 5 + i].onPress(x, y);
                }
            }
        } else {
            for (int[] e : ENTRIES) {
                view.buttons[e[0]].onPress(x, y);
            }
        }
    }

    public void onRelease(int x, int y) {
        GameView view = GameView.instance;
        if (overlay()) {
            if (releaseClose(x, y)) {
                boolean offer = AUCTION_OFFER.equals(popup());
                closeTop();
                if (offer) {
                    openEntry(ENTRY_AUCTION);
                }
            }
        } else if (!GameActivity.instance.downloadName.isEmpty()) {
            if (view.buttons[9].onRelease(x, y)) {
                closeTop();
            }
        } else if (panel == SHOP) {
            if (view.shopBg == null) {
                return;
            }
            if (view.shopBg.onRelease(x, y)) {
                panel = NONE;
            } else if (ImageUtil.isInsideRect(x, y, 1114, 135, 100, 300)) {
                // the tab strip drawn at 1164,285: tabs 0, 1, 2 from the top
                shopTab = (y - 135) / 100;
            } else {
                for (int i = 0; i < 6; i++) {
                    if (view.bagCells[shopTab * 6 + i].onRelease(x, y)) {
                        buyCell(shopTab * 6 + i);
                        break;
                    }
                }
            }
        } else if (panel != NONE) {
            if (releaseClose(x, y)) {
                closePanel();
            } else if (panel == RESEARCH) {
                releaseResearch(x, y);
            } else if (panel == RANKS) {
                releaseRanks(x, y);
            } else if (panel == AVATAR) {
                releaseAvatar(x, y);
            } else if (panel == FRIENDS) {
                friends.onRelease(x, y);
            } else if (panel == FEEDBACK) {
                releaseFeedback(x, y);
            } else if (panel == GIFT) {
                releaseGift(x, y);
            }
        } else {
            for (int e = 0; e < ENTRIES.length; e++) {
                if (view.buttons[ENTRIES[e][0]].onRelease(x, y)) {
                    openEntry(e);
                    return;
                }
            }
            if (GameActivity.instance.isDrawGift == 1 && boxAt(GIFT_ENTRY, x, y) == 0) {
                panel = GIFT;
                return;
            }
            int f = (700 - y) / 100 + 1;
            if (f == floorLevel && f <= FLOORS.length && x > FLOOR_X && x < FLOOR_X + FLOOR_W
                    && y > 700 - f * 100 && y < 700 - f * 100 + FLOOR_H) {
                pay(11 + f);
            }
        }
    }

    public void onDrag(int x, int y) {
        GameView view = GameView.instance;
        if (overlay() || panel != NONE && panel != SHOP) {
            if (view.diuhuaBtn != null) {
                buttonFrame = view.diuhuaBtn.onDrag(x, y) ? 3 : 2;
            }
        }
    }

    /** Back: closes the top popup, result, hint or panel; with none open, saves and asks to exit. */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !closeTop()) {
            saveState();
            GameView.instance.showExitDialog();
        }
    }

    private boolean closeTop() {
        buttonFrame = 2;
        if (popup() != null) {
            synchronized (messages) {
                System.arraycopy(messages, 1, messages, 0, messages.length - 1);
                messages[messages.length - 1] = "";
            }
        } else if (!GameActivity.instance.downloadName.isEmpty()) {
            GameActivity.instance.downloadName = "";
            purchaseEnabled = true;
        } else if (InfoPanel.showHint) {
            InfoPanel.showHint = false;
        } else if (panel != NONE) {
            closePanel();
        } else {
            return false;
        }
        return true;
    }

    /** The friend panel steps back first. */
    private void closePanel() {
        if (panel != FRIENDS || !friends.back()) {
            panel = NONE;
        }
    }

    /** A popup or hint is up: both close with GameView's dialog button. */
    private boolean overlay() {
        return popup() != null || GameActivity.instance.downloadName.isEmpty() && InfoPanel.showHint;
    }

    private void pressClose(int x, int y) {
        if (GameView.instance.diuhuaBtn != null && GameView.instance.diuhuaBtn.onPress(x, y)) {
            buttonFrame = 3;
        }
    }

    private boolean releaseClose(int x, int y) {
        buttonFrame = 2;
        return GameView.instance.diuhuaBtn != null && GameView.instance.diuhuaBtn.onRelease(x, y);
    }

    private void openEntry(int entry) {
        switch (entry) {
            case ENTRY_SHOP:
                panel = SHOP;
                shopTab = 0;
                purchaseEnabled = true;
                break;
            case ENTRY_RESEARCH:
                panel = RESEARCH;
                break;
            case ENTRY_INTERVIEW:
                if (questionsReady && MiniGameScreen.questions != null) {
                    MiniGameScreen.mode = 0;
                    GameView.screen = 7;
                } else if (!interviewLoading) {
                    // the questions load on a worker; hint 14 tells when they are in
                    interviewLoading = true;
                    questionsReady = false;
                    new Thread(() -> {
                        try {
                            GameActivity.instance.requestRandomSaveData();
                        } finally {
                            interviewLoading = false;
                        }
                    }).start();
                    showText("正在联系访谈记者，请稍候。");
                }
                break;
            case ENTRY_AUCTION:
                if (floorLevel - 2 < MiniGameScreen.bidTotals.length) {
                    MiniGameScreen.mode = 1;
                    GameView.screen = 7;
                } else {
                    showText("没有可以拍卖的楼层了。");
                }
                break;
            case ENTRY_FRIENDS:
                panel = FRIENDS;
                friends.open();
                break;
            case ENTRY_RANKS:
                panel = RANKS;
                rankType = 0;
                loadRanks(0, 0);
                break;
            case ENTRY_SHARE:
                GameActivity.instance.shareGame(GameActivity.instance.getString(R.string.app_name));
                break;
            case ENTRY_AVATAR:
                panel = AVATAR;
                break;
            case ENTRY_FEEDBACK:
                panel = FEEDBACK;
                feedbackType = 1;
                new GameTaskRunner(34);
                break;
            case ENTRY_SETTINGS:
                GameView.screen = 5;
                break;
            case ENTRY_RESTART:
                pay(17);
                break;
            default:
                break;
        }
    }

    private void drawAvatar(Graphics g) {
        for (int i = 0; i < (imageReady ? 3 : 2); i++) {
            int[] b = AVATAR_BUTTONS[i];
            g.setColor(GOLDEN);
            g.fillRect(b[0], b[1], b[2], b[3]);
            g.drawstrmiaobianduiqi(AVATAR_WORDS[i], b[0] + b[2] / 2, b[1] + 60, Graphics.TOP | Graphics.HCENTER, BROWN, 0xFFFFFF, 40);
        }
        if (imageReady && thumbBitmap != null) {
            g.drawgif(thumbBitmap, 580, 450, Graphics.TOP | Graphics.LEFT);
        }
    }

    /** 相册 and 拍照 start the picture's pick or capture and crop; 上传 saves and uploads it. */
    private void releaseAvatar(int x, int y) {
        int i = boxAt(AVATAR_BUTTONS, x, y);
        if (i == 0) {
            GameActivity.instance.pickImage();
        } else if (i == 1) {
            GameActivity.instance.takePhoto();
        } else if (i == 2 && imageReady) {
            if (gems < AVATAR_GEMS) {
                showText("宝石不足！上传头像需要" + AVATAR_GEMS + "宝石。");
            } else {
                imageReady = false;
                pendingBitmap = scaledBitmap;
                GameActivity.instance.applyPending();
            }
        }
    }

    /** The 反馈/建议 tabs, the text and contact fields, 提交, and the customer service reply (request 34). */
    private void drawFeedback(Graphics g) {
        drawTabs(g, FEEDBACK_TABS, feedbackType - 1, 400, 180, 260, 220, 34);
        String text = feedbackType == 1 ? feedbackText : suggestionText;
        String contact = contactText == null || contactText.isEmpty() ? "点此输入联系QQ、手机或邮箱" : contactText;
        drawBoxes(g, FEEDBACK_BOXES, new String[]{text == null || text.isEmpty() ? "点此输入"
                + FEEDBACK_TABS[feedbackType - 1] + "内容" : text, contact, "提交"});
        if (userTag != null) {
            g.drawstrmiaobianduiqi("联系邮箱：" + userTag, 640, 580, Graphics.TOP | Graphics.HCENTER, BROWN, GOLDEN, 36);
            g.drawstrmiaobianduiqi("已反馈" + userLevel + "次，待处理" + userScore + "次", 640, 650, Graphics.TOP | Graphics.HCENTER, BROWN, GOLDEN, 36);
            g.drawstrmiaobianduiqi("最新回复：" + userMotto, 640, 720, Graphics.TOP | Graphics.HCENTER, BROWN, GOLDEN, 36);
        }
    }

    /** A field starts the input of its mode; 提交 sends request 35 unless the text is empty or the contact bad. */
    private void releaseFeedback(int x, int y) {
        if (y > 180 && y < 230 && x > 400 && x < 880) {
            feedbackType = (x - 400) / 260 + 1;
            return;
        }
        int box = boxAt(FEEDBACK_BOXES, x, y);
        if (box == 0) {
            startInput(2 + feedbackType, 26);
        } else if (box == 1) {
            startInput(5, 16);
        } else if (box == 2) {
            feedbackBody = feedbackType == 1 ? feedbackText : suggestionText;
            contactEmail = contactText;
            if (feedbackBody == null || feedbackBody.trim().isEmpty()) {
                showText("请输入" + FEEDBACK_TABS[feedbackType - 1] + "内容。");
            } else if (contactEmail == null || !GameActivity.instance.isValidAccount(contactEmail)) {
                showText("请输入正确的QQ号、手机号或邮箱。");
            } else {
                new GameTaskRunner(35);
            }
        }
    }

    /** The number field types digits (input mode 0, PlayerData.giftNum); 领取 sends request 40. */
    private void releaseGift(int x, int y) {
        int box = boxAt(GIFT_BOXES, x, y);
        if (box == 0) {
            giftNum = 0;
            startInput(0, 4);
        } else if (box == 1) {
            new GameTaskRunner(40);
        }
    }

    /**
     * The hidden text input (GameActivity.showNameInput) in a mode of InputTextWatcher, at most
     * limit wide (GameActivity.getDisplayLength).
     */
    static void startInput(int mode, int limit) {
        inputMode = mode;
        GameActivity.instance.inputLimit = limit;
        GameActivity.instance.showNameInput();
    }

    /** Golden boxes {x, y, w, h}, each with its word centred, as the avatar panel's. */
    private static void drawBoxes(Graphics g, int[][] boxes, String[] words) {
        for (int i = 0; i < words.length; i++) {
            int[] b = boxes[i];
            g.setColor(GOLDEN);
            g.fillRect(b[0], b[1], b[2], b[3]);
            g.drawstrmiaobianduiqi(words[i], b[0] + b[2] / 2, b[1] + b[3] / 2 + 12, Graphics.TOP | Graphics.HCENTER, BROWN, 0xFFFFFF, 32);
        }
    }

    /** The index of the box under (x, y), or -1. */
    private static int boxAt(int[][] boxes, int x, int y) {
        for (int i = 0; i < boxes.length; i++) {
            if (ImageUtil.isInsideRect(x, y, boxes[i][0], boxes[i][1], boxes[i][2], boxes[i][3])) {
                return i;
            }
        }
        return -1;
    }

    private void releaseResearch(int x, int y) {
        GameView view = GameView.instance;
        if (y > 120 && y < 170 && x > 130 && x < 1150) {
            researchGroup = Math.min(3, (x - 130) / 260);
            return;
        }
        for (int i = 0; i < 5; i++) {
            if (view.buttons[12 + researchGroup * 5 + i].onRelease(x, y)) {
                research(researchGroup, i);
            }
        }
    }

    /** Asks for the product's name (message 11); NameInputClickListener then pays and starts it. */
    private void research(int grp, int i) {
        String name = GameActivity.researchNames[grp * 5 + i];
        if (researchLevel[grp][i] < MAX_RESEARCH_LEVEL) {
            if (pendingRename) {
                showText("正在研发" + GameActivity.researchNames[pendingGroup * 5 + pendingIndex] + "，请等研发完成。");
                return;
            }
            if (money < researchCost[grp][i]) {
                showText("金币不足！研发" + name + "需要" + researchCost[grp][i] + "金币。");
                return;
            }
        } else if (gems < RENAME_GEMS) {
            showText("宝石不足！给" + name + "改名需要" + RENAME_GEMS + "宝石。");
            return;
        }
        Message message = new Message();
        message.what = 11;
        message.arg1 = grp * 5 + i;
        GameActivity.postMessage(message);
    }

    /** Shop cell 0..17 to pay code: money packs 7..12, gem packs 1..6, large packs 18..23. */
    static int cellCode(int cell) {
        return cell < 6 ? cell + 7 : cell < 12 ? cell - 5 : cell + 6;
    }

    /** Every cell is paid with real money. */
    void buyCell(int cell) {
        pay(cellCode(cell));
    }

    /** Real-money purchase through GameView.buyItem; one at a time unless refused at once. */
    private void pay(int code) {
        if (!purchaseEnabled) {
            return;
        }
        purchaseEnabled = false;
        GameActivity.instance.errorCode2 = 0;
        GameView.buyItem(code);
        purchaseEnabled = GameActivity.instance.errorCode2 != 0;
    }

    /** Same shape as GameView.drawButton. */
    public void drawSprite(int slot, int action, int sequence, int x, int y, Graphics g) {
        GameView.instance.drawButton(slot, action, sequence, x, y, g);
    }

    /** A paid purchase (GameView.selectedIndex) is delivered: a floor or the restart. */
    public void onPurchaseComplete() {
        int code = GameView.selectedIndex;
        if (code >= 13 && code <= 16) {
            floorLevel = Math.max(floorLevel, code - 10);
        } else if (code == 17) {
            startMoney = initialMoney;
            restartShop = true;
        }
        purchaseEnabled = true;
        saveState();
    }

    /** Popup message id (8, 28..54) with its parameters, or null. */
    public void showMessage(int id, String[] params) {
        String text = messageText(id, params);
        if (text != null) {
            showText(text);
        }
    }

    static String messageText(int id, String[] p) {
        switch (id) {
            case 8:
                return "恭喜！您的超市升到了" + level + "级！";
            case 28:
                return "改名成功！您的新名字是“" + p[0] + "”。";
            case 29:
                return "免打扰模式已关闭。";
            case 30:
                return "免打扰模式已开启。";
            case 34:
                return "您在" + p[0] + "的超市偷到了" + p[1] + "金币！";
            case 35:
                return "您在" + p[0] + "的超市偷窃时被抓住了，被罚" + p[1] + "金币！";
            case 36:
                return "您送给" + p[0] + p[1] + "金币。";
            case 37:
                return "事件处理成功！";
            case 38:
                return "完成！花费100宝石。";
            case 42:
                return "分享成功！奖励" + p[0] + "金币。";
            case 43:
                return "分享成功！今天的分享奖励已经领过了。";
            case 44:
                return "提交成功！已累计" + p[0] + "次。";
            case 45:
                return "提交失败，请稍后再试。";
            case 48:
                return "欢迎光临" + p[0] + "！这是" + p[1] + "的超市。";
            case 49:
                return "恭喜获得奖励：" + awardText(p[0]);
            case 50:
                return "欢迎光临" + p[0] + "！";
            case 51:
                return "您用匿名卡偷到了" + p[0] + "金币！";
            case 52:
                return "您用匿名卡偷窃时被抓住了，被罚" + p[0] + "金币！";
            case 53:
                return p[0] + "已隐身，无法查看。";
            case 54:
                return "查看失败，请稍后再试。";
            default:
                return null;
        }
    }

    /**
     * Award text of the login reply: tags "b<114+type>s<count>" (type from GameActivity.parseItem:
     * 1 data1, 2 data2, 3..6 prop1..prop4) become "name×count".
     */
    static String awardText(String award) {
        String[] names = {"奖品", "金币", "宝石", "偷窃卡", "匿名卡", "便衣卡", "密探卡"};
        StringBuilder b = new StringBuilder();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("b(\\d+)s(\\d+)").matcher(award);
        int end = 0;
        while (m.find()) {
            int type = Integer.parseInt(m.group(1)) - 114;
            b.append(award, end, m.start()).append(type >= 0 && type < names.length ? names[type] : names[0])
                    .append('×').append(m.group(2));
            end = m.end();
        }
        return b.append(award.substring(end)).toString();
    }

    /** Queues a popup; when all ten slots are taken the newest replaces the last. */
    void showText(String text) {
        synchronized (messages) {
            for (int i = 0; i < messages.length; i++) {
                if (messages[i] == null || messages[i].isEmpty()) {
                    messages[i] = text;
                    return;
                }
            }
            messages[messages.length - 1] = text;
        }
    }

    /** The popup on top, or null. */
    private static String popup() {
        String text = messages[0];
        return text == null || text.isEmpty() ? null : text;
    }

    /** Icon of kind 0 or 1 from a bitmap; unscaled for now. */
    public Bitmap makeSprite(Bitmap src, int kind) {
        return src;
    }
}
