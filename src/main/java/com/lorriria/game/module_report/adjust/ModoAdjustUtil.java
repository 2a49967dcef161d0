package com.lorriria.game.module_report.adjust;

import android.app.Application;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.lorriria.game.module_report.ModoReportSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adjust reports. The app token is the meta-data ADJUST_APP_TOKEN. Adjust event tokens are
 * issued per app; the three fixed events use the tokens below, and the game's own events
 * (sdk2Adjust) carry theirs.
 */
public class ModoAdjustUtil {
    static final String EVENT_REGISTER = "register";
    static final String EVENT_CREATE_ROLE = "create_role";
    static final String EVENT_ROLE_LOGIN = "role_login";

    public static void init(Application application) {
        Adjust.onCreate(new AdjustConfig(application, ModoReportSDK.getMetaData(application, "ADJUST_APP_TOKEN"),
                AdjustConfig.ENVIRONMENT_PRODUCTION));
    }

    public static void register() {
        Adjust.trackEvent(new AdjustEvent(EVENT_REGISTER));
    }

    /**
     * The game's event: either an event token, or JSON {"eventToken"} with "revenue" and
     * "currency" for a paid event.
     */
    public static void sdk2Adjust(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String text = data.trim();
        if (text.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(text);
                AdjustEvent event = new AdjustEvent(json.getString("eventToken"));
                if (json.has("revenue")) {
                    event.setRevenue(json.getDouble("revenue"), json.getString("currency"));
                }
                Adjust.trackEvent(event);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Adjust.trackEvent(new AdjustEvent(text));
        }
    }

    public static void createRole() {
        Adjust.trackEvent(new AdjustEvent(EVENT_CREATE_ROLE));
    }

    public static void roleLogin() {
        Adjust.trackEvent(new AdjustEvent(EVENT_ROLE_LOGIN));
    }
}
