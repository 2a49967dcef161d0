package com.lorriria.game.library_base.bean.pay;

/**
 * Gson target for the JSON of a Google purchase that module_pay's GooglePayUtil hands to
 * PayICallback.success (a serialized module_pay.google.PurchaseBean; same field names). Only the
 * fields the app reads are kept.
 */
public class PurchaseBean {
    private String originalJson;
    private String signature;
    private AccountIdentifiers accountIdentifiers;

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Null when the purchase carried no obfuscated ids.
     */
    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public static class AccountIdentifiers {
        private String obfuscatedAccountId;

        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }
    }
}
