/*
 * Adapts the Tapjoy SDK to IOffer. init starts a connection request, and the alive flag, which is
 * set only when the connect callback reports success, gates the offer wall and the pause and
 * resume forwarding. doOffer shows either the offer wall or a full-screen ad, and every success or
 * failure callback calls onOfferComplete for the activity. Failures reach the player as a long
 * Toast.
 */
package com.syvitia.pokerdeluxe.offer;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyOffersNotifier;
import com.tapjoy.TapjoyViewNotifier;

import java.util.HashMap;
import java.util.Hashtable;

public class TapjoyOffer extends IOffer {
	private String currencyId;
	/**
	 * Stays false until onConnectSuccess runs; a connect failure, an exception from the request,
	 * or onDestory sets it back to false.
	 */
	private boolean alive = false;
	String notifyStr;
	
	@Override
	public void init(Context context, HashMap<String, String> param) {
		// Parameter keys read here are TIPS, CURRENCY_ID, DEBUGGABLE, IGGID, APPID and SECRET_KEY.
		notifyStr = param.get("TIPS");
		currencyId = param.get("CURRENCY_ID");
		Hashtable<String, String> flags = new Hashtable<String, String>();
		flags.put("enable_logging", param.get("DEBUGGABLE"));
		flags.put("user_id", param.get("IGGID"));
		TapjoyConnectNotifier notifier = new TapjoyConnectNotifier() {
			@Override
			public void connectSuccess() {
				onConnectSuccess();
			}
			@Override
			public void connectFail() {
				onConnectFail();
			}
		};
		
		try {
			TapjoyConnect.requestTapjoyConnect(context, param.get("APPID"), param.get("SECRET_KEY"), flags, notifier);
		}catch (Exception e) {
			alive = false;
		} catch (OutOfMemoryError ex) {
			alive = false;
		}
	}
	
	@Override
	public void onDestory() {
		alive = false;
	}

	@Override
	public void doOffer(final Activity activity, OfferType type) {
		switch(type) {
		case NORMAL:
			TapjoyOffersNotifier notifier = new TapjoyOffersNotifier() {
				@Override
				public void getOffersResponseFailed(final String arg0) {
					onOfferComplete(activity);
					// Posted through runOnUiThread so the Toast is created on the UI thread,
					// whichever thread delivers the callback.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, arg0, Toast.LENGTH_LONG).show();
						}
					});
				}
				@Override
				public void getOffersResponse() {
					onOfferComplete(activity);
				}
			};
			
			// Without a connection the failure path runs at once, completing the offer and showing
			// the TIPS text instead of an SDK message.
			if(alive == false) {
				notifier.getOffersResponseFailed(notifyStr);
				return;
			}
			try {
				TapjoyConnect.getTapjoyConnectInstance().showOffers(notifier);
			} catch(Exception e) {
				e.printStackTrace();
			} 
			break;
		// This branch does not check alive. It requests an ad for the currency id from init and
		// shows the ad only after the load callback succeeds.
		case VIDEO:
			TapjoyConnect.getTapjoyConnectInstance().getFullScreenAdWithCurrencyID(currencyId, new TapjoyFullScreenAdNotifier() {
				@Override
				public void getFullScreenAdResponseFailed(final int error) {
					onOfferComplete(activity);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "getFullScreenAd error: " + error, Toast.LENGTH_LONG).show();
						}
					});
				}
				
				@Override
				public void getFullScreenAdResponse() {
					onOfferComplete(activity);
					TapjoyConnect.getTapjoyConnectInstance().showFullScreenAd();
				}
			});
			break;
		}
	}
	
	@Override
	public void onPause() {
		// Only a connected session is paused, and auto-refresh errors are ignored so that appPause
		// still runs; onResume mirrors this.
		if(alive) {
			try {
				TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(false);
			} catch (Exception e) {
				
			}
			
			TapjoyConnect.getTapjoyConnectInstance().appPause();
		}
	}

	@Override
	public void onResume() {
		if(alive) {
			try {
				TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(true);
			} catch (Exception e) {
				
			}
			
			TapjoyConnect.getTapjoyConnectInstance().appResume();
		}
	}

	@Override
	public CurrentOffers getId() {
		return CurrentOffers.TAYPOY;
	}
	
	/**
	 * Marks the session usable and installs earned-points and view listeners whose callbacks take
	 * no action.
	 */
	public void onConnectSuccess() {
		alive = true;
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(new TapjoyEarnedPointsNotifier() {
			@Override
			public void earnedTapPoints(int arg0) {
				
			}
		});
		
		TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(new TapjoyViewNotifier() {
			@Override
			public void viewWillOpen(int viewType) {
				
			}
			
			@Override
			public void viewWillClose(int viewType) {
				
			}
			
			@Override
			public void viewDidOpen(int viewType) {
				
			}
			
			@Override
			public void viewDidClose(int viewType) {
				
			}
		});
	}
	
	public void onConnectFail() {
		alive = false;
	}
}
