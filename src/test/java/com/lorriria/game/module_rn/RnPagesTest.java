/*
 * Robolectric tests of seven smaller React Native pages, each opened over a logged-in MainActivity
 * from d.startAndLogin. A test opens its page through the page's static open call, a MainActivity
 * button or d.game, checks the JS module name and launch props, then sends page events and checks
 * where control returns. Results gather in got, from the page callbacks and, in the update test
 * only, from EventBus messages with what 18 via onMessage. The update test resets the look-update
 * flag and its EventBus registration in a finally block, so later tests start without them.
 */
package com.lorriria.game.module_rn;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;

import com.lorriria.game.library_base.ModoUtil;
import com.lorriria.game.module_main.R;
import com.lorriria.game.module_main.rn.ModoSdkRNEntry;
import com.lorriria.game.module_main.ui.activity.MainActivity;
import com.lorriria.game.module_rn.activity.ModoReactCacheProtocolActivity;
import com.lorriria.game.module_rn.activity.ModoReactErrorToastActivity;
import com.lorriria.game.module_rn.activity.ModoReactEvaluationActivity;
import com.lorriria.game.module_rn.activity.ModoReactPolicyActivity;
import com.lorriria.game.module_rn.activity.ModoReactPopupActivity;
import com.lorriria.game.module_rn.activity.ModoReactPushAuthActivity;
import com.lorriria.game.module_rn.activity.ModoReactUpdateActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The agreement, popup, update, error toast, evaluation, push auth and cache-protocol pages. */
@RunWith(RobolectricTestRunner.class)
public class RnPagesTest extends RnPageTestBase {

    /**
     * Everything the page callbacks and onMessage report, in order; each test compares it as one
     * list string.
     */
    private final List<String> got = new ArrayList<>();

    /**
     * Gets messages only while the update test has this instance registered; messages with other
     * what values are ignored.
     */
    @Subscribe
    public void onMessage(Message message) {
        if (message.what == 18) {
            got.add("18 " + message.obj);
        }
    }

    private String module() {
        // The top activity is cast to ReactActivity, so this throws if a non-React screen is on
        // top.
        return ((com.facebook.react.ReactActivity) d.top()).getReactRootView().getJSModuleName();
    }

    @Test
    public void agreementPage() {
        MainActivity main = d.startAndLogin();
        // With the policy agreed, each opening gets status agree, and each close event below
        // returns to main.
        sp().putBoolean("isAgreePolicy", true);
        ModoSdkRNEntry.RNPolicyCallback callback = new ModoSdkRNEntry.RNPolicyCallback() {
            public void comfirm(boolean isNoRemind) { got.add("comfirm " + isNoRemind); }
            public void look(boolean isNoRemind) { got.add("look " + isNoRemind); }
            public void cancel(boolean isNoRemind) { got.add("cancel " + isNoRemind); }
        };
        // agreementAgree leads to comfirm, agreementClose to look and agreementReject to cancel;
        // isNoRemind is true for the first two and false for the reject.
        for (String event : new String[]{"agreementAgree", "agreementClose", "agreementReject"}) {
            ModoSdkRNEntry.showPolicy(main, callback);
            d.pump();
            assertEquals("agreement", module());
            assertEquals("agree", props().getString("status"));
            d.page(ev(event));
            assertSame(main, d.top());
        }
        assertEquals("[comfirm true, look true, cancel false]", got.toString());
        // The reject cleared the agreement, so the next opening gets status reject.
        ModoSdkRNEntry.showPolicy(main, callback);
        d.pump();
        assertEquals("reject", props().getString("status"));
    }

    @Test
    public void popupPageOfTheClearCacheButton() {
        MainActivity main = d.startAndLogin();
        // The clear cache button opens the popup page with popupType cache.
        main.findViewById(R.id.btn_clear_cache).performClick();
        d.pump();
        assertEquals("popup", module());
        assertEquals("cache", props().getString("popupType"));
        d.page(ev("popupClose"));
        assertSame(main, d.top());
        main.findViewById(R.id.btn_clear_cache).performClick();
        d.pump();
        // reload closes the popup, starts a new MainActivity and empties unZipVersion.
        d.page(ev("reload"));
        assertNull(d.find(ModoReactPopupActivity.class));
        assertNotSame(main, d.find(MainActivity.class));
        assertEquals("", sp().getString("unZipVersion"));
    }

