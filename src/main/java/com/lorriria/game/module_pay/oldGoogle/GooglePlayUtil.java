package com.lorriria.game.module_pay.oldGoogle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.lorriria.game.library_common.utils.SPUtil;
import com.lorriria.game.module_pay.ModoPaySDK;
import com.lorriria.game.module_pay.util.Purchase;
import com.lorriria.game.module_pay.util.SkuDetails;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google pay of the old flow (ModoPaySDK.registerOld / googlePay), on the Play Billing client.
 * The product list and public key come from the platform's google init answer; the key is not
 * used here, because the platform checks each purchase's signature (googlePayRN sends it).
 * <p>
 * A purchase (from the billing client, or from a purchase activity answering request code 10001
 * with the extras INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE) is handed to
 * ModoPaySDK.googlePlaySuccess, which sends it to the platform under the "orderUuid" that buy
 * stored. Until the platform answers, two retries are pending: the send is repeated every
 * RETRY_DELAY_MS (at most MAX_SIGN_RETRIES times; cancleLooperSdkSign stops it) and after
 * NOTIFY_DELAY_MS the inventory is queried again so an unconsumed purchase is shown as a failed
 * order (cancleNotifyPay stops it).
 */
public class GooglePlayUtil {
    private static final String TAG = "GooglePlayUtil";
    public static final int REQUEST_CODE = 10001;
    /** EventBus what for a purchase still owned (EventBusContents.NOTIFY_SIGN). */
    private static final int NOTIFY_SIGN = 3;
    static final long RETRY_DELAY_MS = 10000;
    static final int MAX_SIGN_RETRIES = 3;
    static final long NOTIFY_DELAY_MS = 30000;

    private final Context mContext;
    private final List<String> mSkuList;
    private final BillingClient mBillingClient;
    private final Map<String, SkuDetails> mSkuDetails = new HashMap<>();
    private final Map<String, com.android.billingclient.api.SkuDetails> mBillingSkuDetails = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mLooperSdkSign;
    private Runnable mNotifyPay;

