/*
 * Reports registration, role and payment events to ReYun Tracking. The static init sets the app
 * key and channel once at start-up. The stateless instance methods then forward each event to
 * Tracking, so any instance gives the same result.
 */
package com.lorriria.game.module_report.reyun;

import android.app.Application;
import android.text.TextUtils;

import com.lorriria.game.module_report.ModoReportSDK;
import com.lorriria.game.module_report.bean.PayBean;
import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * ReYun reports. ModoSdkReportEntry calls the instance methods on a new instance each time.
 * The app key is the meta-data REYUN_APP_KEY, the channel REYUN_CHANNEL ("_default_" when absent).
 */
public class ModoReYunUtil {

    public static void init(Application application) {
        String channel = ModoReportSDK.getMetaData(application, "REYUN_CHANNEL");
        // An empty or missing REYUN_CHANNEL becomes "_default_", so Tracking always receives a
        // non-empty channel id.
        Tracking.initWithKeyAndChannelId(application, ModoReportSDK.getMetaData(application, "REYUN_APP_KEY"),
                TextUtils.isEmpty(channel) ? "_default_" : channel);
    }

    public void pay(PayBean payBean) {
        // Only the order id, payment channel, currency and whole-unit amount are sent; the other
        // PayBean fields are not passed to ReYun.
        Tracking.setPayment(payBean.getContentId(), payBean.getPaymentChannel(), payBean.getCurrency(), payBean.getCurrencyAmount());
    }

    public void accountCreate(String accountId) {
        Tracking.setRegisterWithAccountID(accountId);
    }

    public void roleCreate(String roleId) {
        Map<String, Object> params = new HashMap<>();
        params.put("role_id", roleId);
        // Role creation goes out as the custom event "role_create" with the role id under the key
        // "role_id".
        Tracking.setEvent("role_create", params);
    }

    public void roleLogin(String roleId) {
        Tracking.setLoginSuccessBusiness(roleId);
    }
}
