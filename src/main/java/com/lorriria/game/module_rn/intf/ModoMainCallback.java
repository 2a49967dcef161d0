package com.lorriria.game.module_rn.intf;

import com.lorriria.game.library_base.model.ModoUserinfo;

/**
 * Login page results and the loading indicator around them.
 */
public interface ModoMainCallback {

    void loginFail(String errorInfo);

    void fbLoginSuccess(ModoUserinfo userinfo);

    void wxLoginSuccess(ModoUserinfo userinfo);

    void anonymousSuccess(ModoUserinfo userinfo);

    void ggLoginSuccess(ModoUserinfo userinfo);

    void showLoading();

    void dismissLoading();
}
