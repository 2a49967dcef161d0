/*
 * Setter-only holder of the device details in a customer-service request. With no getters, its
 * fields are read only through reflection, such as the JSON serialization of the enclosing
 * ConversationBean. Any setter left uncalled leaves its field null.
 */
package com.lorriria.game.library_base.bean;

/**
 * Device details added to a customer-service request.
 */
public class ExtraBean {
    private String packageVersion;
    private String deviceId;
    private String deviceName;
    /**
     * Memory state and network type are held as text, so the caller formats any number or enum
     * before setting them.
     */
    private String memoryState;
    private String networkType;
    private String phoneSystemLang;
    private String phoneSystemVersion;

    public void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMemoryState(String memoryState) {
        this.memoryState = memoryState;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setPhoneSystemLang(String phoneSystemLang) {
        this.phoneSystemLang = phoneSystemLang;
    }

    public void setPhoneSystemVersion(String phoneSystemVersion) {
        this.phoneSystemVersion = phoneSystemVersion;
    }
}
