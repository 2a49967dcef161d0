/*
 * Robolectric tests that drive the app through AppDriver, from launch and the permission answer up
 * to login and the game page, and check what the stub server recorded, the last messages on the
 * N2J bridge, and the dialogs, toasts and views that result. Each test builds its own driver
 * inside the test body. A test that needs other stub data sets the stubserver.dir property first,
 * and tearDown clears that property and closes the driver after every test. startToLogin is the
 * shared first start: launch, answer the protocol page, grant all permissions.
 */
package com.lorriria.game.module_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.lorriria.game.library_common.utils.SPUtil;
import com.lorriria.game.module_main.ui.activity.MainActivity;
import com.lorriria.game.module_rn.activity.ModoReactLoginActivity;
import com.lorriria.game.module_rn.activity.ModoReactUpdateActivity;
import com.lorriria.game.session.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/** The SDK chain from the permission answer to the game data on the bridge. */
@RunWith(RobolectricTestRunner.class)
public class SdkChainTest {
    /**
     * Granted straight through the Robolectric shadow in tests that launch without answering the
     * permission request.
     */
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * Assigned in each test, never in an initializer, so a test can set system properties before
     * the driver reads them; tearDown expects it to be set.
     */
    private AppDriver driver;

    @After
    public void tearDown() {
        // Cleared so a stub data directory set by one test does not reach drivers built by later
        // tests.
        System.clearProperty("stubserver.dir");
        driver.close();
    }

    /**
     * Returns an empty string when no dialog was shown, so an equality assert fails with a
     * readable message instead of a NullPointerException.
     */
    private static String lastDialogText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    /** A first start up to the permission answer: cache-protocol page answered, all granted. */
    private void startToLogin() {
        driver.launch();
        // The page's protocolContiune event stands for the user accepting the protocol page.
        driver.page("{\"event\":\"protocolContiune\",\"data\":{}}");
        driver.answerPermissions(true);
    }

    @Test
    public void gameDataReachesBridgeAndDeviceIsReported() {
        driver = new AppDriver(null);
        driver.startAndLogin();
        driver.game("J2N", "{\"event\":\"init\",\"data\":{}}");
        List<String> n2j = driver.n2jMessages();
        // The init answer carries the game page URL under the stub server's base URL, which
        // therefore ends with a slash.
        assertEquals("{\"event\":\"init\",\"data\":{\"url\":\"" + driver.server.baseUrl()
                + "files/game/index.html\",\"status\":\"success\"}}", n2j.get(n2j.size() - 1));
        // Both device calls carry the app id, and the token sent with device/token is 32 lowercase
        // hex characters.
        assertEquals("lorriria_1001", driver.server.params("device/active").get(0).get("appId"));
        Map<String, String> device = driver.server.params("device/token").get(0);
        assertEquals("lorriria_1001", device.get("appId"));
        assertTrue(device.get("modoToken").matches("[0-9a-f]{32}"));
    }

    @Test
    public void configWithoutSuccessIsRetriedThenInitFails() throws Exception {
        // A data file with empty apps, games and versions makes the config answer lack success.
        Path dir = Files.createTempDirectory("stubserver");
        Files.write(dir.resolve("data.json"), "{\"apps\":{},\"games\":{},\"versions\":{}}".getBytes());
        System.setProperty("stubserver.dir", dir.toString());
        driver = new AppDriver(null);
        startToLogin();
        driver.pump(); // the dialog is built on a thread of its own
        // Four config requests in all, the first plus retries, before the failure dialog shows the
        // init_fail text.
        assertEquals(4, driver.server.count("app/config"));
        assertEquals(driver.app().getString(R.string.init_fail), lastDialogText());
    }

    @Test
    public void refusedAppIdLoginStartsTheChainAgain() {
        driver = new AppDriver(null);
        startToLogin();
        // Removing tok1 from the login event leaves an empty token, so the app-id login is refused
        // and the chain restarts: config is asked a second time and the login page is open again.
        driver.page(AppDriver.LOGIN.replace("tok1", ""));
        assertEquals(1, driver.server.count("login/appid"));
        assertEquals(2, driver.server.count("app/config"));
        assertNotNull(driver.find(ModoReactLoginActivity.class));
    }

    @Test
    public void serverDownGivesToast() {
        driver = new AppDriver(null);
        String base = driver.server.baseUrl();
        driver.server.stop();
        startToLogin();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
                .contains(base.substring("http://".length(), base.length() - 1)));
    }

    @Test
    public void configSendsStoredAreaElseLastGame() {
        driver = new AppDriver(null);
        SPUtil sp = SPUtil.getInstance(driver.app());
        // Granting up front lets each launch reach the config request without the permission
        // answer.
        shadowOf(driver.app()).grantPermissions(READ, WRITE);
        driver.launch();
        driver.page(AppDriver.LOGIN);
        driver.launch();
        sp.putString("AREA_CACHE", "2");
        driver.launch();
        List<Map<String, String>> sent = driver.server.params("app/config");
        // First launch has no stored area and no last game, so gameArea is empty; after the login
        // the second launch sends the last game 1001; once AREA_CACHE holds 2 that value wins.
        assertEquals("", sent.get(0).get("gameArea"));
        assertEquals("1001", sent.get(1).get("gameArea"));
        assertEquals("2", sent.get(2).get("gameArea"));
    }

    /** The guide card after the game's modoLogin follows the stored account. */
    @Test
    public void guideCardFollowsTheAccount() {
        driver = new AppDriver(null);
        shadowOf(driver.app()).grantPermissions(READ, WRITE);
        // Three stored accounts: a device (guest) login, a modo login with an empty password, and
        // the full modo login.
        String guest = AppDriver.LOGIN.replace("\"loginType\":\"modo\"", "\"loginType\":\"device\"");
        String noPassword = AppDriver.LOGIN.replace("\"pw\"", "\"\"");
        String[] logins = {guest, noPassword, AppDriver.LOGIN};
        // Expected cards in the same order as the logins; the third formats the account name into
        // guide_2.
        String[] cards = {driver.app().getString(R.string.guide), driver.app().getString(R.string.guide_1),
                driver.app().getString(R.string.guide_2, "Amy")};
        for (int i = 0; i < 3; i++) {
            MainActivity main = driver.launch();
            driver.page(logins[i]);
            driver.pump(3000);
            driver.game("J2N", "{\"event\":\"modoLogin\",\"data\":{}}");
            // An update page may open over the main activity; updateClose dismisses it before the
            // card is read.
            if (driver.top() instanceof ModoReactUpdateActivity) {
                driver.page("{\"event\":\"updateClose\",\"data\":{}}");
            }
            TextView card = main.findViewById(R.id.tv_guide);
            // The card text is compared without the #@ marker, which the shown text leaves out.
            assertEquals(cards[i].replace("#@", ""), card.getText().toString());
        }
    }
}
