package com.lorriria.game.library_base.bean;

/**
 * The game's last tagLayerList data; kept whole, no field is read.
 */
public class TagLayerBean {
}
