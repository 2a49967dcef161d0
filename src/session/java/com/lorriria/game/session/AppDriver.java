/*
 * Drives the app under Robolectric as a scripted session. The constructor starts the stub server
 * and points the app's URL properties at it before any activity exists. Every action (page, js,
 * game, tap, answerPermissions, result, wechat, back) ends with pump, which idles the main looper
 * in steps and calls follow after each one. follow turns each start the top screen made into a
 * live screen, a pending permission or result request, or a printed outside start; it also removes
 * finished screens and hands their results back to their callers. report prints only what changed
 * since the previous step, using counters and last-seen values.
 */
package com.lorriria.game.session;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.lorriria.game.module_main.R;
import com.lorriria.game.module_main.ui.activity.MainActivity;
import com.lorriria.game.module_main.widget.floatingview.FloatingView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app inside Robolectric the way a device and its hosts would: starts the stub platform
 * server and points the app's settings at it, launches the activities the app starts, delivers
 * their results, answers permission requests, plays the React Native page's and the game's
 * scripts, and reports what the app shows and sends. Used by the start command and the tests.
 */
public class AppDriver {

    /**
     * This is the action the framework uses for runtime permission requests; follow and caller
     * keep starts with this action apart from screen starts.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    /** How long the host's player plays any source it can open (no decoder here reads a length). */
    private static final int VIDEO_MS = 3000;

    public final PlatformServer server;
    private final PrintStream out;
    /**
     * Live activities are kept in start order, so the last one is top. Each keeps the activity
     * that started it and its request, so a result can be returned when it finishes.
     */
    private final List<Screen> screens = new ArrayList<>();
    /**
     * Only one permission request is held: the one waiting for answerPermissions, with the
     * activity that must receive the answer. A newer request replaces it.
     */
    private ShadowActivity.IntentForResult pendingPermission;
    private Activity pendingPermissionCaller;
    /**
     * The outside screen that was started for a result and now waits for result(), together with
     * its caller.
     */
    private ShadowActivity.IntentForResult pendingResult;
    private Activity pendingResultCaller;
    /**
     * These count how many toasts, dialogs, n2j messages, React Native events and server requests
     * have already been printed. report prints from these indexes on, so each item appears once.
     */
    private int toasts, dialogs, n2j, rnEvents, requests;
    /**
     * The last printed loading line, engine URL and guide card text; report prints again only when
     * one of them changes.
     */
    private String loading = "", engineUrl, guideCard = "";
    /**
     * The engine whose messages n2j counts; a different engine resets that counter and engineUrl.
     */
    private EgretNativeAndroid engine;
    private boolean ballShown;

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final ShadowActivity.IntentForResult request;

