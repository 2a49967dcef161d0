/*
 * Robolectric tests that launch MainActivity through AppDriver, answer the protocol page and the
 * permission prompt, and check the config request, the login page and the loading bar. The helpers
 * advance the driver clock in steps and read the bar's progress and tip text from the main
 * activity. setUp gives each test a fresh driver and tearDown closes it. The first-run test swaps
 * in a second driver partway through, so the first-run flag it saved decides what the second
 * launch shows.
 */
package com.lorriria.game.module_main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorriria.game.library_common.utils.SPUtil;
import com.lorriria.game.module_main.ui.activity.MainActivity;
import com.lorriria.game.module_modo_sdk.ModoSdkConfiguration;
import com.lorriria.game.module_modo_sdk.ModoSdkPayEntry;
import com.lorriria.game.module_rn.activity.ModoReactCacheProtocolActivity;
import com.lorriria.game.module_rn.activity.ModoReactLoginActivity;
import com.lorriria.game.session.AppDriver;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The app start, the permission flow and the loading bar. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The message the protocol page sends to go on; driver.page delivers it as if the page had
     * sent it.
     */
    private static final String PROTOCOL_ANSWERED = "{\"event\":\"protocolContiune\",\"data\":{}}";
    private AppDriver driver;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // No output stream is given here, unlike the interactive session, which passes System.out.
        driver = new AppDriver(null);
    }

    @After
    public void tearDown() throws Exception {
        driver.close();
    }

    @Test
    public void appStartsConfiguredAndLoadingBarMovesThroughFirstSegment() {
        // These configuration and log checks run before launch and read what the application set
        // up when it was created.
        ModoSdkConfiguration c = ModoApplication.getConfiguration();
        assertTrue(c.isLogin() && c.isPay() && c.isReport());
        assertFalse(c.isAd() || c.isShare());
        assertEquals(Arrays.asList("platform_webview", "platform_google"), c.getPayModuleList());
        // The report gate let every configured module register.
        assertEquals(Arrays.asList("Register: platform_adjust", "Register: platform_firebase",
                "Register: platform_reyun", "Register: platform_juliang"), logs("ModoReportSDK"));

        // Cleared first, so the assertion after launch shows that this launch registered the pay
        // handler and no earlier one did.
        ModoSdkPayEntry.mModoSdkPayHandler = null;
        // The engine instance from before login; the wait below needs a newer instance that has a
        // URL.
        EgretNativeAndroid before = EgretNativeAndroid.last();
        main = driver.launch();
        assertEquals(0, progress());
        assertEquals(text(R.string.loaidng_connect_network), tip());
        assertNotNull("the pay gate registered the pay modules", ModoSdkPayEntry.mModoSdkPayHandler);

        driver.page(PROTOCOL_ANSWERED);
        driver.answerPermissions(true);
        driver.page(AppDriver.LOGIN);
        waitFor(() -> EgretNativeAndroid.last() != before && EgretNativeAndroid.last().getUrl() != null);
        TreeSet<Integer> first = new TreeSet<>();
        // Samples the bar while the tip is still the network text and progress is above 0, until
        // progress reaches 24. The TreeSet drops repeats and sorts, so the assertion needs at
        // least two distinct values, all below 24, showing steps rather than one jump.
        waitFor(() -> {
            if (tip().equals(text(R.string.loaidng_connect_network)) && progress() > 0) {
                first.add(progress());
            }
            return progress() >= 24;
        });
        assertTrue("moved through 1-23: " + first, first.size() >= 2 && first.last() < 24);
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void firstRunShowsProtocolThenPermissionAndDeniedOrGrantedGoOn() {
        main = driver.launch();
        assertTrue(driver.top() instanceof ModoReactCacheProtocolActivity);
        // No config request is made while the protocol page is unanswered.
        assertEquals(0, driver.server.count("app/config"));

        driver.page(PROTOCOL_ANSWERED);
        assertNull(driver.find(ModoReactCacheProtocolActivity.class));
        assertNotNull(shadowOf(main).getLastRequestedPermission());
        driver.answerPermissions(false);
        // A denied permission still makes exactly one config request.
        assertEquals(1, driver.server.count("app/config"));
        assertNotNull("denied still goes on to login", driver.find(ModoReactLoginActivity.class));
        assertTrue(SPUtil.getInstance(main).getBoolean("firstPermission"));

        // A second start skips the protocol page and asks for the permission straight away.
        driver.close();
        // A new driver relaunches the app; the count below reads this driver's server, so 1 means
        // the grant made one request.
        driver = new AppDriver(null);
        main = driver.launch();
        assertNull(driver.find(ModoReactCacheProtocolActivity.class));
        assertNotNull(shadowOf(main).getLastRequestedPermission());
        driver.answerPermissions(true);
        assertEquals(1, driver.server.count("app/config"));
    }

    @Test
    public void alreadyGrantedGoesStraightToTheGame() {
        // With both storage permissions already granted, launch shows neither the protocol page
        // nor a prompt and requests the config at once.
        shadowOf(driver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = driver.launch();
        assertNull(driver.find(ModoReactCacheProtocolActivity.class));
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertEquals(1, driver.server.count("app/config"));
        assertNotNull(driver.find(ModoReactLoginActivity.class));
    }

    @Test
    public void loadingSegmentsStopAtClosedRangesAndCompleteOnCloseLoading() {
        EgretNativeAndroid before = EgretNativeAndroid.last();
        main = driver.startAndLogin();
        waitFor(() -> EgretNativeAndroid.last() != before && EgretNativeAndroid.last().getUrl() != null);
        // Login opens 25-50 only: the bar stops below the closed 50-90 range.
        assertStopsAt(49, R.string.loaidng_js_finish);
        // Each J2N event opens the next range: after doJsReady the bar stops at 89, after
        // loginSuccess at 98, and closeLoading takes it to 100 and hides the layout.
        driver.game("J2N", "{\"event\":\"doJsReady\",\"data\":{}}");
        assertStopsAt(89, R.string.loaidng_downloading_resource);
        driver.game("J2N", "{\"event\":\"loginSuccess\",\"data\":{}}");
        assertStopsAt(98, R.string.loaidng_login);
        driver.game("J2N", "{\"event\":\"closeLoading\",\"data\":{}}");
        assertEquals(100, progress());
        assertEquals(text(R.string.loaidng_finish), tip());
        assertEquals(View.GONE, main.findViewById(R.id.loading_layout).getVisibility());
    }

    /**
     * Waits until the bar reaches the stop, then pumps 3000 ms more; still reading exactly the
     * stop, e.g. 49 under a closed 50, shows the bar halts there.
     */
    private void assertStopsAt(int stop, int tipId) {
        waitFor(() -> progress() >= stop);
        driver.pump(3000);
        assertEquals(stop, progress());
        assertEquals(text(tipId), tip());
    }

    private void waitFor(BooleanSupplier done) {
        // At most 300 pumps of 100 ms, 30 seconds of driver time, before failing with "timed out".
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            driver.pump(100);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private int progress() {
        return ((ProgressBar) main.findViewById(R.id.loading_progress)).getProgress();
    }

    private String tip() {
        return ((TextView) main.findViewById(R.id.loading_tip)).getText().toString();
    }

    private String text(int id) {
        return main.getString(id);
    }

    /**
     * The messages logged under the tag, in the order they were logged.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }
}
