package com.lorriria.game.module_login.intf;

/**
 * Result of a VK login. On success both success(token) and vkSuccess(userId, accessToken) are
 * called.
 */
public interface ModoLoginVKCallback<T> {

    void success(T res);

    void vkSuccess(int userId, String accessToken);

    void failed();
}
