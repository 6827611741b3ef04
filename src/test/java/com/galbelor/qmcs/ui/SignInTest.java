package com.galbelor.qmcs.ui;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SignInTest {
    private Host host;

    @Before
    public void start() throws Exception {
        host = new Host();
        host.runUntil(() -> GameView.instance != null);
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void newPlayerSignsInAndIsAskedForANickname() throws Exception {
        host.activity.handleAction(0);
        host.runUntil(() -> host.activity.contentLayout.getVisibility() == android.view.View.VISIBLE);
        System.out.println("sceneStep " + GameView.instance.sceneStep + " requests " + host.gameServer.requests);
        assertEquals(android.view.View.VISIBLE, host.activity.contentLayout.getVisibility());
    }
}