    @Test
    public void updatePageAndItsNoMoreUpdateVersionRule() {
        // The flag is set to false before the test and again in the finally block, so other tests
        // meet the same value.
        ModoUtil.setLookUpdate(false);
        EventBus.getDefault().register(this);
        try {
            MainActivity main = d.startAndLogin();
            // Store version 1.0.4 becomes the version prop v1.0.4.
            ModoUtil.setGoogleVersion("1.0.4");
            List<String> continued = new ArrayList<>();
            // open returns true when it shows the page; the Runnable is the continuation run when
            // the player goes on.
            assertTrue(ModoReactUpdateActivity.open(main, "con1", () -> continued.add("go")));
            d.pump();
            assertEquals("strongUp", module());
            assertEquals("v1.0.4", props().getString("version"));
            assertEquals("weak", props().getString("updateType"));
            // strongUpGo posts a message with what 18 carrying the open id con1, which onMessage
            // records.
            d.page(ev("strongUpGo"));
            assertEquals("[18 con1]", got.toString());
            // noMoreUpdate runs the continuation and returns to main.
            d.page(ev("noMoreUpdate"));
            assertEquals("[go]", continued.toString());
            assertSame(main, d.top());
            // Not again for the same store version; again for a new one, until the player continues.
            assertFalse(ModoReactUpdateActivity.open(main, "con2", () -> continued.add("go")));
            // A new store version, 1.0.5, lets the page open again.
            ModoUtil.setGoogleVersion("1.0.5");
            assertTrue(ModoReactUpdateActivity.open(main, "con3", () -> continued.add("go")));
            d.pump();
            d.page(ev("updateClose"));
            assertEquals("[go, go]", continued.toString());
            assertSame(main, d.top());
            // The store version is still 1.0.5, yet after updateClose ran the continuation, open
            // returns false and shows nothing.
            assertFalse(ModoReactUpdateActivity.open(main, "con4", () -> continued.add("go")));
        } finally {
            ModoUtil.setLookUpdate(false);
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void errorToastPageOfAScriptError() {
        MainActivity main = d.startAndLogin();
        // d.game sends @onJSError with boom; the error toast page gets that text as errorInfo and
        // the current RN language as lang.
        d.game("@onJSError", "boom");
        assertEquals("errorToast", module());
        assertEquals("boom", props().getString("errorInfo"));
        assertEquals(ModoUtil.getRnLang(), props().getString("lang"));
        d.page(ev("error_toast_close"));
        assertSame(main, d.top());
        // A second error followed by reload starts a new MainActivity.
        d.game("@onJSError", "boom2");
        d.page(ev("reload"));
        assertNotSame(main, d.find(MainActivity.class));
    }

    @Test
    public void evaluationPageOfTheGamesScoreRequest() {
        MainActivity main = d.startAndLogin();
        // A modoScore message from d.game opens the evaluation page; the nested btnConfig arrives
        // as a Bundle and the copywriting array as a string list.
        d.game("J2N", "{\"event\":\"modoScore\",\"data\":{\"evaluateType\":2,\"btnConfig\":{\"btnText\":\"Rate\","
                + "\"btnColor\":\"#f00\"},\"copywriting\":[\"Like it?\"],\"imgUrl\":\"img.png\"}}");
        assertEquals("evaluation", module());
        Bundle p = props();
        assertEquals(2, p.getInt("evaluateType"));
        assertEquals("Rate", p.getBundle("btnConfig").getString("btnText"));
        assertEquals("[Like it?]", p.getStringArrayList("copywriting").toString());
        assertEquals(main.getString(R.string.app_name1), p.getString("game"));

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lorriria.hzw.gf"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registering a store activity for the market URI lets the intent resolve, and
        // evaluationGo is then expected to start an ACTION_VIEW with that URI.
        shadowOf(d.app().getPackageManager()).addResolveInfoForIntent(market, store);
        shadowOf(d.app()).clearNextStartedActivities();
        d.page(ev("evaluationGo"));
        assertEquals(market.getData(), started(Intent.ACTION_VIEW).getData());
        d.page(ev("evaluationClose"));
        assertSame(main, d.top());
    }

    @Test
    public void pushAuthPage() {
        MainActivity main = d.startAndLogin();
        ModoReactPushAuthActivity.PushAuthListener listener = result -> got.add(result);
        ModoReactPushAuthActivity.open(main, listener);
        d.pump();
        assertEquals("openNotice", module());
        // The page is opened with pushState "1".
        assertEquals("1", props().getString("pushState"));
        d.page(ev("noticeToastClose"));
        assertSame(main, d.top());
        ModoReactPushAuthActivity.open(main, listener);
        d.pump();
        shadowOf(d.app()).clearNextStartedActivities();
        d.page(ev("toPushAuth"));
        assertNotNull(started(Settings.ACTION_APP_NOTIFICATION_SETTINGS));
        assertSame(main, d.top());
        // Over both openings the listener received a single result, -1.
        assertEquals("[-1]", got.toString());
    }

    @Test
    public void cacheProtocolPage() {
        MainActivity main = d.startAndLogin();
        ModoReactCacheProtocolActivity.ModoRNCacheProtocolListener listener = new ModoReactCacheProtocolActivity.ModoRNCacheProtocolListener() {
            // Each protocolContiune reports its data key as area with its value; an empty data
            // object gives an empty area and false, hence the double space below.
            public void callback(Context context, String area, boolean didAgree) { got.add(area + " " + didAgree); }
            public void finish(Context context) { got.add("finish"); }
        };
        // AREA_EU becomes areaTypes, a JSON array holding EU.
        ModoReactCacheProtocolActivity.open(main, ModoReactCacheProtocolActivity.AREA_EU, listener);
        d.pump();
        assertEquals("cacheProtocol", module());
        assertEquals("[\"EU\"]", props().getString("areaTypes"));
        assertEquals(main.getString(R.string.app_name1), props().getString("gameName"));
        d.page("{\"event\":\"protocolContiune\",\"data\":{\"EU\":true}}");
        d.page("{\"event\":\"protocolContiune\",\"data\":{\"California\":false}}");
        d.page("{\"event\":\"protocolContiune\",\"data\":{}}");
        // protocolClose calls finish after the three callback results.
        d.page(ev("protocolClose"));
        assertEquals("[EU true, California false,  false, finish]", got.toString());
    }
}
