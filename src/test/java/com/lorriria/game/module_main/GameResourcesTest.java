/*
 * Checks how the game's files reach the Egret engine in each mode selected by the stored
 * AREA_CACHE: zip mode extracts a downloaded zip into the preload folder and passes that folder in
 * the engine config, a failing CDN list falls back to HTML mode with no preload path, a sub pack
 * is downloaded as an obb file, and HTML mode loads the game URL directly. Tests count the stub
 * server's requests and compare files on disk. A reloadGame event followed by loginAgain builds a
 * new engine, which shows what is fetched or extracted again and what is reused; the stored
 * "zipVersion" holds the zip URL that decides this.
 */
package com.lorriria.game.module_main;

import com.lorriria.game.library_common.utils.SPUtil;
import com.lorriria.game.module_main.preload.PreloadUtil;
import com.lorriria.game.module_main.ui.activity.MainActivity;
import com.lorriria.game.session.AppDriver;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

/** The game's resources, through JConnectN as MainActivity joins it. */
@RunWith(RobolectricTestRunner.class)
public class GameResourcesTest {

    /**
     * A new driver for each test, closed after it.
     */
    private final AppDriver d = new AppDriver(null);

    @After
    public void close() throws Exception {
        d.close();
    }

    private String gameUrl() {
        return d.server.baseUrl() + "files/game/index.html";
    }

    private static String read(File f) throws Exception {
        // Reads the whole file as UTF-8 so extracted and served copies compare as text.
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    private void loginAgain() {
        // Logging in from the login page again is needed after a reload before the new
        // MainActivity starts its engine; the 3 s pump gives it time.
        d.page(AppDriver.LOGIN);
        d.pump(3000);
    }

    @Test
    public void zipModeStartsOnTheExtractedFilesAndReusesVersionsOfTheSameUrlUntilTheCacheIsCleared() throws Exception {
        d.startAndLogin();
        String zip = "cdn/game/1001-1.2.0.zip";
        EgretNativeAndroid engine = EgretNativeAndroid.last();
        assertEquals(gameUrl(), engine.getUrl());
        String preload = engine.config.preloadPath;
        assertEquals(PreloadUtil.getPreloadPath(d.app()), preload);
        // The extracted copy of the server's main.js lies in the preload folder under a path built
        // from the scheme, the host and the file path.
        File mainJs = new File(preload, "http/127.0.0.1/files/game/main.js");
        String original = read(new File("stubs/server/files/game/main.js"));
        assertEquals(original, read(mainJs));
        assertEquals(1, d.server.count(zip));

        // Same URL: the zip is not fetched and not extracted again (the edit stays).
        Files.write(mainJs.toPath(), "edited".getBytes("UTF-8"));
        d.game("J2N", "{\"event\":\"reloadGame\",\"data\":{}}");
        loginAgain();
        assertNotSame(engine, EgretNativeAndroid.last());
        assertEquals(preload, EgretNativeAndroid.last().config.preloadPath);
        assertEquals(1, d.server.count(zip));
        assertEquals("edited", read(mainJs));

        // A zip kept from another address is fetched again; the extraction of this URL stays.
        SPUtil.getInstance(d.app()).putString("zipVersion", d.server.baseUrl().replace("127.0.0.1", "localhost") + zip);
        d.game("J2N", "{\"event\":\"reloadGame\",\"data\":{}}");
        loginAgain();
        assertEquals(2, d.server.count(zip));
        assertEquals("edited", read(mainJs));

        // The clear-cache button: fetched and extracted anew, the engine told to clear its cache.
        d.find(MainActivity.class).findViewById(R.id.btn_clear_cache).performClick();
        d.pump();
        d.page("{\"event\":\"reload\",\"data\":{}}");
        loginAgain();
        // A third fetch, the original text restored and clearCache set in the new engine's config.
        assertEquals(3, d.server.count(zip));
        assertEquals(original, read(mainJs));
        assertTrue(EgretNativeAndroid.last().config.clearCache);
    }

    @Test
    public void eachCdnIsTriedFourTimesInTurnThenTheGameStartsInHtmlMode() {
        // Area 1003 must be stored before the start reads it.
        SPUtil.getInstance(d.app()).putString("AREA_CACHE", "1003");
        d.startAndLogin();
        String a = "GET /down1/game/1003-1.0.0.zip", b = "GET /down2/game/1003-1.0.0.zip";
        // Only zip requests are kept, in order: four to down1 and then four to down2.
        assertEquals(Arrays.asList(a, a, a, a, b, b, b, b),
                d.server.requests().stream().filter(r -> r.endsWith(".zip")).collect(Collectors.toList()));
        assertEquals(gameUrl(), EgretNativeAndroid.last().getUrl());
        // No preload folder means the engine runs on the game URL alone.
        assertNull(EgretNativeAndroid.last().config.preloadPath);
    }

    @Test
    public void aSubPackIsDownloadedOnceAndTheGameStartsOnTheExpansionFilesFolder() throws Exception {
        // Area 1004 selects the sub-pack download.
        SPUtil.getInstance(d.app()).putString("AREA_CACHE", "1004");
        d.startAndLogin();
        d.pump(3000); // the system cannot mount it: its folder is used once the mount wait ends
        String obb = "obb/main.2.com.lorriria.hzw.gf.obb";
        EgretNativeAndroid engine = EgretNativeAndroid.last();
        assertEquals(gameUrl(), engine.getUrl());
        // The downloaded obb file lies directly in the preload folder and is not empty.
        assertTrue(new File(engine.config.preloadPath, "main.2.com.lorriria.hzw.gf.obb").length() > 0);
        assertEquals(1, d.server.count(obb));

        d.game("J2N", "{\"event\":\"reloadGame\",\"data\":{}}");
        loginAgain();
        d.pump(3000);
        assertNotSame(engine, EgretNativeAndroid.last());
        // After a reload the new engine gets the same folder and the obb is not downloaded again
        // (count stays 1).
        assertEquals(engine.config.preloadPath, EgretNativeAndroid.last().config.preloadPath);
        assertEquals(1, d.server.count(obb));
    }

    @Test
    public void htmlModeStartsOnTheGameUrlWithItsNativeConfig() {
        // Area "2" makes login ask for appId lorriria_1002, as the assertion below checks.
        SPUtil.getInstance(d.app()).putString("AREA_CACHE", "2");
        d.startAndLogin();
        EgretNativeAndroid engine = EgretNativeAndroid.last();
        assertEquals("lorriria_1002", d.server.params("login/appid").get(0).get("appId"));
        assertEquals(gameUrl(), engine.getUrl());
        assertNull(engine.config.preloadPath);
        // HTML mode's native config turns on the FPS display with a log time of 60.
        assertTrue(engine.config.showFPS);
        assertEquals(60, engine.config.fpsLogTime);
        // No zip is requested at all in this mode.
        assertTrue(d.server.requests().stream().noneMatch(r -> r.endsWith(".zip")));
    }
}
