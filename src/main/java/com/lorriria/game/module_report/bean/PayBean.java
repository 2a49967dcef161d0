package com.lorriria.game.module_report.bean;

/**
 * A payment to report to ReYun and Juliang. The constructor takes its values in the order
 * MainActivity passes them through ModoSdkReportEntry.pay after a web payment: (content type,
 * product name, order id, count, payment channel, currency, success, amount in whole units).
 */
public class PayBean {
    private final String contentType;
    private final String contentName;
    private final String contentId;
    private final int contentNumber;
    private final String paymentChannel;
    private final String currency;
    private final boolean success;
    private final int currencyAmount;

    public PayBean(String contentType, String contentName, String contentId, int contentNumber, String paymentChannel,
                   String currency, boolean success, int currencyAmount) {
        this.contentType = contentType;
        this.contentName = contentName;
        this.contentId = contentId;
        this.contentNumber = contentNumber;
        this.paymentChannel = paymentChannel;
        this.currency = currency;
        this.success = success;
        this.currencyAmount = currencyAmount;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentId() {
        return contentId;
    }

    public int getContentNumber() {
        return contentNumber;
    }

    public String getPaymentChannel() {
        return paymentChannel;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCurrencyAmount() {
        return currencyAmount;
    }
}
