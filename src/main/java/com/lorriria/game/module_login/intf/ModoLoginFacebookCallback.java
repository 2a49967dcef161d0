package com.lorriria.game.module_login.intf;

import com.facebook.FacebookException;

/**
 * Result of a Facebook login.
 */
public interface ModoLoginFacebookCallback<T> {

    void success(T result);

    void cancel();

    void error(FacebookException exception);
}
