package com.talnedex.square;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Splashscreen {
	/**
	 * Class called Splashscreen
	 *  Will show the splash image over the background
	 *  for a given time
	 *  
	 *  INPUT: THE SPLASHSCREEN BG, THE IMAGE TO SHOW,
	 *  x-y-position, time to show
	 * */
		
	private Bitmap splashRes = null;	// First bitmap splash resource to show
	/**
	 * played() stays false until draw() has run once, because the timer starts at the first draw,
	 * not at construction.
	 */
	private boolean firstShown = false; // The first bitmap has been shown
	
	private Background bgRes;  // Background to be used;
	private float x; 		  // X-Position to draw the first splash Bitmap
	private float y; 		  // Y_Position to draw the first Bitmap
	
		
	private long timeToShow; // Time in millis for showing the first splash image

	// Timing
	
	private long firstShownTime; // Time when first shown in millis
	private long firstShownElapsed; // Actual time elapsed from FirstShown
	
	
	/**
	 * Class constructor.
	 * 
	 * @param bg The Background to draw behind the splash image
	 * @param splashRes The Bitmap resource for the first image to show
	 * @param x The X-Position in the View to draw the first Bitmap 
	 * @param y The Y-Position in the View to draw the first Bitmap
	 * @param timeMillisToShow The time in milliseconds to show the first Bitmap graphic
	 * 
	 *  */

	public Splashscreen(Background bg, Bitmap splashRes, float x, float y, long timeMillisToShow) {
			
		this.splashRes = splashRes; // first bitmap splash resource
		
		bgRes = bg; // Assign the background object ref
		
		this.x = x;
		this.y = y;
		
		this.timeToShow = timeMillisToShow;
				
	}

	
	public int getWidth() {
		return splashRes.getWidth();
	}
	
	public int getHeight() {
		return splashRes.getHeight();
	}
	
	
	/**
	 * Returns true once the splash image has been shown
	 * for at least the configured time
	 * */
	
	public boolean played() {
		
		boolean played = false;

		if(firstShown == true){
			
			// Wall-clock time is used. With timeToShow 0, played() is true on the first check
			// after the first draw. With 2000, it turns true 2 s after that draw.
			firstShownElapsed = System.currentTimeMillis() - firstShownTime;

		if(firstShownElapsed >= timeToShow){
			
			played = true;
			
		}
			
	}	
		return played;	
	}
	
	/**
	 * Allows to re-positon the splash image			
	 * 
	 * */
	public void setX(float x){
		
		this.x = x;
	}
	
	public void setY(float y) {
		this.y = y;		
	}
	
	/**
	 * Function to draw the background and the splash image.
	 * Records the time of the first draw.
	 * */ 
	public void draw(Canvas c){
		
		bgRes.draw(c); // Draw the background image
		
		c.drawBitmap(splashRes, x, y, null); // Draw the splash image at its position				
		
		// Only the first draw sets the start time. Later draws never restart the countdown, and
		// nothing resets firstShown.
		if(firstShown == false){ // Will execute once
			
			firstShownTime = System.currentTimeMillis(); // time in millis since January 1, 1970
			firstShown = true; // FirstShownTime has been measured
		}
		
		
				
	}
}
