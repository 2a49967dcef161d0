package com.lorriria.game.library_base.bean.pay;

/**
 * Answer of the Samsung pay report; the caller only needs the call to complete.
 */
public class SamsungPayRespBean {
    private int status;
    private String msg;
}
