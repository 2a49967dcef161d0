/*
 * Robolectric tests of the React Native login page, driven through the AppDriver d from
 * RnPageTestBase: d.page sends a page message, built by ev or by hand, and answer and reply read
 * the events the app emits back. Each test starts with loginPage, which launches the app, passes
 * the cache protocol page and grants permissions before looking up the login page. The tests check
 * the page's props, that it closes only on a login, the agreement download, the settings and
 * customer service links, the third-party sign-ins and the offline guard.
 */
package com.lorriria.game.module_rn;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;

import com.facebook.FacebookActivity;
import com.google.gson.JsonObject;
import com.linecorp.linesdk.auth.LineAuthenticationActivity;
import com.lorriria.game.library_base.model.ModoUserinfo;
import com.lorriria.game.module_login.intf.ModoLoginCallback;
import com.lorriria.game.module_rn.activity.ModoReactLoginActivity;
import com.twitter.sdk.android.core.identity.OAuthActivity;
import com.vk.api.sdk.ui.VKWebViewAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The React Native login page. */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest extends RnPageTestBase {

    /** First start up to the login page: cache protocol answered, permissions granted. */
    private ModoReactLoginActivity loginPage() {
        d.launch();
        // protocolContiune is spelled as the cache protocol page sends it; ev gives it empty data,
        // so no area choice is sent.
        d.page(ev("protocolContiune"));
        d.answerPermissions(true);
        return d.find(ModoReactLoginActivity.class);
    }

    @Test
    public void closesOnlyAfterALoginAndOpensWithTheStoredUser() {
        ModoReactLoginActivity page = loginPage();
        assertEquals("login", page.getReactRootView().getJSModuleName());
        // A fresh install has no stored account: history is the empty JSON array and lastLoginInfo
        // is absent, which the reopening below contrasts.
        assertEquals("[]", props().getString("accountHistory"));
        assertNull(props().getBundle("lastLoginInfo"));
        // The flag is set first so that protocolReject can be seen to clear it; protocolAgree does
        // not close the page, and neither event sends a role/login request.
        sp().putBoolean("isAgreePolicy", true);
        d.page(ev("protocolAgree"));
        d.page(ev("protocolReject"));
        assertFalse(sp().getBoolean("isAgreePolicy"));
        assertSame(page, d.top());
        assertEquals(0, d.server.count("role/login"));

        // A modo login closes the page and posts role/login with the page's userId; the account it
        // stores feeds the reopened page below.
        d.page("{\"event\":\"modoLogin\",\"data\":{\"userId\":\"u2\",\"username\":\"bob\",\"password\":\"pw2\","
                + "\"loginType\":\"modo\",\"token\":\"tokB\",\"unionId\":\"un2\"}}");
        assertNull(d.find(ModoReactLoginActivity.class));
        assertEquals("u2", d.server.params("role/login").get(0).get("userId"));

        // Opened again, it shows the stored user and its token; a token check keeps that user.
        List<ModoUserinfo> users = new ArrayList<>();
        // open takes the current top activity and a callback; pump lets the new page start before
        // its props are read.
        ModoReactLoginActivity.open(d.top(), callback(users));
        d.pump();
        Bundle last = props().getBundle("lastLoginInfo");
        assertEquals("bob", last.getString("username"));
        assertEquals("tokB", props().getString("token"));
        assertTrue(props().getString("accountHistory").contains("\"username\":\"bob\""));
        // The event's token, tokC, replaces the stored tokB in the user handed to the callback,
        // and the page closes.
        d.page("{\"event\":\"verifyTokenSuccess\",\"data\":{\"token\":\"tokC\",\"platform\":\"modo\"}}");
        assertEquals("bob", users.get(0).getUserName());
        assertEquals("tokC", users.get(0).getToken());
        assertNull(d.find(ModoReactLoginActivity.class));
    }

    @Test
    public void downloadsTheAgreementOpensSettingsAndCustomerService() throws Exception {
        loginPage();
        String url = props().getString("agreementUrl");
        String message = "{\"event\":\"agreementDownload\",\"data\":{\"path\":\"" + url + "\"}}";
        // answer clears older replies, sends the message and returns channel and status; the url
        // is the page's own agreementUrl prop.
        assertEquals("callRn success", answer(message, "agreementDownload"));
        // The reply's data.path names the downloaded local file, whose text must contain the word
        // agreement.
        File file = new File(json(reply("agreementDownload")).getAsJsonObject("data").get("path").getAsString());
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8").contains("agreement"));
        assertEquals("callRn success", answer(message, "agreementDownload"));
        // The second download made no new request: for a url ending in /agreement/x.html the
        // counted path is agreement/x.html, seen once by the server.
        assertEquals(1, d.server.count(url.substring(url.indexOf("/agreement/") + 1)));
        // Inserting none after /agreement/ gives a path whose download replies with a fail status
        // on the same channel.
        assertEquals("callRn fail", answer(message.replace("/agreement/", "/agreement/none"), "agreementDownload"));

        // Cleared so that started() below only sees intents from the two following events.
        shadowOf(d.app()).clearNextStartedActivities();
        d.page(ev("toSetting"));
        assertEquals("package:com.lorriria.hzw.gf", started(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).getDataString());
        d.page(ev("showCustomerService"));
        String conversation = URLDecoder.decode(started(Intent.ACTION_VIEW).getData().getQueryParameter("param"), "UTF-8");
        assertTrue(conversation, conversation.contains("\"gameUser\""));
    }

    @Test
    public void thirdPartyLoginsAnswerThePage() {
        loginPage();
        // Before the Facebook app is installed, the request is refused on the login channel with
        // the fb_not_install text as status.
        assertEquals("callRnLogin " + str(R.string.fb_not_install), answer(ev("requestFbData"), "requestFbData"));
        d.install("com.facebook.katana");
        JsonObject fb = login("requestFbData", FacebookActivity.createResultIntent("fb7", "fbtok"), "callRnLogin");
        assertEquals("fbtok", fb.get("accessToken").getAsString());
        assertEquals("fb7", fb.get("userId").getAsString());

        d.install("jp.naver.line.android");
        JsonObject line = login("requestLineData", LineAuthenticationActivity.createResultIntent("ln7", "Lin", "lntok"), "callRnLogin");
        assertEquals("lntok", line.get("accessToken").getAsString());

        d.install("com.twitter.android");
        JsonObject tw = login("requestTwitterData", OAuthActivity.createResultIntent(77L, "tw", "twtok", "twsec"), "callRnLogin");
        assertEquals("twsec", tw.get("authTokenSecret").getAsString());
        assertEquals("77", tw.get("userId").getAsString());

        d.install("com.vkontakte.android");
        // This Twitter request gets no result, so the VK answer that follows must still reach the
        // VK request, on the plain callRn channel.
        d.page(ev("requestTwitterData")); // a Twitter login left waiting does not take VK's answer
        JsonObject vk = login("requestVKData", VKWebViewAuthActivity.createResultIntent(7, "vktok"), "callRn");
        assertEquals(7, vk.get("userId").getAsInt());
        assertEquals("vktok", vk.get("accessToken").getAsString());

        // The WeChat refusal is a literal English text, not a string resource as for Facebook.
        assertEquals("callRnLogin WeChat is not installed", answer(ev("requestWechatData"), "requestWechatData"));
        d.install("com.tencent.mm");
        d.reactContext().clearEmittedEvents();
        shadowOf(d.app()).clearNextStartedActivities();
        d.page(ev("requestWechatData"));
        assertEquals("com.tencent.mm", shadowOf(d.app()).getNextStartedActivity().getComponent().getPackageName());
        // d.wechat supplies the code wxcode1, which the app sends as code to
        // sns/oauth2/access_token before replying to the page.
        d.wechat("wxcode1");
        JsonObject wx = json(reply("requestWechatData"));
        assertEquals("success", wx.get("status").getAsString());
        assertEquals("wxcode1", d.server.params("sns/oauth2/access_token").get(0).get("code"));
        assertTrue(wx.getAsJsonObject("data").get("openId").getAsString().startsWith("wx"));
    }

    @Test
    public void offlineLoginsAndBindsGetNetErrorOnTheirChannel() {
        loginPage();
        d.install("com.twitter.android");
        // A null active network makes the device offline for the guarded requests below.
        shadowOf((ConnectivityManager) d.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        String netError = str(R.string.net_error);
        shadowOf(d.app()).clearNextStartedActivities();
        assertEquals("callRnLogin " + netError, answer(ev("requestTwitterData"), "requestTwitterData"));
        assertEquals("callRnBind " + netError, answer(ev("twitterBind"), "twitterBind"));
        // Neither guarded request started any activity, so no sign-in screen was opened.
        assertNull(shadowOf(d.app()).getNextStartedActivity());
        // VK is not among the guarded logins: it goes on to the page (VK missing: event only).
        assertEquals("callRn -", answer(ev("requestVKData"), "requestVKData"));
    }

    /** Sends the page's request, answers the sign-in screen and returns the reply's data. */
    private JsonObject login(String event, Intent answer, String channel) {
        // Cleared so that reply(event) cannot pick up a reply left by an earlier request with the
        // same event name.
        d.reactContext().clearEmittedEvents();
        d.page(ev(event));
        // d.result hands RESULT_OK and the SDK's result intent back as the sign-in screen's
        // answer.
        d.result(Activity.RESULT_OK, answer);
        JsonObject o = json(reply(event));
        // The channel differs by platform: VK replies on callRn, the other sign-ins on
        // callRnLogin.
        assertEquals(channel, reply(event).channel);
        assertEquals("success", o.get("status").getAsString());
        return o.getAsJsonObject("data");
    }

    /**
     * Collects each user passed to success; failure and conversation requests are ignored, since
     * only the logged-in user is checked.
     */
    private static ModoLoginCallback callback(List<ModoUserinfo> users) {
        return new ModoLoginCallback() {
            @Override
            public void success(Object data) {
                users.add((ModoUserinfo) data);
            }

            @Override
            public void failed() {
            }

            @Override
            public void openConversation(String param) {
            }
        };
    }
}
