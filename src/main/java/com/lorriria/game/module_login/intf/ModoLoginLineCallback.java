package com.lorriria.game.module_login.intf;

/**
 * Result of a LINE login.
 */
public interface ModoLoginLineCallback {

    /**
     * @param userId      LINE user id
     * @param displayName LINE display name
     * @param accessToken LINE access token
     */
    void loginSuccess(String userId, String displayName, String accessToken);

    /**
     * @param error why the login failed or was cancelled
     */
    void loginFailure(String error);
}
