package com.lorriria.game.library_base.bean;

/**
 * Answer of the order request: status 0 with the order data text, else msg.
 */
public class OrderInitModel {
    private int status;
    private String msg;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
