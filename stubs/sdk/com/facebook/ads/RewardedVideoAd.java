// Stand-in for com.facebook.ads.RewardedVideoAd (Facebook Audience Network). There is no ad network:
// a placement loads one empty video, which plays to its end when shown; with no placement id no ad
// comes (NO_FILL). Listeners are called on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardedVideoAd implements Ad {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String placementId;
	private RewardedVideoAdListener listener;
	private boolean loaded;

	public RewardedVideoAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void setRewardData(RewardData rewardData) {
		// only an ad server's reward callback would carry it, and there is none here
	}

	public void loadAd() {
		handler.post(() -> {
			if (TextUtils.isEmpty(placementId)) {
				listener.onError(this, AdError.NO_FILL);
			} else {
				loaded = true;
				listener.onAdLoaded(this);
			}
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public boolean show() {
		if (!loaded) {
			return false;
		}
		loaded = false;
		handler.post(() -> {
			listener.onLoggingImpression(this);
			listener.onRewardedVideoCompleted();
			listener.onRewardedVideoClosed();
		});
		return true;
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		loaded = false;
	}
}
