/*
 * Wraps callback interfaces in dynamic proxies whose handler is GlobalCallbackMethodInterceptor
 * built with a module name, and checks which of each module's static handlers receives a message
 * for which method. The four static handlers are saved when the test instance is created, replaced
 * with recorders that log name, what and obj, and restored after the test. Messages are only
 * delivered once the main looper is idled.
 */
package com.lorriria.game.module_modo_sdk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import com.lorriria.game.module_modo_sdk.core.GlobalCallbackMethodInterceptor;
import com.lorriria.game.module_pay.ModoPayCallback;
import com.lorriria.game.module_report.adjust.OnDeviceListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** GlobalCallbackMethodInterceptor: which module's handler a callback reaches, and which calls pass. */
@RunWith(RobolectricTestRunner.class)
public class GlobalCallbackMethodInterceptorTest {
    private final List<String> got = new ArrayList<>();
    /**
     * Read in the field initializer, before the test body swaps the handlers, so restore puts back
     * what other tests expect.
     */
    private final ModoSdkHandler[] saved = {ModoSdkPayEntry.mModoSdkPayHandler, ModoSdkReportEntry.mModoSdkReportHandler,
            ModoSdkAdEntry.mModoSdkAdHandler, ModoSdkShareEntry.mModoSdkShareHandler};

    @After
    public void restore() {
        ModoSdkPayEntry.mModoSdkPayHandler = saved[0];
        ModoSdkReportEntry.mModoSdkReportHandler = saved[1];
        ModoSdkAdEntry.mModoSdkAdHandler = saved[2];
        ModoSdkShareEntry.mModoSdkShareHandler = saved[3];
    }

    private ModoSdkHandler recorder(Activity activity, String name) {
        return new ModoSdkHandler(activity) {
            @Override
            public void handleMessage(Message msg) {
                // Each delivered message becomes one entry, e.g. "pay 0 s1" for what 0 and obj s1.
                got.add(name + " " + msg.what + " " + msg.obj);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, String module) {
        // Every method called on the returned object goes to the interceptor, which decides from
        // the module name and method where it goes.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new GlobalCallbackMethodInterceptor(module));
    }

    @Test
    public void eachModuleNameReachesItsHandlerForItsMethodsOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ModoSdkPayEntry.mModoSdkPayHandler = recorder(activity, "pay");
        ModoSdkReportEntry.mModoSdkReportHandler = recorder(activity, "report");
        ModoSdkAdEntry.mModoSdkAdHandler = recorder(activity, "ad");
        ModoSdkShareEntry.mModoSdkShareHandler = recorder(activity, "share");

        ModoPayCallback pay = proxy(ModoPayCallback.class, "PayModuleName");
        pay.success("s1");
        pay.failed("f1");
        proxy(OnDeviceListener.class, "ReportModuleName").onGoogleAdIdRead("gaid");
        ModoSdkAdEntry.AdLoadCallback ad = proxy(ModoSdkAdEntry.AdLoadCallback.class, "AdModuleName");
        ad.close();
        ad.completed();
        ModoPayCallback share = proxy(ModoPayCallback.class, "ShareModuleName");
        share.success("s2");
        share.failed("f2");
        // A module name that matches no entry; the expected list shows nothing from it.
        proxy(ModoPayCallback.class, "OtherModuleName").success("s3");
        // Runs the messages the interceptor posted to the handlers; without it got would still be
        // empty.
        shadowOf(Looper.getMainLooper()).idle();

        // Pay maps success to what 0 and failed to 1 with the argument as obj; close reaches ad as
        // 0 with no obj while completed is absent; for the share name only failed arrives, as 1
        // with no obj; s3 never arrives.
        assertEquals("[pay 0 s1, pay 1 f1, report 0 gaid, ad 0 null, share 1 null]", got.toString());
    }
}
