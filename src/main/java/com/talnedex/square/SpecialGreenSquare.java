package com.talnedex.square;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Square with a single image. A tap moves it but never changes its look.
 */
public class SpecialGreenSquare extends GameObject{

	/**	The state of the trap i.e. on/off*/
	private boolean turnedOn;

	/**
	 * Constructor for the square that adds points.
	 * @param resOn The image of the square.
	 * @param x The x coordinate of the image.
	 * @param y The y coordinate of the image.
	 */
	public SpecialGreenSquare(Bitmap resOn, int x, int y){
		// Set player's initial state and position
		touched = false;
		turnedOn = true;
		image = resOn;
		
		this.x = x;
		this.y = y;
	}

	/**
	 * Makes the square turn off when touched.
	 */
	public void onTap() {
		touched = true;
		turnedOn = false;
		// The shift is one image size up and left.
		x = x - image.getWidth();
		y = y - image.getHeight();
	}
	
	/**
	 * Draws the square on the canvas
	 * @param canvas The canvas to draw on
	 */
	public void draw(Canvas canvas) {
		// Draws the same image whether or not it was tapped, since turnedOn is not read here.
		canvas.drawBitmap(image, x, y, null);
	}

}
