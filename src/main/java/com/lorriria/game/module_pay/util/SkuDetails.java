package com.lorriria.game.module_pay.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product of the old Google pay flow, parsed from the store's product JSON. The field names are
 * what library_base.bean.pay.SkuDetails reads after a Gson round trip.
 */
public class SkuDetails {
    private final String sku;
    private final String price;
    private final String priceCurrencyCode;
    private final String title;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        sku = o.optString("productId");
        price = o.optString("price");
        priceCurrencyCode = o.optString("price_currency_code");
        title = o.optString("title");
    }

    public String getSku() {
        return sku;
    }
}
