package com.lorriria.game.library_base.bean;

/**
 * Data of the game's setClipboardData event: the text to copy.
 */
public class CopyContent {
    public String content;
}
