package com.lorriria.game.library_base.bean;

/**
 * Data of the game's modoEnterFanPage event: the page to open.
 */
public class ModoEnterFanPageBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
