// Stand-in for Google Play Billing Library (com.android.billingclient.api; the served 4.0.0 lacks
// Purchase.getSku()). Called members only. It answers unpaid: no Play Store here, so the client
// never connects, owns nothing and every purchase flow fails. Only test code may put a paid
// store (Store) behind it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The billing client. Results of the asynchronous calls are delivered on the main thread, as on
 * a device. With no store, startConnection reports BILLING_UNAVAILABLE and the client stays not
 * ready.
 */
public class BillingClient {

    /** A Play Store that sells one-time products. None here; only test code sets one. */
    interface Store {
        List<Purchase> owned(String skuType);

        List<PurchaseHistoryRecord> history(String skuType);

        SkuDetails product(String sku, String skuType);

        boolean isOwned(String sku);

        Purchase buy(String packageName, SkuDetails details, String obfuscatedAccountId, String obfuscatedProfileId);

        boolean consume(String purchaseToken);
    }

    static Store sStore;

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private final Context mContext;
    private final PurchasesUpdatedListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mContext = context;
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        /**
         * This does nothing here. In the library, build() throws IllegalArgumentException unless
         * this was called, so leaving the call out fails on a device but not here.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * This builds with no checks, unlike the library, whose build() throws
         * IllegalArgumentException when no PurchasesUpdatedListener was set. Here a null listener
         * only means launchBillingFlow results are never delivered.
         */
        public BillingClient build() {
            return new BillingClient(mContext, mListener);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    /**
     * Only onBillingSetupFinished is ever called here. The library also calls
     * onBillingServiceDisconnected when its service connection drops; that callback never arrives
     * from this client.
     */
    public void startConnection(BillingClientStateListener listener) {
        mMainHandler.post(() -> {
            if (sStore != null) {
                mReady = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            } else {
                mReady = false;
                listener.onBillingSetupFinished(result(BillingResponseCode.BILLING_UNAVAILABLE,
                        "Google Play In-app Billing is unavailable on this device."));
            }
        });
    }

    public boolean isReady() {
        // Readiness also needs the static store here, so clearing sStore after setup makes the
        // client not ready at once. In the library, readiness depends only on the service
        // connection.
        return mReady && sStore != null;
    }

    public void endConnection() {
        mReady = false;
    }

    /**
     * Only one-time products are sold; no other feature is supported.
     */
    public BillingResult isFeatureSupported(String feature) {
        if (!isReady()) {
            return disconnected();
        }
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature " + feature + " is not supported.");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!isReady()) {
            return new Purchase.PurchasesResult(disconnected(), null);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), sStore.owned(skuType));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        mMainHandler.post(() -> {
            if (!isReady()) {
                listener.onSkuDetailsResponse(disconnected(), Collections.<SkuDetails>emptyList());
                return;
            }
            List<SkuDetails> found = new ArrayList<>();
            for (String sku : params.getSkusList()) {
                SkuDetails details = sStore.product(sku, params.getSkuType());
                if (details != null) {
                    found.add(details);
                }
            }
            listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found);
        });
    }

    /**
     * Buys the product at once (the store's own screen is not modelled); the purchase, or the
     * failure, reaches the PurchasesUpdatedListener on the main thread.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult outcome;
        List<Purchase> purchases = null;
        SkuDetails details = params.getSkuDetails();
        if (!isReady()) {
            outcome = disconnected();
        } else if (details == null || sStore.product(details.getSku(), details.getType()) == null) {
            outcome = result(BillingResponseCode.ITEM_UNAVAILABLE, "Item is unavailable for purchase.");
        } else if (sStore.isOwned(details.getSku())) {
            outcome = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
        } else {
            outcome = result(BillingResponseCode.OK, "");
            purchases = Collections.singletonList(sStore.buy(mContext.getPackageName(), details,
                    params.getObfuscatedAccountId(), params.getObfuscatedProfileId()));
        }
        final BillingResult delivered = outcome;
        final List<Purchase> bought = purchases;
        if (mListener != null) {
            mMainHandler.post(() -> mListener.onPurchasesUpdated(delivered, bought));
        }
        return outcome;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        mMainHandler.post(() -> {
            if (!isReady()) {
                listener.onConsumeResponse(disconnected(), params.getPurchaseToken());
            } else if (sStore.consume(params.getPurchaseToken())) {
                listener.onConsumeResponse(result(BillingResponseCode.OK, ""), params.getPurchaseToken());
            } else {
                listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned."), params.getPurchaseToken());
            }
        });
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        mMainHandler.post(() -> {
            if (!isReady()) {
                listener.onPurchaseHistoryResponse(disconnected(), null);
            } else {
                listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), sStore.history(skuType));
            }
        });
    }
}
