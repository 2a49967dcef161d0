package com.lorriria.game.library_base.bean;

/**
 * Order data of the game's modoPay event; the JSON keys are the field names.
 */
public class PayBean {
    public String cp_order_id;
    public String openid;
    public String appid;
    public String order_name;
    public String order_amount;
    public String currency;
    public String notify_url;
    public String signature;
    public String timestamp;
    public String product_id;
}
