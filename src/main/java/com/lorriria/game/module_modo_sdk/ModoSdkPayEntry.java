/*
 * Payment entry points that forward each request by reflection to
 * com.lorriria.game.module_pay.ModoPaySDK, found by class and method name at run time. Every
 * public call except payByWebviewFinish first checks the configuration's pay flag and returns
 * quietly when it is off. Calls that fan out over the configured pay module list catch exceptions
 * per module, so one failure prints a trace and the loop moves on. Results come back through two
 * pieces of static state: the handler built in register and the callback saved by payByWebview and
 * read in payByWebviewFinish.
 */
package com.lorriria.game.module_modo_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.lorriria.game.module_modo_sdk.bean.PayFinishBean;

public class ModoSdkPayEntry extends ModoSdkEntry {

    /**
     * Replaced on each pass of the register loop, so afterwards it holds the handler made for the
     * last module name; all of those handlers share the same callback.
     */
    public static ModoSdkHandler mModoSdkPayHandler;
    /**
     * Set by payByWebview and never cleared here, so every later payByWebviewFinish reports to the
     * most recent callback.
     */
    private static WebviewPayCallback mWebviewPayCallback;

    private static boolean isEnableFunction() {
        return mModoSdkConfiguration.isPay();
    }

    /**
     * 注册支付模块
     */
    public static void register(Activity activity, PayICallback callback) {
        if (!isEnableFunction()) {
            return;
        }
        for (String moduleName : mModoSdkConfiguration.getPayModuleList()) {
            try {
                // Messages count only when obj is a String: what 0 reports success, what 1 reports
                // failure, and any other code is ignored.
                mModoSdkPayHandler = new ModoSdkHandler(activity) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.obj instanceof String) {
                            String data = (String) msg.obj;
                            Log.d("TAG", "handleMessage: " + data);
                            if (msg.what == 0) {
                                callback.success(data);
                            } else if (msg.what == 1) {
                                callback.failed(data);
                            }
                        }
                    }
                };
                invokeMethod.invokeContainsInterfaceStaticMethod("com.lorriria.game.module_pay.ModoPaySDK", "Register", new Object[]{activity, moduleName, new Object()}, new Class[]{Activity.class, String.class, Object.class}, "ModoPayCallback", "PayModuleName");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册支付模块
     */
    public static void registerOld(Context context, String paymentPlatform) {
        if (!isEnableFunction()) {
            return;
        }
        try {
            // Unlike register, this takes a single platform name and installs no result handler.
            invokeMethod.invokeStaticMethod("com.lorriria.game.module_pay.ModoPaySDK", "registerOld", new Object[]{context, paymentPlatform}, new Class[]{Context.class, String.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起支付
     */
    public static void pay(String productId, String outOrderId, String amount) {
        if (!isEnableFunction()) {
            return;
        }
        for (String moduleName : mModoSdkConfiguration.getPayModuleList()) {
            try {
                // Uses invokeMethod rather than invokeStaticMethod and adds the module name as the
                // fourth argument, so each configured module receives the same product and order.
                invokeMethod.invokeMethod("com.lorriria.game.module_pay.ModoPaySDK", "Pay", new Object[]{productId, outOrderId, amount, moduleName}, new Class[]{String.class, String.class, String.class, String.class});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param pingxxData   webview data数据
     * @param mallOrderId  CP订单ID
     * @param orderType    订单类型 1:modo订单,2:3方支付订单  claimOrderId,3:不带参数的支付
     * @param claimOrderId 领取失败订单id(客户端重新领取传)
     * @param outUid       modo游戏用户id
     * @param moduleId     商品道具ID
     * @param extraInfo    扩展参数（短连ip,ip和长连端口号用逗号分离：   '127.0.0.1,8037'）
     * @param partner      合作方名称
     * @param accessToken  accessToken
     */
    public static void payByWebview(Context context, String pingxxData, String mallOrderId, String orderType, String claimOrderId, String outUid, String moduleId, String extraInfo, String partner, String accessToken, String appId, WebviewPayCallback webviewPayCallback) {
        if (!mModoSdkConfiguration.isPay()) {
            return;
        }
        try {
            // Saved before the reflective call so payByWebviewFinish can find it; it stays saved
            // even if the call throws.
            mWebviewPayCallback = webviewPayCallback;
            invokeMethod.invokeStaticMethod("com.lorriria.game.module_pay.ModoPaySDK", "webviewPay",
                    new Object[]{context, pingxxData, mallOrderId, orderType, claimOrderId, outUid, moduleId, extraInfo, partner, accessToken, appId},
                    new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the pay flag check; it needs only a saved webview callback.
     */
    public static void payByWebviewFinish(String data) {
        if (mWebviewPayCallback == null) {
            return;
        }
        // data must be a JSON object: Gson gives null for null or empty input, and reading
        // orderStatus would then throw.
        PayFinishBean payFinishBean = new Gson().fromJson(data, PayFinishBean.class);
        // Only the exact string "0" counts as success, as in {"orderStatus":"0"}; "1", any other
        // value or a missing field goes to webviewPayFail.
        if ("0".equals(payFinishBean.orderStatus)) {
            mWebviewPayCallback.webviewPaySuccess(payFinishBean);
        } else {
            mWebviewPayCallback.webviewPayFail(payFinishBean);
        }
    }

    /**
     * google 支付
     */
    public static void googlePayV2(String skuId, String payload, String subScribe) {
        if (!mModoSdkConfiguration.isPay()) {
            return;
        }
        try {
            invokeMethod.invokeStaticMethod("com.lorriria.game.module_pay.ModoPaySDK", "googlePayV2", new Object[]{skuId, payload, subScribe}, new Class[]{String.class, String.class, String.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * google 支付
     */
    public static void googlePay(Activity activity, Context context, String skuId, String payload) {
        if (!mModoSdkConfiguration.isPay()) {
            return;
        }
        try {
            invokeMethod.invokeStaticMethod("com.lorriria.game.module_pay.ModoPaySDK", "googlePay", new Object[]{activity, context, skuId, payload}, new Class[]{Activity.class, Context.class, String.class, String.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付结果回调
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs before the pay check, so the message appears even when pay is disabled.
        Log.d("TAG", "onActivityResult: 支付结果回调>>>>>>>>>>>>>>>>>>>" );
        if (!mModoSdkConfiguration.isPay()) {
            return;
        }

        try {
            // requestCode and resultCode are boxed into the Object array, while int.class names
            // the parameter types.
            invokeMethod.invokeStaticMethod("com.lorriria.game.module_pay.ModoPaySDK", "onActivityResult", new Object[]{requestCode, resultCode, data}, new Class[]{int.class, int.class, Intent.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询商家所有可以购买商品和订阅信息 加载是异步操作
     */
    public static void queryInventoryAsync() {
        if (!mModoSdkConfiguration.isPay()) {
            return;
        }
        try {
            invokeMethod.invokeStaticMethod("com.lorriria.game.module_pay.ModoPaySDK", "queryInventoryAsync", new Object[]{}, new Class[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取商品 SkuDetails 对象
     */
    public static Object getSkuDetails(String sku) {
        // null can mean that pay is disabled, that the reflective call failed, or that the target
        // returned null.
        if (!mModoSdkConfiguration.isPay()) {
            return null;
        }
        try {
            return invokeMethod.invokeStaticMethod("com.lorriria.game.module_pay.ModoPaySDK", "getSkuDetails", new Object[]{sku}, new Class[]{String.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 补单查询
     */
    public static void queryReplenishment() {
        if (!isEnableFunction()) {
            return;
        }
        for (String moduleName : mModoSdkConfiguration.getPayModuleList()) {
            try {
                // Runs the replenishment query once per configured pay module, in list order.
                invokeMethod.invokeMethod("com.lorriria.game.module_pay.ModoPaySDK", "QueryReplenishment", new Object[]{moduleName}, new Class[]{String.class});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void payByGoogle() {

    }

    private static void payBySamsung(String isSandbox, String activityName) {

    }

    /**
     * Receives the String carried by the register handler's messages: success for code 0, failed
     * for code 1.
     */
    public interface PayICallback {
        void success(String data);

        void failed(String data);
    }

    /**
     * Receives the PayFinishBean parsed in payByWebviewFinish, split on orderStatus.
     */
    public interface WebviewPayCallback {
        void webviewPaySuccess(PayFinishBean data);

        void webviewPayFail(PayFinishBean data);
    }
}
