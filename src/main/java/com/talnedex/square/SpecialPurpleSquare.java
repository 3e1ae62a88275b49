package com.talnedex.square;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class SpecialPurpleSquare extends GameObject {
	
	private boolean turnedOn = true; // The square is in this state. Depending on the mode of the game,
										// the state of the square will change
	
	/**
	 * Class constructor. It takes one Bitmap for the square,
	 * and the xy-position in relation to Canvas position to be drawn on
	 * */
	
	public SpecialPurpleSquare(Bitmap resOn, int x, int y) {
		touched = false; // Square is not touched when created
		image = resOn;  // Assign bitmap image
		this.x = x;
		this.y = y;		
	}
	
	/** 
	 * Turn the square off and shift its position by the size of the image
	 * */
	
	public void onTap() { // This function is called on touch to change the state of the square
		turnedOn = false;
		// Each call shifts again, so repeated taps keep moving it. A 64x64 image at (200, 300)
		// ends at (136, 236) after one tap. Unlike Square, touched is left false here.
		x = x - image.getWidth(); // Shift left by the width of the image
		y = y - image.getHeight(); // Shift up by the height of the image		
	}
	
	/**
	 * Draw the square.
	 * Pass the reference of the Canvas in order to draw the square
	 *  
	 * */
	
	public void draw(Canvas canvas) { // We need a Canvas reference to be able to draw square on the View
		canvas.drawBitmap(image, x, y, null);	
	}	
}
