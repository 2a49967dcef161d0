/*
 * Drives MainActivity through AppDriver as the game engine would: each test starts and logs in,
 * sends J2N envelopes with d.game, then checks the N2J messages the app sent back (parsed with
 * Gson), the activity's views, Robolectric's dialog and toast shadows, the records kept by the
 * analytics classes and the stub server's request counts. All tests share the per-test driver
 * field, and the @After method closes it and clears ModoUtil's update flag so one test's setting
 * cannot reach the next. The helpers build the envelope, pick replies by event and pump the looper
 * until the loading bar advances.
 */
package com.lorriria.game.module_main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.bytedance.applog.AppLog;
import com.facebook.react.ReactActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.game.library_base.ModoUtil;
import com.lorriria.game.module_main.ui.activity.MainActivity;
import com.lorriria.game.module_main.widget.floatingview.FloatingView;
import com.lorriria.game.module_rn.activity.ModoReactErrorToastActivity;
import com.lorriria.game.module_rn.activity.ModoReactPersonInfoActivity;
import com.lorriria.game.module_rn.activity.ModoReactUpdateActivity;
import com.lorriria.game.session.AppDriver;
import com.reyun.tracking.sdk.Tracking;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The game's bridge calls, through JConnectN as MainActivity joins it. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {

    /**
     * Built with no output stream; LanguageTest passes a PrintStream instead when it needs to read
     * what the app printed.
     */
    private final AppDriver d = new AppDriver(null);

    @After
    public void close() throws Exception {
        d.close();
        // The flag is set through a static call, so it would survive into the next test;
        // aGuestGetsTheBindGuideWithItsTwoLinks sets it to true.
        ModoUtil.setLookUpdate(false);
    }

    private void j2n(String event, String data) {
        // data is spliced in as raw JSON text, so callers must pass a literal such as "{}"; event
        // is not escaped, so a quote in it would break the envelope.
        d.game("J2N", "{\"event\":\"" + event + "\",\"data\":" + data + "}");
    }

    /** The data of every N2J message sent under event, oldest first. */
    private List<JsonObject> replies(String event) {
        // Holds whole envelopes rather than their data, so callers read "isAgree" or "data"
        // themselves, as modoLoginPassesTheUpdatePage does.
        List<JsonObject> found = new ArrayList<>();
        for (String m : d.n2jMessages()) {
            // Every sent message must be a JSON object with a string "event", or parsing here
            // throws and fails the test.
            JsonObject o = JsonParser.parseString(m).getAsJsonObject();
            if (event.equals(o.get("event").getAsString())) {
                found.add(o);
            }
        }
        return found;
    }

    private JsonObject reply(String event) {
        List<JsonObject> all = replies(event);
        // With no reply under event the index is -1 and get throws, so calling this also asserts
        // that at least one reply was sent.
        return all.get(all.size() - 1).getAsJsonObject("data");
    }

    /** Lets the loading bar run (it restarts once the zip is extracted) until it is at least at value. */
    private int progress(MainActivity main, int value) {
        ProgressBar bar = main.findViewById(R.id.loading_progress);
        // At most 40 pumps of 500 ms, 20 s of looper time; the loop stops early once the bar
        // reaches value.
        for (int i = 0; i < 40 && bar.getProgress() < value; i++) {
            d.pump(500);
        }
        // Returns whatever value was reached, even below the target, so the caller's assertion
        // reports the real progress.
        return bar.getProgress();
    }

    private String string(int id) {
        return d.app().getString(id);
    }

    @Test
    public void readyInitLoadingMessageAndCloseLoading() {
        MainActivity main = d.startAndLogin();
        j2n("init", "{}");
        // The init reply points at the stub server's game page: base URL plus
        // "files/game/index.html".
        assertEquals(d.server.baseUrl() + "files/game/index.html", reply("init").get("url").getAsString());
        assertEquals("success", reply("init").get("status").getAsString());

        j2n("doJsReady", "{}");
        JsonObject ready = reply("doJsReady");
        assertEquals("1.0.3", ready.get("appVersion").getAsString());
        assertEquals(1000003, ready.get("appVersionNum").getAsInt());
        // The array is checked as serialized text, so any element containing the quoted word
        // "gameVideo" passes.
        assertTrue(ready.getAsJsonArray("functionParameters").toString().contains("\"gameVideo\""));

        j2n("showLoadingMsg", "{\"title\":\"Wait\",\"msg\":\"Almost there\"}");
        // Only msg is shown as the toast; the title is not checked.
        assertEquals("Almost there", ShadowToast.getTextOfLatestToast());
        // doJsReady opened the loading bar's 50-90 range
        assertTrue(progress(main, 51) > 50);

        j2n("closeLoading", "{}");
        // assertNotEquals accepts either GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void modoLoginPassesTheUpdatePageThenSendsTheUserWithBallAndWelcomeCard() {
        // Set to false so modoLogin is held by the update page, even though the @After method also
        // resets it.
        ModoUtil.setLookUpdate(false);
        MainActivity main = d.startAndLogin();
        j2n("modoAgreeAppAgreement", "{\"agree\":1}");
        j2n("doJsReady", "{}");
        j2n("modoLogin", "{}");
        // The store says 1.0.4, the app is 1.0.3 and the app config asks for a weak update.
        assertTrue(d.top() instanceof ModoReactUpdateActivity);
        assertEquals("v1.0.4", ((ReactActivity) d.top()).getReactRootView().getAppProperties().getString("version"));
        // While the update page is open the login answer is withheld.
        assertTrue(replies("modoLogin").isEmpty());

        // d.page sends the event as the React update page would, and its closing releases the held
        // modoLogin reply.
        d.page("{\"event\":\"updateClose\",\"data\":{}}");
        JsonObject login = replies("modoLogin").get(0);
        assertTrue(login.get("isAgree").getAsBoolean());
        JsonObject user = login.getAsJsonObject("data");
        assertEquals("lorriria_1001", user.get("appId").getAsString());
        assertEquals("amy", user.get("userName").getAsString());
        // Only checks that a signature is present; its value depends on the login data.
        assertFalse(user.get("signature").getAsString().isEmpty());
        assertEquals("Welcome back, Amy! Have a great game.",
                ((TextView) main.findViewById(R.id.tv_guide)).getText().toString());

        // A second modoLogin adds no reply, so the count stays at one.
        j2n("modoLogin", "{}");
        assertEquals(1, replies("modoLogin").size());

        // loginSuccess opens the loading bar's last range
        progress(main, 90);
        j2n("loginSuccess", "{}");
        assertEquals(string(R.string.loaidng_login), ((TextView) main.findViewById(R.id.loading_tip)).getText().toString());

        View ball = FloatingView.get().getView();
        // The floating ball is attached directly to the activity's content view.
        assertSame(main.findViewById(android.R.id.content), ball.getParent());
        d.tap(ball);
        assertTrue(d.top() instanceof ModoReactPersonInfoActivity);
    }

    @Test
    public void aGuestGetsTheBindGuideWithItsTwoLinks() {
        // Marks the update page as already seen, so modoLogin is answered straight away.
        ModoUtil.setLookUpdate(true);
        MainActivity main = d.launch();
        // Walks the first-start path by hand: protocol accepted, permissions granted, then a guest
        // login with loginType "anonymous_user", and 3 s of looper time for MainActivity to start.
        d.page("{\"event\":\"protocolContiune\",\"data\":{}}");
        d.answerPermissions(true);
        d.page("{\"event\":\"deviceLogin\",\"data\":{\"userId\":\"g1\",\"userName\":\"guest1\",\"token\":\"tg\","
                + "\"platform\":\"modo\",\"loginType\":\"anonymous_user\"}}");
        d.pump(3000);
        j2n("modoLogin", "{}");
        // The update page was seen already: the user is sent at once.
        assertEquals("guest1", reply("modoLogin").get("userName").getAsString());
        TextView guide = main.findViewById(R.id.tv_guide);
        Spanned text = (Spanned) guide.getText();
        // The shown text is the guide string with its "#@" markers removed.
        assertEquals(string(R.string.guide).replace("#@", ""), text.toString());
        List<String> links = new ArrayList<>();
        // Collects the text under each ClickableSpan in the order getSpans returns them; exactly
        // two links are expected.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            links.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        assertEquals(Arrays.asList("Personal Center", "bind your account"), links);
    }

    @Test
    public void accountRoleAndGameEventsReachTheReportModules() {
        d.startAndLogin();
        // Cleared after login so only the events sent below are counted.
        Adjust.clearRecords();
        Tracking.clearRecords();
        AppLog.clearRecords();
        FirebaseAnalytics.clearRecords();
        // One role object serves create, login and level, so roleId 7 and roleLevel 12 turn up in
        // every module's record.
        String role = "{\"roleId\":7,\"roleName\":\"Hero\",\"roleServer\":\"s1\",\"roleLevel\":12}";
        j2n("modoAccountCreate", "{\"accountId\":\"acc9\"}");
        j2n("modoAccountLogin", "{}");
        j2n("modoRoleCreate", role);
        j2n("modoRoleLogin", role);
        j2n("modoSetRoleLevel", role);
        j2n("sdk2Adjust", "{\"eventToken\":\"abc\",\"revenue\":1.5,\"currency\":\"USD\"}");
        // Firebase gets the game's own platform only, with the flat values of param.
        j2n("sdk2Firebase", "{\"evenCode\":\"lvl\",\"platform\":\"Android\",\"param\":{\"s\":\"x\",\"n\":3,\"b\":true,\"o\":{\"k\":1}}}");
        j2n("sdk2Firebase", "{\"evenCode\":\"ios\",\"platform\":\"iOS\",\"param\":{}}");

        // modoAccountLogin and modoSetRoleLevel add nothing to Adjust; only the register, role and
        // sdk2Adjust calls do.
        assertEquals(Arrays.asList("trackEvent token=register", "trackEvent token=create_role",
                "trackEvent token=role_login", "trackEvent token=abc revenue=1.5 currency=USD"), Adjust.getRecords());
        // Tracking logs the role login with the role id 7 as its accountId.
        assertEquals(Arrays.asList("register accountId=acc9", "event role_create {role_id=7}", "login accountId=7"),
                Tracking.getRecords());
        assertEquals(Arrays.asList("setUserUniqueID acc9", "onEventV3 register {\"method\":\"modo\",\"is_success\":true}",
                "onEventV3 create_gamerole {\"gamerole_id\":\"7\"}", "onEventV3 role_login {\"role_id\":\"7\"}",
                "onEventV3 update_level {\"level\":12}"), AppLog.getRecords());
        // Only the Android event is logged: the nested object "o" is dropped and the number 3
        // appears as 3.0.
        assertEquals(Collections.singletonList("logEvent lvl {b=true, n=3.0, s=x}"), FirebaseAnalytics.getRecords());
        // The role creation is also posted to the server's role/add, with the role id sent as the
        // string "7".
        assertEquals("lorriria_1001", d.server.params("role/add").get(0).get("appId"));
        assertEquals("7", d.server.params("role/add").get(0).get("roleId"));
    }

    @Test
    public void onErrorShowsTheDialogOfItsKindAndPostsEachMessageOnceUntilFiftyAreKept() {
        d.startAndLogin();
        // Parallel arrays: error kind i must show the dialog text texts[i].
        String[] kinds = {"load", "start", "stopRunning"};
        int[] texts = {R.string.load_error, R.string.start_error, R.string.stopRunning_error};
        for (int i = 0; i < kinds.length; i++) {
            d.game("@onError", "{\"error\":\"" + kinds[i] + "\",\"url\":\"main.js\"}");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(string(texts[i]), shadowOf((AlertDialog) dialog).getMessage().toString());
            // Each of these dialogs blocks the user because it cannot be cancelled.
            assertFalse(shadowOf(dialog).isCancelable());
        }
        Dialog last = ShadowDialog.getLatestDialog();
        String other = "{\"error\":\"other\"}";
        d.game("@onError", other);
        // An unknown kind opens no new dialog, but its message is still posted.
        assertSame(last, ShadowDialog.getLatestDialog());
        // Four posts: the three kinds plus "other"; the fourth carries the whole JSON text as its
        // error field.
        assertEquals(4, d.server.count("log/error"));
        assertEquals("lorriria_1001", d.server.params("log/error").get(3).get("appId"));
        assertEquals(other, d.server.params("log/error").get(3).get("error"));

        d.game("@onError", other);
        // The same message again is not posted, so the count stays at four.
        assertEquals(4, d.server.count("log/error"));
        // The 50th kept message empties the list, so a repeat is posted again.
        for (int i = 4; i < 50; i++) {
            EgretNativeAndroid.last().gameCall("@onError", "error " + i);
        }
        d.game("@onError", other);
        // Lets the posting step run before the server count is read.
        d.pump();
        assertEquals(51, d.server.count("log/error"));
    }

    @Test
    public void jsErrorsAreEchoedAndShownOnTheErrorPageAfterTagsAndLogs() {
        d.startAndLogin();
        // A tag, a layer list and a non-log LOG call come before the error; the test checks only
        // what the error itself leads to.
        j2n("tagModule", "{\"module\":\"Main Scene\"}");
        j2n("tagLayerList", "{\"top\":\"Battle UI\"}");
        d.game("LOG", "not a log");
        d.game("@onJSError", "106 at e.invokeCallback");
        assertEquals("106 at e.invokeCallback", reply("onJSError").get("msg").getAsString());
        Activity page = d.top();
        assertTrue(page instanceof ModoReactErrorToastActivity);
        // This message starts with 106 and gets the stopRunning_error_106 text in the page's
        // "errorInfo" extra.
        assertEquals(string(R.string.stopRunning_error_106), page.getIntent().getStringExtra("errorInfo"));
        // The raw message, not the shown text, is posted to log/error.
        assertEquals("106 at e.invokeCallback", d.server.params("log/error").get(0).get("error"));

        // The engine's known plugin trace is echoed only.
        d.page("{\"event\":\"error_toast_close\",\"data\":{}}");
        String trace = "TypeError: r.receivedPluginInfo is not a function\n"
                + "    at Object.r.invokeCallback (egret://native/WebGame.js:1:102339)\n";
        // This trace is echoed like any other, but no error page opens, so MainActivity stays on
        // top.
        d.game("@onJSError", trace);
        assertEquals(trace, reply("onJSError").get("msg").getAsString());
        assertTrue(d.top() instanceof MainActivity);
    }
}
