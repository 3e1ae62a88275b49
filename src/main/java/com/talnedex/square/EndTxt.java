package com.talnedex.square;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * End-of-game panel: a text bitmap plus optional rate and share buttons. The panel position starts
 * at 0,0 until setX and setY are called.
 */
public class EndTxt {
	private Bitmap img; 
	/**	The x coordinate of the end text*/
	private int x;
	/**	The y coordinate of the end text*/
	private int y;
	/**	The share button bitmap*/
	private Bitmap shareMember;
	/**	The rate button bitmap*/
	private Bitmap rateMember;
	/**	x of the share button*/
	private int xSM;
	/**	y of the share button*/
	private int ySM;
	/**	x of the rate button*/
	private int xRM;
	/**	y of the rate button*/
	private int yRM;
	/**	The player's score*/
	private int score;
	/**	The player's best score*/
	private int best;
	/**	A boolean to see if there is a share button*/
	private boolean share;
	/**	A boolean to see if there is a rate button*/
	private boolean rate;
	
	/**
	 * Constructor for the ending text boxes.
	 * @param res The text bitmap
	 */
	public EndTxt(Bitmap res){
		img = res;
		// Buttons stay hidden until their setter supplies a bitmap and position.
		share = false;
		rate = false;
	}
	
	/**
	 * Sets the bitmap for the share button
	 * @param res The image to use
	 * @param x x of the button
	 * @param y y of the button
	 */
	public void setShareMember(Bitmap res, int x, int y){
		this.shareMember = res;
		this.xSM = x;
		this.ySM = y;
		share = true;
	}
	
	/**
	 * Sets the bitmap for the rate button
	 * @param res The image to use
	 * @param x x of the button
	 * @param y y of the button
	 */
	public void setRateMember(Bitmap res, int x, int y){
		this.rateMember = res;
		this.xRM = x;
		this.yRM = y;
		rate = true;
	}
	
	/**
	 * Draws the text boxes
	 * @param canvas The canvas to draw on
	 */
	public void draw(Canvas canvas){
		canvas.drawBitmap(img, x, y, null);
		// Rate is drawn before share, so share lies on top wherever the two overlap.
		if(rate){
			canvas.drawBitmap(rateMember, xRM, yRM, null);
		}
		
		if(share){
			canvas.drawBitmap(shareMember, xSM, ySM, null);
		}
	}
	
	public int getWidth(){
		return img.getWidth();
	}
	
	public int getHeight(){
		return img.getHeight();
	}
	
	public int getX(){
		return this.x;
	}
	
	public int getY(){
		return this.y;
	}
	
	public int getxSM(){
		return this.xSM;
	}
	
	public int getySM(){
		return this.ySM;
	}
	
	public int getxRM(){
		return this.xRM;
	}
	
	public int getyRM(){
		return this.yRM;
	}
	
	public void setX(int x){
		this.x = x;
	}
	
	public void setY(int y){
		this.y = y;
	}
	
	public void setxSM(int x){
		this.xSM = x;
	}
	
	public void setySM(int y){
		this.ySM = y;
	}
	
	public void setyRM(int y){
		this.yRM = y;
	}
	
	public void setxRM(int x){
		this.xRM = x;
	}
	
	/**
	 * The rate and share size getters read the button bitmaps. They need setRateMember or
	 * setShareMember to have been called first.
	 */
	public int getRateWidth(){
		return rateMember.getWidth();
	}
	
	public int getRateHeight(){
		return rateMember.getHeight();
	}
	
	public int getShareWidth(){
		return shareMember.getWidth();
	}
	
	public int getShareHeight(){
		return this.shareMember.getHeight();
	}
	
	public void setScore(int score){
		this.score = score;
	}
	
	public void setBest(int best){
		this.best = best;
	}

}
