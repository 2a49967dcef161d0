package com.lorriria.game.module_modo_sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.bytedance.applog.AppLog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorriria.game.module_main.ModoApplication;
import com.lorriria.game.module_main.ui.activity.MainActivity;
import com.lorriria.game.session.AppDriver;
import com.reyun.tracking.sdk.Tracking;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The SDK's report entries and their rules. */
@RunWith(RobolectricTestRunner.class)
public class ModoReportTest {
    private final AppDriver driver = new AppDriver(null);

    @Before
    public void clear() {
        Adjust.clearRecords();
        Tracking.clearRecords();
        AppLog.clearRecords();
        FirebaseAnalytics.clearRecords();
    }

    @After
    public void close() {
        ModoSdk.setConfiguration(ModoApplication.getConfiguration());
        driver.close();
    }

    private static void configure(boolean pay, boolean report, String... reportModules) {
        // The pay module list stays fixed; only the flags and the report modules vary between
        // tests.
        ModoSdk.setConfiguration(new ModoSdkConfiguration.Builder().setPay(pay).setReport(report)
                .setPayModuleList(Arrays.asList("platform_webview", "platform_google"))
                .setReportModuleList(Arrays.asList(reportModules)).build());
    }

    @Test
    public void accountAndRoleEventsReachEachReportModuleWithTheirValues() {
        ModoSdkReportEntry.accountCreate("acc-1");
        ModoSdkReportEntry.roleCreate("role-7");
        ModoSdkReportEntry.roleLogin("role-7");
        ModoSdkReportEntry.roleLevelUp(12L);
        // roleLevelUp reaches only AppLog, as update_level; the other three events go to all three
        // modules with the ids given.
        assertEquals("[trackEvent token=register, trackEvent token=create_role, trackEvent token=role_login]",
                Adjust.getRecords().toString());
        assertEquals("[register accountId=acc-1, event role_create {role_id=role-7}, login accountId=role-7]",
                Tracking.getRecords().toString());
        assertEquals("[setUserUniqueID acc-1, onEventV3 register {\"method\":\"modo\",\"is_success\":true}, "
                + "onEventV3 create_gamerole {\"gamerole_id\":\"role-7\"}, onEventV3 role_login {\"role_id\":\"role-7\"}, "
                + "onEventV3 update_level {\"level\":12}]", AppLog.getRecords().toString());
    }

    @Test
    public void gameEventsReachAdjustAndFirebase() {
        // A JSON argument is split into token, revenue and currency; a plain string is sent as the
        // token alone.
        ModoSdkReportEntry.adjustSdkToAdjust("{\"eventToken\":\"ev9\",\"revenue\":1.5,\"currency\":\"USD\"}");
        ModoSdkReportEntry.adjustSdkToAdjust("ev3");
        ModoSdkReportEntry.adjustCreateRole();
        ModoSdkReportEntry.adjustRoleLogin();
        Bundle params = new Bundle();
        params.putString("stage", "s2");
        ModoSdkReportEntry.firebaseLogEvent(driver.app(), "level_end", params);
        // A null params bundle is logged as an empty one.
        ModoSdkReportEntry.firebaseLogEvent(driver.app(), "tutorial", null);
        assertEquals("[trackEvent token=ev9 revenue=1.5 currency=USD, trackEvent token=ev3, "
                + "trackEvent token=create_role, trackEvent token=role_login]", Adjust.getRecords().toString());
        assertEquals("[logEvent level_end {stage=s2}, logEvent tutorial {}]", FirebaseAnalytics.getRecords().toString());
    }

    @Test
    public void initAndChannelReadTheManifestKeys() {
        Application app = driver.app();
        Bundle meta = new Bundle();
        meta.putString("ADJUST_APP_TOKEN", "adj-tok");
        meta.putString("REYUN_APP_KEY", "ry-key");
        meta.putString("JL_APP_ID", "jl-9");
        meta.putInt("JL_CHANNEL", 7);
        // Meta-data is set on the package's application info, where init reads the Adjust token,
        // Reyun key and JL id and channel.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        ModoSdkReportEntry.init(app);
        assertEquals("[onCreate appToken=adj-tok environment=production]", Adjust.getRecords().toString());
        assertEquals("[init appKey=ry-key channelId=_default_]", Tracking.getRecords().toString());
        assertEquals("[init aid=jl-9 channel=7]", AppLog.getRecords().toString());
        // The integer channel 7 comes back as the string "7".
        assertEquals("7", ModoSdkReportEntry.getJLChannel(app));
    }

    @Test
    public void googleAdIdComesBackThroughTheInterceptor() {
        MainActivity main = driver.launch();
        List<String> ids = new ArrayList<>();
        ModoSdkReportEntry.getGoogleAdId(main, ids::add);
        driver.pump();
        assertEquals(1, ids.size());
        // The single id handed to the callback is the one Adjust recorded for getGoogleAdId.
        assertEquals("getGoogleAdId " + ids.get(0), Adjust.getRecords().get(Adjust.getRecords().size() - 1));
    }

    @Test
    public void unknownReportModuleIsSkipped() {
        // The unknown module name is skipped and Reyun still receives every call; Adjust and
        // AppLog stay silent because they are not listed.
        configure(true, true, "platform_unknown", "platform_reyun");
        ModoSdkReportEntry.init(driver.app());
        ModoSdkReportEntry.accountCreate("acc-2");
        ModoSdkReportEntry.pay(null, "Gems", "cp-3", 1, "card", "CNY", true, 6);
        ModoSdkReportEntry.roleLevelUp(3L);
        // No meta-data is set here, so init gets an empty app key; the pay amount 6 is sent as
        // 6.0.
        assertEquals("[init appKey= channelId=_default_, register accountId=acc-2, "
                + "payment transactionId=cp-3 paymentType=card currencyType=CNY currencyAmount=6.0]", Tracking.getRecords().toString());
        assertTrue(Adjust.getRecords().isEmpty());
        assertTrue(AppLog.getRecords().isEmpty());
    }

    @Test
    public void disabledFlagStopsTheEntries() {
        MainActivity main = driver.launch();
        // Clears records the launch produced, so only calls made with the flags off are counted.
        Adjust.clearRecords();
        configure(false, false, "platform_adjust", "platform_firebase");
        ModoSdkHandler payHandler = ModoSdkPayEntry.mModoSdkPayHandler;
        // Drains activities started during launch so the later check sees only starts from
        // payByWebview.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        ModoSdkPayEntry.register(main, null);
        ModoSdkPayEntry.payByWebview(main, "cp-9", "r", "a", "n", "1", "u", "s", "t", "p", "&x=1", null);
        List<String> ids = new ArrayList<>();
        ModoSdkReportEntry.getGoogleAdId(main, ids::add);
        ModoSdkReportEntry.init(driver.app());
        ModoSdkReportEntry.adjustSdkToAdjust("ev3");
        ModoSdkReportEntry.accountCreate("acc-3");
        ModoSdkReportEntry.firebaseLogEvent(main, "tutorial", null);
        driver.pump();
        // With pay off, register leaves the handler untouched and payByWebview starts no activity;
        // with report off, no ad id, Adjust or Firebase record appears.
        assertSame(payHandler, ModoSdkPayEntry.mModoSdkPayHandler);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ids.isEmpty());
        assertTrue(Adjust.getRecords().toString(), Adjust.getRecords().isEmpty());
        assertTrue(FirebaseAnalytics.getRecords().isEmpty());
    }
}
