package com.lorriria.game.library_base.bean;

import java.util.List;

/**
 * Answer of the game info request (InitHttp.queryGameInfo): the game's URL and how to load it.
 */
public class InitBean {
    public String url;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String appId;
        public String gameId;
        public String gameVersion;
        /**
         * "zip" loads the game from a downloaded pack; anything else runs it from url.
         */
        public String loadMode;
        public NativeConfigBean nativeConfig;
        /**
         * URL of the expansion (OBB) file; null or empty when the game has none.
         */
        public String subPack;
        public ZipConfigBean zipConfig;

        public String getAppId() {
            return appId;
        }

        public String getLoadMode() {
            return loadMode;
        }

        public NativeConfigBean getNativeConfig() {
            return nativeConfig;
        }

        public String getSubPack() {
            return subPack;
        }

        public ZipConfigBean getZipConfig() {
            return zipConfig;
        }
    }

    public static class ZipConfigBean {
        /**
         * Base URLs tried in order; each is joined with packZipUrl without a separator.
         */
        private List<String> cdnList;
        private String packZipUrl;

        public List<String> getCdnList() {
            return cdnList;
        }

        public String getPackZipUrl() {
            return packZipUrl;
        }
    }
}
