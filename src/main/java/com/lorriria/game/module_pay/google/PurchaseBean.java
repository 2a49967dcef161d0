/*
 * Gson turns an instance into JSON by reading its fields directly, not through the accessors. So
 * every field below reaches the app under its exact Java name, whether or not it has a getter.
 * Only acknowledged, purchaseState and purchaseToken can be read back in Java; the rest are
 * write-only here.
 */
package com.lorriria.game.module_pay.google;

import com.android.billingclient.api.AccountIdentifiers;

/**
 * A Play purchase with the details of its product, as GoogleBillingManager.billPurchaseToBean
 * fills it. GooglePayUtil hands it to the app as JSON (read there as
 * library_base.bean.pay.PurchaseBean).
 */
public class PurchaseBean {
    private String orderId;
    private boolean acknowledged;
    private boolean autoRenewing;
    private String originalJson;
    private String packageName;
    private String signature;
    private int purchaseState;
    private long purchaseTime;
    private String purchaseToken;
    private String sku;
    /**
     * This is a plain int field named hashCode; it does not override Object.hashCode, and it goes
     * into the JSON as "hashCode" like any other field.
     */
    private int hashCode;
    private String currency;
    /**
     * The underscored names are the JSON keys order_amount and order_name, so renaming these
     * fields changes what the app reads.
     */
    private String order_amount;
    private String order_name;
    /**
     * A default Gson, as GooglePayUtil uses, leaves a null field like this one out of the JSON
     * instead of writing null; when set, it is written as a nested object of the fields of
     * AccountIdentifiers.
     */
    private AccountIdentifiers accountIdentifiers;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public void setAccountIdentifiers(AccountIdentifiers accountIdentifiers) {
        this.accountIdentifiers = accountIdentifiers;
    }
}
