package com.lorriria.game.module_pay.google;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.lorriria.game.module_pay.ModoPayCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google pay of the "platform_google" module on GoogleBillingManager. Each purchase the store
 * reports goes to the callback as JSON of a PurchaseBean; a failed purchase, or a purchase asked
 * for while the billing client could not connect, goes to failed as {"code","msg"}.
 */
public class GooglePayUtil {
    private static final String TAG = "GooglePayUtil";

    private final ModoPayCallback mCallback;
    private final GoogleBillingManager mBillingManager = new GoogleBillingManager();
    private BillingResult mSetupResult;

    public GooglePayUtil(Activity activity, ModoPayCallback callback) {
        mCallback = callback;
        mBillingManager.setPurchasesUpdatedListener((billingResult, purchases) -> {
            if (mBillingManager.isBillResultSuccess(billingResult) && purchases != null) {
                for (Purchase purchase : purchases) {
                    PurchaseBean bean = mBillingManager.billPurchaseToBean(purchase, null);
                    mCallback.success(new Gson().toJson(bean));
                }
            } else {
                mCallback.failed(failure(billingResult));
            }
        });
        mBillingManager.initialize(activity, billingResult -> {
            mSetupResult = billingResult;
            Log.d(TAG, "billing setup: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        });
    }

    /**
     * Looks the product up and starts its purchase; the outcome arrives through the callback.
     */
    public void querySkuDetailsAndPurchaseAsync(String skuId, String obfuscatedAccountId, String obfuscatedProfileId) {
        if (mSetupResult != null && !mBillingManager.isBillResultSuccess(mSetupResult)) {
            mCallback.failed(failure(mSetupResult));
            return;
        }
        mBillingManager.querySkuDetailsAndPurchaseAsync(skuId, obfuscatedAccountId, obfuscatedProfileId);
    }

    private static String failure(BillingResult billingResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", billingResult.getResponseCode());
            json.put("msg", billingResult.getDebugMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
