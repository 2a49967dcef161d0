package com.lorriria.game.library_base.bean;

/**
 * Data of the game's showLoadingMsg event.
 */
public class LoadingMsgBean {
    public String title;
    public String msg;
}
