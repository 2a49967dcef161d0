package com.lorriria.game.module_modo_sdk.bean;

/**
 * Result the pay web page hands to ModoSdkPayEntry.payByWebviewFinish as JSON with these names.
 * orderStatus "0" is success; "-1" cancel, "1" failure, "-2" error.
 */
public class PayFinishBean {
    public String orderStatus;
    public String orderName;
    public String orderId;
    public String payType;
    public String orderAmount;
}
