package com.lorriria.game.library_base.bean.report;

/**
 * How the game was loaded, sent as text with an error log.
 */
public class OtherMessageBean {
    private String loadMode;
    private String loadZip;
    private String unzip;
    private String runModels;

    public OtherMessageBean(String loadMode, String loadZip, String unzip, String runModels) {
        this.loadMode = loadMode;
        this.loadZip = loadZip;
        this.unzip = unzip;
        this.runModels = runModels;
    }
}
