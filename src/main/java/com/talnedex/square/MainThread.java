package com.talnedex.square;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Game loop. Each pass locks the canvas, updates and draws under the holder lock, posts the frame,
 * then handles the draw-suspension timer. setRunning(true) must precede start, or the loop exits
 * at once.
 */
public class MainThread extends Thread {
	/** The canvas to paint on */
	public static Canvas canvas;
	
	/** The surface holder providing the canvas */
	private SurfaceHolder surfaceHolder;
	
	/** The game that is updated and drawn */
	private GameManager gameManager;
	
	/**	A boolean to see if the update and draw methods are being called.*/
	private boolean running;
	
	/**	A boolean to draw the frame or not*/
	private boolean draw = false;
	
	/**	The length of time drawing stays stopped.*/
	private long timeDraw = 0;
	
	/**	The time drawing was stopped.*/
	private long timeContinue = 0;
	
	/**	A boolean to see if the thread is paused.*/
	private boolean paused;

	
	/**
	 * The constructor for main thread.
	 * @param surfaceHolder
	 * @param gameManager
	 */
	public MainThread(SurfaceHolder surfaceHolder, GameManager gameManager) {
		super();
		this.surfaceHolder = surfaceHolder;
		this.gameManager = gameManager;
		paused = false;
	}
	
	@Override
	public void run(){
		// Starting clears any stopDraw made before the thread ran.
		draw = true;
		long frameStartTime = 0;
		long frameTime;
		
		int targetTime = 30;
		while(running) {
			Canvas canvas = null;
			try {
				canvas = this.surfaceHolder.lockCanvas();
				
				//Make sure only one thread is accessing the surface holder
				synchronized(surfaceHolder) {
					//Update and draw the game play states
					if (paused == false){
						this.gameManager.update();
						if (draw){
							this.gameManager.draw(canvas);
						}
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}finally{
				// Only a canvas that was actually obtained is unlocked and posted.
				if(canvas != null) {
					try {
						surfaceHolder.unlockCanvasAndPost(canvas);
						frameStartTime = System.nanoTime();
					}catch(Exception e) {
						e.printStackTrace();
					}
					
				}		
			}
			
			frameTime = System.nanoTime() - frameStartTime;
			if (frameTime > targetTime){
				try{
					sleep(targetTime);
					frameStartTime = 0;
				}catch (Exception e){
					e.printStackTrace();
				}finally{
					frameStartTime = 0;
				}
			}
			
			//A timer to see how long the thread has been stopped drawing
			if (draw == false){
				// For example, stopDraw(500) at time 1000 ms resumes drawing on the first pass
				// after 1500 ms.
				long contDraw = System.currentTimeMillis() - timeContinue;
				
				//If the time is up begin drawing again.				
				if ((contDraw > timeDraw)){
					draw = true;
				}
			}
		}
	}
	
	public void setRunning(boolean r){
		this.running = r;
	}
	
	public boolean isRunning(){
		return running;
	}
	
	/**
	 * Pauses/unpauses the thread.
	 * @param b True to pause
	 */
	public void pause(boolean b){
		synchronized(surfaceHolder){
			paused = b;
		}
	}
	
	public void addAd(){
		
	}
	
	/**
	 * Stops drawing until the timer has expired
	 * @param timeTillContinue The amount of time
	 */
	public void stopDraw(long timeTillContinue){
		// Set under the holder lock, so a frame in progress finishes with the old flag.
		synchronized(surfaceHolder){
			draw = false;
			timeDraw = timeTillContinue;
			timeContinue = System.currentTimeMillis();
		}
	}

	/**
	 * Sets running, then waits up to 50 ms for this thread to end. Interruptions are ignored.
	 */
	public void restartThread() {
		while (!running) {
			running = true;
			try {
				this.join(50L);
			} catch (Exception exception) {
			}
		}
	}


}
