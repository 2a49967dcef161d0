/*
 * Shows the "agreement" React Native page, passing it the stored policy consent as "agree" or
 * "reject", and maps the page's three answers onto the PolicyCallBack given to open before
 * closing. Of the three answers, only reject writes the stored consent flag. Close and agree only
 * notify the callback.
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
import com.lorriria.game.library_common.utils.SPUtil;
import com.lorriria.game.module_rn.base.ModoReactBaseActivity;
import com.lorriria.game.module_rn.constant.EventBusContents;
import com.lorriria.game.module_rn.intf.PolicyCallBack;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

public class ModoReactPolicyActivity extends ModoReactBaseActivity {
    /**
     * Static, so it is replaced by each call to open. It may be null, and every use checks for
     * that.
     */
    private static PolicyCallBack mPolicyCallBack;

    public static void open(Context context, PolicyCallBack policyCallBack) {
        Intent intent = new Intent(context, ModoReactPolicyActivity.class);
        mPolicyCallBack = policyCallBack;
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
                case "agreementClose":
                    if (mPolicyCallBack != null) {
                        // Close reports look(true) and leaves the stored consent unchanged.
                        mPolicyCallBack.look(true);
                    }
                    finish();
                    break;
                case "agreementReject":
                    if (mPolicyCallBack != null) {
                        mPolicyCallBack.cancel(false);
                    }
                    // Persisting false makes the next launch of this page receive status "reject".
                    // The callback is notified first.
                    SPUtil.getInstance(this).putBoolean("isAgreePolicy", false);
                    finish();
                    break;
                case "agreementAgree":
                    if (mPolicyCallBack != null) {
                        // Agreeing only notifies the callback. The flag is not stored here, so
                        // later launches show "agree" only if true is stored elsewhere.
                        mPolicyCallBack.comfirm(true);
                    }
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
                Bundle bundle = getLanchBundle();
                boolean isAgreePolicy = SPUtil.getInstance(ModoReactPolicyActivity.this).getBoolean("isAgreePolicy");
                // The status is "agree" only when the stored flag reads true.
                String status = isAgreePolicy ? "agree" : "reject";
                bundle.putString("status", status);
                return bundle;
            }

            @Override
            protected ReactRootView createRootView() {
                return new RNGestureHandlerEnabledRootView(ModoReactPolicyActivity.this);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getMainComponentName() {
        // Must match the component name registered by the JavaScript bundle.
        return "agreement";
    }

}
