// Stand-in for the VK SDK (not served): receives a VK login's outcome.
package com.vk.api.sdk.auth;

public interface VKAuthCallback {

    void onLogin(VKAccessToken token);

    void onLoginFailed(int errorCode);
}
