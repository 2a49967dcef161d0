/*
 * Checks the J2N events MainActivity answers after login: every test starts and logs in during
 * @Before, and @After blanks the stored SPUtil choices before closing the driver. call sends an
 * envelope and reply looks backwards through the N2J messages, starting from the newest and
 * stopping at a given index, so each check sees only answers sent after its own call; status reads
 * data.status. exitStatus traps System.exit with a SecurityManager, and lastViewed drains the
 * activities the app started to find links it opened. The tests cover area, language and
 * clipboard, reload and exit, vibration, image saving, links, video caching, the agreement, the
 * score page and share or ad events.
 */
package com.lorriria.game.module_main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.facebook.react.ReactActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.game.library_base.utils.FileUtil;
import com.lorriria.game.library_common.utils.SPUtil;
import com.lorriria.game.module_main.preload.PreloadUtil;
import com.lorriria.game.module_main.ui.activity.MainActivity;
import com.lorriria.game.module_main.ui.activity.PlayGameVideoActivity;
import com.lorriria.game.module_rn.activity.ModoReactEvaluationActivity;
import com.lorriria.game.module_rn.activity.ModoReactPolicyActivity;
import com.lorriria.game.module_rn.activity.ModoReactPopupActivity;
import com.lorriria.game.session.AppDriver;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.Map;

/** The game's J2N calls as MainActivity answers them after login. */
@RunWith(RobolectricTestRunner.class)
public class MainBridgeTest {
    private final AppDriver d = new AppDriver(null);
    private MainActivity main;

    @Before
    public void start() {
        main = d.startAndLogin();
    }

    @After
    public void close() {
        // SPUtil outlives the test: leave the stored choices as a first start finds them
        for (String key : new String[]{"AREA_CACHE", "lastTimeGameId", "LANGUAGE_CACHE", "isFBBind"}) {
            // Writing "" rather than removing the key leaves each value as getString returns it on
            // a first start.
            SPUtil.getInstance(d.app()).putString(key, "");
        }
        d.close();
    }

    /** Sends a J2N event (data may be null) and returns the data of its newest N2J reply, or null. */
    private JsonObject call(String event, String data) {
        // Counts the messages before sending, so reply ignores any older answer to the same event.
        int from = d.n2jMessages().size();
        // With null data the envelope has no "data" key at all, which lets tests check how
        // handlers deal with missing data.
        d.game("J2N", "{\"event\":\"" + event + "\"" + (data == null ? "" : ",\"data\":" + data) + "}");
        return reply(event, from);
    }

    private JsonObject reply(String event, int from) {
        List<String> all = d.n2jMessages();
        // Walks from the newest message back to from, so the latest matching answer wins; null
        // when none was sent since.
        for (int i = all.size() - 1; i >= from; i--) {
            JsonObject o = JsonParser.parseString(all.get(i)).getAsJsonObject();
            if (event.equals(o.get("event").getAsString())) {
                return o.getAsJsonObject("data");
            }
        }
        return null;
    }

    private static String status(JsonObject data) {
        // A missing answer gives a null status, so tests can assert null for events that send no
        // reply.
        return data == null ? null : data.get("status").getAsString();
    }

    private void login() {
        d.page(AppDriver.LOGIN);
        d.pump(3000);
    }

