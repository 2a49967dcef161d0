package com.lorriria.game.library_base.bean;

/**
 * The whole modoPay message, parsed with its order data typed.
 */
public class PayConnectionBean {
    public PayBean data;
}
