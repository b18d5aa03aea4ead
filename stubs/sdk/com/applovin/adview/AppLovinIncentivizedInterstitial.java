// Stand-in for com.applovin.adview.AppLovinIncentivizedInterstitial. There is no ad network: preload
// receives one empty video, and show plays it to its end. The reward is verified with a response
// naming only the user, as no currency or amount is set up anywhere. Listeners run on the main thread.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AppLovinAd loadedAd;
	private String userIdentifier;

	private AppLovinIncentivizedInterstitial() {
	}

	public static AppLovinIncentivizedInterstitial create(Context context) {
		return new AppLovinIncentivizedInterstitial();
	}

	public void setUserIdentifier(String userIdentifier) {
		this.userIdentifier = userIdentifier;
	}

	public void preload(final AppLovinAdLoadListener listener) {
		handler.post(() -> {
			loadedAd = new AppLovinAd() {
			};
			if (listener != null) {
				listener.adReceived(loadedAd);
			}
		});
	}

	public void show(Context context, final AppLovinAdRewardListener rewardListener,
			final AppLovinAdVideoPlaybackListener playbackListener, final AppLovinAdDisplayListener displayListener) {
		final AppLovinAd ad = loadedAd;
		if (ad == null) {
			return;
		}
		loadedAd = null;
		handler.post(() -> {
			displayListener.adDisplayed(ad);
			playbackListener.videoPlaybackBegan(ad);
			playbackListener.videoPlaybackEnded(ad, 100d, true);
			HashMap<String, String> response = new HashMap<String, String>();
			response.put("user_id", userIdentifier);
			rewardListener.userRewardVerified(ad, response);
			displayListener.adHidden(ad);
		});
	}
}
