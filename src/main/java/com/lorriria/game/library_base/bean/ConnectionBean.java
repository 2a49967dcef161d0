package com.lorriria.game.library_base.bean;

/**
 * One bridge message between the game and the app, in both directions:
 * {"event": name, "data": payload}. Replies keep the request's event name.
 */
public class ConnectionBean<T> {
    public String event;
    public T data;
    /**
     * Agreement flag set before the update page opens; null (and so left out of the JSON) otherwise.
     */
    public Boolean isAgree;
}
