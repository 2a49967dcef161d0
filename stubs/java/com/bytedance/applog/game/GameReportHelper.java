// Stand-in for the Juliang (Ocean Engine) AppLog SDK (com.bytedance.applog; not served). Called
// members only. Nothing is sent: each call is recorded (logcat tag "AppLog" and
// AppLog.getRecords(), which a test or run reads).
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game events, each sent as an AppLog event with its parameters.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.onEventV3("register", params("method", method, "is_success", isSuccess));
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.onEventV3("create_gamerole", params("gamerole_id", roleId));
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.onEventV3("update_level", params("level", level));
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.onEventV3("purchase", params("content_type", contentType, "content_name", contentName,
                "content_id", contentId, "content_num", contentNumber, "payment_channel", paymentChannel,
                "currency", currency, "is_success", isSuccess, "currency_amount", currencyAmount));
    }

    private static JSONObject params(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1] == null ? JSONObject.NULL : keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
