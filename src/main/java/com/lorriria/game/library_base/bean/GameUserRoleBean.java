package com.lorriria.game.library_base.bean;

/**
 * The game role of a customer-service request.
 */
public class GameUserRoleBean {
    private String gameId;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
