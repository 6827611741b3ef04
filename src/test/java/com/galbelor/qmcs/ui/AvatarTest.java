/*
 * Drives the shop's avatar flow through the Shop harness and Robolectric's ShadowActivity. Taps
 * open the panel and start a pick or capture intent. The test answers those intents and the crop
 * request with a red 120x120 bitmap, then taps upload and paints until the result shows.
 * Assertions cover gems, the message and toast, the file saved under DCIM/Camera, and the bytes
 * the shop's game server received. The failure paths must leave gems at 200.
 */
package com.galbelor.qmcs.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** 头像 on the shop: a picked or taken picture is cropped, saved and uploaded to the game server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AvatarTest {
    /**
     * A new shop for each test, stopped in tearDown.
     */
    private Shop shop;
    private ShadowActivity android;

    @Before
    public void setUp() throws Exception {
        shop = new Shop("店主", 50000);
        android = Shadows.shadowOf(shop.activity);
        // Tap coordinates assume the 1280x800 mdpi landscape screen that @Config sets.
        shop.tap(1180, 80);
    }

    @After
    public void tearDown() {
        shop.stop();
    }

    /** What the crop activity answers: the 120x120 picture. */
    private void crop(Uri picture) {
        // The crop must be started with request code 3 and the chosen picture's uri.
        ShadowActivity.IntentForResult crop = android.getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        assertEquals(picture, crop.intent.getData());
        Bitmap cropped = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        // The cropped bitmap comes back in the "data" extra, and painting lets the shop take it
        // in.
        android.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        shop.paint();
    }

    private void pickAndCrop() {
        // This tap must start an ACTION_PICK intent, answered below with a media uri.
        shop.tap(460, 345);
        ShadowActivity.IntentForResult pick = android.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        android.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        crop(picture);
    }

    @Test
    public void pickedPictureIsCroppedSavedAndUploaded() throws Exception {
        pickAndCrop();
        // 上传
        shop.tap(640, 645);
        // Paints until the upload leaves a message.
        shop.paintUntil(() -> !PlayerData.messages[0].isEmpty());
        assertEquals("完成！花费100宝石。", PlayerData.messages[0]);
        assertEquals("完成", ShadowToast.getTextOfLatestToast());
        // Gems drop by 100, from the 200 that the failure tests expect unchanged.
        assertEquals(100, PlayerData.gems);
        // The saved file is named img_ plus the shop id plus .png.
        String name = "img_" + shop.id + ".png";
        assertEquals(name, shop.me().avatar);
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        // The uploaded bytes must equal the file saved on the card.
        assertArrayEquals(Files.readAllBytes(saved.toPath()), shop.gameServer.images.get(name));
    }

    @Test
    public void aCardWithoutTheCameraFolderFailsTheUpload() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The files go first, because File.delete does not remove a directory that is not empty.
        for (File file : camera.listFiles()) {
            file.delete();
        }
        camera.delete();
        pickAndCrop();
        shop.tap(640, 645);
        shop.paintUntil(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("失败", ShadowToast.getTextOfLatestToast());
        assertEquals(200, PlayerData.gems);
    }

    @Test
    public void takenPictureIsTheOneCropped() {
        shop.tap(820, 345);
        ShadowActivity.IntentForResult capture = android.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture result carries no data. The picture is the EXTRA_OUTPUT uri the capture
        // intent named, and it must be the one sent to crop.
        android.receiveResult(capture.intent, Activity.RESULT_OK, null);
        crop(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(6, shop.view.shopPage.imageState);
    }

    @Test
    public void cancelledCropOrFailedUploadChangesNothing() throws Exception {
        shop.tap(460, 345);
        android.receiveResult(android.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // After a cancelled pick the state stays at 4, and no crop is started.
        assertEquals(4, shop.view.shopPage.imageState);
        assertNull(android.getNextStartedActivityForResult());

        pickAndCrop();
        // With the game server stopped the upload fails, and gems, the message and imageReady must
        // stay as they were.
        shop.gameServer.stop();
        shop.tap(640, 645);
        shop.paintUntil(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("失败", ShadowToast.getTextOfLatestToast());
        assertEquals(200, PlayerData.gems);
        assertEquals("", PlayerData.messages[0]);
        assertFalse(PlayerData.imageReady);
    }
}
