/*
 * Stand-in for the app store's in-app billing service (Google Play In-app Billing, API version 3),
 * the service BillingManager talks to. It runs in process and no store or payment is behind it:
 * every purchase goes unpaid, and the store answers an unpaid (declined) payment with ERROR, as it
 * does when it cannot charge the buyer. Only test code may call setPaid(true);
 * purchases then answer OK with the purchase data, signed with this stand-in's own key, which is
 * not the store's key, so the app's signature check rejects them.
 */
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class InAppBillingService {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

	private static InAppBillingService instance;
	private static volatile boolean paid = false;

	/** Purchase token of each sku bought and not yet consumed. */
	private final Map<String, String> owned = new HashMap<String, String>();
	private KeyPair keyPair;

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

	/**
	 * For tests only: whether the next purchases are paid.
	 */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
	}

	/**
	 * Runs the purchase of one sku and returns what the store's purchase screen gives back: the
	 * RESPONSE_CODE extra and, when paid, the purchase data and its signature.
	 */
	public synchronized Intent buy(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent data = new Intent();
		if (isBillingSupported(apiVersion, packageName, type) != BILLING_RESPONSE_RESULT_OK) {
			return data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
		}
		if (!paid) {
			return data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ERROR);
		}
		if (owned.containsKey(sku)) {
			return data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED);
		}
		try {
			String token = UUID.randomUUID().toString();
			long now = System.currentTimeMillis();
			String purchase = new JSONObject()
					.put("orderId", "standin." + now)
					.put("packageName", packageName)
					.put("productId", sku)
					.put("purchaseTime", now)
					.put("purchaseState", 0)
					.put("developerPayload", developerPayload)
					.put("purchaseToken", token)
					.toString();
			if (keyPair == null) {
				keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
			}
			Signature signer = Signature.getInstance("SHA1withRSA");
			signer.initSign(keyPair.getPrivate());
			signer.update(purchase.getBytes("UTF-8"));
			owned.put(sku, token);
			return data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK)
					.putExtra(INAPP_PURCHASE_DATA, purchase)
					.putExtra(INAPP_DATA_SIGNATURE, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
		} catch (JSONException | GeneralSecurityException | java.io.UnsupportedEncodingException e) {
			return data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ERROR);
		}
	}

	/**
	 * Uses up a bought item, so its sku can be bought again.
	 */
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.values().remove(purchaseToken) ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
	}
}