    public GooglePlayUtil(Context context, String publicKey, List<String> skus) {
        mContext = context.getApplicationContext();
        mSkuList = skus;
        mBillingClient = BillingClient.newBuilder(mContext).enablePendingPurchases()
                .setListener((billingResult, purchases) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        for (com.android.billingclient.api.Purchase purchase : purchases) {
                            handlePurchase(purchase.getOriginalJson(), purchase.getSignature());
                        }
                    } else {
                        Log.d(TAG, "purchase failed: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                    }
                }).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "billing setup: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "billing service disconnected");
            }
        });
    }

    private void querySkuDetails() {
        if (mSkuList == null || mSkuList.isEmpty()) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(mSkuList).setType(BillingClient.SkuType.INAPP).build();
        mBillingClient.querySkuDetailsAsync(params, (billingResult, list) -> {
            if (list == null) {
                return;
            }
            for (com.android.billingclient.api.SkuDetails details : list) {
                try {
                    SkuDetails skuDetails = new SkuDetails(details.getOriginalJson());
                    mSkuDetails.put(skuDetails.getSku(), skuDetails);
                    mBillingSkuDetails.put(skuDetails.getSku(), details);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores orderId as "orderUuid" and starts the purchase of productId. Without a connected
     * billing client or a known product the purchase fails here and nothing is sent.
     */
    public void buy(Activity activity, Context context, String productId, String orderId) {
        SPUtil.getInstance(context).putString("orderUuid", orderId);
        if (!mBillingClient.isReady()) {
            Log.d(TAG, "buy " + productId + " failed: billing client not ready");
            return;
        }
        com.android.billingclient.api.SkuDetails details = mBillingSkuDetails.get(productId);
        if (details == null) {
            Log.d(TAG, "buy " + productId + " failed: unknown product");
            return;
        }
        BillingResult result = mBillingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(orderId)
                .setSkuDetails(details)
                .build());
        Log.d(TAG, "buy " + productId + ": " + result.getResponseCode() + " " + result.getDebugMessage());
    }

    /**
     * Takes the purchase activity's answer for request code 10001.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("INAPP_PURCHASE_DATA") != null) {
            handlePurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
        } else {
            Log.d(TAG, "purchase activity ended without a purchase: " + resultCode);
        }
    }

    private void handlePurchase(String originalJson, String signature) {
        final Purchase purchase;
        try {
            purchase = new Purchase(BillingClient.SkuType.INAPP, originalJson, signature);
        } catch (Exception e) {
            Log.d(TAG, "bad purchase data: " + originalJson);
            return;
        }
        cancleLooperSdkSign();
        cancleNotifyPay();
        sendSign(purchase);
        mLooperSdkSign = new Runnable() {
            int retries = 0;

            @Override
            public void run() {
                sendSign(purchase);
                if (++retries < MAX_SIGN_RETRIES) {
                    mHandler.postDelayed(this, RETRY_DELAY_MS);
                }
            }
        };
        mHandler.postDelayed(mLooperSdkSign, RETRY_DELAY_MS);
        mNotifyPay = this::queryInventoryAsync;
        mHandler.postDelayed(mNotifyPay, NOTIFY_DELAY_MS);
    }

    private void sendSign(Purchase purchase) {
        ModoPaySDK.googlePlaySuccess(mContext, purchase, new ModoPaySDK.GooglePayCallback() {
            @Override
            public void success(String currency, double order_amount) {
                Log.d(TAG, "platform accepted " + purchase.getSku() + ": " + order_amount + " " + currency);
            }

            @Override
            public void failed(String failedCode) {
                Log.d(TAG, "platform refused " + purchase.getSku() + ": " + failedCode);
            }
        });
    }

    /**
     * Posts an EventBus Message what=3 with a library_base Purchase for each purchase the store
     * still holds (not consumed). Nothing is posted while the billing client is not ready.
     */
    public void queryInventoryAsync() {
        if (!mBillingClient.isReady()) {
            Log.d(TAG, "queryInventoryAsync: billing client not ready");
            return;
        }
        List<com.android.billingclient.api.Purchase> owned = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
        if (owned == null) {
            return;
        }
        for (com.android.billingclient.api.Purchase purchase : owned) {
            Message message = new Message();
            message.what = NOTIFY_SIGN;
            message.obj = new com.lorriria.game.library_base.bean.pay.Purchase(BillingClient.SkuType.INAPP, purchase.getOriginalJson(), purchase.getSignature());
            EventBus.getDefault().post(message);
        }
    }

    /**
     * The product's details, once the billing client has loaded them; otherwise null.
     */
    public SkuDetails getSkuDetails(String sku) {
        return mSkuDetails.get(sku);
    }

    /**
     * Consumes the owned purchase of productId so it can be bought again.
     */
    public void consumeAsync(String productId, String orderId) {
        if (!mBillingClient.isReady()) {
            Log.d(TAG, "consume " + orderId + " failed: billing client not ready");
            return;
        }
        List<com.android.billingclient.api.Purchase> owned = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
        if (owned == null) {
            return;
        }
        for (com.android.billingclient.api.Purchase purchase : owned) {
            if (productId.equals(purchase.getSku())) {
                mBillingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        (billingResult, purchaseToken) -> Log.d(TAG, "consume " + orderId + ": " + billingResult.getResponseCode()));
                return;
            }
        }
    }

    /**
     * Stops the pending resend of the purchase to the platform.
     */
    public void cancleLooperSdkSign() {
        if (mLooperSdkSign != null) {
            mHandler.removeCallbacks(mLooperSdkSign);
            mLooperSdkSign = null;
        }
    }

    /**
     * Stops the pending inventory check after a purchase.
     */
    public void cancleNotifyPay() {
        if (mNotifyPay != null) {
            mHandler.removeCallbacks(mNotifyPay);
            mNotifyPay = null;
        }
    }
}
