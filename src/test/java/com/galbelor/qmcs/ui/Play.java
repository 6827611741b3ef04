package com.galbelor.qmcs.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start command: launches the game and, once the sound prompt shows, plays the taps given as
 * -Dtaps="x,y x,y ..." on the 1280x800 game screen, -Dpause milliseconds apart (2000 by default),
 * saving the screen before the first tap and after each one as target/play/NN.png. x,y>x,y drags
 * from the one point to the other; back presses the device's back key; any other word among them
 * is typed into the field that has the focus. Pictures of an earlier run are removed first. Each
 * step prints the latest toast. Run it
 * with mvn -q test -Dtest=Play -Dtaps="..."
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class Play {

    @Test
    public void play() throws Exception {
        Host host = new Host();
        host.gameServer.hour = -1; // the clock's
        long pause = Long.getLong("pause", 2000);
        File dir = new File("target/play");
        host.runUntil(() -> GameView.instance != null && GameView.instance.sceneStep >= 59);
        host.run(pause);
        File[] earlier = dir.listFiles();
        if (earlier != null) {
            for (File file : earlier) {
                file.delete();
            }
        }
        host.save(new File(dir, "00.png"));
        int shot = 1;
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (!tap.isEmpty()) {
                String[] xy = tap.split("[,>]");
                if (tap.equals("back")) {
                    host.back();
                } else if (tap.matches("\\d+,\\d+")) {
                    host.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
                } else if (tap.matches("\\d+,\\d+>\\d+,\\d+")) {
                    host.drag(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]), Integer.parseInt(xy[2]), Integer.parseInt(xy[3]));
                } else {
                    host.type(tap);
                }
                host.run(pause);
                File file = new File(dir, String.format("%02d.png", shot++));
                host.save(file);
                System.out.println("tap " + tap + " -> " + file + " toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        host.stop();
    }
}
