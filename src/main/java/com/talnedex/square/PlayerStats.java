package com.talnedex.square;

public class PlayerStats {
	/**	A boolean to see if a round is on.*/
	private boolean playing = false;
	
	public boolean isPlaying(){
		return playing;
	}
	
	public void setPlaying(boolean playing){
		this.playing = playing;
	}
}
