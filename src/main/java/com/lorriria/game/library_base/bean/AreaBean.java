package com.lorriria.game.library_base.bean;

/**
 * Data of the game's modoSetGameArea event.
 */
public class AreaBean {
    private String area;

    public String getArea() {
        return area;
    }
}
