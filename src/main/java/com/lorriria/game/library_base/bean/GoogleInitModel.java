package com.lorriria.game.library_base.bean;

import java.util.List;

/**
 * Google pay set-up of an app: its product ids and the key purchases are signed with.
 */
public class GoogleInitModel {
    private List<String> itemList;
    private String publicKey;

    public List<String> getItemList() {
        return itemList;
    }

    public String getPublicKey() {
        return publicKey;
    }
}
