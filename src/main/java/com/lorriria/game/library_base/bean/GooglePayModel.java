package com.lorriria.game.library_base.bean;

/**
 * Answer of the Google purchase check: status 0 accepted, with the order's currency and amount.
 */
public class GooglePayModel {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String currency;
        private double orderAmount;

        public String getCurrency() {
            return currency;
        }

        public double getOrderAmount() {
            return orderAmount;
        }
    }
}
