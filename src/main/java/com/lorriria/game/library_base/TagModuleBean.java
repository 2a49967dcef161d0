package com.lorriria.game.library_base;

/**
 * The game's last tagModule data; kept whole, no field is read.
 */
public class TagModuleBean {
}
