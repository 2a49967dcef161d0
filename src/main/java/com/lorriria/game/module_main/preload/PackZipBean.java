package com.lorriria.game.module_main.preload;

import java.util.List;

/**
 * What a zip download needs: the CDN prefixes to try in order, the pack's path after them, and
 * the OBB path to fall back to in HTML mode.
 */
public class PackZipBean {

    private final List<String> cdnList;
    private final String packZipUrl;
    private final String obbPath;

    public PackZipBean(List<String> cdnList, String packZipUrl, String obbPath) {
        this.cdnList = cdnList;
        this.packZipUrl = packZipUrl;
        this.obbPath = obbPath;
    }

    public List<String> getCdnList() {
        return cdnList;
    }

    public String getPackZipUr() {
        return packZipUrl;
    }

    public String getObbPath() {
        return obbPath;
    }
}
