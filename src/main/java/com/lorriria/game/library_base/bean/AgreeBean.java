package com.lorriria.game.library_base.bean;

/**
 * Data of the game's modoAgreeAppAgreement event: 1 agrees, 0 withdraws.
 */
public class AgreeBean {
    private Integer agree;

    public Integer getAgree() {
        return agree;
    }
}
