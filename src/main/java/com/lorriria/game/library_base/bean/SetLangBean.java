package com.lorriria.game.library_base.bean;

/**
 * Data of the game's modoSetLang event: the language code to use.
 */
public class SetLangBean {
    private String language;

    public String getLanguage() {
        return language;
    }
}
