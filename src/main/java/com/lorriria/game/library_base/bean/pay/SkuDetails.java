package com.lorriria.game.library_base.bean.pay;

/**
 * Store details of a product, read by Gson from the pay module's SKU details.
 */
public class SkuDetails {
    private String priceCurrencyCode;
    private String price;
    private String title;

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }
}
