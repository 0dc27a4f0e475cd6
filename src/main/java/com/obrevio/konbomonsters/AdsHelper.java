/*
 * Owns the banner and interstitial ads for the activity and runs ad commands posted as messages.
 * Callers pass an int command to changeAdsBannerView, which queues it on a Handler. handleMessage
 * then shows, hides or moves the banner, loads or shows an interstitial, or stops loading. The
 * Handler is built while AdsHelper is constructed, so it runs commands on that thread's Looper,
 * and changeAdsBannerView may be called from another thread while the view changes still run on
 * the constructing thread.
 */
package com.obrevio.konbomonsters;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.obrevio.game2d.base.ads.AdsConsts;

public class AdsHelper implements AdListener {

	private AdView			adViewBanner;

	private InterstitialAd	interstitialAd;

	private AdRequest		adRequestBanner;
	private AdRequest		adRequestInterstitial;

	// Ads commands sent through changeAdsBannerView
	private Handler			handler			= new Handler() {
														@Override
														public void handleMessage(Message msg) {
															// Commands that match no case are ignored.
															switch (msg.what) {

																case AdsConsts.SHOW_ADS:
																	getAdViewBanner().setVisibility(View.VISIBLE);
																	break;

																case AdsConsts.DISABLE_INTERSTITIAL_AD:
																	// This only turns the flag off: an interstitial that
																	// is already loading keeps loading, and the next
																	// LOAD_INTERSTITIAL_AD turns the flag back on.
																	interstitialAdEnabled = false;
																	break;

																case AdsConsts.HIDE_ADS:
																	getAdViewBanner().setVisibility(View.INVISIBLE);
																	break;

																case AdsConsts.TOP_ADS:
																	setAdViewPosition(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT);
																	break;

																case AdsConsts.BOTTOM_ADS:
																	setAdViewPosition(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT);
																	break;

																case AdsConsts.CREATE_REQUEST_ADS:
																	createRequestBanner();
																	break;

																case AdsConsts.LOAD_INTERSTITIAL_AD:
																	createInterstitialRequest();
																	break;

																// Shows the interstitial only after a load has
																// enabled it, and only once it is ready.
																case AdsConsts.SHOW_INTERSTITIAL_AD:
																	showInterstitialAd();
																	break;

																case AdsConsts.STOP_INTERSTITIAL_AD:
																	stopInterstitialAd();
																	break;

															}
														}
													};

	/**
	 * Set by createInterstitialRequest and cleared by DISABLE_INTERSTITIAL_AD.
	 */
	private boolean			interstitialAdEnabled	= false;

	Activity				activity;

	public AdsHelper(Activity pActivity) {
		activity = pActivity;

		// The banner is built before the interstitial, and neither loads an ad until a
		// CREATE_REQUEST_ADS or LOAD_INTERSTITIAL_AD command arrives.
		createAdViewBanner(activity);

		createInterstitialAd(activity);
	}

	private void createAdViewBanner(Activity activity) {

		adViewBanner = new AdView(activity, AdSize.BANNER, "ca-app-pub-0000000000000000/0000000000");

		// The banner starts at the top-right. TOP_ADS and BOTTOM_ADS move it to the left.
		setAdViewPosition(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT);
	}

	/**
	 * Each call makes a new request and loads a fresh banner ad.
	 */
	private void createRequestBanner() {
		adRequestBanner = new AdRequest();
		adViewBanner.loadAd(adRequestBanner);
	}

	private void createInterstitialAd(Activity activity) {
		if (interstitialAd == null) {
			interstitialAd = new InterstitialAd(activity, "ca-app-pub-0000000000000000/1111111111");
			interstitialAd.setAdListener(this);
		}
	}

	private void createInterstitialRequest() {
		// Showing is enabled before the load finishes, and SHOW_INTERSTITIAL_AD still waits for
		// isReady.
		interstitialAdEnabled = true;
		adRequestInterstitial = new AdRequest();
		interstitialAd.loadAd(adRequestInterstitial);
	}

	private void showInterstitialAd() {
		if (interstitialAdEnabled) {
			if (interstitialAd.isReady()) {
				interstitialAd.show();
			}
		}
	}

	private void stopInterstitialAd() {
		interstitialAd.stopLoading();
	}

	public AdView getAdViewBanner() {
		return adViewBanner;
	}

	public void setAdViewPosition(int verticalRule, int horizontalRule) {
		// Each call builds fresh params that replace the old rules, so TOP_ADS after construction
		// drops the right alignment and moves the banner to the top-left.
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(verticalRule);
		adParams.addRule(horizontalRule);

		adViewBanner.setLayoutParams(adParams);
	}

	/**
	 * The listener callbacks do nothing, so ad events never change the interstitialAdEnabled flag.
	 */
	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onReceiveAd(Ad ad) {
	}

	public Handler getHandler() {
		return handler;
	}

	public void changeAdsBannerView(final int command) {
		// Returns at once, and the command runs later when the Handler's Looper processes the
		// message.
		getHandler().sendEmptyMessage(command);
	}

}
