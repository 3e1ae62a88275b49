package com.talnedex.square;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class PauseBtn {
	/**	The image of the pause button*/
	private Bitmap img;
	/**	The x coordinate of the button*/
	private float x;
	/**	The y coordinate of the button*/
	private float y;
	/**	A boolean to see if the button was pressed*/
	private boolean pressed = false;
	
	/**
	 * Constructor for the pause button.
	 * @param res The button image
	 * @param x The x coordinate
	 * @param y The y coordinate
	 */
	public PauseBtn(Bitmap res, double x, float y){
		img = res;
		this.x = (float) x;
		this.y = y;
	}
	
	/**
	 * Draws the button
	 * @param canvas The canvas to draw on
	 */
	public void draw(Canvas canvas){
		canvas.drawBitmap(img, x, y, null);
	}
	
	public int getWidth(){
		return img.getWidth();
	}
	
	public float getY(){
		return y;
	}
	
	public boolean isPressed(){
		return pressed;
	}
	
	public void setPressed(boolean pressed){
		this.pressed = pressed;
	}
}