    /** Runs r and gives the status it passed to System.exit, or null when it did not exit. */
    @SuppressWarnings("removal")
    private static Integer exitStatus(Runnable r) {
        // A one-element array, so the anonymous SecurityManager can write the status it captured.
        Integer[] status = {null};
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int s) {
                status[0] = s;
                // Throwing stops System.exit from ending the test JVM, while the status has
                // already been kept.
                throw new SecurityException("exit " + s);
            }
        });
        try {
            r.run();
        } catch (SecurityException e) {
            // the process would end here
        } finally {
            // Restored in finally, so a failure inside r still leaves the old manager in place.
            System.setSecurityManager(old);
        }
        return status[0];
    }

    /** The last ACTION_VIEW the app started since the previous call. */
    private Uri lastViewed() {
        Uri uri = null;
        Intent i;
        // Drains every started activity intent and keeps the data of the last ACTION_VIEW; calling
        // it once beforehand discards older links, as the tests do before opening a link.
        while ((i = shadowOf(d.app()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) {
                uri = i.getData();
            }
        }
        return uri;
    }

    @Test
    public void gameAreaLanguageAndClipboard() {
        assertEquals("1", status(call("modoSetGameArea", "{\"area\":\"2\"}")));
        assertEquals("2", SPUtil.getInstance(main).getString("AREA_CACHE"));
        // Without data there is no answer, and the stored area becomes "".
        assertNull(call("modoSetGameArea", null));
        assertEquals("", SPUtil.getInstance(main).getString("AREA_CACHE"));

        assertEquals("1", status(call("modoSetLang", "{\"language\":\"cht\"}")));
        // The chosen language shows in doJsReady's userLang, and "cht" makes the app locale zh_TW.
        assertEquals("cht", call("doJsReady", "{}").get("userLang").getAsString());
        assertEquals("zh_TW", main.getApplicationContext().getResources().getConfiguration().getLocales().get(0).toString());

        // This status is read as a number, while the other events here answer with a string.
        assertEquals(1, call("setClipboardData", "{\"content\":\"GIFT-42\"}").get("status").getAsInt());
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-42", clip.getText().toString());
        // Without content there is no answer.
        assertNull(call("setClipboardData", "{}"));
    }

    @Test
    public void reloadOnTheChosenAreaBackToGameAndClearCache() {
        File zips = new File(FileUtil.getZipPath(main, true));
        // Login left extracted zip files in place, so the clear can be seen to delete them.
        assertTrue(zips.list().length > 0);
        main.findViewById(R.id.btn_clear_cache).performClick();
        d.pump();
        ReactActivity popup = d.find(ModoReactPopupActivity.class);
        // The popup is told it is the cache popup.
        assertEquals("cache", popup.getReactRootView().getAppProperties().getString("popupType"));
        d.page("{\"event\":\"reload\",\"data\":{}}");
        // "reload" finishes this activity, deletes the zip folder and starts another MainActivity
        // with the clearcache extra set.
        assertTrue(main.isFinishing());
        assertFalse(zips.exists());
        MainActivity second = d.find(MainActivity.class);
        assertNotSame(main, second);
        assertTrue(second.getIntent().getBooleanExtra("clearcache", false));
        login();
        assertTrue(EgretNativeAndroid.last().config.clearCache);

        // the area the game chose is the next start's game (1002: HTML mode, back key to the game)
        call("modoSetGameArea", "{\"area\":\"2\"}");
        d.game("J2N", "{\"event\":\"reloadGame\"}");
        assertTrue(second.isFinishing());
        MainActivity third = d.find(MainActivity.class);
        assertNotSame(second, third);
        login();
        List<Map<String, String>> configs = d.server.params("app/config");
        assertEquals("2", configs.get(configs.size() - 1).get("gameArea"));
        int from = d.n2jMessages().size();
        int toasts = ShadowToast.shownToastCount();
        // In this mode back goes to the game as a modoOnEvent "btnBack" message, with no toast and
        // no finishing.
        d.back();
        assertEquals("btnBack", reply("modoOnEvent", from).get("event").getAsString());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(third.isFinishing());
    }

    @Test
    public void doubleBackExitGameAndExitApp() {
        d.back();
        // The first press only warns with a toast.
        assertEquals(main.getString(R.string.tips_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        d.pump();
        // the first press's window (2 s) has passed: this press only opens a new one
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // After the pump the first press's window has passed, so this press opens a new window and
        // the next one exits with status 0.
        assertNull(exitStatus(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertEquals(Integer.valueOf(0), exitStatus(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertTrue(main.isFinishing());
        // Exiting also stops the engine.
        assertTrue(EgretNativeAndroid.last().isExited());
        d.pump();

        for (String event : new String[]{"exitGame", "modoExitApp"}) {
            // Each event gets its own new activity and engine, since the previous one has exited.
            MainActivity m = d.launch();
            login();
            EgretNativeAndroid engine = EgretNativeAndroid.last();
            assertEquals(Integer.valueOf(0), exitStatus(() -> d.game("J2N", "{\"event\":\"" + event + "\"}")));
            assertTrue(m.isFinishing());
            assertTrue(engine.isExited());
            d.pump();
        }
    }

    @Test
    public void vibrateSaveImageFanPageAndBinds() {
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals("1", status(call("modoVibrateLong", "{}")));
        // The long and short vibrations use the patterns {500, 3000} and {100, 500}.
        assertArrayEquals(new long[]{500, 3000}, shadowOf(vibrator).getPattern());
        assertEquals("1", status(call("modoVibrateShort", "{}")));
        assertArrayEquals(new long[]{100, 500}, shadowOf(vibrator).getPattern());

        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
        // the gallery's first image is written to memory: the fake media provider's file stream
        // fails to close on JDK 17 without --add-opens java.base/java.io
        ShadowContentResolver gallery = shadowOf(main.getContentResolver());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The saved image is expected as gallery row 1, whose stream is registered here so its
        // bytes can be read.
        gallery.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
        assertEquals("1", status(call("modoSaveImgToLocal", "{\"base64\":\"data:image/png;base64," + png + "\"}")));
        // The first insert is typed image/png, taken from the data URL's prefix.
        assertEquals("image/png", gallery.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(saved.size() > 0);
        // An undecodable payload is answered "0".
        assertEquals("0", status(call("modoSaveImgToLocal", "{\"base64\":\"%%not-base64%%\"}")));

        lastViewed();
        assertEquals("1", status(call("modoEnterFanPage", "{\"url\":\"https://www.facebook.com/lorriria\"}")));
        assertEquals("https://www.facebook.com/lorriria", String.valueOf(lastViewed()));

        // login stored no bind state: no answer; a stored one is answered as it is
        assertNull(call("modoQueryBound", "{}"));
        SPUtil.getInstance(main).putString("isFBBind", "1");
        assertEquals("1", status(call("modoQueryBound", "{}")));
        assertNull(call("modoBind", "{}"));
        assertNull(call("modoCertification", "{}"));
    }

    /** Loads a game video and waits for the answer, which the network case sends from a worker. */
    private JsonObject loadVideo(String path) {
        int from = d.n2jMessages().size();
        // Sent directly rather than through call, because the answer may only come after a worker
        // finishes.
        d.game("J2N", "{\"event\":\"modoLoadGameVideo\",\"data\":{\"path\":\"" + path + "\"}}");
        return videoReply(from);
    }

    private JsonObject videoReply(int from) {
        // Up to 20 pumps of 500 ms, 10 s, for the answer to arrive.
        for (int i = 0; i < 20 && reply("modoLoadGameVideo", from) == null; i++) {
            d.pump(500);
        }
        return reply("modoLoadGameVideo", from);
    }

    @Test
    public void gameVideoLoadCacheGuardAndPlay() throws Exception {
        String path = "/files/game/main.js";
        // The cached copy lies under the preload folder at a path that includes the server's host
        // and port.
        File cached = new File(PreloadUtil.getPreloadPath(main) + "http/127.0.0.1:" + d.server.port() + path);
        // not among the assets: found on the game's server and downloaded into the preload folder
        assertEquals("1", status(loadVideo(path)));
        // The count covers every request for main.js so far; the second load below adds exactly
        // one, a check with no download.
        assertEquals(2, d.server.count("files/game/main.js"));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/game/main.js").toPath()), Files.readAllBytes(cached.toPath()));
        // the cached copy is used: checked on the server, not downloaded again
        assertEquals("1", status(loadVideo(path)));
        assertEquals(3, d.server.count("files/game/main.js"));

        d.game("J2N", "{\"event\":\"modoPlayGameVideo\",\"data\":{\"path\":\"" + path + "\"}}");
        assertNotNull(d.find(PlayGameVideoActivity.class));
        d.pump(3000);
        assertNull(d.find(PlayGameVideoActivity.class));
        // Searching from 0 finds the answer sent when the player closed on its own after 3 s.
        assertEquals(String.valueOf(PlayGameVideoActivity.RESULT_PLAY_COMPLETE), status(reply("modoPlayGameVideo", 0)));

        // A file the server does not have is answered "0".
        assertEquals("0", status(loadVideo("/files/game/none.mp4")));
        // the server serves it (the URL is normalized), but the local path would leave the game's folder
        assertEquals("0", status(loadVideo("/../.." + path)));
        assertEquals(4, d.server.count("files/game/main.js"));
        assertFalse(new File(PreloadUtil.getPreloadPath(main) + path).exists());

        // found on the server, but gone when its download starts: the error answer is not kept
        File gone = new File("stubs/server/files/clip.mp4");
        // A one-byte file makes the server report the video as found.
        Files.write(gone.toPath(), new byte[]{1});
        int from = d.n2jMessages().size();
        EgretNativeAndroid.last().gameCall("J2N", "{\"event\":\"modoLoadGameVideo\",\"data\":{\"path\":\"/files/clip.mp4\"}}");
        // Polls in real time, up to 100 sleeps of 20 ms, 2 s, until the handler holds message 1,
        // then deletes the file so the download that follows fails.
        for (int i = 0; i < 100 && !main.handler.hasMessages(1); i++) {
            Thread.sleep(20);
        }
        assertTrue(gone.delete());
        assertEquals("0", status(videoReply(from)));
        // The cached path's grandparent is the preload copy of the server's files folder, where
        // /files/clip.mp4 would have been saved.
        assertFalse(new File(cached.getParentFile().getParentFile(), "clip.mp4").exists());
    }

    @Test
    public void appAgreementQueryShowAndAgree() {
        assertEquals("1", status(call("modoAgreeAppAgreement", "{\"agree\":0}")));
        JsonObject query = call("modoQueryAppAgreement", "{}");
        assertEquals("-1", status(query));
        // While not agreed, the query answers "-1" and includes the agree_text title.
        assertEquals(main.getString(R.string.agree_text), query.get("title").getAsString());

        // showAgreeBtn 0 stores the flag as agreed before the page opens
        int from = d.n2jMessages().size();
        d.game("J2N", "{\"event\":\"modoShowAppAgreement\",\"data\":{\"showAgreeBtn\":0}}");
        ReactActivity page = d.find(ModoReactPolicyActivity.class);
        assertEquals("agree", page.getReactRootView().getAppProperties().getString("status"));
        d.page("{\"event\":\"agreementReject\",\"data\":{}}");
        // Rejecting answers "-1" and closes the page, and the query still answers "-1".
        assertEquals("-1", status(reply("modoShowAppAgreement", from)));
        assertTrue(page.isFinishing());
        assertEquals("-1", status(call("modoQueryAppAgreement", "{}")));

        // showAgreeBtn 1 opens the page with status "reject"; reusing from is harmless because
        // reply returns the newest answer.
        d.game("J2N", "{\"event\":\"modoShowAppAgreement\",\"data\":{\"showAgreeBtn\":1}}");
        page = d.find(ModoReactPolicyActivity.class);
        assertEquals("reject", page.getReactRootView().getAppProperties().getString("status"));
        d.page("{\"event\":\"agreementAgree\",\"data\":{}}");
        assertEquals("1", status(reply("modoShowAppAgreement", from)));
        assertEquals("1", status(call("modoQueryAppAgreement", "{}")));

        // Agreeing with 0 clears the agreement again.
        assertEquals("1", status(call("modoAgreeAppAgreement", "{\"agree\":0}")));
        assertEquals("-1", status(call("modoQueryAppAgreement", "{}")));
    }

    @Test
    public void scorePageAndCustomerService() throws Exception {
        assertEquals("1", status(call("modoScore", "{\"evaluateType\":2,\"btnConfig\":{\"btnColor\":\"#ff0000\","
                + "\"btnText\":\"Rate\"},\"copywriting\":[\"Enjoying it?\"],\"imgUrl\":\"https://img/x.png\"}")));
        ReactActivity page = d.find(ModoReactEvaluationActivity.class);
        // The game's JSON is passed to the page as props: btnConfig as a nested Bundle,
        // copywriting as a string list and game as the app's name.
        android.os.Bundle props = page.getReactRootView().getAppProperties();
        assertEquals(2, props.getInt("evaluateType"));
        assertEquals("Rate", props.getBundle("btnConfig").getString("btnText"));
        assertEquals("#ff0000", props.getBundle("btnConfig").getString("btnColor"));
        assertEquals("Enjoying it?", props.getStringArrayList("copywriting").get(0));
        assertEquals("https://img/x.png", props.getString("imgUrl"));
        assertEquals(main.getString(R.string.app_name1), props.getString("game"));
        d.page("{\"event\":\"evaluationClose\",\"data\":{}}");
        assertEquals("1", status(call("modoScore", "{\"evaluateType\":0}")));
        assertEquals(0, d.find(ModoReactEvaluationActivity.class).getReactRootView().getAppProperties().getInt("evaluateType"));
        d.page("{\"event\":\"evaluationClose\",\"data\":{}}");
        // evaluateType 7 is refused with "0" and no page opens.
        assertEquals("0", status(call("modoScore", "{\"evaluateType\":7}")));
        assertNull(d.find(ModoReactEvaluationActivity.class));

        lastViewed();
        call("showConversation", "{\"gameUser\":{\"gameId\":\"1001\",\"sdkOpenId\":\"o1\"},\"isH5\":1}");
        String url = String.valueOf(lastViewed());
        String prefix = d.server.baseUrl() + "customer/service?param=";
        assertTrue(url, url.startsWith(prefix));
        // The link is the server's customer service URL with the URL-encoded JSON parameter, which
        // also carries extra.packageVersion "v1.0.3".
        JsonObject param = JsonParser.parseString(URLDecoder.decode(url.substring(prefix.length()), "UTF-8")).getAsJsonObject();
        assertEquals("o1", param.getAsJsonObject("gameUser").get("sdkOpenId").getAsString());
        assertEquals(1, param.get("isH5").getAsInt());
        assertEquals("v1.0.3", param.getAsJsonObject("extra").get("packageVersion").getAsString());
    }

    @Test
    public void shareAndAdEntriesAreOffByBuildConfig() {
        int from = d.n2jMessages().size();
        d.game("J2N", "{\"event\":\"oneShare\",\"data\":{\"shareType\":\"facebook\",\"contentType\":2,"
                + "\"shareContent\":\"https://game\",\"shareTitle\":\"Play\"}}");
        d.game("J2N", "{\"event\":\"moreShare\",\"data\":{\"shareType\":[\"facebook\"],\"contentType\":2}}");
        d.game("J2N", "{\"event\":\"modoLoadVideo\",\"data\":{\"type\":2}}");
        d.game("J2N", "{\"event\":\"modoPlayVideo\",\"data\":{\"type\":1}}");
        // None of these four events sends any N2J message.
        assertEquals(from, d.n2jMessages().size());
        // an image share fetches its image first; a missing one is answered "fail"
        d.game("J2N", "{\"event\":\"oneShare\",\"data\":{\"shareType\":\"facebook\",\"contentType\":1,"
                + "\"shareContent\":\"" + d.server.baseUrl() + "files/none.png\"}}");
        d.pump();
        // The image is requested once from the server, and because it is missing the share answers
        // "fail".
        assertEquals("fail", status(reply("oneShare", from)));
        assertEquals(1, d.server.count("files/none.png"));
    }
}
