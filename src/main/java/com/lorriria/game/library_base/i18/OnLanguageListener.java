package com.lorriria.game.library_base.i18;

import java.util.Locale;

/**
 * Told when the language the app uses changes: by the app's own choice (MultiLanguages
 * .setAppLanguage) or by the system's setting.
 */
public interface OnLanguageListener {

    void onAppLocaleChange(Locale oldLocale, Locale newLocale);

    void onSystemLocaleChange(Locale oldLocale, Locale newLocale);
}
