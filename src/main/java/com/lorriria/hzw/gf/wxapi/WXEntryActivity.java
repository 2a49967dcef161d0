/*
 * Receives WeChat's answers to the login request. Each incoming intent, at creation or through
 * onNewIntent, is handed to the WeChat API, which calls onReq or onResp; an intent it cannot
 * handle closes the screen at once. A successful authorization passes its code to
 * ModoLoginWechatSDK.requestAccessToken, a cancel or any other error posts WX_LOGIN_FAILURE with a
 * message, and the screen finishes after every response.
 */
package com.lorriria.hzw.gf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lorriria.game.library_base.ModoContents;
import com.lorriria.game.module_login.ModoLoginWechatSDK;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat answers the login request here (the class must sit in the application id's wxapi
 * package). An authorization code is exchanged for the token; any other answer is posted as
 * WX_LOGIN_FAILURE.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object must exist before handle runs, because handleIntent dispatches the
        // message to this handler.
        mApi = WXAPIFactory.createWXAPI(this, ModoLoginWechatSDK.APP_ID, false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest answer when this activity is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!mApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXEntryActivity", "onResp: errCode=" + resp.errCode);
        // Only an authorization response with ERR_OK carries a code to exchange; for example, an
        // error with no errStr and errCode -4 is posted as "WeChat login failed: errCode -4".
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ModoLoginWechatSDK.requestAccessToken(((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ModoLoginWechatSDK.postResult(ModoContents.WX_LOGIN_FAILURE, "WeChat login cancelled");
        } else {
            ModoLoginWechatSDK.postResult(ModoContents.WX_LOGIN_FAILURE,
                    "WeChat login failed: " + (resp.errStr != null ? resp.errStr : "errCode " + resp.errCode));
        }
        finish();
    }
}
