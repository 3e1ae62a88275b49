// Stand-in for the Google Mobile Ads SDK's AdView (the SDK is not served here and no ad service is rebuilt):
// a plain view that keeps what it is given and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private AdSize adSize;
	private AdRequest request;
	private boolean paused;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}
}
