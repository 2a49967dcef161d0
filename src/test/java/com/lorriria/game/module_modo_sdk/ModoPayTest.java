package com.lorriria.game.module_modo_sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.billingclient.api.TestPlayStore;
import com.bytedance.applog.AppLog;
import com.lorriria.game.library_base.bean.pay.Purchase;
import com.lorriria.game.library_common.utils.SPUtil;
import com.lorriria.game.module_main.ui.activity.MainActivity;
import com.lorriria.game.module_pay.ModoPaySDK;
import com.lorriria.game.module_pay.util.SkuDetails;
import com.lorriria.game.module_pay.webview.ModoPayWebViewActivity;
import com.lorriria.game.session.AppDriver;
import com.reyun.tracking.sdk.Tracking;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The game's modoPay and the SDK's pay entries. */
@RunWith(RobolectricTestRunner.class)
public class ModoPayTest {
    /**
     * Built per test instance, so each test starts with its own driver and stub server.
     */
    private final AppDriver driver = new AppDriver(null);
    private final List<Object> owned = new ArrayList<>();

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        TestPlayStore.close();
        driver.close();
    }

    @Subscribe
    public void onMessage(Message message) {
        // Only messages with what 3 are kept; their obj is read back as a Purchase.
        if (message.what == 3) {
            owned.add(message.obj);
        }
    }

    /** The game's modoPay opens the pay page on the order; the page's finish call answers. */
    private String payAndFinish(String order, String finishJson) {
        driver.game("J2N", "{\"event\":\"modoPay\",\"data\":{\"cp_order_id\":\"" + order + "\",\"openid\":\"r5\","
                + "\"appid\":\"lorriria_1001\",\"order_name\":\"Gems\",\"order_amount\":\"12.99\"}}");
        ModoPayWebViewActivity page = driver.find(ModoPayWebViewActivity.class);
        // The pay WebView is taken as the first child of the activity's content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page loads pay/init on the stub server with the order as the first query parameter.
        assertTrue(url, url.startsWith(driver.server.baseUrl() + "pay/init?cpOrderId=" + order + "&"));
        ((ModoPayWebViewActivity.PayJsInterface) shadowOf(web).getJavascriptInterface(ModoPayWebViewActivity.JS_OBJECT))
                .finish(finishJson);
        driver.pump();
        // The finish call closes the pay page before the reply is read.
        assertNull(driver.find(ModoPayWebViewActivity.class));
        List<String> n2j = driver.n2jMessages();
        return n2j.get(n2j.size() - 1);
    }

    @Test
    public void webviewPayRepliesToTheGameAndReportsThePayment() {
        driver.startAndLogin();
        Tracking.clearRecords();
        AppLog.clearRecords();
        String reply = payAndFinish("cp-77", "{\"orderStatus\":\"0\",\"orderName\":\"Gems\",\"orderId\":\"cp-77\","
                + "\"payType\":\"alipay\",\"orderAmount\":\"12.99\"}");
        assertEquals("{\"event\":\"modoPay\",\"data\":{\"_error_code\":\"0\",\"_error_message\":\"充值成功\"}}", reply);
        // The order amount 12.99 is reported as a whole 12, both as 12.0 to Tracking and as 12 in
        // the AppLog purchase event.
        assertEquals("[payment transactionId=cp-77 paymentType=alipay currencyType=CNY currencyAmount=12.0]",
                Tracking.getRecords().toString());
        assertTrue(AppLog.getRecords().toString(), AppLog.getRecords().get(0).startsWith("onEventV3 purchase ")
                && AppLog.getRecords().get(0).contains("\"content_id\":\"cp-77\"")
                && AppLog.getRecords().get(0).contains("\"currency_amount\":12"));
    }

    @Test
    public void webviewFinishOtherThanStatusZeroFailsWithoutReport() {
        driver.startAndLogin();
        Tracking.clearRecords();
        // Status -1 answers with code -1 and the cancel message.
        assertEquals("{\"event\":\"modoPay\",\"data\":{\"_error_code\":\"-1\",\"_error_message\":\"充值取消\"}}",
                payAndFinish("cp-1", "{\"orderStatus\":\"-1\",\"orderId\":\"cp-1\"}"));
        // Without an orderStatus the reply has only an empty _error_message and no code, and
        // nothing is reported.
        assertEquals("{\"event\":\"modoPay\",\"data\":{\"_error_message\":\"\"}}",
                payAndFinish("cp-2", "{\"orderId\":\"cp-2\",\"orderAmount\":\"5\"}"));
        assertTrue(Tracking.getRecords().isEmpty());
    }

    @Test
    public void googleFlowAnswersUnpaidAndActivityResultReachesThePlatform() throws Exception {
        // Resets the static Google pay helper so this test starts without one left by an earlier
        // test.
        Field util = ModoPaySDK.class.getDeclaredField("mGooglePayUtil");
        util.setAccessible(true);
        util.set(null, null);
        MainActivity main = driver.startAndLogin();
        ModoSdkPayEntry.googlePayV2("gem_60", "acc-1", "u1");
        driver.pump();
        // No store is open, so the V2 flow toasts the billing-unavailable result with code 3.
        assertEquals("支付失败:{\"code\":3,\"msg\":\"Google Play In-app Billing is unavailable on this device.\"}",
                ShadowToast.getTextOfLatestToast());

        ModoSdkPayEntry.googlePay(main, main, "gem_60", "ord-5");
        ModoSdkPayEntry.queryInventoryAsync();
        driver.pump();
        // The old flow stores the order as orderUuid; without a store there are no SKU details and
        // no verify request.
        assertEquals("ord-5", SPUtil.getInstance(main).getString("orderUuid"));
        assertNull(ModoSdkPayEntry.getSkuDetails("gem_60"));
        assertEquals(0, driver.server.count("pay/google/verify"));

        String purchase = "{\"orderId\":\"GPA.1\",\"productId\":\"gem_60\",\"purchaseToken\":\"pt\"}";
        Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", "sig");
        // Request code 10002 is ignored; only 10001 sends the verify request.
        ModoSdkPayEntry.onActivityResult(10002, Activity.RESULT_OK, data);
        driver.pump();
        assertEquals(0, driver.server.count("pay/google/verify"));
        ModoSdkPayEntry.onActivityResult(10001, Activity.RESULT_OK, data);
        driver.pump();
        Map<String, String> sent = driver.server.params("pay/google/verify").get(0);
        // The verify request pairs the stored order id with the signature as receipt and the raw
        // purchase JSON as data.
        assertEquals("ord-5", sent.get("orderId"));
        assertEquals("sig", sent.get("receipt"));
        assertEquals(purchase, sent.get("data"));
    }

    @Test
    public void paidStoreBuysThroughTheOldFlowAndListsUnverifiedPurchases() {
        MainActivity main = driver.startAndLogin();
        TestPlayStore.open().addProduct("gem_60", "60 Gems", "$0.99", "USD");
        // With the fake store open and a product added, registerOld loads SKU details for gem_60.
        ModoSdkPayEntry.registerOld(main, "lorriria_1001");
        driver.pump();
        assertEquals("gem_60", ((SkuDetails) ModoSdkPayEntry.getSkuDetails("gem_60")).getSku());

        ModoSdkPayEntry.googlePay(main, main, "gem_60", "ord-6");
        driver.pump();
        assertEquals("ord-6", driver.server.params("pay/google/verify").get(0).get("orderId"));
        // Subscribed only after ord-6 was verified, so listing purchases then yields nothing.
        EventBus.getDefault().register(this);
        ModoSdkPayEntry.queryInventoryAsync();
        assertTrue(owned.isEmpty());

        // With the server down the ord-7 purchase cannot be verified, so listing afterwards posts
        // exactly one purchase for gem_60, during the call itself since no pump is run.
        driver.server.stop();
        ModoSdkPayEntry.googlePay(main, main, "gem_60", "ord-7");
        driver.pump();
        ModoSdkPayEntry.queryInventoryAsync();
        assertEquals(1, owned.size());
        assertEquals("gem_60", ((Purchase) owned.get(0)).getSku());
    }
}
