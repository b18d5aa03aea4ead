// Stand-in for com.applovin.adview.AppLovinInterstitialAdDialog. There is no ad network: show loads
// one empty ad, displays it and hides it again unless dismiss already did. Listeners are called on
// the main thread.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinInterstitialAdDialog {
	private AppLovinAdDisplayListener displayListener;
	private AppLovinAdLoadListener loadListener;
	private AppLovinAd shownAd;

	AppLovinInterstitialAdDialog() {
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener displayListener) {
		this.displayListener = displayListener;
	}

	public void setAdLoadListener(AppLovinAdLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	public void show() {
		new Handler(Looper.getMainLooper()).post(() -> {
			AppLovinAd ad = new AppLovinAd() {
			};
			if (loadListener != null) {
				loadListener.adReceived(ad);
			}
			shownAd = ad;
			if (displayListener != null) {
				displayListener.adDisplayed(ad);
			}
			dismiss();
		});
	}

	public void dismiss() {
		AppLovinAd ad = shownAd;
		shownAd = null;
		if (ad != null && displayListener != null) {
			displayListener.adHidden(ad);
		}
	}
}
