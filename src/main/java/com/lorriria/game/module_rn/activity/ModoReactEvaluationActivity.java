/*
 * Shows the React Native "evaluation" rating page from data handed to open. open stores the
 * EvaluateBean and game name in static fields before starting the activity, and getLaunchOptions
 * copies them into the page's launch bundle, so they must be set before the React view is built.
 * The page's "evaluationGo" event starts the rating flow through ModoUtil while the screen stays
 * open, and "evaluationClose" finishes it.
 */
package com.lorriria.game.module_rn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.game.library_base.ModoUtil;
import com.lorriria.game.library_base.bean.EvaluateBean;
import com.lorriria.game.module_rn.base.ModoReactBaseActivity;
import com.lorriria.game.module_rn.constant.EventBusContents;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

public class ModoReactEvaluationActivity extends ModoReactBaseActivity {

    /**
     * Static, so a later open call overwrites the values an earlier screen would read; a null bean
     * is allowed and simply leaves its fields out of the bundle.
     */
    private static EvaluateBean evaluateBean;
    private static String gameName;

    public static void open(Context context, EvaluateBean bean, String game) {
        Intent intent = new Intent(context, ModoReactEvaluationActivity.class);
        evaluateBean = bean;
        gameName = game;
        // Starts through the given context directly, with no flags added to the intent.
        context.startActivity(intent);
    }

    @Override
    protected void onEvenMainThread(int type, Object event) {
        if (type == EventBusContents.EVENT_RN) {
            JsonObject jsonObject = new JsonParser().parse(event.toString()).getAsJsonObject();
            String key = jsonObject.get("event").getAsString();
            switch (key) {
                // Keys other than these two are ignored.
                case "evaluationClose":
                    finish();
                    break;
                case "evaluationGo":
                    ModoUtil.rateNowV2(this);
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
                if (evaluateBean != null) {
                    bundle.putInt("evaluateType", evaluateBean.getEvaluateType());
                    // Button text and color travel as a nested "btnConfig" bundle, so the page
                    // reads them as one object; getBtnConfig must be non-null whenever a bean is
                    // given.
                    Bundle btnConfig = new Bundle();
                    btnConfig.putString("btnText", evaluateBean.getBtnConfig().getBtnText());
                    btnConfig.putString("btnColor", evaluateBean.getBtnConfig().getBtnColor());
                    bundle.putBundle("btnConfig", btnConfig);
                    bundle.putStringArrayList("copywriting", evaluateBean.getCopywriting());
                    bundle.putString("imgUrl", evaluateBean.getImgUrl());
                }
                // "game" is always sent, as null when open was given no name.
                bundle.putString("game", gameName);
                return bundle;
            }

            @Override
            protected ReactRootView createRootView() {

                return new RNGestureHandlerEnabledRootView(ModoReactEvaluationActivity.this);
            }
        };
    }

    @Override
    protected String getMainComponentName() {
        return "evaluation";
    }
}
