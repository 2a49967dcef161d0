package com.lorriria.game.module_modo_sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.facebook.CallbackManager;

/**
 * Share entry. Reaches the share module (com.lorriria.game.module_share.ModoShareSDK) by
 * reflection like the pay and report entries; its callback interface ModoShareCallback is proxied
 * under "ShareModuleName", so results come back through mModoSdkShareHandler (what 0 success,
 * 1 failed, 2 cancel; GlobalCallbackMethodInterceptor forwards only failed, as 1). A result
 * goes to the ShareICallback of the share in progress, or else to the ShareCallback given to init. Every call returns without effect while isShare() is false, which
 * is how BuildConfig.SHARE_MODULE configures the app.
 */
public class ModoSdkShareEntry extends ModoSdkEntry {

    private static final String SHARE_SDK = "com.lorriria.game.module_share.ModoShareSDK";

    public static ModoSdkHandler mModoSdkShareHandler;
    private static ShareICallback mShareICallback;

    private static boolean isEnableFunction() {
        return mModoSdkConfiguration.isShare();
    }

    /**
     * 初始化分享模块
     */
    public static void init(Activity activity, ShareCallback callback) {
        if (!isEnableFunction()) {
            return;
        }
        mModoSdkShareHandler = new ModoSdkHandler(activity) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ShareICallback pending = mShareICallback;
                mShareICallback = null;
                if (msg.what == 0) {
                    if (pending != null) {
                        pending.success();
                    } else {
                        callback.success(msg.obj);
                    }
                } else if (msg.what == 1) {
                    if (pending != null) {
                        pending.failed();
                    } else {
                        callback.error(msg.obj);
                    }
                } else if (msg.what == 2) {
                    callback.cancel();
                }
            }
        };
        try {
            invokeMethod.invokeContainsInterfaceStaticMethod(SHARE_SDK, "Register", new Object[]{activity, new Object()}, new Class[]{Activity.class, Object.class}, "ModoShareCallback", "ShareModuleName");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享图片
     */
    public static void showShareImage(Activity activity, String channel, Bitmap bitmap, String url, ShareICallback callback) {
        if (!isEnableFunction()) {
            return;
        }
        mShareICallback = callback;
        try {
            invokeMethod.invokeStaticMethod(SHARE_SDK, "showShareImage", new Object[]{activity, channel, bitmap, url}, new Class[]{Activity.class, String.class, Bitmap.class, String.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享文字
     */
    public static void showShareText(Context context, String channel, String text, String url, ShareICallback callback) {
        if (!isEnableFunction()) {
            return;
        }
        mShareICallback = callback;
        try {
            invokeMethod.invokeStaticMethod(SHARE_SDK, "showShareText", new Object[]{context, channel, text, url}, new Class[]{Context.class, String.class, String.class, String.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The share module's Facebook callback manager, or null when sharing is off or the module
     * has none.
     */
    public static CallbackManager getCallbackManager() {
        if (!isEnableFunction()) {
            return null;
        }
        try {
            return (CallbackManager) invokeMethod.invokeStaticMethod(SHARE_SDK, "getCallbackManager", new Object[]{}, new Class[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public interface ShareCallback {
        void success(Object s);

        void cancel();

        void error(Object error);
    }

    public interface ShareICallback {
        void success();

        void failed();
    }
}
