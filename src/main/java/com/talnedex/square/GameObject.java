package com.talnedex.square;

import android.graphics.Bitmap;

public class GameObject {
	/**	The image of the object.*/
	protected Bitmap image;
	/**	The image of the object turned off.*/
	protected Bitmap imageOff;
	/**	The x coordinate of the object.*/
	protected int x;
	/**	The y coordinate of the object.*/
	protected int y;
	/**	A boolean to see if the object was touched.*/
	protected boolean touched;
	/**	A boolean to see if the object can not be touched.*/
	protected boolean locked;
	/**	A boolean to see if a special square turned the object.*/
	private boolean marked;
	/**	A boolean to see if the object was touched during the tutorial.*/
	private boolean tutBool;
	/**	A boolean to see if the object spawns new squares.*/
	private boolean spawnTurn;
	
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
	
	public int getWidth(){
		return image.getWidth();
	}
	
	public int getHeight(){
		return image.getHeight();
	}
	
	public boolean isTouched(){
		return touched;
	}
	
	public void setTouched(boolean touched){
		this.touched = touched;
	}
	
	public boolean isLocked(){
		return locked;
	}
	
	/**
	 * Locks or unlocks the object.
	 * @param locked True to lock
	 */
	public void lock(boolean locked){
		this.locked = locked;
	}
	
	/**
	 * Marks the object as turned by a special square.
	 */
	public void mark(){
		marked = true;
	}
	
	public boolean isMarked(){
		return marked;
	}
	
	public void setTutBool(boolean tutBool){
		this.tutBool = tutBool;
	}
	
	public boolean getTutBool(){
		return tutBool;
	}
	
	public boolean isSpawnTurn(){
		return spawnTurn;
	}
	
	public void setSpawnTurn(boolean spawnTurn){
		this.spawnTurn = spawnTurn;
	}
}
