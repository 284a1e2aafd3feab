package com.google.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for Google's AdSense SDK view: showAds fetches a blank ad after the
 * current call returns, and a click on the view is reported as a click on the ad.
 */
public class GoogleAdView extends View {
	private AdViewListener listener;
	private int autoRefreshSeconds;

	public GoogleAdView(Context context) {
		super(context);
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(listener!=null)
					listener.onClickAd();
			}
		});
	}
	public void setAutoRefreshSeconds(int seconds) {
		autoRefreshSeconds = seconds;
	}
	public void setAdViewListener(AdViewListener adViewListener) {
		listener = adViewListener;
	}
	public void showAds(AdSenseSpec spec) {
		// Ignores spec; never fails, unlike AdSense's network fetch.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if(listener!=null) {
					listener.onStartFetchAd();
					listener.onFinishFetchAd();
				}
			}
		});
	}
}
