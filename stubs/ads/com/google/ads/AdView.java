// Stand-in for the old AdMob SDK (com.google.ads), which no registry serves: a banner view that
// shows nothing and logs each request it is asked to load (tag "Ads").
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		Log.i("Ads", "AdView created: " + adSize + " " + adUnitId);
	}

	public void loadAd(AdRequest adRequest) {
		Log.i("Ads", "AdView.loadAd");
	}
}
