/*
 * Application base that first runs each module initializer listed in ModuleConfig. It then starts
 * ARouter, enables scoped storage for XXPermissions and sets up MultiLanguages with a listener
 * that only logs locale changes. Last, it calls the subclass initSdk. attachBaseContext wraps the
 * context through MultiLanguages, and onTerminate tears ARouter down.
 */
package com.lorriria.game.library_base;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.ReactApplication;
import com.hjq.permissions.XXPermissions;
import com.lorriria.game.library_base.config.ModuleConfig;
import com.lorriria.game.library_base.i18.MultiLanguages;
import com.lorriria.game.library_base.i18.OnLanguageListener;

import java.util.Locale;

public abstract class BaseApplication extends MultiDexApplication implements ReactApplication, BaseApplicationImpl {

    /**
     * True as written, so initARouter turns on ARouter logging and debug mode before init.
     */
    private boolean isDebugARouter = true;
    @Override
    public void onCreate() {
        super.onCreate();

        initComponent();
        initARouter();
        XXPermissions.setScopedStorage(true);
        MultiLanguages.init(this);
        MultiLanguages.setOnLanguageListener(new OnLanguageListener() {
            @Override
            public void onAppLocaleChange(Locale oldLocale, Locale newLocale) {
                Log.d("MultiLanguages", "监听到应用切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale);
            }

            @Override
            public void onSystemLocaleChange(Locale oldLocale, Locale newLocale) {
                Log.d("MultiLanguages", "监听到系统切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale +
                        "，是否跟随系统：" + MultiLanguages.isSystemLanguage());
            }
        });
        initSdk();
    }

    public void initComponent() {
        // Each entry is a class name loaded by reflection; the class needs an accessible no-arg
        // constructor and must implement BaseApplicationImpl. A missing class or a failed
        // construction is printed and skipped. A class of the wrong type throws ClassCastException
        // out of onCreate.
        for (String str: ModuleConfig.modules) {
            try {
                Class<?> clazz = Class.forName(str);
                BaseApplicationImpl impl = (BaseApplicationImpl) clazz.newInstance();
                impl.init();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    private void initARouter() {
        if (isDebugARouter) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ARouter.getInstance().destroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(MultiLanguages.attach(base));
    }

    protected abstract void initSdk();
}
