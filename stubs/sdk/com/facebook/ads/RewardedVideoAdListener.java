// Stand-in for com.facebook.ads.RewardedVideoAdListener (Facebook Audience Network).
package com.facebook.ads;

public interface RewardedVideoAdListener {
	void onError(Ad ad, AdError adError);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);

	void onLoggingImpression(Ad ad);

	void onRewardedVideoCompleted();

	void onRewardedVideoClosed();
}
