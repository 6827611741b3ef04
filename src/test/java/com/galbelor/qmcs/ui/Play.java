package com.galbelor.qmcs.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.security.Permission;

/**
 * The start command: launches the game and, once the sound prompt shows, plays the taps given as
 * -Dtaps="x,y x,y ..." on the 1280x800 game screen, -Dpause milliseconds apart (2000 by default),
 * saving the screen before the first tap and after each one as target/play/NN.png. x,y>x,y drags
 * from the one point to the other; back presses the device's back key; any other word among them
 * is typed into the field that has the focus. The phone's gallery, camera and crop answer the
 * game's requests for a picture. Pictures of an earlier run are removed first. Each step prints
 * the latest toast. When the game ends its process (退出), the taps end there. Run it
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
        // 退出 ends the game's process, as on a phone; here it ends the taps
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ProcessEnded();
            }
        });
        try {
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
                    ShadowActivity.IntentForResult asked;
                    while ((asked = Shadows.shadowOf(host.activity).getNextStartedActivityForResult()) != null) {
                        answer(asked, host.activity);
                        host.run(pause);
                    }
                    File file = new File(dir, String.format("%02d.png", shot++));
                    host.save(file);
                    System.out.println("tap " + tap + " -> " + file + " toast: " + ShadowToast.getTextOfLatestToast());
                }
            }
        } catch (ProcessEnded e) {
            System.out.println("the game ended its process");
        } finally {
            System.setSecurityManager(null);
        }
        host.stop();
    }

    /** The game's System.exit, stopped short of ending the host's process. */
    private static class ProcessEnded extends SecurityException {
    }

    /**
     * What the phone's apps give back once the player has picked, shot and cropped: the gallery
     * (request 1) a red picture of its own, the camera (2) a blue one in the file it is given, and
     * the crop (3) the picture it is given at the size asked for.
     */
    private static void answer(ShadowActivity.IntentForResult asked, GameActivity activity) throws IOException {
        Intent data = null;
        if (asked.requestCode == 1) {
            File file = new File(Environment.getExternalStorageDirectory(), "Pictures/picked.png");
            Host.write(solid(Color.RED), file);
            data = new Intent().setData(Uri.fromFile(file));
        } else if (asked.requestCode == 2) {
            Host.write(solid(Color.BLUE), new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        } else if (asked.requestCode == 3) {
            Bitmap picture = BitmapFactory.decodeFile(asked.intent.getData().getPath());
            data = new Intent().putExtra("data", Bitmap.createScaledBitmap(picture,
                    asked.intent.getIntExtra("outputX", 0), asked.intent.getIntExtra("outputY", 0), true));
        } else {
            return;
        }
        Shadows.shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, data);
    }

    /** A picture of one colour, as the gallery's and the camera's. */
    private static Bitmap solid(int color) {
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        return picture;
    }
}
