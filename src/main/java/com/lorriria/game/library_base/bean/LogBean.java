package com.lorriria.game.library_base.bean;

/**
 * A LOG message from the game: its level.
 */
public class LogBean {
    public String logLvl;
}
