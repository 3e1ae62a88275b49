package com.talnedex.square;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class PurpleSquare extends GameObject{
	/** TurnedOn = Boolean to tell if the square is turned on or off*/
	private boolean turnedOn;
	/** Resource square turned over*/
	private Bitmap imgOff;
	
	public PurpleSquare(Bitmap res, Bitmap resOff, int x, int y){
		// Starts locked, unlike the other squares' constructors.
		locked = true;
		// Set player's initial state and position
		turnedOn = true;
		touched = false;
		image = res;
		imgOff = resOff;
		this.x = x;
		this.y = y;
	}

	public void onTap() {
		touched = true;
		turnedOn = false;
		// Tapping moves the square up and left by one image size before the off image is drawn.
		x = x - image.getWidth();
		y = y - image.getHeight();
	}

	public void draw(Canvas canvas) {
		if (turnedOn){
			canvas.drawBitmap(image, x, y, null);
		}else{
			canvas.drawBitmap(imgOff, x, y, null);
		}
	}
}
