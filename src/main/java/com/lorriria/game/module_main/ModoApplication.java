package com.lorriria.game.module_main;

import android.util.Log;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.lorriria.game.library_base.BaseApplication;
import com.lorriria.game.module_modo_sdk.BuildConfig;
import com.lorriria.game.module_modo_sdk.ModoSdk;
import com.lorriria.game.module_modo_sdk.ModoSdkConfiguration;
import com.lorriria.game.module_rn.rn.ModoReactPackage;

import java.util.Arrays;
import java.util.List;

/**
 * The game's application: configures the Modo SDK (parts on or off as module_modo_sdk's BuildConfig
 * says; the first pay module decides how the game pays) and hosts the React Native pages.
 */
public class ModoApplication extends BaseApplication {

    private static final String TAG = "ModoApplication";

    private static ModoSdkConfiguration sConfiguration;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // ModoReactPackage registers RNToNativeModule, the module every page calls.
            return Arrays.<ReactPackage>asList(new ModoReactPackage());
        }
    };

    /**
     * The configuration built in initSdk (null before the application's onCreate).
     */
    public static ModoSdkConfiguration getConfiguration() {
        return sConfiguration;
    }

    @Override
    public void init() {
        // Module start-up step (BaseApplicationImpl). The application has none of its own: its
        // SDK parts start in initSdk, once modules, routing and languages are ready.
    }

    @Override
    protected void initSdk() {
        sConfiguration = new ModoSdkConfiguration.Builder()
                .setLogin(BuildConfig.LOGIN_MODULE)
                .setPay(BuildConfig.PAY_MODULE)
                .setReport(BuildConfig.REPORT_MODULE)
                .setAd(BuildConfig.AD_MODULE)
                .setShare(BuildConfig.SHARE_MODULE)
                .setPayModuleList(Arrays.asList("platform_webview", "platform_google"))
                .setReportModuleList(Arrays.asList("platform_adjust", "platform_firebase", "platform_reyun", "platform_juliang"))
                .build();
        // The configuration must be set before initialize, which reads it.
        ModoSdk.setConfiguration(sConfiguration);
        ModoSdk.initialize(this);
        Log.d(TAG, "initSdk: pay " + sConfiguration.getPayModuleList()
                + ", report " + sConfiguration.getReportModuleList());
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
