// Stand-in for Google Play Billing Library (com.android.billingclient.api; the served 4.0.0 lacks
// Purchase.getSku()). Not part of the real library: the store behind the BillingClient stand-in.
// Main code never touches it. By default the store is unpaid (paid == false), so the client
// never connects. Test code may set paid and add products to play a working Play Store.
package com.android.billingclient.api;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class TestPlayStore {

    /** Set only by test code: true lets BillingClient connect and sell the added products. */
    public static boolean paid = false;

    private static final Map<String, SkuDetails> sProducts = new LinkedHashMap<>();
    private static final List<Purchase> sOwned = new ArrayList<>();
    private static final List<PurchaseHistoryRecord> sHistory = new ArrayList<>();
    private static int sOrderNumber;

    private TestPlayStore() {
    }

    /** Offers a one-time product, e.g. addProduct("gem_60", "60 Gems", "$0.99", "USD"). */
    public static synchronized void addProduct(String sku, String title, String price, String currencyCode) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("type", BillingClient.SkuType.INAPP);
            json.put("price", price);
            json.put("price_currency_code", currencyCode);
            json.put("title", title);
            sProducts.put(sku, new SkuDetails(json.toString()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Back to an unpaid store with no products and no purchases. */
    public static synchronized void reset() {
        paid = false;
        sProducts.clear();
        sOwned.clear();
        sHistory.clear();
        sOrderNumber = 0;
    }

    /** The purchases bought and not yet consumed (all products are one-time, "inapp"). */
    public static synchronized List<Purchase> owned(String skuType) {
        return BillingClient.SkuType.INAPP.equals(skuType) ? new ArrayList<>(sOwned) : new ArrayList<Purchase>();
    }

    static synchronized List<PurchaseHistoryRecord> history(String skuType) {
        return BillingClient.SkuType.INAPP.equals(skuType) ? new ArrayList<>(sHistory) : new ArrayList<PurchaseHistoryRecord>();
    }

    static synchronized SkuDetails product(String sku, String skuType) {
        SkuDetails details = sProducts.get(sku);
        if (details == null || (skuType != null && !skuType.equals(details.getType()))) {
            return null;
        }
        return details;
    }

    static synchronized boolean isOwned(String sku) {
        for (Purchase purchase : sOwned) {
            if (purchase.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records a purchase of the product. Its signature is the Base64 SHA-256 digest of the purchase
     * JSON (no Play signing key exists here).
     */
    static synchronized Purchase buy(String packageName, SkuDetails details, String obfuscatedAccountId, String obfuscatedProfileId) {
        try {
            sOrderNumber++;
            JSONObject json = new JSONObject();
            json.put("orderId", String.format("GPA.0000-0000-0000-%05d", sOrderNumber));
            json.put("packageName", packageName);
            json.put("productId", details.getSku());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("quantity", 1);
            json.put("acknowledged", false);
            if (obfuscatedAccountId != null) {
                json.put("obfuscatedAccountId", obfuscatedAccountId);
            }
            if (obfuscatedProfileId != null) {
                json.put("obfuscatedProfileId", obfuscatedProfileId);
            }
            String originalJson = json.toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8));
            Purchase purchase = new Purchase(originalJson, Base64.encodeToString(digest, Base64.NO_WRAP));
            sOwned.add(purchase);
            return purchase;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized boolean consume(String purchaseToken) {
        for (int i = 0; i < sOwned.size(); i++) {
            Purchase purchase = sOwned.get(i);
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                sOwned.remove(i);
                sHistory.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
                return true;
            }
        }
        return false;
    }
}
