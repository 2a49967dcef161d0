/*
 * Decides whether to show the "strongUp" update page and routes its answers. open shows the page
 * only when the current store version differs from the version the user skipped and the prompt has
 * not yet been marked as seen. "strongUpGo" posts EVENT_UPDATE with the object from open and
 * leaves the page open. "updateClose" and "noMoreUpdate" both call chooseContinue, close the page
 * and clear the static fields. The first of these only marks the prompt as seen, while the second
 * also persists the skipped version.
 */
package com.lorriria.game.module_rn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.game.library_base.ModoUtil;
import com.lorriria.game.library_common.utils.SPUtil;
import com.lorriria.game.module_rn.base.ModoReactBaseActivity;
import com.lorriria.game.module_rn.constant.EventBusContents;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import org.greenrobot.eventbus.EventBus;

public class ModoReactUpdateActivity extends ModoReactBaseActivity {
    /**
     * Static and public. It stays set through "strongUpGo" and is cleared only by the two continue
     * paths.
     */
    public static Object mObject;
    public static OnResult mOnResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public static boolean open(Context context, Object obj, OnResult callback) {
        String bagVersion = SPUtil.getInstance(context).getString("noMoreUpdate");
        String googleVersion = ModoUtil.getGoogleVersion();
        // Example: if "1.2.0" was skipped and the store has "1.3.0", the page shows unless it was
        // already seen. If "1.3.0" was skipped, open returns false and keeps neither the object
        // nor the callback.
        if (!bagVersion.equals(googleVersion) && !ModoUtil.isLookUpdate()) {
            mObject = obj;
            mOnResult = callback;
            Intent intent = new Intent(context, ModoReactUpdateActivity.class);
            startActivity(context, intent);
            return true;
        }
        return false;
    }


    @Override
    protected void onEvenMainThread(int type, Object data) {
        // 17: event sent from the React Native page
        if (type == EventBusContents.EVENT_RN) {
            JsonElement json = new JsonParser().parse(data.toString());
            JsonObject jsonObject = json.getAsJsonObject();
            String event = jsonObject.get("event").getAsString();

            switch (event) {
                case "strongUpGo":
                    // The page stays open after this post. It closes only through the two continue
                    // events.
                    Message msg = new Message();
                    msg.what = EventBusContents.EVENT_UPDATE;
                    msg.obj = mObject;
                    EventBus.getDefault().post(msg);
                    break;
                case "updateClose"://继续游戏
                    if (mOnResult != null) {
                        mOnResult.chooseContinue();
                    }
                    // Set before finish, so later calls to open see the prompt as seen and return
                    // false. This flag is not written to SPUtil.
                    ModoUtil.setLookUpdate(true);
                    finish();
                    // The static fields are cleared after finish so the next open starts empty.
                    mObject = null;
                    mOnResult = null;
                    break;
                case "noMoreUpdate":
                    // Persisting the current store version suppresses the prompt until that
                    // version changes.
                    SPUtil.getInstance(this).putString("noMoreUpdate", ModoUtil.getGoogleVersion());
                    if (mOnResult != null) {
                        mOnResult.chooseContinue();
                    }
                    finish();
                    mObject = null;
                    mOnResult = null;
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

                // The version is shown with a "v" prefix, for example "1.3.0" becomes "v1.3.0".
                bundle.putString("version","v"+ModoUtil.getGoogleVersion());
                boolean forceUpdate = ModoUtil.isForceUpdate();
                // A forced update is passed as "strong" and any other as "weak".
                String updateType = forceUpdate? "strong":"weak";
                bundle.putString("updateType", updateType);

                return bundle;
            }

            @Override
            protected ReactRootView createRootView() {
                return new RNGestureHandlerEnabledRootView(ModoReactUpdateActivity.this);
            }
        };
    }

    @Override
    protected String getMainComponentName() {
        return "strongUp";
    }

    /**
     * Called by both continue paths, "updateClose" and "noMoreUpdate", before the page closes.
     */
    public interface OnResult {
        public void chooseContinue();
    }

}
