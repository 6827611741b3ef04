package com.galbelor.qmcs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import cn.uc.gamesdk.UCGameSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J4 sign-in, J5 game login and character choice, J6 nickname. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SignInTest {
    private static final String UDID = "uc100001";
    private Host host;

    @Before
    public void start() throws Exception {
        UCGameSDK.defaultSDK().setLoginCodeForTest(0);
        host = new Host();
        host.runUntil(() -> GameView.instance != null && GameView.instance.sceneStep == 59);
        host.run(500);
        host.tap(880, 520);
        host.runUntil(() -> GameView.instance.sceneStep == 60);
        // the version reply handled: the menu takes taps from now on
        host.runUntil(() -> GameView.instance.step == 2);
    }

    @After
    public void stop() {
        host.stop();
    }

    private boolean nicknameShown() {
        return host.activity.contentLayout.getVisibility() == View.VISIBLE;
    }

    private void enterNickname(String name) {
        host.activity.inputField.setText(name);
        ((Button) host.activity.nicknameView.findViewById(R.id.nickname_button)).performClick();
        host.run(500);
    }

    private void chooseCharacter() {
        host.runUntil(() -> GameView.instance.sceneStep > 80);
        host.run(500);
        host.tap(530, 400);
        host.run(300);
        host.tap(1112, 750);
        host.runUntil(() -> GameView.screen == 6);
    }

    @Test
    public void newPlayerNamesTheShopAndReachesItWithTheServersAccount() {
        host.tap(640, 400);
        host.runUntil(this::nicknameShown);
        assertTrue(nicknameShown());
        enterNickname("店主小王");
        host.runUntil(() -> !nicknameShown());
        assertEquals("店主小王", host.gameServer.playerOf(UDID).name);
        assertEquals("店主小王", GameActivity.userName);
        chooseCharacter();
        assertEquals(6, GameView.screen);
        assertEquals(host.gameServer.playerOf(UDID).id, PlayerData.playDataId);
        assertEquals(0, GameActivity.getIntPref("i_nannv"));
    }

    @Test
    public void returningPlayerIsWelcomedBack() {
        host.gameServer.addPlayer(UDID, "老王", 88888);
        host.tap(640, 400);
        host.runUntil(() -> GameView.screen == 6);
        assertEquals(6, GameView.screen);
        assertEquals("欢迎回来~老王", ShadowToast.getTextOfLatestToast());
        assertEquals(88888, PlayerData.money);
        assertFalse(nicknameShown());
    }

    @Test
    public void refusedNicknamesAreNotSent() {
        host.tap(640, 400);
        host.runUntil(this::nicknameShown);
        enterNickname("a!");
        assertEquals("只能包含中文，英文字母，数字及下划线", ShadowToast.getTextOfLatestToast());
        enterNickname("ab");
        assertEquals("玩家昵称过短", ShadowToast.getTextOfLatestToast());
        assertTrue(nicknameShown());
        assertFalse(host.gameServer.requests.toString().contains("upgusername"));
        enterNickname("管理员123");
        host.runUntil(() -> "存在敏感词".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("存在敏感词", ShadowToast.getTextOfLatestToast());
        assertTrue(nicknameShown());
    }

    @Test
    public void failedLoginReturnsToTheMenu() {
        UCGameSDK.defaultSDK().setLoginCodeForTest(-600);
        host.tap(640, 400);
        host.run(2000);
        assertEquals(1, GameView.screen);
        assertEquals(60, GameView.instance.sceneStep);
        assertFalse(host.gameServer.requests.toString().contains("registeranddata"));
    }
}
