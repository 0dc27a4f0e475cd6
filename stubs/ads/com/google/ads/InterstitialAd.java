// Stand-in for the old AdMob SDK (com.google.ads), which no registry serves. No network: a load
// ends at once with the ad ready; show presents a ready ad once. Each call is logged (tag "Ads").
package com.google.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd implements Ad {

	private AdListener	adListener;
	private boolean		ready	= false;

	public InterstitialAd(Activity activity, String adUnitId) {
		Log.i("Ads", "InterstitialAd created: " + adUnitId);
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest adRequest) {
		Log.i("Ads", "InterstitialAd.loadAd");
		ready = true;
		// The listener is called on the caller's thread at once; the SDK loads asynchronously.
		if (adListener != null) adListener.onReceiveAd(this);
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (ready) {
			Log.i("Ads", "InterstitialAd.show");
			ready = false;
			if (adListener != null) adListener.onPresentScreen(this);
		}
	}

	public void stopLoading() {
		Log.i("Ads", "InterstitialAd.stopLoading");
	}
}
