package com.admob.android.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the AdMob SDK's banner view: it serves a blank ad, reported to
 * its listener on the UI thread once the view is attached to a window.
 */
public class AdView extends View {
	private AdListener listener;
	private int requestInterval;

	public AdView(Activity activity) {
		super(activity);
	}
	public void setRequestInterval(int seconds) {
		requestInterval = seconds;
	}
	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Never fails, unlike AdMob's network fetch.
		post(new Runnable() {
			public void run() {
				if(listener!=null)
					listener.onReceiveAd(AdView.this);
			}
		});
	}
}