        Screen(ActivityController<? extends Activity> controller, Activity caller, ShadowActivity.IntentForResult request) {
            this.controller = controller;
            this.caller = caller;
            this.request = request;
        }
    }

    /** Starts the platform server and points the app's settings at it; out may be null. */
    public AppDriver(PrintStream out) {
        this.out = out;
        // Setting the session.log system property sends Robolectric's log output to stderr.
        if (Boolean.getBoolean("session.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.err;
        }
        server = PlatformServer.start(0);
        String base = server.baseUrl();
        // Every platform URL property points at the stub server; the store one ends in
        // "details?id=" so a package name can be appended to it.
        System.setProperty("modo.sdk.url", base);
        System.setProperty("modo.game.url", base);
        System.setProperty("modo.store.url", base + "store/apps/details?id=");
        System.setProperty("modo.wechat.url", base);
        System.setProperty("modo.pay.url", base);
        // The host's media player opens a local file that exists or a URL that answers 200.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The path the app handed to the player is read from the shadow source's dataSource
            // field.
            String path = ReflectionHelpers.getField(source, "dataSource");
            // A null answer leaves the shadow player with no media info for that source; playable
            // sources report 3000 ms of length and no preparation delay.
            return playable(path) ? new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0) : null;
        });
        // Registers a browser so that VIEW links with http or https resolve to an activity.
        opens(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"), "http", "https");
    }

    /** Gives the device an app screen that opens VIEW links of these schemes. */
    private void opens(ComponentName screen, String... schemes) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(screen);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(screen, filter);
    }

    private static boolean playable(String path) {
        // Anything not starting with "http" is treated as a local path, so "/sdcard/a.mp4" plays
        // only if that file exists.
        if (!path.startsWith("http")) {
            return new File(path).isFile();
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            try {
                // Any status other than 200, or an IOException while connecting, makes the source
                // unplayable.
                return connection.getResponseCode() == 200;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public MainActivity launch() {
        return launch(new Intent(app(), MainActivity.class));
    }

    public MainActivity launch(Intent intent) {
        // A null caller and request mean the first screen returns no result to anyone.
        start(intent, null, null);
        pump();
        // Returns null if MainActivity finished during the pump.
        return (MainActivity) find(MainActivity.class);
    }

    /** A platform user as the login page's script sends it after a password login. */
    public static final String LOGIN = "{\"event\":\"modoLogin\",\"data\":{\"userId\":\"u1\",\"userName\":\"amy\","
            + "\"nickName\":\"Amy\",\"token\":\"tok1\",\"platform\":\"modo\",\"loginType\":\"modo\",\"password\":\"pw\","
            + "\"unionId\":\"un1\"}}";

    /** A first start up to the game: cache-protocol page answered, permissions granted, logged in. */
    public MainActivity startAndLogin() {
        MainActivity main = launch();
        page("{\"event\":\"protocolContiune\",\"data\":{}}");
        // answerPermissions acts only if the protocol step led to a permission request; otherwise
        // it prints a notice and returns.
        answerPermissions(true);
        page(LOGIN);
        // A longer pump after login gives the login requests and whatever they start more time to
        // settle.
        pump(3000);
        return main;
    }

    /** Lets the main looper, the clock and the app's worker threads run for about a second. */
    public void pump() {
        // 2000 ms of looper time runs as 40 steps with 20 ms of real sleep each, which is about
        // 0.8 s of wall time for worker threads.
        pump(2000);
    }

    public void pump(long clockMillis) {
        // The small steps with a real sleep let background threads post work to the main looper
        // between idles. follow runs after every step, so new screens are picked up mid-pump.
        for (long t = 0; t < clockMillis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            follow();
        }
    }

    /** The newest live activity. */
    public Activity top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T find(Class<T> type) {
        // Searching from the newest screen returns the most recent live instance of the type.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).controller.get();
            if (type.isInstance(a)) {
                return (T) a;
            }
        }
        return null;
    }

    /** Answers the open permission request: every permission granted, or every one denied. */
    public void answerPermissions(boolean grant) {
        if (pendingPermission == null) {
            print("driver", "no permission request is open");
            return;
        }
        String[] names = pendingPermission.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED; every requested name gets the
            // same answer.
            results[i] = grant ? 0 : -1;
        }
        if (grant) {
            // Granting on the application as well makes later permission checks agree with the
            // answer.
            shadowOf(app()).grantPermissions(names);
        }
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        Activity caller = pendingPermissionCaller;
        Intent request = pendingPermission.intent;
        // The request is taken off before delivery; a new request made in response to the answer
        // is picked up by the pump that follows.
        pendingPermission = null;
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, data);
        pump();
    }

    /** Sends a message from the React Native page's script (RNToNativeTool.sendMessage). */
    public void page(String json) {
        // reactContext() is null until React Native has created its context, and in that case this
        // call throws.
        reactContext().callNative("RNToNativeTool", "sendMessage", json);
        pump();
    }

    /** Calls a JavaScript interface of the web page on top (OBJECT.METHOD(text)), as its script would. */
    public void js(String object, String method, String text) {
        // This assumes the WebView is the only child of the content view, as
        // ModoPayWebViewActivity's setContentView(mWebView) makes it.
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0);
        Object target = shadowOf(web).getJavascriptInterface(object);
        try {
            java.lang.reflect.Method call = target.getClass().getMethod(method, String.class);
            // setAccessible also allows invoking methods on interface classes that are not public.
            call.setAccessible(true);
            call.invoke(target, text);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        pump();
    }

    /** Sends a message from the game's script under an engine interface name (J2N, LOG, @onError...). */
    public void game(String name, String message) {
        EgretNativeAndroid engine = EgretNativeAndroid.last();
        // If there is no engine, or the script has not registered the name, a notice is printed
        // instead of throwing.
        if (engine == null || !engine.gameCall(name, message)) {
            print("driver", "the game has no interface " + name + " yet");
        }
        pump();
    }

    /** A tap on the view: touch down and up at its centre, through the window as a finger gives it. */
    public void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For example, a view at (100, 200) with size 80×40 is tapped at (140, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        // Dispatching to the root view routes the events through normal hit testing, so
        // overlapping views and touch listeners react as they would to a finger. The up event
        // comes 50 ms later, which keeps the gesture a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        pump();
    }

    /**
     * Installs an app of another package on the device (e.g. com.facebook.katana). WeChat comes
     * signed with WeChat's certificate, which the WeChat SDK holds and checks; the Play Store
     * (com.android.vending) opens market:// links.
     */
    public void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        if (packageName.equals("com.tencent.mm")) {
            try {
                // The certificate is read from the WeChat SDK's own constant, so its signature
                // check accepts this installed package.
                info.signatures = new Signature[] {new Signature(ReflectionHelpers.<String>getStaticField(
                        Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(app().getPackageManager()).installPackage(info);
        if (packageName.equals("com.android.vending")) {
            opens(new ComponentName(packageName, "com.android.vending.AssetBrowserActivity"), "market");
        }
    }

    /**
     * WeChat's answer to the login request, sent to the app's WeChat callback screen as WeChat
     * sends it: an authorization code, or the user's cancel when code is "cancel".
     */
    public void wechat(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        if ("cancel".equals(code)) {
            // A cancel carries no code. Any other text keeps the default errCode 0 (ERR_OK) and
            // travels as the authorization code.
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        } else {
            resp.code = code;
        }
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.bundle = bundle;
        // The message targets this app's own package. Its WeChat callback screen sits under
        // com.lorriria., so follow starts it as a live screen.
        MMessageActV2.send(top(), args);
        pump();
    }

    public void back() {
        Activity top = top();
        // MainActivity handles back in onKeyDown; other screens go through onBackPressed.
        if (top instanceof MainActivity) {
            top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (top != null) {
            top.onBackPressed();
        }
        pump(500); // a second back within two seconds exits the game
    }

    /** Answers the screen of an outside service (sign-in) that the app opened for a result. */
    public void result(int resultCode, Intent data) {
        if (pendingResult == null) {
            print("driver", "no outside screen waits for a result");
            return;
        }
        // Text values in the answer are converted to the types the requested screen's result
        // intent uses.
        Intent request = pendingResult.intent, answer = typed(data, activityClass(request));
        pendingResult = null;
        shadowOf(pendingResultCaller).receiveResult(request, resultCode, answer);
        pump();
    }

    /**
     * The answer with each value given as text turned into what the screen's own result intent
     * (its createResultIntent) holds under that key: an int, a long or text.
     */
    private static Intent typed(Intent data, Class<?> screen) {
        // createResultIntent is called with 0, 0L or "" for each parameter; the extras of the
        // intent it builds show which type each key holds.
        Bundle holds = null;
        for (Method m : screen.getMethods()) {
            if (m.getName().equals("createResultIntent")) {
                Object[] args = new Object[m.getParameterCount()];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = m.getParameterTypes()[i];
                    args[i] = type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : "";
                }
                try {
                    holds = ((Intent) m.invoke(null, args)).getExtras();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // With no createResultIntent, no answer or no extras, the answer is passed on unchanged.
        if (holds == null || data == null || data.getExtras() == null) {
            return data;
        }
        // The copy keeps the action, data and every other extra; only keys held as int or long are
        // overwritten. For example, "code=3" becomes the int 3 when "code" is held as an Integer,
        // and non-numeric text throws NumberFormatException.
        Intent typed = new Intent(data);
        for (String key : data.getExtras().keySet()) {
            Object value = data.getExtras().get(key), held = holds.get(key);
            if (value instanceof String && held instanceof Integer) {
                typed.putExtra(key, Integer.parseInt((String) value));
            } else if (value instanceof String && held instanceof Long) {
                typed.putExtra(key, Long.parseLong((String) value));
            }
        }
        return typed;
    }

    public ReactContext reactContext() {
        return ((ReactApplication) app()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    public List<String> n2jMessages() {
        EgretNativeAndroid engine = EgretNativeAndroid.last();
        // Returns a fresh empty list when no engine exists, so callers never receive null.
        return engine == null ? new ArrayList<String>() : engine.n2jMessages();
    }

    /** Destroys every live activity and stops the server. */
    public void close() {
        // Screens are destroyed newest first, the reverse of the order they were started.
        for (int i = screens.size() - 1; i >= 0; i--) {
            destroy(screens.get(i).controller);
        }
        screens.clear();
        server.stop();
    }

    private void start(Intent intent, Activity caller, ShadowActivity.IntentForResult request) {
        print("activity", "start " + describe(intent));
        Class<? extends Activity> type = activityClass(intent);
        // Building with the intent makes getIntent return it inside the activity.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // The screen is added before setup, so it is already top while it is being created. Any
        // start it makes in onCreate is then read from it by follow.
        screens.add(new Screen(controller, caller, request));
        controller.setup();
        if (controller.get() instanceof ReactActivity) {
            ReactRootView root = ((ReactActivity) controller.get()).getReactRootView();
            // React screens print their JS module name and their initial properties as JSON.
            print("rn", "props " + root.getJSModuleName() + " " + json(root.getAppProperties()));
        }
    }

    private static Object json(Object value) {
        if (!(value instanceof Bundle)) {
            // Non-Bundle values are wrapped directly; nested bundles become nested JSON objects.
            return JSONObject.wrap(value);
        }
        JSONObject o = new JSONObject();
        try {
            for (String key : ((Bundle) value).keySet()) {
                o.put(key, json(((Bundle) value).get(key)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name an explicit component; one without a component throws
            // NullPointerException here.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Follows what happened since the last step: new screens, finished ones, and what was shown. */
    private void follow() {
        Activity caller;
        ShadowActivity.IntentForResult started;
        // Only the current top activity's recorded starts are read. Starting an app screen changes
        // top, so the next pass reads from the new screen.
        while ((caller = top()) != null && (started = shadowOf(caller).getNextStartedActivityForResult()) != null) {
            Activity marked = caller(started);
            caller = marked != null ? marked : caller;
            Intent intent = started.intent;
            // Each start falls into one of four kinds: a permission request, an app activity to
            // run live, an outside screen awaiting a result, or an outside start that is only
            // printed.
            if (REQUEST_PERMISSIONS.equals(intent.getAction())) {
                pendingPermission = started;
                pendingPermissionCaller = permissionCaller();
                print("permission", "requested " + String.join(", ",
                        intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                        + " (answer: grant | deny)");
            } else if (intent.getComponent() != null
                    && intent.getComponent().getClassName().startsWith("com.lorriria.")) {
                start(intent, caller, started);
            } else if (marked != null) {
                pendingResult = started;
                pendingResultCaller = caller;
                print("activity", "outside screen for result " + started.requestCode + ": " + describe(intent)
                        + " (answer: result CODE [key=value ...])");
            } else {
                print("activity", "outside " + describe(intent)
                        + (wechat(intent) ? " (answer: wechat CODE | wechat cancel)" : ""));
            }
        }
        // Walking backwards lets a screen be removed without skipping the ones not yet visited.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Screen screen = screens.get(i);
            Activity activity = screen.controller.get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                screens.remove(i);
                print("activity", "finish " + activity.getClass().getSimpleName());
                // The shadow is taken before destroy so its result code and result intent can
                // still be read afterwards.
                ShadowActivity shadow = shadowOf(activity);
                destroy(screen.controller);
                // A request code of 0 or more means the screen was started for a result. The
                // result is delivered only if the caller is still alive.
                if (screen.request != null && screen.request.requestCode >= 0 && !screen.caller.isDestroyed()) {
                    shadowOf(screen.caller).receiveResult(screen.request.intent, shadow.getResultCode(), shadow.getResultIntent());
                }
            }
        }
        report();
    }

    /**
     * The live activity that started a screen for a result (Activity marks itself so), or null:
     * the start awaits no result.
     */
    private Activity caller(ShadowActivity.IntentForResult started) {
        // Activity.startActivityForResult sets mStartedActivity when the request code is 0 or
        // more. The flag is reset here so each mark is used once, and the next start finds its own
        // caller.
        boolean forResult = started.requestCode >= 0 && !REQUEST_PERMISSIONS.equals(started.intent.getAction());
        for (int i = screens.size() - 1; forResult && i >= 0; i--) {
            Activity a = screens.get(i).controller.get();
            if (ReflectionHelpers.<Boolean>getField(a, "mStartedActivity")) {
                ReflectionHelpers.setField(a, "mStartedActivity", false);
                return a;
            }
        }
        return null;
    }

    /** The live activity that asked for permissions (not always the newest one). */
    private Activity permissionCaller() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).controller.get();
            // An activity that is not finishing and has requested a permission is taken as the
            // asker; if none qualifies, top is used.
            if (!a.isFinishing() && shadowOf(a).getLastRequestedPermission() != null) {
                return a;
            }
        }
        return top();
    }

    private void destroy(ActivityController<? extends Activity> controller) {
        if (!controller.get().isDestroyed()) {
            // Already destroyed activities are skipped; the others run pause, stop and destroy in
            // lifecycle order.
            controller.pause().stop().destroy();
        }
    }

    private void report() {
        // Only the latest toast's text is printed, so if the count goes from 1 to 3 between steps,
        // one line appears.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            print("toast", ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            Dialog dialog = shown.get(dialogs);
            if (dialog instanceof AlertDialog) {
                ShadowAlertDialog d = shadowOf((AlertDialog) dialog);
                print("dialog", d.getTitle() + ": " + d.getMessage());
            } else {
                print("dialog", dialog.getClass().getSimpleName());
            }
        }
        MainActivity main = find(MainActivity.class);
        if (main != null) {
            TextView tip = main.findViewById(R.id.loading_tip);
            ProgressBar bar = main.findViewById(R.id.loading_progress);
            View layer = main.findViewById(R.id.loading_layout);
            // Progress is rounded down to tens, so a progress of 47 prints as "40%" followed by
            // the tip text.
            String now = layer.getVisibility() == View.VISIBLE ? bar.getProgress() / 10 * 10 + "% " + tip.getText() : "closed";
            if (!now.equals(loading)) {
                loading = now;
                print("loading", now);
            }
            View card = main.findViewById(R.id.cardView);
            // A missing card becomes "", so its disappearance is printed once.
            String cardNow = card == null ? "" : ((TextView) card.findViewById(R.id.tv_guide)).getText().toString();
            if (!cardNow.equals(guideCard)) {
                guideCard = cardNow;
                print("view", card == null ? "guide card gone" : "guide card: " + cardNow);
            }
        }
        View ball = FloatingView.get().getView();
        // The ball counts as shown only while its view has a parent.
        if ((ball != null && ball.getParent() != null) != ballShown) {
            ballShown = !ballShown;
            print("view", "floating ball " + (ballShown ? "shown" : "hidden"));
        }
        if (EgretNativeAndroid.last() != engine) {
            engine = EgretNativeAndroid.last();
            engineUrl = null;
            n2j = 0;
        }
        // Without a preload path the engine runs in HTML mode, and the printed line says so.
        if (engine != null && engine.getUrl() != null && !engine.getUrl().equals(engineUrl)) {
            engineUrl = engine.getUrl();
            print("engine", "started on " + engineUrl + (engine.config.preloadPath == null
                    ? " (HTML mode: no preload path)" : " (preload " + engine.config.preloadPath + ")"));
        }
        List<String> messages = n2jMessages();
        for (; n2j < messages.size(); n2j++) {
            print("n2j", messages.get(n2j));
        }
        List<ReactContext.EmittedEvent> events = reactContext().getEmittedEvents();
        for (; rnEvents < events.size(); rnEvents++) {
            print("rn", events.get(rnEvents).toString());
        }
        List<String> seen = server.requests();
        for (; requests < seen.size(); requests++) {
            print("server", seen.get(requests));
        }
    }

    private static boolean wechat(Intent intent) {
        return intent.getComponent() != null && intent.getComponent().getPackageName().equals("com.tencent.mm");
    }

    private static String describe(Intent intent) {
        StringBuilder s = new StringBuilder();
        // An explicit component prints its class name; otherwise the action and data string are
        // printed.
        s.append(intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getAction() + " " + intent.getDataString());
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                s.append(' ').append(key).append('=').append(intent.getExtras().get(key));
            }
        }
        return s.toString();
    }

    private void print(String what, String text) {
        // A null out silences all printing.
        if (out != null) {
            out.println(what + "> " + text);
        }
    }
}
