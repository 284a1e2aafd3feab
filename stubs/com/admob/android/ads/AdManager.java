package com.admob.android.ads;

/**
 * Stand-in for the AdMob SDK, which is not part of this source: it keeps the
 * publisher id and serves blank ads.
 */
public class AdManager {
	private static String publisherId;

	public static void setPublisherId(String id) {
		publisherId = id;
	}
}
