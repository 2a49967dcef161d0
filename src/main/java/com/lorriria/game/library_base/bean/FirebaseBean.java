package com.lorriria.game.library_base.bean;

/**
 * Data of the game's sdk2Firebase event. param is left untyped: an object arrives as a map.
 */
public class FirebaseBean {
    public String evenCode;
    public String platform;
    public Object param;
}
