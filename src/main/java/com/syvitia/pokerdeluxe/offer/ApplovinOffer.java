/*
 * Shows AppLovin ads for the offer system: a rewarded video for the VIDEO type, and an
 * interstitial dialog for LOBBY, SLOT and RECEIVE_CHIP. init must run before doOffer, because it
 * initialises the SDK and stores the param map from which both branches read the "IGGID" entry.
 * The alive flag is shared between the lifecycle methods and the interstitial's display callback.
 * Construction, init and onResume set it true, and onPause and onDestory set it false. An
 * interstitial that appears while the flag is false is cancelled and dismissed. Results reach the
 * host activity through onOfferComplete.
 */
package com.syvitia.pokerdeluxe.offer;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class ApplovinOffer extends IOffer {
	AppLovinAdDisplayListener listener;
	HashMap<String, String> param;
	/**
	 * Read only by the interstitial display callback in doOffer, to tell whether the host is still
	 * active when the ad appears.
	 */
	boolean alive;

	public static final String ID = CurrentOffers.APPLOVIN.value;

	public ApplovinOffer() {
		alive = true;
	}

	@Override
	public void init(Context context, HashMap<String, String> param) {
		AppLovinSdk.initializeSdk(context);
		this.param = param;
		// Resetting the flag here lets an offer that was paused or destroyed show ads again after
		// a fresh init.
		alive = true;
	}

	@Override
	public void onDestory() {
		alive = false;
	}

	@Override
	public void doOffer(final Activity activity, final OfferType type) {
		// NORMAL matches no case, so doOffer does nothing for that type.
		switch (type) {
		case VIDEO: {
			// A new incentivized interstitial is created on every call and is not kept in a field,
			// so the listeners below close over this local.
			final AppLovinIncentivizedInterstitial myIncentInter = AppLovinIncentivizedInterstitial
					.create(activity);
            myIncentInter.preload(new AppLovinAdLoadListener() {

                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                	// Completion is reported as soon as the ad loads, before it is shown or
                	// watched, so the activity's onLoadOfferComplete runs on a successful load as
                	// well as on either failure path.
                	onOfferComplete(activity);
                    String iggid = param.get("IGGID");
                    // Ties the reward to the user's IGGID from the stored param map; a null map
                    // here would throw inside this callback.
                    myIncentInter.setUserIdentifier(iggid);
                    AppLovinAdRewardListener appLovinAdRewardListener = new AppLovinAdRewardListener() {
                        @Override
                        public void userDeclinedToViewAd(final AppLovinAd ad) {
                            // A rewarded video was skipped by the user.
                        }

                        @Override
                        public void validationRequestFailed(final AppLovinAd ad, final int errorCode) {
                            // A rewarded video had issues
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onOfferComplete(activity);
                                    Toast.makeText(activity, "There are no offers available in your location, or you have already completed them all.(" + errorCode + ")", Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                        @Override
                        public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
                            // A rewarded video had issues
                        }

                        @Override
                        public void userOverQuota(AppLovinAd ad, Map<String, String> response) {
                            // A rewarded video had issues
                        }

                        @Override
                        public void userRewardVerified(final AppLovinAd ad, final Map<String, String> response) {

                			String name = response.get("currency");
                			// coin name
                			String amount = response.get("amount");
                			// amount of coins
                        }
                    };
                    AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
                        @Override
                        public void videoPlaybackBegan(final AppLovinAd ad) {
                            // A rewarded video playback has begun.
                        }

                        @Override
                        public void videoPlaybackEnded(final AppLovinAd ad, double percentViewed, final boolean fullyWatched) {
                            // A rewarded video playback has ended.
                        }
                    };
                    AppLovinAdDisplayListener appLovinAdDisplayListener = new AppLovinAdDisplayListener() {
						
						@Override
						public void adHidden(AppLovinAd arg0) {
						}
						
						@Override
						public void adDisplayed(AppLovinAd arg0) {
						}
					};

                    // Any exception from show is swallowed, so a failed show produces no message;
                    // completion was already reported on load.
                    try {
                        myIncentInter.show(
                        		activity,
                                appLovinAdRewardListener,
                                appLovinAdVideoPlaybackListener,
                                appLovinAdDisplayListener);
                    } catch (Exception ex) {
                    }
                }


                @Override
                public void failedToReceiveAd(final int errorCode) {
                    // Look at AppLovinErrorCodes.java for list of error codes.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onOfferComplete(activity);
                            Toast.makeText(activity, "There are no offers available in your location, or you have already completed them all.(" + errorCode + ")", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
		}
			break;
		case LOBBY:
		case SLOT:
		case RECEIVE_CHIP: {
			// This dialog is built from the SDK instance for the application context and is shown
			// straight away; its load listener ignores both outcomes.
			final AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd
					.create(AppLovinSdk.getInstance(activity
							.getApplicationContext()), activity);

			dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {

				@Override
				public void adHidden(AppLovinAd arg0) {
				}

				@Override
				public void adDisplayed(AppLovinAd arg0) {
					// If the host was paused or destroyed before the ad appeared, the offer is
					// cancelled through OfferMgr for this user and type, and the dialog is
					// dismissed.
					if (!alive) {
						OfferMgr.getInstance().cancleOffer(activity,
								param.get("IGGID"), type);
						dialog.dismiss();
					}
				}
			});
			dialog.setAdLoadListener(new AppLovinAdLoadListener() {
				@Override
				public void failedToReceiveAd(int errorCode) {
				}
				
				@Override
				public void adReceived(AppLovinAd arg0) {
				}
			});
			dialog.show();
		}
			break;
		}
	}

	@Override
	public void onPause() {
		alive = false;
	}

	@Override
	public void onResume() {
		alive = true;
	}

	@Override
	public CurrentOffers getId() {
		return CurrentOffers.APPLOVIN;
	}

}
