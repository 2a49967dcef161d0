/*
 * Shows the "popup" React Native page, passing the type given to open as the launch option
 * "popupType". Every page event schedules the activity to finish after 500 ms. Only "popupClose"
 * and "reload" reach the callback, and only while the activity is still open. The type and the
 * callback are static, so the most recent open sets both.
 */
package com.lorriria.game.module_rn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.game.module_rn.base.ModoReactBaseActivity;
import com.lorriria.game.module_rn.constant.EventBusContents;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

public class ModoReactPopupActivity extends ModoReactBaseActivity {
    private static PopupCallBack mPopupCallBack;
    /**
     * Read when the launch options are built, so it must be set before the activity starts, as
     * open does.
     */
    private static String popupType;
    public static final String clearCache= "cache";

    public static void open(Context context, String type, PopupCallBack mCallBack) {
        Intent intent = new Intent(context, ModoReactPopupActivity.class);
        popupType = type;
        mPopupCallBack = mCallBack;
        context.startActivity(intent);
    }

    @Override
    protected void onEvenMainThread(int type, Object data) {
        // 17: event sent from the React Native page
        if (type == EventBusContents.EVENT_RN) {

            JsonElement json = new JsonParser().parse(data.toString());
            JsonObject jsonObject = json.getAsJsonObject();
            String event = jsonObject.get("event").getAsString();

            switch (event) {
                case "popupClose":
                    // The callback is called at once, before the delayed finish below, and without
                    // a null check.
                    mPopupCallBack.close();
                    break;
                case "reload":
                    mPopupCallBack.reload();
                    break;
            }
            // Any event from the page, including an unrecognised one, closes the activity half a
            // second later.
            new Handler().postDelayed(() -> finish(), 500);
        }
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                Bundle bundle = getLanchBundle();
                // The page receives whatever string the last open call passed, including null.
                bundle.putString("popupType", popupType);
                return bundle;
            }

            @Override
            protected ReactRootView createRootView() {
                return new RNGestureHandlerEnabledRootView(ModoReactPopupActivity.this);
            }
        };
    }

    @Override
    protected String getMainComponentName() {
        return "popup";
    }

    /**
     * Each method matches one page event: reload for "reload" and close for "popupClose".
     */
    public interface PopupCallBack {
        void reload();

        void close();
    }

}
