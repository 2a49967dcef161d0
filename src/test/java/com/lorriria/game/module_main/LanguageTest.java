/*
 * Checks that a language the game picks with modoSetLang is answered, stored in SPUtil and logged
 * once under MultiLanguages, and that pages opened after the app's resources are set back to US
 * English still use it, as does the next app/config request. A second test checks which store link
 * the evaluation page's evaluationGo opens, with and without the store app installed. Each test
 * gets a fresh AppDriver built over a PrintStream on out, so it can search what the app printed,
 * and tearDown closes it.
 */
package com.lorriria.game.module_main;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.lorriria.game.library_common.utils.SPUtil;
import com.lorriria.game.module_main.ui.activity.MainActivity;
import com.lorriria.game.module_rn.activity.ModoReactEvaluationActivity;
import com.lorriria.game.module_rn.activity.ModoReactPopupActivity;
import com.lorriria.game.session.AppDriver;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Languages and the store page. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * Collects the driver's output; the PrintStream is made with auto-flush on.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver(new PrintStream(out, true));
    }

    @After
    public void tearDown() throws Exception {
        driver.close();
    }

    @Test
    public void gameLanguageReachesPagesAndListener() {
        EgretNativeAndroid before = EgretNativeAndroid.last();
        MainActivity main = driver.startAndLogin();
        // Waits up to 100 pumps of 100 ms, 10 s, for an engine other than the one that existed
        // before the start.
        for (int i = 0; i < 100 && EgretNativeAndroid.last() == before; i++) {
            driver.pump(100);
        }
        String setLang = "{\"event\":\"modoSetLang\",\"data\":{\"language\":\"kor\"}}";
        driver.game("J2N", setLang);
        // The same language twice; the assertions below expect only one change to be logged.
        driver.game("J2N", setLang);
        List<String> n2j = driver.n2jMessages();
        // The newest N2J message must be the modoSetLang answer with status "1".
        assertTrue(n2j.get(n2j.size() - 1).contains("\"event\":\"modoSetLang\",\"data\":{\"status\":\"1\"}"));
        assertEquals("kor", SPUtil.getInstance(main).getString("LANGUAGE_CACHE"));
        List<String> changes = AppStartTest.logs("MultiLanguages");
        assertEquals("the same language again is no change", 1, changes.size());
        // The code "kor" is logged as the locale ko_KR.
        assertTrue(changes.get(0), changes.get(0).endsWith("新语种：ko_KR"));

        // A page opened on a later start (which begins in the system's language) reads the cached
        // language (React Native pages) or attaches the chosen one (game pages).
        systemLanguageStart();
        // The clear-cache popup is a React Native page, so it must read the cached Korean locale.
        main.findViewById(R.id.btn_clear_cache).performClick();
        driver.pump();
        assertTrue(driver.top() instanceof ModoReactPopupActivity);
        assertEquals(Locale.KOREA, locale(driver.top()));
        // Closes the popup before the next step.
        driver.back();

        systemLanguageStart();
        driver.game("J2N", "{\"event\":\"reloadGame\",\"data\":{}}");
        MainActivity reloaded = driver.find(MainActivity.class);
        assertNotSame(main, reloaded);
        // Index 1 is the second app/config request, sent by the reloaded activity; it carries
        // sysLang "ko" and appLang "kor".
        Map<String, String> config = driver.server.params("app/config").get(1);
        assertEquals("ko", config.get("sysLang"));
        assertEquals("kor", config.get("appLang"));

        // The system's own change reaches the listener too.
        Configuration system = new Configuration(driver.app().getResources().getConfiguration());
        system.setLocale(Locale.FRANCE);
        driver.app().onConfigurationChanged(system);
        changes = AppStartTest.logs("MultiLanguages");
        assertTrue(changes.get(changes.size() - 1), changes.get(changes.size() - 1).contains("新语种：fr_FR，是否跟随系统：false"));
    }

    @Test
    public void evaluationGoOpensTheStoreAppOrElseTheStorePage() {
        // Opens the evaluation page directly, with no login.
        driver.launch(new Intent(driver.app(), ModoReactEvaluationActivity.class));
        String go = "{\"event\":\"evaluationGo\",\"data\":{}}";
        driver.page(go);
        assertTrue(out.toString().contains("outside android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.lorriria.hzw.gf"));
        assertFalse(out.toString().contains("market://"));
        driver.install("com.android.vending");
        driver.page(go);
        assertTrue(out.toString().contains("outside android.intent.action.VIEW market://details?id=com.lorriria.hzw.gf"));
    }

    private void systemLanguageStart() {
        Configuration start = new Configuration(driver.app().getResources().getConfiguration());
        start.setLocale(Locale.US);
        // Puts the app resources back to US English, as a new start finds them before the chosen
        // language is applied.
        driver.app().getResources().updateConfiguration(start, null);
    }

    private static Locale locale(Activity activity) {
        // The first locale of the activity's own configuration.
        return activity.getResources().getConfiguration().getLocales().get(0);
    }
}
