/*
 * Shows one of three tutorial texts (gold, red or blue) at a shared (x, y), together with a
 * separate part image and a got-it button, each at their own position. The caller sets positions
 * through the setters, calls goldTutOn, redTutOn or blueTutOn to pick the text, and toggles the
 * button with gotItBtnSwitch; draw then paints whatever the flags select.
 */
package com.talnedex.square;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class TutorialHelper {
	
	private Bitmap goldTxt;
	private Bitmap redTxt;
	private Bitmap blueTxt;
	private Bitmap gotItButton;
	private Bitmap part;
	
	// Position of the tutorial text
	private float x;
	private float y;
	
	// Position of the button
	private float xOkBtn;
	private float yOkBtn;

	private float xPart;
	private float yPart;
	
	private boolean goldTut=false;
	private boolean redTut=false;
	private boolean blueTut=false;
	
	private boolean gotItBtn=false;
	private boolean partOn=false;
	
	
	// CONSTRUCTOR
	// Bitmaps only
	
	public TutorialHelper(Bitmap goldRes, Bitmap redRes, Bitmap blueRes, Bitmap tutPart, Bitmap gotItBtn){
		
		goldTxt = goldRes;
		redTxt = redRes;
		blueTxt = blueRes; 
		this.gotItButton = gotItBtn;
		part = tutPart;
	}


	/**
	 * Codes outside 1 to 3 print a message and return 0, so a caller laying out with a bad code
	 * gets a zero width rather than an exception.
	 */
	public int getWidth(int txt){	// input: 1 for gold, 2 for red, 3 for blue
		
		int width = 0;
		
		if(txt==1){
			
		width = goldTxt.getWidth();
		}
		else if(txt==2){
			
			width = redTxt.getWidth();
		}
		else if(txt==3){
			
			width = blueTxt.getWidth();
		}
		else{
			System.out.println("VALUE IS NOT IN THE RANGE OF 1-3");
		}
		
		return width;
		
	}
	
	/**
	 * Same code mapping and fallback as getWidth; for example getHeight(4) prints the message and
	 * returns 0.
	 */
	public int getHeight(int txt){ // input: 1 for gold, 2 for red, 3 for blue
		
		int height = 0;
		
		if(txt==1){
			
			height = goldTxt.getHeight();
		}
		else if(txt==2){
			
			height = redTxt.getHeight();
		}
		else if(txt==3){
			
			height = blueTxt.getHeight();
		}
		else{
			System.out.println("VALUE IS NOT IN THE RANGE OF 1-3");
		}			
		return height;	
	}
	
	public int getOkButtonHeight(){
		return gotItButton.getHeight();
	}
	
	public int getOKButtonWidth(){
		
		return gotItButton.getWidth();
	}
	public float getXOkBtn(){
		
		return xOkBtn;
	}
	
	public float getYOkBtn(){
		return yOkBtn;
	}
	
	public void setOkBtnX(float newX){ xOkBtn = newX; }
	
	public void setOkBtnY(float newY){ yOkBtn = newY; }

	public boolean isOkBtnOn(){ return gotItBtn; }

	public void gotItBtnSwitch(boolean state){ gotItBtn = state; }
	
	public int getPartHeight(){
		return part.getHeight();
	}
	
	public int getPartWidth(){
		return part.getWidth();
	}

	public float getPartX(){
		
		return xPart;
	}
	
	public float getPartY(){
		return yPart;
	}
	
	public void setPartX(float newX){
		xPart = newX;
	}
	
	public void setPartY(float newY){
		yPart =newY;	
	}
	
	public float getX(){ return x; }

	public float getY(){ return y; }

	public void setX(float newX){ x = newX; }

	public void setY(float newY){ y = newY; }
	
	/**
	 * Each of the three switches turns on its own text and the part image and clears the other two
	 * texts, so at most one text is lit after any of them; the button flag is left alone.
	 */
	public void goldTutOn(){
		
		goldTut = true;
		partOn = true;
		
		blueTut = false;
		redTut = false;
	}
	
	public void blueTutOn(){
		
		blueTut = true;
		partOn = true;
		
		goldTut = false;
		redTut = false;	
	}
	
	public void redTutOn(){
		
		redTut = true;
		partOn = true;
		
		goldTut = false;
		blueTut = false;
	}
	
	/**
	 * Hides the texts and the part but not the got-it button, which only gotItBtnSwitch(false)
	 * clears.
	 */
	public void allTutOff(){
		
		redTut = false;
		goldTut = false;
		blueTut = false;
		partOn = false;
	}

	/**
	 * Paint order puts the part image underneath, then the lit text, then the button on top where
	 * they overlap.
	 */
	public void draw(Canvas c){
		
		if(partOn){
			c.drawBitmap(part, xPart, yPart, null);
		}
		if(redTut){
			c.drawBitmap(redTxt, x, y, null);
		}
		if(blueTut){
			c.drawBitmap(blueTxt, x, y, null);
		}
		if(goldTut){
			c.drawBitmap(goldTxt, x, y, null);
		}
		if(gotItBtn){
			c.drawBitmap(gotItButton, xOkBtn, yOkBtn, null);
			
		}
	}

}
