/*
 * Opens the React Native agreement or personal-center page and forwards each answer from
 * module_rn's callback type to the matching method of this module's own interface. The no-remind
 * flag or the parameter is passed on unchanged, so callers here need not depend on module_rn's
 * interfaces.
 */
package com.lorriria.game.module_main.rn;

import android.app.Activity;
import android.content.Context;

import com.lorriria.game.module_rn.activity.ModoReactPersonInfoActivity;
import com.lorriria.game.module_rn.activity.ModoReactPolicyActivity;
import com.lorriria.game.module_rn.intf.OpenCenterCallback;
import com.lorriria.game.module_rn.intf.PolicyCallBack;

/**
 * Opens the React Native agreement and personal-center pages for the main screen and passes their
 * answers on.
 */
public class ModoSdkRNEntry {

    public interface RNPolicyCallback {
        void comfirm(boolean isNoRemind);

        void look(boolean isNoRemind);

        void cancel(boolean isNoRemind);
    }

    public interface RNPersonCallback {
        void openConversation(String param);

        void close();
    }

    /**
     * callback must not be null, because each of the three answers calls it directly with
     * isNoRemind as the page gave it.
     */
    public static void showPolicy(Activity activity, final RNPolicyCallback callback) {
        ModoReactPolicyActivity.open(activity, new PolicyCallBack() {
            @Override
            public void comfirm(boolean isNoRemind) {
                callback.comfirm(isNoRemind);
            }

            @Override
            public void cancel(boolean isNoRemind) {
                callback.cancel(isNoRemind);
            }

            @Override
            public void look(boolean isNoRemind) {
                callback.look(isNoRemind);
            }
        });
    }

    /**
     * Takes any Context, unlike showPolicy. callback must not be null, as openConversation and
     * close both call it directly.
     */
    public static void showPersonInfo(Context context, final RNPersonCallback callback) {
        ModoReactPersonInfoActivity.open(context, new OpenCenterCallback() {
            @Override
            public void openConversation(String param) {
                callback.openConversation(param);
            }

            @Override
            public void close() {
                callback.close();
            }
        });
    }
}
