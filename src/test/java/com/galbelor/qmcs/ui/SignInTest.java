/*
 * Robolectric tests that drive sign-in from the menu through a Host wrapping the activity and a
 * fake game server. Setup fixes the SDK login result at 0, waits for the sound prompt at step 59
 * and answers it at 880,520, the no answer in StartTest, so each test starts on the silent menu at
 * step 60. Each test then taps the menu and checks one path: a new player entering a nickname and
 * choosing a character, a returning player going straight to screen 6, refused nicknames, an
 * account switch from the float button, and a failed login (code -600) that stays on the menu.
 */
package com.galbelor.qmcs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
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

/** Sign-in, game login and character choice, nickname. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SignInTest {
    /**
     * The udid under which the tests add and look up the signed-in player on the fake server.
     */
    private static final String UDID = "uc100001";
    private Host host;

    @Before
    public void start() throws Exception {
        // Set before the Host starts; failedLoginReturnsToTheMenu later changes it to -600, which
        // still counts because the login only runs once the menu is tapped.
        UCGameSDK.defaultSDK().setLoginCodeForTest(0);
        host = new Host();
        host.runUntil(() -> GameView.instance != null && GameView.instance.sceneStep == 59);
        // tapUntil repeats the tap until the step changes, so a tap that lands before the prompt
        // accepts input is not lost.
        host.tapUntil(880, 520, () -> GameView.instance.sceneStep == 60);
    }

    private void tapMenu() {
        // A press counted by the menu starts the sign-in and game login.
        host.tapUntil(640, 400, () -> GameView.instance.pressCount > 0);
    }

    @After
    public void stop() {
        host.stop();
    }

    private boolean nicknameShown() {
        // The nickname form counts as shown while the activity's contentLayout is visible.
        return host.activity.contentLayout.getVisibility() == View.VISIBLE;
    }

    private void chooseCharacter() {
        // The character choice starts after step 80.
        host.runUntil(() -> GameView.instance.sceneStep > 80);
        // Each pass taps 530,400, waits 300 ms, taps 1112,750 and waits up to 1000 ms for screen
        // 6; at most 20 passes, stopping as soon as screen 6 shows.
        for (int i = 0; i < 20 && GameView.screen != 6; i++) {
            host.tap(530, 400);
            host.run(300);
            host.tap(1112, 750);
            host.runUntil(() -> GameView.screen == 6, 1000);
        }
    }

    @Test
    public void newPlayerNamesTheShopAndReachesItWithTheServersAccount() {
        tapMenu();
        host.runUntil(this::nicknameShown);
        assertTrue(nicknameShown());
        host.enterNickname("店主小王");
        host.runUntil(() -> !nicknameShown());
        // The chosen nickname must reach both the server's record and GameActivity.userName.
        assertEquals("店主小王", host.gameServer.playerOf(UDID).name);
        assertEquals("店主小王", GameActivity.userName);
        chooseCharacter();
        assertEquals(6, GameView.screen);
        assertEquals(host.gameServer.playerOf(UDID).id, PlayerData.playDataId);
        // The character picked by the tap at 530,400 is stored as 0 under the pref i_nannv.
        assertEquals(0, GameActivity.getIntPref("i_nannv"));
    }

    @Test
    public void returningPlayerIsWelcomedBack() {
        // A player already on the server skips the nickname form: screen 6 shows at once, with the
        // welcome toast and the stored 88888 money.
        host.gameServer.addPlayer(UDID, "老王", 88888);
        tapMenu();
        host.runUntil(() -> GameView.screen == 6);
        assertEquals(6, GameView.screen);
        assertEquals("欢迎回来~老王", ShadowToast.getTextOfLatestToast());
        assertEquals(88888, PlayerData.money);
        assertFalse(nicknameShown());
    }

    @Test
    public void refusedNicknamesAreNotSent() {
        tapMenu();
        host.runUntil(this::nicknameShown);
        // These first two refusals are checked right after entry, with no run, so the checks
        // happen as the name is entered.
        host.enterNickname("a!");
        assertEquals("只能包含中文，英文字母，数字及下划线", ShadowToast.getTextOfLatestToast());
        host.enterNickname("ab");
        assertEquals("玩家昵称过短", ShadowToast.getTextOfLatestToast());
        assertTrue(nicknameShown());
        // a word of the client's own list
        host.enterNickname("反动店主");
        host.runUntil(() -> "存在敏感词“反动”请修改".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("存在敏感词“反动”请修改", ShadowToast.getTextOfLatestToast());
        // No upgusername request was sent, so a word from the client's list stops the name before
        // any request.
        assertFalse(host.gameServer.requests.toString().contains("upgusername"));
        // This name is refused with the plain toast that names no word.
        host.enterNickname("管理员123");
        host.runUntil(() -> "存在敏感词".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("存在敏感词", ShadowToast.getTextOfLatestToast());
        assertTrue(nicknameShown());
    }

    /** The SDK's float button logs out and signs in again with a new session. */
    @Test
    public void floatButtonSwitchesTheAccount() {
        host.gameServer.addPlayer(UDID, "老王", 88888);
        tapMenu();
        host.runUntil(() -> GameView.screen == 6);
        String first = host.activity.dataLoader.getSession();
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        // The float button is found as the content view's last child, so it must be the last view
        // added.
        Button floatButton = (Button) content.getChildAt(content.getChildCount() - 1);
        assertEquals("UC", floatButton.getText().toString());
        floatButton.performClick();
        // The switch ends with a new session, equal to the SDK's new sid.
        host.runUntil(() -> !first.equals(host.activity.dataLoader.getSession()));
        assertNotEquals(first, host.activity.dataLoader.getSession());
        assertEquals(UCGameSDK.defaultSDK().getSid(), host.activity.dataLoader.getSession());
    }

    @Test
    public void failedLoginReturnsToTheMenu() {
        UCGameSDK.defaultSDK().setLoginCodeForTest(-600);
        tapMenu();
        host.runUntil(() -> GameView.instance.pressCount == 0);
        // The extra 500 ms lets any late screen change happen before the menu is asserted; no
        // registeranddata request shows the game login never began.
        host.run(500);
        assertEquals(1, GameView.screen);
        assertEquals(60, GameView.instance.sceneStep);
        assertFalse(host.gameServer.requests.toString().contains("registeranddata"));
    }
}
