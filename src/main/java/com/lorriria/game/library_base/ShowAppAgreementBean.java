package com.lorriria.game.library_base;

/**
 * Data of the game's modoShowAppAgreement event: showAgreeBtn 1 asks for the agree button.
 */
public class ShowAppAgreementBean {
    private int showAgreeBtn;

    public int getShowAgreeBtn() {
        return showAgreeBtn;
    }
}
