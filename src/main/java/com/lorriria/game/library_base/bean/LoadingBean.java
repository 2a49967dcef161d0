package com.lorriria.game.library_base.bean;

/**
 * Data of the game's runProgress event.
 */
public class LoadingBean {
    public int total;
    public int cur;
    public String proText;
    public String tipText;
}
