// Stand-in for the LINE SDK (not served): outcome of a LINE login (success with the user's id,
// display name and access token, cancelled, or an error message).
package com.linecorp.linesdk.auth;

/**
 * Cancellation is recognised only by the error message "CANCEL", so error("CANCEL") also reads as
 * cancelled; the LINE SDK reports cancellation through a response code instead.
 */
public class LineLoginResult {

    private final boolean mSuccess;
    private final String mUserId;
    private final String mDisplayName;
    private final String mAccessToken;
    private final String mErrorMessage;

    private LineLoginResult(boolean success, String userId, String displayName, String accessToken, String errorMessage) {
        mSuccess = success;
        mUserId = userId;
        mDisplayName = displayName;
        mAccessToken = accessToken;
        mErrorMessage = errorMessage;
    }

    static LineLoginResult success(String userId, String displayName, String accessToken) {
        return new LineLoginResult(true, userId, displayName, accessToken, null);
    }

    static LineLoginResult canceled() {
        return new LineLoginResult(false, null, null, null, "CANCEL");
    }

    static LineLoginResult error(String message) {
        return new LineLoginResult(false, null, null, null, message);
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public boolean isCanceled() {
        return !mSuccess && "CANCEL".equals(mErrorMessage);
    }

    public String getUserId() {
        return mUserId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
