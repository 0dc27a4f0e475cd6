/*
 * Android entry point: it configures libGDX, makes the window full screen, and places the game
 * view and an ad banner in one RelativeLayout. The action resolver is created before the game, so
 * KonboMonsters receives it at construction.
 */
package com.obrevio.konbomonsters;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class MainActivity extends AndroidApplication {

	private AndroidActionResolver	actionResolver;
	private AdsHelper				adsHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout layout = new RelativeLayout(this);

		// This is always true, so the full-screen branch always runs. Window features must be
		// requested before setContentView, which comes at the end.
		final boolean FULL_SCREEN = true;

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = false;
		cfg.useAccelerometer = false;
		cfg.useCompass = false;
		cfg.useWakelock = false;

		if (FULL_SCREEN) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		actionResolver = new AndroidActionResolver(this);
		View gameView = initializeForView(new KonboMonsters(actionResolver), cfg);

		// Ads banner over the game view
		adsHelper = new AdsHelper(this);

		// AdsHelper was built above on the main thread, so its Handler runs ad commands there.
		layout.addView(gameView);
		// The banner is added after the game view, so it is drawn over it.
		layout.addView(adsHelper.getAdViewBanner());

		setContentView(layout);
	}

	public AdsHelper getAdsHelper() {
		return adsHelper;
	}

}
