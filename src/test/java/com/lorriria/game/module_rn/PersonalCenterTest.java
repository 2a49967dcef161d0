/*
 * Robolectric tests of the React Native personal center page, opened over a logged-in MainActivity
 * from d.startAndLogin. open records the page's callbacks in center, so their order can be
 * checked, and returns the page once d.pump has let it start. One test covers the page's cache,
 * push, bind, customer service, close and logout events. The other posts purchases on EventBus as
 * the pay module does and checks which failed orders reach the page and which one is redelivered.
 */
package com.lorriria.game.module_rn;

import android.os.Message;
import android.provider.Settings;

import com.facebook.react.bridge.ReactContext;
import com.google.gson.JsonObject;
import com.lorriria.game.library_base.bean.pay.Purchase;
import com.lorriria.game.module_main.ui.activity.MainActivity;
import com.lorriria.game.module_rn.activity.ModoReactLoginActivity;
import com.lorriria.game.module_rn.activity.ModoReactPersonInfoActivity;
import com.lorriria.game.module_rn.intf.OpenCenterCallback;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;

/** The personal center page. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest extends RnPageTestBase {

    /**
     * Callback names in call order; JUnit makes a new test instance per test method, so each test
     * starts with an empty list.
     */
    private final List<String> center = new ArrayList<>();

    private ModoReactPersonInfoActivity open(MainActivity main) {
        ModoReactPersonInfoActivity.open(main, new OpenCenterCallback() {
            @Override
            public void openConversation(String param) {
                center.add("conversation");
            }

            @Override
            public void close() {
                center.add("close");
            }
        });
        // Lets the page start before d.find looks for it.
        d.pump();
        return d.find(ModoReactPersonInfoActivity.class);
    }

    @Test
    public void answersItsEventsAndLogsOut() {
        MainActivity main = d.startAndLogin();
        ModoReactPersonInfoActivity page = open(main);
        assertEquals("personalCenter", page.getReactRootView().getJSModuleName());
        assertEquals("tok1", props().getString("token"));

        // unZipVersion must be non-empty first, so that clearCache can be seen to empty it and
        // zipVersion.
        assertFalse(sp().getString("unZipVersion").isEmpty());
        assertEquals("callRn success", answer(ev("clearCache"), "clearCache"));
        assertEquals("", sp().getString("unZipVersion"));
        assertEquals("", sp().getString("zipVersion"));

        answer(ev("requestPushAuth"), "requestPushAuth");
        JsonObject push = json(reply("requestPushAuth")).getAsJsonObject("data");
        assertEquals("1", push.get("pushState").getAsString());
        answer(ev("toPushAuth"), "toPushAuth");
        assertEquals("success", json(reply("toPushAuth")).getAsJsonObject("data").get("status").getAsString());
        // started() drains started intents up to the match, so the second call shows that only one
        // notification settings screen was opened.
        assertNotNull(started(Settings.ACTION_APP_NOTIFICATION_SETTINGS));
        assertNull(started(Settings.ACTION_APP_NOTIFICATION_SETTINGS));

        // Without the Facebook app a bind is refused on the bind channel, with the same
        // fb_not_install text the login page uses.
        assertEquals("callRnBind " + str(R.string.fb_not_install), answer(ev("fbBind"), "fbBind"));
        d.page(ev("showCustomerService"));
        d.page(ev("personalCenterClose"));
        // Customer service reaches openConversation before the close callback, and closing removes
        // the page.
        assertEquals("[conversation, close]", center.toString());
        assertNull(d.find(ModoReactPersonInfoActivity.class));

        // Logout: the app restarts on the login page, which shows the last user without its token.
        open(main);
        // Logout sets isSwitchAccount to "1" and replaces MainActivity; the login page then has u1
        // as lastLoginInfo but no token prop.
        d.page(ev("logout"));
        assertEquals("1", sp().getString("isSwitchAccount"));
        assertNotSame(main, d.find(MainActivity.class));
        assertNotNull(d.find(ModoReactLoginActivity.class));
        assertEquals("u1", props().getBundle("lastLoginInfo").getString("userId"));
        assertFalse(props().containsKey("token"));
    }

    @Test
    public void aFailedOrderSeenTwiceIsSentOnceThenRedelivered() throws InterruptedException {
        MainActivity main = d.startAndLogin();
        open(main);
        // With no failed order shown yet, redelivery answers with the bill_fail text as status.
        assertEquals("callRn " + str(R.string.bill_fail), answer(ev("orderRedelivery"), "orderRedelivery"));

        // Events are cleared after failOrder so that only the replies to the purchases below are
        // counted.
        d.page(ev("failOrder"));
        d.reactContext().clearEmittedEvents();
        String first = "{\"orderId\":\"GPA.1\",\"productId\":\"gem_60\",\"purchaseTime\":5}";
        inventory(new Purchase("inapp", first, "sig1"));
        inventory(new Purchase("inapp", first, "sig1"));
        inventory(new Purchase("inapp", "{\"orderId\":\"GPA.2\",\"productId\":\"gem_300\",\"purchaseTime\":6}", "sig2"));
        // Waiting for three replies, up to 3000 ms, gives a duplicate time to appear; only two
        // come, one per distinct orderId.
        List<ReactContext.EmittedEvent> replies = d.reactContext().awaitEmittedEvents(3, 3000);
        Set<String> sent = new HashSet<>();
        for (ReactContext.EmittedEvent e : replies) {
            // Each reply carries its order as the first item of a data array, with the orderId as
            // cp_order_id and the productId as order_name.
            JsonObject order = json(e).getAsJsonArray("data").get(0).getAsJsonObject();
            sent.add(order.get("cp_order_id").getAsString() + " " + order.get("order_name").getAsString());
        }
        assertEquals(2, replies.size());
        assertTrue(sent.toString(), sent.contains("GPA.1 gem_60") && sent.contains("GPA.2 gem_300"));

        // The last order shown is sent to the platform again.
        assertEquals("callRn success", answer(ev("orderRedelivery"), "orderRedelivery"));
        // The redelivered order is GPA.2, the last purchase posted, so its signature sig2 goes to
        // pay/google/verify as the receipt.
        assertEquals("sig2", d.server.params("pay/google/verify").get(0).get("receipt"));
    }

    /** What the pay module posts for each unconsumed purchase. */
    private static void inventory(Purchase purchase) {
        // Message.obtain takes a pooled message; what 3 with the Purchase as obj is posted on the
        // default EventBus for the app's subscribers.
        Message message = Message.obtain();
        message.what = 3;
        message.obj = purchase;
        EventBus.getDefault().post(message);
    }
}
