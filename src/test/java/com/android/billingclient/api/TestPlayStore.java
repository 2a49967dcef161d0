// Test code only: a paid Play Store for the BillingClient stand-in (stubs/), which answers unpaid
// while no store is open. open() puts this store behind every client; close() takes it away.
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

public final class TestPlayStore implements BillingClient.Store {

    private final Map<String, SkuDetails> mProducts = new LinkedHashMap<>();
    private final List<Purchase> mOwned = new ArrayList<>();
    private final List<PurchaseHistoryRecord> mHistory = new ArrayList<>();
    private int mOrderNumber;

    private TestPlayStore() {
    }

    /** Opens a paid store with no products: BillingClient connects and sells what is added. */
    public static TestPlayStore open() {
        TestPlayStore store = new TestPlayStore();
        BillingClient.sStore = store;
        return store;
    }

    /** Back to no store: the client answers unpaid. */
    public static void close() {
        BillingClient.sStore = null;
    }

    /** Offers a one-time product, e.g. addProduct("gem_60", "60 Gems", "$0.99", "USD"). */
    public synchronized void addProduct(String sku, String title, String price, String currencyCode) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("type", BillingClient.SkuType.INAPP);
            json.put("price", price);
            json.put("price_currency_code", currencyCode);
            json.put("title", title);
            mProducts.put(sku, new SkuDetails(json.toString()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The purchases bought and not yet consumed (all products are one-time, "inapp"). */
    @Override
    public synchronized List<Purchase> owned(String skuType) {
        return BillingClient.SkuType.INAPP.equals(skuType) ? new ArrayList<>(mOwned) : new ArrayList<Purchase>();
    }

    @Override
    public synchronized List<PurchaseHistoryRecord> history(String skuType) {
        return BillingClient.SkuType.INAPP.equals(skuType) ? new ArrayList<>(mHistory) : new ArrayList<PurchaseHistoryRecord>();
    }

    @Override
    public synchronized SkuDetails product(String sku, String skuType) {
        SkuDetails details = mProducts.get(sku);
        if (details == null || (skuType != null && !skuType.equals(details.getType()))) {
            return null;
        }
        return details;
    }

    @Override
    public synchronized boolean isOwned(String sku) {
        for (Purchase purchase : mOwned) {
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
    @Override
    public synchronized Purchase buy(String packageName, SkuDetails details, String obfuscatedAccountId, String obfuscatedProfileId) {
        try {
            mOrderNumber++;
            JSONObject json = new JSONObject();
            json.put("orderId", String.format("GPA.0000-0000-0000-%05d", mOrderNumber));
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
            mOwned.add(purchase);
            return purchase;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized boolean consume(String purchaseToken) {
        for (int i = 0; i < mOwned.size(); i++) {
            Purchase purchase = mOwned.get(i);
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                mOwned.remove(i);
                mHistory.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
                return true;
            }
        }
        return false;
    }
}
