package com.lorriria.game.library_base.bean;

/**
 * Data of the game's modoSaveImgToLocal event: the image as base64 text.
 */
public class SavePhotoBean {
    private String base64;

    public String getBase64() {
        return base64;
    }
}
