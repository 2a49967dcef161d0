package com.lorriria.game.module_main.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorriria.game.library_base.i18.MultiLanguages;
import com.lorriria.game.library_common.utils.SPUtil;

import java.util.Locale;

/**
 * The language the player chose in the game, kept under LANGUAGE_CACHE (the React Native pages
 * read the same key).
 */
public class LanguageUtil {

    private static final String TAG = "LanguageUtil";
    private static final String LANGUAGE_CACHE = "LANGUAGE_CACHE";

    /**
     * The chosen language code, or the system's language when none was chosen.
     */
    public static String getAppLang(Context context) {
        String lang = SPUtil.getInstance(context).getString(LANGUAGE_CACHE);
        if (TextUtils.isEmpty(lang)) {
            return Locale.getDefault().getLanguage();
        }
        return lang;
    }

    /**
     * Stores the game's language code and switches the app to it. Codes map to locales as on the
     * React Native pages: "cht" Taiwan, "kor" Korea, "spa" Spanish, any other code is a language
     * tag. An empty code is ignored.
     */
    public static void setAppLang(Activity activity, String lang) {
        if (TextUtils.isEmpty(lang)) {
            return;
        }
        SPUtil.getInstance(activity).putString(LANGUAGE_CACHE, lang);
        Locale locale;
        if (TextUtils.equals(lang, "cht")) {
            locale = Locale.TAIWAN;
        } else if (TextUtils.equals(lang, "kor")) {
            locale = Locale.KOREA;
        } else if (TextUtils.equals(lang, "spa")) {
            locale = new Locale("es");
        } else {
            locale = new Locale(lang);
        }
        Log.d(TAG, "setAppLang: " + lang + " -> " + locale);
        MultiLanguages.setAppLanguage(activity, locale);
    }
}
