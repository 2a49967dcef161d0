package com.lorriria.game.module_login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lorriria.game.library_base.ModoUtil;
import com.lorriria.game.library_base.bean.InitQueryAppBean;
import com.lorriria.game.module_login.intf.ModoLoginCallback;
import com.lorriria.game.module_rn.activity.ModoReactLoginActivity;

/**
 * Login through the React Native login page.
 */
public class ModoLoginReactNativeSDK {

    private static final String TAG = "ModoLoginRN";

    private Context mContext;

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * appConfig is the app config answer: its update values go to ModoUtil before the login page
     * opens. The page reports the logged-in ModoUserinfo to callback.
     */
    public void login(Activity activity, Object appConfig, ModoLoginCallback callback) {
        if (appConfig instanceof InitQueryAppBean && ((InitQueryAppBean) appConfig).getData() != null) {
            InitQueryAppBean.DataBean data = ((InitQueryAppBean) appConfig).getData();
            ModoUtil modoUtil = new ModoUtil();
            modoUtil.setForceUpdate(data.isForceUpdate());
            modoUtil.setWeakUpdate(data.isWeakUpdate());
            modoUtil.setVersionNum(data.getVersionNum());
            modoUtil.setApkUrl(data.getApkUrl());
            modoUtil.setVersionInfo(data.getVersionInfo());
        }
        Context context = activity != null ? activity : mContext;
        if (context == null) {
            Log.e(TAG, "login: init(Context) was not called");
            callback.failed();
            return;
        }
        ModoReactLoginActivity.open(context, callback);
    }
}
