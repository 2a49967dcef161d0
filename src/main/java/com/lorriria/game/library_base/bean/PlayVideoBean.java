package com.lorriria.game.library_base.bean;

/**
 * Data of modoLoadVideo and modoPlayVideo: the ad platform type (2 is Google).
 */
public class PlayVideoBean {
    private int type;

    public int getType() {
        return type;
    }
}
