package com.lorriria.game.module_modo_sdk;

import android.app.Activity;

/**
 * Ad entry. Reaches the ad module (com.lorriria.game.module_ad.ModoAdSDK) by reflection like the
 * pay and report entries; its callback interface ModoAdCallback is proxied under "AdModuleName",
 * so results come back through mModoSdkAdHandler. Every call returns without effect while isAd()
 * is false, which is how BuildConfig.AD_MODULE configures the app.
 */
public class ModoSdkAdEntry extends ModoSdkEntry {

    private static final String AD_SDK = "com.lorriria.game.module_ad.ModoAdSDK";

    public static ModoSdkHandler mModoSdkAdHandler;

    private static boolean isEnableFunction() {
        return mModoSdkConfiguration.isAd();
    }

    /**
     * 初始化广告模块
     */
    public static void init(Activity activity, AdLoadCallback loadCallback, AdPlayCallback playCallback) {
        if (!isEnableFunction()) {
            return;
        }
        mModoSdkAdHandler = new ModoSdkAdHandler(activity, loadCallback, playCallback);
        try {
            invokeMethod.invokeContainsInterfaceStaticMethod(AD_SDK, "Register", new Object[]{activity, new Object()}, new Class[]{Activity.class, Object.class}, "ModoAdCallback", "AdModuleName");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载广告
     */
    public static void loadAd(Activity activity, String platform) {
        if (!isEnableFunction()) {
            return;
        }
        try {
            invokeMethod.invokeStaticMethod(AD_SDK, "loadAd", new Object[]{activity, platform}, new Class[]{Activity.class, String.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放广告
     */
    public static void showAd(Activity activity, String platform) {
        if (!isEnableFunction()) {
            return;
        }
        try {
            invokeMethod.invokeStaticMethod(AD_SDK, "showAd", new Object[]{activity, platform}, new Class[]{Activity.class, String.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface AdLoadCallback {
        void completed();

        void close();

        void error(int errorCode, String errorMsg);
    }

    public interface AdPlayCallback {
        void success();

        void failed(String errorCode, String errorMsg);
    }
}
