package com.lorriria.game.library_base.bean.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store purchase as the pay module hands it over: its type, the store's JSON and signature.
 * Order id, purchase time and SKU are read from the JSON (orderId, purchaseTime, productId).
 */
public class Purchase {
    private final String itemType;
    private final String originalJson;
    private final String signature;
    private final String orderId;
    private final long purchaseTime;
    private final String sku;

    public Purchase(String itemType, String originalJson, String signature) {
        this.itemType = itemType;
        this.originalJson = originalJson;
        this.signature = signature;
        JSONObject json;
        try {
            json = new JSONObject(originalJson == null ? "{}" : originalJson);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        this.orderId = json.optString("orderId", null);
        this.purchaseTime = json.optLong("purchaseTime");
        this.sku = json.optString("productId", null);
    }

    public String getItemType() {
        return itemType;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getSku() {
        return sku;
    }
}
