package com.lorriria.game.module_login.intf;

/**
 * Result of the React Native login page: success carries the ModoUserinfo of the login.
 */
public interface ModoLoginCallback {
    void success(Object userInfo);

    void failed();

    void openConversation(String param);
}
