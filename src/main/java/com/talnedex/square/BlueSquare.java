package com.talnedex.square;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Trap square drawn with the on image until tapped, then with the off image.
 */
public class BlueSquare extends GameObject{
	
	/**	The state of the trap i.e. on/off*/
	private boolean turnedOn;
	
	/**
	 * Constructor for the blue square.
	 * @param resOn The image of the trap that is on.
	 * @param resOff The image of the trap that is off.
	 * @param x The x coordinate of the image.
	 * @param y The y coordinate of the image.
	 */
	public BlueSquare(Bitmap resOn,Bitmap resOff, int x, int y){
		// Set player's initial state and position
		turnedOn = true;
		touched = false;
		image = resOn;
		imageOff = resOff;
		this.x = x;
		this.y = y;
	}

	/**
	 * Makes square turn off when touched.
	 */ 
	public void onTap() {
		touched = true;
		turnedOn = false;
		// Tapping moves the square up and left by one image size. The off image is then drawn
		// offset from where the on image was.
		x = x - image.getWidth();
		y = y - image.getHeight();
	}
	
	/**
	 * Draws the blue square onto the canvas.
	 * @param canvas The canvas to draw on.
	 */
	public void draw(Canvas canvas) {
		if (turnedOn){
			canvas.drawBitmap(image, x, y, null);
		}else{
			canvas.drawBitmap(imageOff, x, y, null);
		}
	}

	
}
