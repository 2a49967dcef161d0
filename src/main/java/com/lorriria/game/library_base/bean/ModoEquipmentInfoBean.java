/*
 * Setter-only holder of ten device fields, all strings. Numeric values such as ram and the screen
 * sizes must be turned into text by the caller. Nothing reads the fields except through
 * reflection, such as a JSON serializer, and unset fields stay null.
 */
package com.lorriria.game.library_base.bean;

/**
 * Device details sent to the game in the doJsReady reply (under "equipmentInfo").
 */
public class ModoEquipmentInfoBean {
    private String equipmentModel;
    private String equipmentBrand;
    private String deviceId;
    private String os;
    private String osVersion;
    private String cpuType;
    private String ram;
    private String screenHeight;
    private String screenWidth;
    /**
     * The field name keeps its capital W; renaming it would change the key a reflection-based
     * serializer writes.
     */
    private String netWorkType;

    public void setEquipmentModel(String equipmentModel) {
        this.equipmentModel = equipmentModel;
    }

    public void setEquipmentBrand(String equipmentBrand) {
        this.equipmentBrand = equipmentBrand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setCpuType(String cpuType) {
        this.cpuType = cpuType;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setNetWorkType(String netWorkType) {
        this.netWorkType = netWorkType;
    }
}
