package com.talnedex.square;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * State is 0 for off and 1 for on. It is kept apart from the sprite.
 */
public class PurpleSet {
	/**	The image used to draw the set.*/
	Bitmap img;
	/**	The x coordinate of the set.*/
	int x;
	/**	The y coordiante of the set.*/
	int y;
	/**	The state of the set.*/
	private int STATE = 0;
	
	/**
	 * The constructor for the set
	 * @param res The set image
	 * @param x The x coordiante
	 * @param y The y coordinate
	 */
	public PurpleSet(Bitmap res, int x, int y){
		this.img = res;
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Draws the set
	 * @param canvas The canvas to draw on
	 */
	public void draw(Canvas canvas){
		// Always draws the current sprite whatever the state. Callers change the look through
		// setRes.
		canvas.drawBitmap(img, x, y, null);
	}
	
	public int getState(){
		return STATE;
	}
	
	/**
	 * Turns set to off state
	 */
	public void setOff(){
		STATE = 0;
	}
	
	/**
	 * Turns set to on state.
	 */
	public void setOn(){
		// Only the state flag changes here, not the image.
		STATE = 1;
	}
	
	/**
	 * Sets new sprite
	 * @param res The new sprite
	 */
	public void setRes(Bitmap res){
		this.img = res;
	}
	
	/**
	 * Sizes are returned as float although the bitmap gives int.
	 */
	public float getHeight(){
		return img.getHeight();
	}
	
	public float getWidth(){
		return img.getWidth();
	}
	
	public int getX(){
		return this.x;
	}
	
	public int getY(){
		return this.y;
	}
}
