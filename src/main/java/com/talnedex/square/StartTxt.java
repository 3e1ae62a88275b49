package com.talnedex.square;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class StartTxt {
	
	private Bitmap stretchedImg;
	
	/**
	 * x and y stay 0 until setX/setY are called, so an early draw puts the image at the Canvas's
	 * top-left corner.
	 */
	private int x;
	private int y;
	
	private boolean started;
	
	/**
	 * 
	 * Class Constructor
	 * Takes the image to draw; the game is not started yet.
	 * 
	 * */
	
	public StartTxt(Bitmap res){

		stretchedImg = res; 
				
		// started changes only through setStarted.
		started = false;
		
	}
	
	public void draw(Canvas canvas){
		canvas.drawBitmap(stretchedImg ,x,y,null);
	}
	
	public boolean isStarted(){ 
		
		return started;
	}
	
	public void setStarted(boolean setstart){	
		
		started = setstart;
	}
	
	public int getHeight(){ // Get the height of the image
		
		return stretchedImg.getHeight();
		
	}
	
	public int getWidth(){ // Get the width of the image
		
		return stretchedImg.getWidth();
		
	}
	
	public void setX(int x){ // Set the x-coordinate in relation to Canvas position
		
		this.x = x;
	}
	
	public void setY(int y) { // Set the y-coordinate in relation to Canvas position
		
		this.y = y;
		
	}

	

}
