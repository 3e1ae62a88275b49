package com.talnedex.square;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Holds four full-screen bitmaps, each pre-scaled once so every frame only blits at 0,0. The
 * background is scaled in the constructor; each flash is scaled by its own setter.
 */
public class Background {
	/**	The image amount to draw the background.*/
	private Bitmap stretchedBg;
	/**	The image amount to achieve the flash effect for green.*/
	private Bitmap flashG;
	/**	The image amount to achieve the flash effect for purple.*/
	private Bitmap flashP;
	/**	The image amount to achieve the flash effect for gold.*/
	private Bitmap flashGold;
	
	/**
	 * Constructor for the background.
	 * @param res = the background image
	 * @param h = the hight of the background 
	 * @param w = the width of the background
	 */
	public Background(Bitmap res, int h, int w) {
		int width = res.getWidth();
		int heigh = res.getHeight();		
		// The float cast matters. A 480x800 source drawn at w=1080, h=1920 scales by 2.25 and 2.4,
		// where integer division would give 2 and 2. Height comes before width in the parameters.
		float scaleWidth = ((float) w) / width;
		float scaleHeight = ((float) h) / heigh;
		
		// Create matrix for the bg dimmentions
		Matrix matrix = new Matrix();
		// Width and height scale independently, so the aspect ratio is not kept.
		matrix.postScale(scaleWidth, scaleHeight);
		
		// Re-create the bitmap with the right dimensions
		this.stretchedBg = Bitmap.createBitmap(res, 0, 0, width, heigh, matrix, false);
	}
	
	/**
	 * Stretches flash green to the size needed
	 * @param res The flash effect bitmap
	 * @param h The height needed
	 * @param w The width needed
	 */
	public void setFlashG(Bitmap res, int h, int w){
		// Same scaling as the constructor. Filtering is off, so pixels are sampled without
		// smoothing.
		int width = res.getWidth();
		int heigh = res.getHeight();		
		float scaleWidth = ((float) w) / width;
		float scaleHeight = ((float) h) / heigh;
		

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
	
		this.flashG = Bitmap.createBitmap(res, 0, 0, width, heigh, matrix, false);
	}
	
	/**
	 * Stretches flash purple to the size needed
	 * @param res The flash effect bitmap
	 * @param h The height needed
	 * @param w The width needed
	 */
	public void setFlashP(Bitmap res, int h, int w){
		int width = res.getWidth();
		int heigh = res.getHeight();		
		float scaleWidth = ((float) w) / width;
		float scaleHeight = ((float) h) / heigh;
		

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
	
		this.flashP = Bitmap.createBitmap(res, 0, 0, width, heigh, matrix, false);
	}
	
	/**
	 * Stretches flash gold to the size needed
	 * @param res The flash effect bitmap
	 * @param h The height needed
	 * @param w The width needed
	 */
	public void setFlashGold(Bitmap res, int h, int w){
		int width = res.getWidth();
		int heigh = res.getHeight();		
		float scaleWidth = ((float) w) / width;
		float scaleHeight = ((float) h) / heigh;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
	
		this.flashGold = Bitmap.createBitmap(res, 0, 0, width, heigh, matrix, false);
	}
	
	/**
	 * Draws the background.
	 * @param canvas The canvas to draw on.
	 */
	public void draw(Canvas canvas) {
		canvas.drawBitmap(stretchedBg, 0, 0, null);
	}
	
	/**
	 * Draws the green flash background
	 * @param canvas The canvas to draw on
	 */
	public void drawFlashG(Canvas canvas){
		// Each flash draw expects its matching setter to have run first, or the bitmap is still
		// null.
		canvas.drawBitmap(flashG,0,0,null);
	}
	
	/**
	 * Draws the purple flash background
	 * @param canvas The canvas to draw on
	 */
	public void drawFlashP(Canvas canvas){
		canvas.drawBitmap(flashP,0,0,null);
	}
	
	/**
	 * Draws the gold flash background
	 * @param canvas The canvas to draw on
	 */
	public void drawFlashGold(Canvas canvas){
		canvas.drawBitmap(flashGold,0,0,null);
	}
}
