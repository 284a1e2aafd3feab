package com.google.ads;

/** Stand-in for Google's AdSense SDK listener: the callbacks of a GoogleAdView. */
public interface AdViewListener {
	void onStartFetchAd();
	void onFinishFetchAd();
	void onAdFetchFailure();
	void onClickAd();
}
