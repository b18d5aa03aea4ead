package com.syvitia.pokerdeluxe.modules.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;
import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.util.DebugUtil;

import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Buys mall products through the app store's in-app billing. A purchase counts only when the
 * store's signature over the purchase data verifies with Configuration.publicBase64Key; it is then
 * consumed and the ordered broadcast BaseActivity.ACTION_BILLING_SUCCESS is sent. The chips or
 * gold themselves come from the game server (MsgNoticePurchase).
 */
public class BillingManager {
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final int REQUEST_CODE_PURCHASE = 10001;

    public interface PurchaseCallBack {
        enum PurchaseResult {
            RESULT_SUCCESS,
            /** The store answered that nothing was bought. */
            RESULT_CANCELED,
            RESULT_UNSUPPORT_BLILING,
            RESULT_TRYAGAIN_LATER,
            RESULT_UNKNOW_ERROR
        }

        void onPurchaseBack(PurchaseResult result);
    }

    private static BillingManager instance;

    private InAppBillingService service;
    private boolean supported = false;
    private Context context;
    private String packageName;
    private String pendingSku;
    private PurchaseCallBack pendingCallBack;

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * Connects to the store and asks whether it sells in-app products to this app.
     */
    public void init(Activity activity) {
        context = activity.getApplicationContext();
        packageName = activity.getPackageName();
        service = InAppBillingService.bind(context);
        supported = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP) == InAppBillingService.BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * The store's answer comes back through handleActivityResult, which reports to callBack.
     */
    public void purchase(Activity activity, String sku, PurchaseCallBack callBack) {
        if (service == null) {
            callBack.onPurchaseBack(PurchaseCallBack.PurchaseResult.RESULT_TRYAGAIN_LATER);
            return;
        }
        if (!supported) {
            callBack.onPurchaseBack(PurchaseCallBack.PurchaseResult.RESULT_UNSUPPORT_BLILING);
            return;
        }
        pendingSku = sku;
        pendingCallBack = callBack;
        Intent answer = service.buy(API_VERSION, packageName, sku, ITEM_TYPE_INAPP, "");
        handleActivityResult(REQUEST_CODE_PURCHASE, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
    }

    /**
     * @return false when the result is not the store's answer to a purchase
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PURCHASE || pendingCallBack == null) {
            return false;
        }
        PurchaseCallBack callBack = pendingCallBack;
        String sku = pendingSku;
        pendingCallBack = null;
        pendingSku = null;

        PurchaseCallBack.PurchaseResult result = PurchaseCallBack.PurchaseResult.RESULT_UNKNOW_ERROR;
        int response = data == null ? InAppBillingService.BILLING_RESPONSE_RESULT_ERROR
                : data.getIntExtra(InAppBillingService.RESPONSE_CODE, InAppBillingService.BILLING_RESPONSE_RESULT_OK);
        if (resultCode == Activity.RESULT_CANCELED || response == InAppBillingService.BILLING_RESPONSE_RESULT_USER_CANCELED) {
            result = PurchaseCallBack.PurchaseResult.RESULT_CANCELED;
        } else if (response == InAppBillingService.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE) {
            result = PurchaseCallBack.PurchaseResult.RESULT_UNSUPPORT_BLILING;
        } else if (response == InAppBillingService.BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA);
            String signature = data.getStringExtra(InAppBillingService.INAPP_DATA_SIGNATURE);
            if (verifyPurchase(Configuration.publicBase64Key, purchaseData, signature) && consume(purchaseData, sku)) {
                Intent success = new Intent(BaseActivity.ACTION_BILLING_SUCCESS);
                success.setPackage(packageName);
                context.sendOrderedBroadcast(success, null);
                result = PurchaseCallBack.PurchaseResult.RESULT_SUCCESS;
            } else {
                DebugUtil.debug("billing: purchase of %s failed the signature check", sku);
            }
        }
        callBack.onPurchaseBack(result);
        return true;
    }

    /**
     * Uses up the bought product (chips and gold can be bought again).
     */
    private boolean consume(String purchaseData, String sku) {
        try {
            JSONObject json = new JSONObject(purchaseData);
            return sku.equals(json.getString("productId")) && service.consumePurchase(API_VERSION, packageName,
                    json.getString("purchaseToken")) == InAppBillingService.BILLING_RESPONSE_RESULT_OK;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only when signature is the store's SHA1withRSA signature of signedData under the
     * X.509-encoded RSA public key given in base64.
     */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    public void onDestory() {
        service = null;
        supported = false;
        pendingCallBack = null;
        pendingSku = null;
    }
}
