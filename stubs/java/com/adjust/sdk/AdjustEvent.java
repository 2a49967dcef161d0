// Stand-in for the Adjust SDK (com.adjust.sdk; not served). Called members only. Nothing is sent:
// each call is recorded (logcat tag "Adjust" and Adjust.getRecords(), which a test or run reads).
package com.adjust.sdk;

public class AdjustEvent {
    private final String mEventToken;
    private Double mRevenue;
    private String mCurrency;

    public AdjustEvent(String eventToken) {
        mEventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        mRevenue = revenue;
        mCurrency = currency;
    }

    String describe() {
        return "token=" + mEventToken + (mRevenue != null ? " revenue=" + mRevenue + " currency=" + mCurrency : "");
    }
}
