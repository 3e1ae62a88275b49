/*
 * Draws a timer bar made of a host bitmap at (x, y) plus up to three part bitmaps at their own
 * positions, each shown only while its on flag is set. The caller builds it with the four host
 * bitmaps, then calls setFirstPart, setSecondPart and setThirdPart, each of which stores that
 * part's position and turns it on; setFirstPart also supplies the grey, red and purple part
 * bitmaps used for every part. freeze, makeRed, makePurple and makeNormal pick which tint draw
 * uses, and the getters let the caller lay parts out relative to the host.
 */
package com.talnedex.square;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class TimerBar {
	
	private Bitmap timerbar;
	
	private Bitmap firstPartImg; // Set through setFirstPart
	private Bitmap secondPartImg;
	private Bitmap thirdPartImg;
	
	private float x; // Initialised through the constructor
	private float y; // Initialised through the constructor
	
	private float fX; // Initialised through the setup
	private float fY;
	
	private float sX;
	private float sY;
	private float tX;
	private float tY;
	
	/**
	 * Each flag gates drawing of its part in every tint; all start false, so a bar whose parts
	 * were never set up draws only the host bitmap.
	 */
	private boolean fOn;
	private boolean sOn;
	private boolean tOn;
	
	// Timebar frozen, GREYOUT
	private boolean frozen=false;
	private boolean redBar=false;
	private boolean purpleBar=false;
	private Bitmap frozenTimerBar;
	/**
	 * The grey, red and purple part bitmaps come only from setFirstPart and are drawn at the
	 * second and third part positions as well.
	 */
	private Bitmap partOff;
	private Bitmap redTimerBar;
	private Bitmap partRed;
	private Bitmap timerBarPurple;
	private Bitmap partPurple;
	
	public TimerBar(Bitmap res, Bitmap resOff, Bitmap resRed, Bitmap resPurple, float x, float y){
		
		timerbar = res;
		frozenTimerBar = resOff;
		redTimerBar = resRed;
		timerBarPurple = resPurple;
		this.x = x;
		this.y = y;
		
		// Initialise all the booleans to false
		fOn = false;
		sOn = false;
		tOn = false;
		
	}

	/**
	 * Must run before draw shows the first part in any tint, or any part while frozen, red or
	 * purple, because it supplies the bitmaps those branches draw.
	 */
	public void setFirstPart(Bitmap firstPart, Bitmap partOff, Bitmap partRed, Bitmap resPurple, float fX, float fY){
		
		firstPartImg = firstPart;
		this.partOff = partOff;
		this.partRed = partRed;
		partPurple = resPurple;
		this.fX = fX;
		this.fY = fY;
		fOn = true;
		
	}
	
	public void setSecondPart(Bitmap secondPart, float sX, float sY){
	
		secondPartImg = secondPart;
		this.sX = sX;
		this.sY = sY;
		sOn=true;
	}
	
	public void setThirdPart(Bitmap thirdPart, float tX, float tY){
		
		thirdPartImg = thirdPart;
		this.tX = tX;
		this.tY = tY;
		tOn = true;
	}
	
	/**
	 * Same effect as setFirstOn; both only flip the flag and keep the stored bitmap and position,
	 * so a part can be hidden and shown again without calling setFirstPart.
	 */
	public void firstPartOn(boolean b){
		
		fOn = b;
	}
	
	public void secondPartOn(boolean b){
		
		sOn = b;
	}
	
	public void thirdPartOn(boolean b){
		
		tOn = b;
	}
	
	public float getY() {
		return y;
	}


	public boolean isfOn() {
		return fOn;
	}


	public float getfY() {
		return fY;
	}
	
	public boolean issOn() {
		return sOn;
	}

	public float getsX() {
		return sX;
	}

	public float getsY() {
		return sY;
	}

	public float gettX() {
		return tX;
	}

	public float gettY() {
		return tY;
	}

	public float getX(){
		
		return x;
	}
	
	public float getfX() {
		return fX;
	}

	public int getWidthHost(){ // Width of the host
		
		return timerbar.getWidth();
	}
	
	public int getHeightHost(){
		
		return timerbar.getHeight();
	}
	
	public int getWidthFirstPart() {
		return firstPartImg.getWidth();
	}

	public int getHeightFirstPart() {
		return firstPartImg.getHeight();
	}

	public int getWidthSecondPart() {
		return secondPartImg.getWidth();
	}
	
	public int getHeightSecondPart() {
		return secondPartImg.getHeight();
	}

	public int getWidthThirdPart() {
		return thirdPartImg.getWidth();
	}

	public int getHeightThirdPart() {
		return thirdPartImg.getHeight();
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setFirstOn(boolean fOn) {
		this.fOn = fOn;
	}

	public void setfX(float fX) {
		this.fX = fX;
	}

	public void setfY(float fY) {
		this.fY = fY;
	}
	
	public void setsX(float sX) {
		this.sX = sX;
	}

	public void setsY(float sY) {
		this.sY = sY;
	}

	public void setThirdOn(boolean tOn) {
		this.tOn = tOn;
	}

	public void settX(float tX) {
		this.tX = tX;
	}

	public void settY(float tY) {
		this.tY = tY;
	}

	public void setX(float x){
		
		this.x = x;
	}
	
	public void setSecondOn(boolean sOn) {
		this.sOn = sOn;
	}

	public void freeze(boolean b){
		
		frozen = b;
	}
	
	public boolean isFrozen(){
		
		return frozen;
	}
	public void makeRed(boolean b){
		redBar = b;
	}
	
	public boolean isRed(){
		return redBar;
	}
	
	public void makePurple(boolean b){
		purpleBar = b;
	}
	
	/**
	 * Clears red and purple but leaves frozen, so a frozen bar stays grey after this call.
	 */
	public void makeNormal(){
		purpleBar=false;
		redBar=false;
	}
	
	public boolean isPurple(){
		return purpleBar;
	}
	
	/**
	 * The branches are not exclusive: the normal art is drawn when neither frozen nor red is set,
	 * then the frozen, red and purple layers are each drawn over it at the same positions. For
	 * example, with only purpleBar set the normal bar is drawn first and the purple one covers it;
	 * with frozen and red both set, the red bar is drawn over the grey one.
	 */
	public void draw(Canvas c){
		
		if(frozen==false && redBar==false){
		c.drawBitmap(timerbar,x,y,null);
			if (fOn){		
				c.drawBitmap(firstPartImg, fX, fY, null);
			}
			if (sOn){	
				c.drawBitmap(secondPartImg, sX, sY, null);
			}
			if (tOn){
				
				c.drawBitmap(thirdPartImg, tX, tY, null);
			}
		}
		
		if(frozen==true){
			c.drawBitmap(frozenTimerBar,x,y,null);
			if (fOn){
				
				c.drawBitmap(partOff, fX, fY, null);
			}
			if (sOn){
				
				c.drawBitmap(partOff, sX, sY, null);
			}
			if (tOn){
				
				c.drawBitmap(partOff, tX, tY, null);
			}
			
		}
		if(redBar==true){
			c.drawBitmap(redTimerBar,x,y,null);
			if(fOn){
				c.drawBitmap(partRed, fX, fY, null);
			}
			if(sOn){
				c.drawBitmap(partRed, sX, sY, null);
			}
			if(tOn){
				c.drawBitmap(partRed, tX, tY, null);
			}
		}
		
		if(purpleBar==true){
			c.drawBitmap(timerBarPurple,x,y,null);
			if(fOn){
				c.drawBitmap(partPurple, fX, fY, null);
			}
			if(sOn){
				c.drawBitmap(partPurple, sX, sY, null);
			}
			if(tOn){
				c.drawBitmap(partPurple, tX, tY, null);
			}
		}
		
	}
	
	
}
