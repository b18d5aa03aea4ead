// Stand-in for com.facebook.ads.RewardData (Facebook Audience Network): whom a server-side reward
// callback would name; with no ad server here, it goes nowhere.
package com.facebook.ads;

public class RewardData {
	public RewardData(String userId, String currency) {
	}
}
