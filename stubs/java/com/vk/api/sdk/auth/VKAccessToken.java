// Stand-in for the VK SDK (not served): the signed-in user's id and access token.
package com.vk.api.sdk.auth;

public class VKAccessToken {

    private final int mUserId;
    private final String mAccessToken;

    public VKAccessToken(int userId, String accessToken) {
        mUserId = userId;
        mAccessToken = accessToken;
    }

    public int getUserId() {
        return mUserId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }
}
