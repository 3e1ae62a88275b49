package com.talnedex.square;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Square with a normal image and an off image. The off image is shown only after a touch while
 * locked.
 */
public class GoldenSquare extends GameObject{
	/** The image of the turned off square. */
	Bitmap squareOffResource; 

	/**
	 * Constructor for the golden square
	 * @param squareRes = square bitmap
	 * @param squareOffRes = bitmap turned off square
	 * @param x = the x coordinate of the square
	 * @param y = the y coordinate of the square
	 */
	public GoldenSquare(Bitmap squareRes, Bitmap squareOffRes, int x, int y) {
		// Set player's initial position
		this.image = squareRes;
		this.squareOffResource = squareOffRes;
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Draws the golden square.
	 * @param canvas = The canvas to draw on.
	 */
	public void draw(Canvas canvas){
		// A touched square that is not locked draws nothing at all.
		if (!isTouched()){
			canvas.drawBitmap(image,x,y,null);
		}
		else if (isTouched() && isLocked()){
			canvas.drawBitmap(squareOffResource, x, y, null);
		}		
	} 
}
