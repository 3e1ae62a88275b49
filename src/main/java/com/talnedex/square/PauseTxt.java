package com.talnedex.square;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class PauseTxt {
	/**	The "GAME PAUSED" image*/
	private Bitmap img;
	/**	The x coordinate of the text*/
	private int x;
	/**	The y coordinate of the text*/
	private int y;
	
	/**
	 * Constructor for the text of the paused state.
	 * @param res The text image
	 * @param x The x coordinate
	 * @param y The y coordinate
	 */
	public PauseTxt(Bitmap res, int x, int y){
		img = res;
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Draws the text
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
	
	public int getX(){
		return x;
	}
	
	public int getY(){
		return y;
	}
	
	public void setX(int x){
		this.x = x;
	}
	
	public void setY(int y){
		this.y = y;
	}
}
