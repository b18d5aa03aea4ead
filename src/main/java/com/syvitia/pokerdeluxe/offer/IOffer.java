/*
 * Base for ad offer providers. The enums map string codes from the server JSON to providers, offer
 * types and on/off switches, and the abstract methods form the lifecycle that OfferMgr drives.
 * onOfferComplete lets providers notify the host activity, and addOfferByType builds the provider
 * for a code and registers it with OfferMgr.
 */
package com.syvitia.pokerdeluxe.offer;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class IOffer {
    public static enum CurrentOffers {
        TAYPOY("1"), FLURRY("0"), APPLOVIN("10"), FACEBOOK("15");
        public String value;

        CurrentOffers(String value) {

            this.value = value;

        }
    }

    public static enum OfferType {
        /**
         * VIDEO and LOBBY share "1", so which one a parsed "1" becomes depends on the constants
         * each parser compares against.
         */
        NORMAL("0"), VIDEO("1"), LOBBY("1"), SLOT("2"), RECEIVE_CHIP("3");
        public String value;

        OfferType(String value) {

            this.value = value;

        }
    }

    public static enum OfferSwitch {
        OFF("0"), ON("1");
        public String value;

        OfferSwitch(String value) {
            this.value = value;
        }
    }

    abstract void init(Context context, HashMap<String, String> param);

    abstract void onDestory();

    abstract void doOffer(Activity activity, OfferType type);

    abstract void onPause();

    abstract void onResume();

    abstract CurrentOffers getId();

    // Calls the activity's onLoadOfferComplete() by reflection, if it has one
    protected void onOfferComplete(Activity activity) {
        // getMethod finds only public no-argument methods. Any failure, including a missing method
        // or a null activity, is caught and printed, so completion never throws to the caller.
        try {
            Method m = activity.getClass().getMethod(
                    "onLoadOfferComplete");
            m.invoke(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FLURRY or a null id registers nothing.
     */
    public static void addOfferByType(Activity activity, CurrentOffers id, HashMap<String, String> param) {
        if (id == CurrentOffers.TAYPOY) {
            TapjoyOffer onffer = new TapjoyOffer();
            OfferMgr.getInstance().addOffer(activity, onffer, param);
        } else if (id == CurrentOffers.FLURRY) {
            // no offer is added for FLURRY
        } else if (id == CurrentOffers.APPLOVIN) {
            ApplovinOffer onffer = new ApplovinOffer();
            OfferMgr.getInstance().addOffer(activity, onffer, param);
        } else if (id == CurrentOffers.FACEBOOK) {
            FacebookRewardVideoOffer onffer = new FacebookRewardVideoOffer();
            OfferMgr.getInstance().addOffer(activity, onffer, param);
        }
    }

}
