package com.lorriria.game.library_base.bean;

/**
 * Data of the game's modoAccountCreate event.
 */
public class AccountBean {
    public String accountId;
}
