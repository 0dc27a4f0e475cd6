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

public class AdsHelper implements AdListener {

	private AdView			adViewBanner;

	private InterstitialAd	interstitialAd;

	private AdRequest		adRequestBanner;
	private AdRequest		adRequestInterstitial;

	// Ads commands sent through changeAdsBannerView
	private Handler			handler			= new Handler() {
														@Override
														public void handleMessage(Message msg) {
															switch (msg.what) {

																// Command codes: 1 show banner, 0 hide banner, 2
																// top-left, 3 bottom-left, 4 load banner, 5 load
																// interstitial, 6 show interstitial, 7 stop
																// interstitial, 8 disable interstitial.
																case 1:
																	getAdViewBanner().setVisibility(View.VISIBLE);
																	break;

																case 8:
																	interstitialAdEnabled = false;
																	break;

																case 0:
																	getAdViewBanner().setVisibility(View.INVISIBLE);
																	break;

																case 2:
																	setAdViewPosition(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT);
																	break;

																case 3:
																	setAdViewPosition(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT);
																	break;

																case 4:
																	createRequestBanner();
																	break;

																case 5:
																	createInterstitialRequest();
																	break;

																// Shows the interstitial only after command 5 has
																// enabled it, and only once it is ready.
																case 6:
																	showInterstitialAd();
																	break;

																case 7:
																	stopInterstitialAd();
																	break;

															}
														}
													};

	/**
	 * Set by createInterstitialRequest and cleared by command 8.
	 */
	private boolean			interstitialAdEnabled	= false;

	Activity				activity;

	public AdsHelper(Activity pActivity) {
		activity = pActivity;

		createAdViewBanner(activity);

		createInterstitialAd(activity);
	}

	private void createAdViewBanner(Activity activity) {

		adViewBanner = new AdView(activity, AdSize.BANNER, "ca-app-pub-0000000000000000/0000000000");

		// The banner starts at the top-right. Commands 2 and 3 move it to the left.
		setAdViewPosition(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT);
	}

	private void createRequestBanner() {
		adRequestBanner = new AdRequest();
		adViewBanner.loadAd(adRequestBanner);
	}

	private void createInterstitialAd(Activity activity) {
		// Guard keeps a single interstitial instance and listener.
		if (interstitialAd == null) {
			interstitialAd = new InterstitialAd(activity, "ca-app-pub-0000000000000000/1111111111");
			interstitialAd.setAdListener(this);
		}
	}

	private void createInterstitialRequest() {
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

	/**
	 * Takes two RelativeLayout alignment rules, not a width and a height.
	 */
	public void setAdViewPosition(int w, int h) {
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(w);
		adParams.addRule(h);

		adViewBanner.setLayoutParams(adParams);
	}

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

	/**
	 * Posts the code to the handler. Unknown codes are ignored.
	 */
	public void changeAdsBannerView(final int COMMAND) {
		getHandler().sendEmptyMessage(COMMAND);
	}

}
