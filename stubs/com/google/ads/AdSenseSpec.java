/*
 * Each setter only stores its value and returns this for chaining. The GoogleAdView stub's showAds
 * never reads the spec.
 */
package com.google.ads;

/** Stand-in for Google's AdSense SDK: the description of the ads to show. */
public class AdSenseSpec {
	public enum AdType { TEXT_IMAGE }

	private String clientId, companyName, appName, keywords, channel;
	private AdType adType;
	private boolean adTestEnabled;

	public AdSenseSpec(String clientId) {
		this.clientId = clientId;
	}
	public AdSenseSpec setCompanyName(String companyName) {
		this.companyName = companyName;
		return this;
	}
	public AdSenseSpec setAppName(String appName) {
		this.appName = appName;
		return this;
	}
	public AdSenseSpec setKeywords(String keywords) {
		this.keywords = keywords;
		return this;
	}
	public AdSenseSpec setChannel(String channel) {
		this.channel = channel;
		return this;
	}
	public AdSenseSpec setAdType(AdType adType) {
		this.adType = adType;
		return this;
	}
	public AdSenseSpec setAdTestEnabled(boolean adTestEnabled) {
		this.adTestEnabled = adTestEnabled;
		return this;
	}
}
