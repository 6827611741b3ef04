/*
 * Renders a loading screen: the constructor loads every image, then each draw call paints the
 * backgrounds, six spinners, logo and progress bar. Callers set progress, and draw turns it into a
 * clip width for the bar and an x position for the marker. Fields kept between calls let a start
 * sound play once and let the bar creep forward.
 */
package com.galbelor.qmcs.ui;

import android.api.lcdui.Graphics;
import android.api.lcdui.Image;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class LoadingScreen implements GameLabels {

	public boolean initialized = false;

	/**
	 * Treated by draw as a percentage, since both the bar width and the marker position scale by
	 * progress over 100.
	 */
	public int progress = 0;

	private Image[] backgroundFrames = null;
	
	private Image logoImage = null;

	private Image[] spinnerFrames = null;
	
	private Image progressTrackImage = null;
	private Image progressBarImage = null;
	private Image progressFillImage = null;
	
	/**
	 * Top-left point for spinnerFrames[i]; draw reads it with the same index, so both arrays must
	 * keep six entries.
	 */
	private int[][] spinnerPositions = new int[][] {
			{337,420},
			{472,244},
			{580,320},
			{689,190},
			{956,374},
			{1077,86}
	};
	
	boolean notified = false;
	int frameCounter = 0;
	int scrollX = 0;

	int tickCount = 0;

	InfoPanel renderer = new InfoPanel();

	Paint paint;

	Matrix matrix;

	Canvas canvas;

	public LoadingScreen() {

		progress = 0;

		loadImages();

		initialized = true;

		paint = new Paint();

		matrix = new Matrix();

		canvas = GameView.canvas;
	}

	private void loadImages() {
		backgroundFrames = new Image[6];
		for (int i = 0; i < backgroundFrames.length; i++) {
			backgroundFrames[i]=GameView.loadImage("loading/beijing_0"+(i+1));
		}
		logoImage = GameView.loadImage("logo/bj1");
		progressTrackImage=GameView.loadImage("/loading/jdtbj");
		progressBarImage=GameView.loadImage("/loading/jdt");
		spinnerFrames=new Image[6];
		for (int i = 0; i < spinnerFrames.length; i++) {
			spinnerFrames[i]=GameView.loadImage("/loading/r"+i);
		}
		progressFillImage=GameView.loadImage("/loading/jdt1");
	}

	public void draw(Graphics graphics) {

		if (initialized) {
			// With sound off, notified stays false, so the sound plays on the first frame after
			// sound is enabled, then never again.
			if (!notified) {
				if (GameView.soundOn) {
					notified = true;
					GameView.instance.soundManager.playSound(9);
				}
			}
			GameView.instance.drawBackground6(graphics,backgroundFrames);	
			for (int i = 0; i < spinnerFrames.length; i++) {
				graphics.drawImage(spinnerFrames[i],
						spinnerPositions[i][0], spinnerPositions[i][1],
						Graphics.TOP | Graphics.LEFT);
			}
			//绘制logo
			graphics.drawImage(logoImage, 926, 152, Graphics.TOP | Graphics.LEFT);
			//绘制进度条框
			graphics.drawImage(progressTrackImage, 1, 800, Graphics.BOTTOM | Graphics.LEFT);
			// Width minus width/100*100 is the width modulo 100; scrollX grows 6 per frame up to
			// it, e.g. width 1234 gives 34, reached after six frames.
			if((progressBarImage.getWidth()-progressBarImage.getWidth()/100*100)>0){
				scrollX+=6;
				if (scrollX>(progressBarImage.getWidth()-progressBarImage.getWidth()/100*100)) {
					scrollX=progressBarImage.getWidth()-progressBarImage.getWidth()/100*100;
				}
			}
			// Clip width steps by (width-50)/100 per percent above a 50 base, so only the finished
			// share of the bar image shows.
			graphics.setClip(1,772,((progressBarImage.getWidth()-50)/100*progress+50+scrollX),28);
			progressBarImage.drawimage(graphics, progressBarImage,1,772);
			//绘制进度
			int markerRange=(progressBarImage.getImageX()-51+(progressBarImage.getImageX()+progressBarImage.getWidth())-101);
			// markerRange/100 truncates before multiplying, e.g. a range of 950 moves the marker 9
			// pixels per percent, to x 501 at 50.
			graphics.drawImage(progressFillImage, 51+markerRange/100*progress, 800, Graphics.BOTTOM | Graphics.LEFT);
			GameActivity.logDebug("进度坐标::::::::::::::::::::::"+(51+markerRange/100*progress));
		}

	}

}
