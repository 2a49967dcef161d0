// Stand-in for Google Play Billing Library (com.android.billingclient.api; the served 4.0.0 lacks
// Purchase.getSku()). Called members only. It answers unpaid: no Play Store here, so the client
// never connects, owns nothing and every purchase flow fails. Only test code may put a paid
// store (BillingClient.Store) behind it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product, held as the store's product JSON (productId, type, price, price_currency_code,
 * title).
 */
public class SkuDetails {
    private final String mOriginalJson;
    private final JSONObject mJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        mOriginalJson = jsonSkuDetails;
        mJson = new JSONObject(jsonSkuDetails);
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSku() {
        return mJson.optString("productId");
    }

    public String getType() {
        return mJson.optString("type");
    }

    public String getPrice() {
        return mJson.optString("price");
    }

    public String getPriceCurrencyCode() {
        return mJson.optString("price_currency_code");
    }

    public String getTitle() {
        return mJson.optString("title");
    }
}
