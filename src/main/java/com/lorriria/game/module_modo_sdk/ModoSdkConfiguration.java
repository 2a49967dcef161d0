/*
 * Holds the feature switches and module lists as final fields that are set once from a Builder,
 * and the private constructor makes build() the only way to get one. Switches left unset are false
 * and lists left unset are empty, so a bare new Builder().build() turns every part off.
 */
package com.lorriria.game.module_modo_sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Which SDK parts are on and which pay and report modules they use. Built once by the
 * application and handed to ModoSdk.setConfiguration before ModoSdk.initialize.
 */
public class ModoSdkConfiguration {

    private final boolean login;
    private final boolean pay;
    private final boolean report;
    private final boolean ad;
    private final boolean share;
    /**
     * The lists are the same objects the Builder held, not copies, so any later change the caller
     * makes to a list it passed in shows through the getters.
     */
    private final List<String> payModuleList;
    private final List<String> reportModuleList;

    private ModoSdkConfiguration(Builder builder) {
        login = builder.login;
        pay = builder.pay;
        report = builder.report;
        ad = builder.ad;
        share = builder.share;
        payModuleList = builder.payModuleList;
        reportModuleList = builder.reportModuleList;
    }

    public boolean isLogin() {
        return login;
    }

    public boolean isPay() {
        return pay;
    }

    public boolean isReport() {
        return report;
    }

    /**
     * ModoSdkAdEntry checks this before each call; while it is false, init, loadAd and showAd
     * return without reaching the ad module.
     */
    public boolean isAd() {
        return ad;
    }

    /**
     * ModoSdkShareEntry reads this the same way, and while it is false getCallbackManager also
     * returns null.
     */
    public boolean isShare() {
        return share;
    }

    /**
     * The first module decides how MainActivity pays and reports a payment.
     */
    public List<String> getPayModuleList() {
        return payModuleList;
    }

    public List<String> getReportModuleList() {
        return reportModuleList;
    }

    public static class Builder {
        private boolean login;
        private boolean pay;
        private boolean report;
        private boolean ad;
        private boolean share;
        private List<String> payModuleList = new ArrayList<>();
        private List<String> reportModuleList = new ArrayList<>();

        public Builder setLogin(boolean login) {
            this.login = login;
            return this;
        }

        public Builder setPay(boolean pay) {
            this.pay = pay;
            return this;
        }

        public Builder setReport(boolean report) {
            this.report = report;
            return this;
        }

        public Builder setAd(boolean ad) {
            this.ad = ad;
            return this;
        }

        public Builder setShare(boolean share) {
            this.share = share;
            return this;
        }

        public Builder setPayModuleList(List<String> payModuleList) {
            // A null list becomes a new empty one, so getPayModuleList never returns null; after
            // setPayModuleList(null), getPayModuleList().isEmpty() is true.
            this.payModuleList = payModuleList == null ? new ArrayList<String>() : payModuleList;
            return this;
        }

        public Builder setReportModuleList(List<String> reportModuleList) {
            this.reportModuleList = reportModuleList == null ? new ArrayList<String>() : reportModuleList;
            return this;
        }

        public ModoSdkConfiguration build() {
            return new ModoSdkConfiguration(this);
        }
    }
}
