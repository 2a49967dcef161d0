package com.lorriria.game.library_base.model;

/**
 * Answer of the app-id login: status 0 with the user under the game's app id, else msg.
 */
public class TokenCheckModel {
    private int status;
    private String msg;
    private ModoUserinfo data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ModoUserinfo getData() {
        return data;
    }
}
