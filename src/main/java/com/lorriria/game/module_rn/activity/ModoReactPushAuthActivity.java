/*
 * Shows the "openNotice" React Native page, which asks the user to allow notifications. Either
 * page event closes the activity. The listener receives "-1" when the page is dismissed or when
 * the permission settings cannot be opened. When the settings do open, no result is sent from
 * here.
 */
package com.lorriria.game.module_rn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.game.module_rn.base.ModoReactBaseActivity;
import com.lorriria.game.module_rn.constant.EventBusContents;
import com.lorriria.game.module_rn.utils.FCMNoticeUtil;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

public class ModoReactPushAuthActivity extends ModoReactBaseActivity {
    /**
     * Static and replaced by each call to open. Every use is guarded against null.
     */
    private static PushAuthListener mListener;

    public interface PushAuthListener {
        void onCallback(String result);
    }

    public static void open(Context context, PushAuthListener listener) {
        mListener = listener;
        Intent intent = new Intent(context, ModoReactPushAuthActivity.class);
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
                case "toPushAuth":
                    // The permission settings are opened first. Only a false return reports "-1",
                    // and the activity closes in both cases.
                    if (!FCMNoticeUtil.openPermissionSetting(this)) {
                        if (mListener != null) mListener.onCallback("-1");
                    }
                    finish();
                    break;
                case "noticeToastClose":
                    if (mListener != null) mListener.onCallback("-1");
                    finish();
                    break;
            }
        }
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                // The page gets only the shared base bundle, with no extra options.
                return getLanchBundle();
            }

            @Override
            protected ReactRootView createRootView() {
                return new RNGestureHandlerEnabledRootView(ModoReactPushAuthActivity.this);
            }
        };
    }

    @Override
    protected String getMainComponentName() {
        // Must match the component name registered by the JavaScript bundle.
        return "openNotice";
    }

}
