// Stand-in for com.tapjoy.TapjoyConnect. There is no ad network: the connection
// always succeeds, the offer wall opens empty and closes, and a full-screen ad loads as one empty
// ad that opens and closes when shown. No points are earned. Notifiers are called on the main thread.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class TapjoyConnect {
	private static final int VIEW_FULLSCREEN_AD = 1;
	private static final int VIEW_OFFER_WALL = 3;
	private static TapjoyConnect instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private TapjoyViewNotifier viewNotifier;
	private boolean fullScreenAdLoaded;

	private TapjoyConnect() {
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey,
			Hashtable<String, String> flags, final TapjoyConnectNotifier notifier) {
		instance = new TapjoyConnect();
		instance.handler.post(() -> {
			if (notifier != null) {
				notifier.connectSuccess();
			}
		});
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void showOffers(final TapjoyOffersNotifier notifier) {
		handler.post(() -> {
			notifier.getOffersResponse();
			openAndClose(VIEW_OFFER_WALL);
		});
	}

	public void getFullScreenAdWithCurrencyID(String currencyId, final TapjoyFullScreenAdNotifier notifier) {
		handler.post(() -> {
			fullScreenAdLoaded = true;
			notifier.getFullScreenAdResponse();
		});
	}

	public void showFullScreenAd() {
		if (fullScreenAdLoaded) {
			fullScreenAdLoaded = false;
			handler.post(() -> openAndClose(VIEW_FULLSCREEN_AD));
		}
	}

	private void openAndClose(int viewType) {
		TapjoyViewNotifier n = viewNotifier;
		if (n != null) {
			n.viewWillOpen(viewType);
			n.viewDidOpen(viewType);
			n.viewWillClose(viewType);
			n.viewDidClose(viewType);
		}
	}

	public void enableDisplayAdAutoRefresh(boolean enable) {
		// no display ad is ever shown, so there is nothing to refresh
	}

	public void appPause() {
		// sessions are reported to no server here
	}

	public void appResume() {
		// sessions are reported to no server here
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		// no offer is ever completed, so no points are earned to report
	}

	public void setTapjoyViewNotifier(TapjoyViewNotifier notifier) {
		viewNotifier = notifier;
	}
}
