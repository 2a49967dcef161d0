/*
 * Reports account, role, level and payment events to Juliang AppLog. The static init must run
 * first (through ModoReportSDK.Register) so AppLog has its app id and channel. The instance
 * methods keep no state and only forward to AppLog or GameReportHelper, which is why a fresh
 * instance per call works.
 */
package com.lorriria.game.module_report.juliang;

import android.app.Application;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.lorriria.game.module_report.ModoReportSDK;
import com.lorriria.game.module_report.bean.PayBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Juliang (Ocean Engine AppLog) reports. ModoSdkReportEntry calls the instance methods on a new
 * instance each time. The app id is the meta-data JL_APP_ID, the channel ModoJLChannel's.
 */
public class ModoJLUtil {

    public static void init(Application application) {
        // getMetaData returns "" rather than null, so a build without JL_APP_ID or JL_CHANNEL
        // still reaches InitConfig with empty strings.
        AppLog.init(application, new InitConfig(ModoReportSDK.getMetaData(application, "JL_APP_ID"), ModoJLChannel.getChannel(application)));
    }

    public void setUpdateLevel(Long level) {
        // intValue keeps only the low 32 bits, so a level of 4294967301 arrives as 5; a null level
        // throws NullPointerException.
        GameReportHelper.onEventUpdateLevel(level.intValue());
    }

    public void pay(PayBean payBean) {
        GameReportHelper.onEventPurchase(payBean.getContentType(), payBean.getContentName(), payBean.getContentId(),
                payBean.getContentNumber(), payBean.getPaymentChannel(), payBean.getCurrency(), payBean.isSuccess(),
                payBean.getCurrencyAmount());
    }

    public void accountCreate(String accountId) {
        // The unique id is set before the register event so that event is attributed to this
        // account.
        AppLog.setUserUniqueID(accountId);
        GameReportHelper.onEventRegister("modo", true);
    }

    public void roleCreate(String roleId) {
        GameReportHelper.onEventCreateGameRole(roleId);
    }

    public void roleLogin(String roleId) {
        JSONObject params = new JSONObject();
        try {
            // put only throws for a null name or a non-finite number, and the name here is a
            // literal, so the catch is not expected to run.
            params.put("role_id", roleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("role_login", params);
    }
}
