/*
 * Stand-in for the app store's in-app billing service (Google Play In-app Billing, API version 3),
 * the service BillingManager talks to. It runs in process and no store or payment is behind it:
 * every purchase goes unpaid, and the store answers an unpaid (declined) payment with ERROR, as it
 * does when it cannot charge the buyer. So nothing is ever owned, and nothing can be consumed.
 */
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;

public final class InAppBillingService {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

	private static InAppBillingService instance;

	private InAppBillingService() {
	}

	/**
	 * The service, as binding to the store would give it.
	 */
	public static synchronized InAppBillingService bind(Context context) {
		if (instance == null) {
			instance = new InAppBillingService();
		}
		return instance;
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
	}

	/**
	 * Runs the purchase of one sku and returns what the store's purchase screen gives back: its
	 * RESPONSE_CODE extra, ERROR for the unpaid purchase.
	 */
	public Intent buy(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent data = new Intent();
		if (isBillingSupported(apiVersion, packageName, type) != BILLING_RESPONSE_RESULT_OK) {
			return data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
		}
		return data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ERROR);
	}

	/**
	 * Uses up a bought item; none is ever bought here.
	 */
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
	}
}
