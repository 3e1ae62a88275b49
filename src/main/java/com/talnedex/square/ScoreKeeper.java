package com.talnedex.square;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Shows the green score unless a colour mode is on. All images share one position.
 */
public class ScoreKeeper {
	/**	The image used to draw the score keeper, the green score*/
	Bitmap img;
	/**	The y coordinate of the score keeper.*/
	float y;
	/**	The x coordinate of the score keeper.*/
	float x;
	/**	The image used for the red score*/
	Bitmap redImg;
	/**	The image used for the purple score*/
	Bitmap purpleImg;
	/**	The image used for the blue score*/
	Bitmap blueImg;
	/**	The state of red score*/
	boolean turnedRed = false;
	/**	The state of purple score*/
	boolean turnedPurple = false;
	/**	The state of blue score*/
	boolean turnedBlue = false;
	
	/**
	 * Constructor for the scoreKeeper
	 * @param resGreen The green score image
	 * @param resPurple The purple score image
	 * @param resBlue The blue score image
	 * @param resRed The red score image
	 * @param x The x coordinate of the score keeper
	 * @param y The y coordinate of the score keeper
	 */
	public ScoreKeeper(Bitmap resGreen, Bitmap resPurple, Bitmap resBlue, Bitmap resRed, float x, float y){
		this.img = resGreen;
		this.redImg = resRed;
		this.purpleImg = resPurple;
		this.blueImg = resBlue;
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Changes the mode of the score keeper
	 * @param key The mode that will be changed
	 * @param mode true if turning the mode on false if turning off
	 */
	public void changeMode(int key, boolean mode){
		// Key 0 sets all three modes, 1 purple, 2 blue, 3 red. Any other key changes nothing.
		if (key == 0){
			this.turnedPurple = mode;
			this.turnedRed = mode;
			this.turnedBlue = mode;
		}

		if (key == 1){
			this.turnedPurple = mode;
		}
		
		if (key == 2){
			this.turnedBlue = mode;
		}
		
		if (key == 3){
			this.turnedRed = mode;
		}
	}
	
	public boolean isRed(){
		return turnedRed;
	}
	
	public float getWidth(){
		return img.getWidth();
	}
	
	public float getHeight(){
		return img.getHeight();
	}
	
	public float getX(){
		return this.x;
	}
	
	public float getY(){
		return this.y;
	}
	
	public void setX(float x){
		this.x = x;
	}
	
	/**
	 * Takes an int although the field is float.
	 */
	public void setY(int y){
		this.y = y;
	}
	/**
	 * Draws the score keeper
	 * @param canvas Canvas to draw on
	 */
	public void draw(Canvas canvas){
		// Green is drawn only when every mode is off.
		if (!this.turnedRed && !this.turnedBlue && !this.turnedPurple){
			canvas.drawBitmap(img, x, y, null);
		}
		
		// Several modes can be on at once. They draw red, then blue, then purple at the same spot,
		// so turning on red and purple shows purple.
		if (this.turnedRed){
			canvas.drawBitmap(redImg, x, y, null);
		}
		
		if (turnedBlue){
			canvas.drawBitmap(blueImg, x, y, null);
		}
		
		if (turnedPurple){
			canvas.drawBitmap(purpleImg, x, y, null);
		}
	}
}
