/*
 * Wraps an Android Bitmap in a MIDP-style Image: static factories build the bitmap from assets,
 * streams, byte arrays, pixel arrays, a blank size or a transformed region of another Image, and
 * the instance methods read its size and pixels or draw through Graphics. The shared AssetManager
 * is read from GameSurfaceView.context when the class loads, so that context must be set before
 * Image is first used.
 */
package android.api.lcdui;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;

import com.galbelor.qmcs.ui.GameSurfaceView;

import java.io.IOException;
import java.io.InputStream;

public class Image {

	public final Bitmap mBitmap;
	int imgX;
	int imgY;
	static AssetManager manager = GameSurfaceView.context.getAssets();

	public Image(Bitmap bitmap) {
		mBitmap = bitmap;
	}
	
	// Loads an asset as PNG first, falling back to JPG; a leading '/' is stripped.
	public static Bitmap createBitmap(String source){
		Bitmap bitmap = null;
			try {
				try {
					// Any failure on the PNG attempt, such as a missing asset, is swallowed so the
					// JPG attempt still runs.
					InputStream fis = manager.open(source.charAt(0) == '/' ? source.substring(1) + ".png" : source + ".png");
					bitmap = BitmapFactory.decodeStream(fis);
					fis.close();
				} catch (Exception e) {
				}
				
				
				// Also reached when the PNG asset exists but decodeStream returns null.
				if(bitmap == null) {
					InputStream fis = manager.open(source.charAt(0) == '/' ? source.substring(1) + ".jpg" : source + ".jpg");
					bitmap = BitmapFactory.decodeStream(fis);
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				bitmap = null;
			}
			return bitmap;
		}
	
	public static Image createImage(int w, int h) {
		// Blank images are filled white; RGB_565 keeps no alpha channel.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		bitmap.eraseColor(Color.WHITE);
		return new Image(bitmap);
	}

	public static Image createImage(Image image) {
		// The new Image shares the same Bitmap object rather than a pixel copy.
		return new Image(image.mBitmap);
	}

	public static Image createImage(Image source, int x, int y, int width,
			int height, int transform) {
		// The MIDP transforms 0..7: the mirrored ones flip left-right before turning clockwise.
		Matrix m = new Matrix();
		if (transform == 1 || transform == 2 || transform == 4 || transform == 7)
			m.setScale(-1, 1);
		// For example, transform 7 mirrors and then rotates 90 degrees, and transform 5 only
		// rotates 90 degrees.
		m.postRotate(new int[] { 0, 180, 0, 180, 270, 90, 270, 90 }[transform]);
		// The crop x, y, width, height is taken from the source before the matrix applies, so 90
		// and 270 degree turns swap the result's width and height.
		return new Image(Bitmap.createBitmap(source.mBitmap, x, y, width,
				height, m, false));
	}

	public static Image createImage(InputStream stream) {
		return new Image(BitmapFactory.decodeStream(stream));
	}

	public static Image createImage(String name) {
		return new Image(createBitmap(name));
	}

	public static Image createImage(byte[] imageData, int imageOffset, int imageLength) {
		return new Image(BitmapFactory.decodeByteArray(imageData,
				 imageOffset, imageLength));
	}
		
	public static Image createImage(byte[] imageData, int imageOffset,
				int imageLength, boolean processAlpha) {
				Image img ;
				if(!processAlpha){
				img = Image.createImage(imageData,imageOffset,imageLength);
				}else{
		        Bitmap bitmap = null;
		        
		        BitmapFactory.Options options = new BitmapFactory.Options();
		        options.inPreferredConfig = Bitmap.Config.RGB_565;
		        
		        options.inDither = false;
		        
		        // Decodes with RGB_565 preferred and dithering off, then logs config, row stride
		        // and size under the tag "!!!".
		        bitmap = BitmapFactory.decodeByteArray(
		                imageData, imageOffset, imageLength, options);
		        Bitmap.Config cfg = bitmap.getConfig();
		        
		        int rowBytes = bitmap.getRowBytes();
		        int width = bitmap.getWidth();
		        int height = bitmap.getHeight();
		         
		        
		        Log.i("!!!","config: " +cfg);
		        Log.i("!!!","rowBytes: "+rowBytes);
		        Log.i("!!!","width: "+width);
		        Log.i("!!!","height: "+height);
		        
		        img = new Image(bitmap);
				}
				
				return img;

	}

	public static Image createRGBImage(int[] rgb, int width, int height,
			boolean processAlpha) {
		// ARGB_8888 keeps each int's alpha byte, while RGB_565 drops it.
		return new Image(Bitmap.createBitmap(rgb, width, height,
				processAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565));
	}
	
	/**
	 * Stores x and y, then draws the image argument, not this one, anchored top-left at that
	 * point; drawimage below does the same.
	 */
	public void Drawimage(Graphics graphics, Image image,int x,int y){
		this.imgX=x;
		this.imgY=y;
		graphics.drawImage(image,getImageX(), getImageY(), Graphics.TOP | Graphics.LEFT);

	}
	
	public void drawimage(Graphics graphics, Image image,int x,int y){
		     this.imgX=x;
	     	 this.imgY=y;
	         graphics.drawImage(image,getImageX(), getImageY(), Graphics.TOP | Graphics.LEFT);
	}
	
	
 public Bitmap getBitmap() {
		return mBitmap;
	}

 
	public Graphics getGraphics() {
		// Each call erases the bitmap to white, so anything drawn earlier is lost.
		if (!mBitmap.isMutable())
			throw new IllegalStateException();
		mBitmap.eraseColor(Color.WHITE);
		return new Graphics(new Canvas(mBitmap));
	}

	public int getHeight() {
		return mBitmap.getHeight();
	}
	
    public int getImageX(){
    	return imgX;
    }
    
    public int getImageY(){
    	return imgY;
    }

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y,
			int width, int height) {
		// Fills rgbData with ARGB ints, row by row with stride scanlength; with offset 0 and
		// scanlength 10, pixel (3,2) of the region lands at index 23.
		mBitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}

	


	public int getWidth() {
		return mBitmap.getWidth();
	}

	public boolean isMutable() {
		return mBitmap.isMutable();
	}
	
	


}
