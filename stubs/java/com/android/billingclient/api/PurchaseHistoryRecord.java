// Stand-in for Google Play Billing Library (com.android.billingclient.api; the served 4.0.0 lacks
// Purchase.getSku()). Called members only. It answers unpaid: no Play Store here, so the client
// never connects, owns nothing and every purchase flow fails. Only test code may put a paid
// store (BillingClient.Store) behind it.
package com.android.billingclient.api;

/**
 * A past purchase (kept after it is consumed). No member is read by the app.
 */
public class PurchaseHistoryRecord {
    private final String mOriginalJson;
    private final String mSignature;

    PurchaseHistoryRecord(String originalJson, String signature) {
        mOriginalJson = originalJson;
        mSignature = signature;
    }
}
