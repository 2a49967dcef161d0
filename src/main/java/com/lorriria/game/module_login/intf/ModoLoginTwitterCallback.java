package com.lorriria.game.module_login.intf;

import com.twitter.sdk.android.core.TwitterException;

/**
 * Result of a Twitter login.
 */
public interface ModoLoginTwitterCallback<T> {

    void success(T result);

    void failure(TwitterException exception);
}
