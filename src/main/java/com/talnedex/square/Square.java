package com.talnedex.square;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Square extends GameObject {
	
	private boolean turnedOn = true; // The square is in this state. Depending on the mode of the game,
										// the state of the square will change
	private Bitmap imgOff;
	
	/**
	 * Class constructor. It takes two Bitmap, one for the square turned on, another one for turned off
	 * Also, xy-position in relation to Canvas position to be drawn on
	 * */
	
	public Square(Bitmap img, Bitmap imgOff, int x, int y) {

		locked = true; // Square locked when created
		touched = false; // Square is not touched when created
		
		image = img;  // Assign bitmap image
		this.imgOff = imgOff;
		this.x = x;
		this.y = y;
		
	}
	
	/** 
	 * Mark the Square as touched, turn it off and shift its position by the size of the image
	 * */
	
	public void onTap() { // This function is called on touch to change the state of the square
		// Only touched changes here. locked keeps whatever value it already has.
		touched = true; // Square has been touched
		turnedOn = false;  // Draw the off image from now on
		// The shift uses the on image's size, while draw() now shows imgOff at the new spot. Each
		// further tap shifts by another full width and height.
		x = x - image.getWidth(); // Shift left by the width of the image
		y = y - image.getHeight(); // Shift up by the height of the image
		
	}
	
	/**
	 * Draw the square according to the state of the touch.
	 * Pass the reference of the Canvas in order to draw the square
	 * */
	
	public void draw(Canvas canvas) { // We need a Canvas reference to be able to draw square on the View
		if(turnedOn){
			canvas.drawBitmap(image, x, y, null);
		}
		else{
			canvas.drawBitmap(imgOff, x, y, null);
		}
		
	}	
	

}
