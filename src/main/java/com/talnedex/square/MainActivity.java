package com.talnedex.square;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Hosts the game view in a RelativeLayout with a banner pinned to the bottom. The banner is
 * attached only in the paused state or through addAd.
 */
public class MainActivity extends Activity{
	private final String AD_UNIT = "ca-app-pub-0000000000000000/0000000000";
	/**	Ad view.*/
	AdView ad;
	/**	The layout to add the ad to.*/
	RelativeLayout gLayout;
	/**	The view shown*/
	GameManager gameManager;
	/** A boolean to see if the ad was added*/
	boolean added = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView, which comes later below.
		super.onCreate(savedInstanceState);
		
		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		
		//Initialize layout and gameflow.
		this.gameManager = new GameManager(this, this);
		ad = new AdView(this);
		ad.setAdUnitId(AD_UNIT);
		ad.setAdSize(AdSize.BANNER);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
								(RelativeLayout.LayoutParams.WRAP_CONTENT,
								 RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);	
		ad.setLayoutParams(lp);
		
		gLayout = new RelativeLayout(this);
		gLayout.addView(gameManager);
		gLayout.removeView(ad);
		
		if (gameManager.getState() == GameManager.GAME_PAUSED){
			//Add ad only in the paused state.
			gLayout.addView(ad);
		}
		// The ad loads whether or not it is attached to the layout yet.
		ad.loadAd(adRequest);
		

		setContentView(gLayout);
		
		
	
		ad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicking the ad stops the game loop.
				gameManager.stopLoop();		
			}
		});
		
	}  
	
	/**
	 * Adds the ad to the layout if it was not added yet.
	 */
	public void addAd(){
		// Layout changes must run on the UI thread, so this is posted there. The added flag keeps
		// the banner from being attached twice.
		runOnUiThread(new Runnable(){
			public void run(){
				if (added == false){
					ad.resume();
					gLayout.addView(ad);
					added = true;
				}
			}
		});
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (gameManager.getLoop() != null) {
			// Takes the game view's holder as the lock, so stopping does not interleave with code
			// locked on that same object.
			synchronized (gameManager.getHolder()) {
				gameManager.stopLoop();
			}
			//pause ad
			ad.pause();
			//remove views
			gLayout.removeView(gameManager);
			// Both views come off on pause. onResume puts the game back, and the ad only if added
			// is set.
			gLayout.removeView(ad);
		}	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only rebuilds the layout when the thread reports it was paused.
		if (gameManager.getthreadPaused()) {
			synchronized (gameManager.getHolder()) {
				gameManager.startLoop();
				
				System.out.println("GAME_RESUMED_ONRESUME(DEBUG)");

				
				gLayout.addView(gameManager);
				//Put the ad back only if it was added
				if (added) {
					ad.resume();
					gLayout.addView(ad);
				}
				
				
			}
		}
		
	}
}
