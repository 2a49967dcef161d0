// Stand-in for Google Play Billing Library (com.android.billingclient.api; the served 4.0.0 lacks
// Purchase.getSku()). Called members only. It answers unpaid: no Play Store here, so the client
// never connects, owns nothing and every purchase flow fails. Only test code may put a paid
// store (BillingClient.Store) behind it.
package com.android.billingclient.api;

public final class BillingFlowParams {
    private String mObfuscatedAccountId;
    private String mObfuscatedProfileId;
    private SkuDetails mSkuDetails;

    String getObfuscatedAccountId() {
        return mObfuscatedAccountId;
    }

    String getObfuscatedProfileId() {
        return mObfuscatedProfileId;
    }

    SkuDetails getSkuDetails() {
        return mSkuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            mParams.mObfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
            mParams.mObfuscatedProfileId = obfuscatedProfileId;
            return this;
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mParams.mSkuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }
}
