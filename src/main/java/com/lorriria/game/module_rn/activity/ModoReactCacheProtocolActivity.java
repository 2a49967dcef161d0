/*
 * Opens the React Native "cacheProtocol" page for one region and reports the user's choice back
 * through a listener kept in a static field. open stores the listener and starts the activity with
 * the region in the intent. getLaunchOptions turns that region into the "areaTypes" array the page
 * receives. onEvenMainThread reads the page's EVENT_RN messages and calls the listener. Because
 * the listener is static, each open call replaces the one before it.
 */
package com.lorriria.game.module_rn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.game.module_rn.R;
import com.lorriria.game.module_rn.base.ModoReactBaseActivity;
import com.lorriria.game.module_rn.constant.EventBusContents;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import java.util.ArrayList;
import java.util.List;

public class ModoReactCacheProtocolActivity extends ModoReactBaseActivity {

    /**
     * Set only by open, which returns early on a null listener, so the event handler below uses
     * the listener from the most recent open call.
     */
    private static ModoRNCacheProtocolListener mListener;

    private static final String AREA_NAME = "area_name";
    public static final String AREA_EU = "EU";
    public static final String AREA_CALIFORNIA = "California";
    public static final String AREA_OTHER = "";

    /**
     * Nothing starts when listener is null; areaName is passed through unchanged in the AREA_NAME
     * extra for getLaunchOptions to read.
     */
    public static void open(Context context, String areaName, ModoRNCacheProtocolListener listener) {
        if (listener == null) {
            return;
        }
        mListener = listener;
        Intent intent = new Intent(context, ModoReactCacheProtocolActivity.class);
        intent.putExtra(AREA_NAME, areaName);
        startActivity(context, intent);
    }

    @Override
    protected void onEvenMainThread(int type, Object event) {
        if (type == EventBusContents.EVENT_RN) {
            JsonObject jsonObject = new JsonParser().parse(event.toString()).getAsJsonObject();
            String key = jsonObject.get("event").getAsString();
            switch (key) {
                case "protocolContiune":
                    JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
                    // EU is tested before California, so data holding both keys reports only EU.
                    // For example {"event":"protocolContiune","data":{"EU":true}} calls
                    // callback(this, "EU", true). Data with neither key reports AREA_OTHER with
                    // didAgree false.
                    if (dataObject.get(AREA_EU) != null) {
                        boolean didAgree = dataObject.get(AREA_EU).getAsBoolean();
                        mListener.callback(this, AREA_EU, didAgree);
                    } else if (dataObject.get(AREA_CALIFORNIA) != null) {
                        boolean didAgree = dataObject.get(AREA_CALIFORNIA).getAsBoolean();
                        mListener.callback(this, AREA_CALIFORNIA, didAgree);
                    } else {
                        mListener.callback(this, AREA_OTHER, false);
                    }
                    break;
                case "protocolClose":
                    // The activity does not close itself here; the listener gets it as a Context
                    // and decides whether to finish it.
                    mListener.finish(this);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {

            @Override
            protected Bundle getLaunchOptions() {
                Bundle bundle = getLanchBundle();
                bundle.putString("gameName", getResources().getString(R.string.app_name1));
                String jsonAreaName = "[]";
                String areaName = getIntent().getStringExtra(AREA_NAME);
                // AREA_OTHER sends an empty array "[]"; any other area becomes a one-element
                // array, so "EU" is sent as ["EU"].
                if (!TextUtils.equals(areaName, AREA_OTHER)) {
                    List<String> areaNames = new ArrayList<>();
                    areaNames.add(areaName);
                    jsonAreaName = new Gson().toJson(areaNames);
                }
                bundle.putString("areaTypes", jsonAreaName);
                Log.d("TAG", "getLaunchOptions: " + bundle.toString());
                return bundle;
            }

            @Override
            protected ReactRootView createRootView() {

                return new RNGestureHandlerEnabledRootView(ModoReactCacheProtocolActivity.this);
            }
        };
    }

    @Override
    protected String getMainComponentName() {
        return "cacheProtocol";
    }

    /**
     * Receives the region result and the close request; both get this activity as the Context.
     */
    public interface ModoRNCacheProtocolListener {
        public void callback(Context context, String area, boolean didAgree);

        public void finish(Context context);
    }
}
