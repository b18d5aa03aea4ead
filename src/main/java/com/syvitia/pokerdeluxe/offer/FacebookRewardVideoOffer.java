/*
 * Shows an Audience Network rewarded video for any offer type. doOffer remembers the activity and
 * starts a fresh load, and onAdLoaded shows the ad once it is ready. onRewardedVideoCompleted
 * reports completion to the remembered activity and then clears it. onError reaches the same path
 * through a UI-thread runnable. init only stores the param map that supplies the placement id and
 * reward user id, so it must run before doOffer.
 */
package com.syvitia.pokerdeluxe.offer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.HashMap;

public class FacebookRewardVideoOffer extends IOffer implements RewardedVideoAdListener{

    private RewardedVideoAd rewardedVideoAd;
    private Activity activity;
    private HashMap<String, String> param;

    @Override
    void init(Context context, HashMap<String, String> param) {
        this.param=param;
    }

    @Override
    void onDestory() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    void doOffer(final Activity activity,OfferType type) {

        this.activity=activity;
        // The type argument is not passed on, so every call loads and then shows one rewarded
        // video.
        loadRewardedVideoAd(activity);
    }

    @Override
    void onPause() {

    }

    @Override
    void onResume() {

    }

    @Override
    CurrentOffers getId() {
        return CurrentOffers.FACEBOOK;
    }

    private void loadRewardedVideoAd(Context context) {
        // Any earlier ad is destroyed before a new one replaces it, leaving one live instance
        // bound to this listener.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        rewardedVideoAd = new RewardedVideoAd(context, param.get("FACEBOOK_PLACEMENT_ID"));
        rewardedVideoAd.setAdListener(this);
        // The reward data carries the param entry under "IGG_ID" as the user id.
        rewardedVideoAd.setRewardData(new RewardData(param.get("IGG_ID"), "YOUR_REWARD"));
        rewardedVideoAd.loadAd();
    }

    private void showAd() {
        // Check if rewardedVideoAd has been loaded successfully
        if (rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded()) {
            return;
        }
        // Show the ad
        rewardedVideoAd.show();
    }

    // Need to make the activity available from onRewardedVideoCompleted
    @Override
    public void onRewardedVideoCompleted() {

        Log.e("facebook_offer","onRewardedVideoCompleted");
        // Called after the video has completed and the user is eligible for the reward.
        onOfferComplete(activity);

        // Clearing the activity makes later onError callbacks skip the toast and completion until
        // doOffer sets it again.
        activity=null;

    }

    @Override
    public void onError(Ad ad, final AdError adError) {
        Log.e("facebook_offer","onError"+adError.getErrorMessage()+adError.getErrorCode());
        // When no activity is remembered or it is finishing, the error is only logged and
        // completion is not reported.
        if(activity!=null && !activity.isFinishing())
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity,"There are no offers available in your location, or you have already completed them all.(" + adError.getErrorCode() + ")", Toast.LENGTH_LONG).show();
                    // Errors go through the same completion path, so the activity is notified and
                    // the reference is cleared.
                    onRewardedVideoCompleted();
                }
            });

    }

    @Override
    public void onAdLoaded(Ad ad) {
        showAd();
        Log.e("facebook_offer","onAdLoaded");

    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e("facebook_offer","onAdClicked");

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e("facebook_offer","onLoggingImpression");

    }

    @Override
    public void onRewardedVideoClosed() {
        Log.e("facebook_offer","onRewardedVideoClosed");
    }
}
