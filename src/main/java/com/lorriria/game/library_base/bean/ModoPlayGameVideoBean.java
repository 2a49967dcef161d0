package com.lorriria.game.library_base.bean;

/**
 * Data of modoLoadGameVideo and modoPlayGameVideo: the video's path under the game.
 */
public class ModoPlayGameVideoBean {
    public String path;
}
