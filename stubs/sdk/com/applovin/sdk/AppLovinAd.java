// Stand-in for com.applovin.sdk.AppLovinAd: an ad that listeners are told about.
package com.applovin.sdk;

public interface AppLovinAd {
}
