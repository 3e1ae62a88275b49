package com.talnedex.square;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ReplayBtn {
	/**	The image of the Re-square button*/
	private Bitmap img;
	/**	The x coordinate of the button*/
	private float x;
	/**	The y coordinate of the button*/
	private float y;
	
	/**
	 * Constructor for the Re-square button of the end screen.
	 * @param res The button image
	 * @param x The x coordinate
	 * @param y The y coordinate
	 */
	public ReplayBtn(Bitmap res, float x, float y){
		img = res;
		this.x = x;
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
	
	public int getHeight(){
		return img.getHeight();
	}
	
	public float getX(){
		return x;
	}
	
	public float getY(){
		return y;
	}
	
	public void setX(float x){
		this.x = x;
	}
	
	public void setY(float y){
		this.y = y;
	}
}
