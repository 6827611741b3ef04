/*
 * Static helpers that load bitmaps and fonts from the app's assets, resize an Image, test a point
 * against a rectangle and draw a cropped, scaled and rotated bitmap region onto a Canvas. Both
 * loaders read through one shared AssetManager.
 */
package com.galbelor.qmcs.ui;

import android.api.lcdui.Image;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {
	/**
	 * This is read once when the class is initialised, so GameActivity.instance must already be
	 * set before any member here is first used.
	 */
	static AssetManager assets = GameActivity.instance.getAssets();

	/**
	 * Edges are exclusive, so a point exactly on the border counts as outside.
	 */
	public static boolean isInsideRect(float x, float y, float ox, float oy,
			float width, float height) {
		return x > ox && x < ox + width && y > oy && y < oy + height;
	}

	/**
	 * This is a nearest-neighbour resize. For each axis, two accumulators step max(source, target)
	 * times and fill a table that maps each destination row or column to a source one. With 4
	 * source rows and height 2, maxRatio is 4 and nsRow ends as {1, 3}.
	 */
	public static Image scaleImage(Image image, int width, int height) {
		int nmrPixels = image.getWidth() * image.getHeight();
		int[] pixels = new int[nmrPixels];
		image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(),
				image.getHeight());
		int nsRow[] = new int[height];
		int nsCol[] = new int[width];

		int srcPtr = 0, dstPtr = 0;
		int ratioSrc = 0, ratioDst = 0;
		int maxRatio;
		if (image.getHeight() > height) {
			maxRatio = image.getHeight();
		} else {
			maxRatio = height;
		}
		for (int i = 0; i <= maxRatio; i++) {
			nsRow[dstPtr] = srcPtr;
			ratioSrc += image.getHeight();
			ratioDst += height;
			if (ratioSrc > maxRatio) {
				ratioSrc -= maxRatio;
				srcPtr++;
			}
			if (ratioDst > maxRatio) {
				ratioDst -= maxRatio;
				dstPtr++;
			}
		}
		srcPtr = dstPtr = 0;
		ratioSrc = ratioDst = 0;
		if (image.getWidth() > width) {
			maxRatio = image.getWidth();
		} else {
			maxRatio = width;
		}
		for (int i = 0; i <= maxRatio; i++) {
			nsCol[dstPtr] = (short) srcPtr;
			ratioSrc += image.getWidth();
			ratioDst += width;
			if (ratioSrc > maxRatio) {
				ratioSrc -= maxRatio;
				srcPtr++;
			}
			if (ratioDst > maxRatio) {
				ratioDst -= maxRatio;
				dstPtr++;
			}
		}
		int nDstData[] = new int[width * height];
		// Starting curSimRow at -1 sends the first destination row through the sampling branch,
		// because table entries are never negative. A later row that maps to the same source row
		// as the one above is copied from it with arraycopy.
		int curSimRow = 0xFFFF_FFFF, offSrcRow = 0, offSrcPic = 0, idx;
		for (srcPtr = 0, dstPtr = 0; srcPtr < height; srcPtr++) {
			if (curSimRow != nsRow[srcPtr]) {
				for (idx = 0; idx < width; idx++) {
					nDstData[dstPtr + idx] = pixels[nsCol[idx] + offSrcRow];
				}
				offSrcPic += (nsRow[srcPtr] - curSimRow) * image.getWidth();
			} else {
				System.arraycopy(nDstData, dstPtr - width, nDstData, dstPtr,
						width);
			}
			curSimRow = nsRow[srcPtr];
			offSrcRow = offSrcPic;
			dstPtr += width;
		}
		return Image.createRGBImage(nDstData, width, height, true);

	}

	public static Bitmap loadBitmap(String res) {
		Bitmap image = null;
		try {
			// A leading '/' is dropped. PNG is tried first, and any failure there falls
			// through to JPG. If both fail, null is returned. Each asset stream is closed after.
			try (InputStream in = assets
					.open((res.charAt(0) == '/' ? res
							.substring(1) + ".png" : res + ".png"))) {
				image = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
			}
			if (image == null) {
				try (InputStream in = assets
						.open((res.charAt(0) == '/' ? res
								.substring(1) + ".jpg" : res + ".jpg"))) {
					image = BitmapFactory.decodeStream(in);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	public static void drawRotatedBitmap(Canvas canvas, Bitmap bitmap,
			float dx, float dy, int sx, int sy, int sw, int sh, float scaleX,
			float scaleY, int alpha, int anchor, Paint paint, int rotate) {

		Matrix matrix = new Matrix();
		// The alpha is set on the caller's Paint and stays there after this call returns.
		paint.setAlpha(alpha);
		// The region is cropped into its own bitmap with an identity matrix first, so the scale
		// and rotation below apply to the crop alone.
		Bitmap sprite = Bitmap.createBitmap(bitmap, sx, sy, sw, sh, matrix,
				true);
		matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		// Rotation is in degrees around the centre of the scaled crop. Anchor 0 then moves it to
		// dx and one scaled height below dy, and any other anchor centres it on dx, dy.
		matrix.postRotate(rotate, sw * scaleX / 2, sh * scaleY / 2);
		if (anchor == 0) {
			matrix.postTranslate(dx, dy + sh * scaleY);
		} else {
			matrix.postTranslate(dx - sw * scaleX / 2, dy - sh * scaleY / 2);
		}

		canvas.drawBitmap(sprite, matrix, paint);
		matrix.reset();
	}

	public static Typeface loadFont(String name) {
		return Typeface.createFromAsset(assets, "fonts/" + name);
	}
}
