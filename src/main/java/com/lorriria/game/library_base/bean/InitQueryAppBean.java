package com.lorriria.game.library_base.bean;

/**
 * Answer of the app config request (InitHttp.queryAppConfig): status "success" with data, or
 * another status with msg.
 */
public class InitQueryAppBean {
    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String rnLang;
        private String agreementUrl;
        private String appToken;
        private String customerLang;
        /**
         * The update part of the answer: the store's newest version, whether updating is forced
         * or suggested, and where the package and its notes are.
         */
        private boolean forceUpdate;
        private boolean weakUpdate;
        private String versionNum;
        private String apkUrl;
        private String versionInfo;

        public String getRnLang() {
            return rnLang;
        }

        public String getAgreementUrl() {
            return agreementUrl;
        }

        public String getAppToken() {
            return appToken;
        }

        public String getCustomerLang() {
            return customerLang;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public boolean isWeakUpdate() {
            return weakUpdate;
        }

        public String getVersionNum() {
            return versionNum;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public String getVersionInfo() {
            return versionInfo;
        }
    }
}
