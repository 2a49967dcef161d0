package com.lorriria.game.library_base.i18;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The language the app shows. Until the app chooses one (setAppLanguage) it follows the system;
 * the choice is kept in SharedPreferences, and attach() gives each page a context that carries it.
 */
public class MultiLanguages {

    private static final String PREFS_NAME = "language_setting";
    private static final String KEY_LANGUAGE = "key_language";
    private static final String KEY_COUNTRY = "key_country";

    private static Application sApplication;
    private static Locale sSystemLocale;
    private static OnLanguageListener sLanguageListener;

    /**
     * Remembers the application and the system's locale, and watches the system setting so the
     * listener hears of its changes.
     */
    public static void init(Application application) {
        sApplication = application;
        sSystemLocale = getLocale(Resources.getSystem().getConfiguration());
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Locale newLocale = getLocale(newConfig);
                Locale oldLocale = sSystemLocale;
                if (newLocale == null || newLocale.equals(oldLocale)) {
                    return;
                }
                sSystemLocale = newLocale;
                if (sLanguageListener != null) {
                    sLanguageListener.onSystemLocaleChange(oldLocale, newLocale);
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    public static void setOnLanguageListener(OnLanguageListener listener) {
        sLanguageListener = listener;
    }

    /**
     * True while the app has chosen no language of its own and follows the system.
     */
    public static boolean isSystemLanguage() {
        return sApplication == null || getStoredLocale(sApplication) == null;
    }

    /**
     * A context whose configuration carries the app's chosen locale; the context itself when the
     * app follows the system. Called from attachBaseContext, possibly before init().
     */
    public static Context attach(Context context) {
        Locale locale = getStoredLocale(context);
        if (locale == null) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        if (locale.equals(getLocale(config))) {
            return context;
        }
        config.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new android.os.LocaleList(locale));
        }
        return context.createConfigurationContext(config);
    }

    /**
     * Makes locale the app's language: stores it, applies it to the application's resources
     * (pages opened from now on attach it) and tells the listener. Returns false when it was the
     * language already.
     */
    public static boolean setAppLanguage(Context context, Locale locale) {
        Locale oldLocale = getStoredLocale(context);
        if (oldLocale == null) {
            oldLocale = sSystemLocale != null ? sSystemLocale
                    : getLocale(Resources.getSystem().getConfiguration());
        }
        getPrefs(context).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .apply();
        Context app = context.getApplicationContext();
        Resources resources = app.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        if (locale.equals(oldLocale)) {
            return false;
        }
        if (sLanguageListener != null) {
            sLanguageListener.onAppLocaleChange(oldLocale, locale);
        }
        return true;
    }

    private static Locale getStoredLocale(Context context) {
        SharedPreferences prefs = getPrefs(context);
        String language = prefs.getString(KEY_LANGUAGE, "");
        if (TextUtils.isEmpty(language)) {
            return null;
        }
        return new Locale(language, prefs.getString(KEY_COUNTRY, ""));
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static Locale getLocale(Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }
}
