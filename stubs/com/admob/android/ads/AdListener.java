package com.admob.android.ads;

/** Stand-in for the AdMob SDK's ad listener: the callbacks of an AdView. */
public interface AdListener {
	void onReceiveAd(AdView adView);
	void onFailedToReceiveAd(AdView adView);
	void onReceiveRefreshedAd(AdView adView);
	void onFailedToReceiveRefreshedAd(AdView adView);
}
