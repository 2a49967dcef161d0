/*
 * Setter-only holder of the player fields of a customer-service request; its fields are read only
 * through reflection, and any field not set stays null.
 */
package com.lorriria.game.library_base.bean;

/**
 * The player of a customer-service request.
 */
public class GameUserBean {
    private String gameId;
    private String language;
    private String sdkOpenId;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }
}
