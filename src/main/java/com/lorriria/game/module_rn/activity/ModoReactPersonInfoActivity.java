/*
 * Hosts the "personalCenter" React Native page and turns the JSON events it sends into native
 * actions: closing, logout, account binding, customer service, cache clearing, push permission,
 * settings and store rating. Failed-order recovery spans several calls. A "failOrder" event sets
 * isGetData and starts an inventory query. A later type 3 message carries a Purchase, which is
 * stored in mPurchase and reported to the page. An "orderRedelivery" event then hands that stored
 * purchase to the pay module, and its outcome comes back as a bus message that is answered to the
 * page. The opener's callback lives in a static field, so every instance shares it and each call
 * to open replaces it.
 */
package com.lorriria.game.module_rn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.game.library_base.ModoContents;
import com.lorriria.game.library_base.ModoUtil;
import com.lorriria.game.library_base.bean.pay.Purchase;
import com.lorriria.game.library_base.bean.pay.SkuDetails;
import com.lorriria.game.library_base.model.ModoUserinfo;
import com.lorriria.game.library_common.utils.SPUtil;
import com.lorriria.game.module_login.intf.ModoLoginCallback;
import com.lorriria.game.module_modo_sdk.ModoSdkPayEntry;
import com.lorriria.game.module_pay.ModoPaySDK;
import com.lorriria.game.module_rn.R;
import com.lorriria.game.module_rn.base.ModoReactBaseActivity;
import com.lorriria.game.module_rn.constant.EventBusContents;
import com.lorriria.game.module_rn.intf.OpenCenterCallback;
import com.lorriria.game.module_rn.rn.NativeToRNModule;
import com.lorriria.game.module_rn.utils.CacheUtil;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import org.greenrobot.eventbus.EventBus;

public class ModoReactPersonInfoActivity extends ModoReactBaseActivity {
    /**
     * The last purchase reported to the page. It is used both to drop repeated reports and as the
     * order that "orderRedelivery" consumes. It is null until the first accepted type 3 message,
     * so a redelivery before then fails at once.
     */
    private Purchase mPurchase;
    /**
     * Stays false until the page sends "failOrder", so type 3 messages that arrive earlier are
     * ignored. Nothing in this class resets it, so once set it stays true for the life of the
     * instance.
     */
    private boolean isGetData;
    /**
     * Static, so all instances share it. Calling open without a callback sets it to null and drops
     * any callback from an earlier open.
     */
    private static OpenCenterCallback mOpenCenterCallback;



    /**
     * Passing null here also clears a callback left by an earlier open.
     */
    public static void open(Context context) {
        open(context, null);
    }

    public static void open(Context context, OpenCenterCallback callback) {
        // Stored before the activity starts because it is read only later, by event handling and
        // by onDestroy.
        mOpenCenterCallback = callback;
        Intent intent = new Intent(context, ModoReactPersonInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onEvenMainThread(int type, Object data) {
        // 17: event sent from the React Native page
        if (type == EventBusContents.EVENT_RN) {
            // The payload is read as a JSON object through its toString. If "event" is missing,
            // Gson's get returns null and getAsString throws here, outside any try block.
            JsonElement json = new JsonParser().parse(data.toString());
            JsonObject jsonObject = json.getAsJsonObject();
            String event = jsonObject.get("event").getAsString();

            switch (event) {
                case "personalCenterClose":
                    finish();
                    break;
                case "logout":
                    // The flag is written before finish and before the RELOAD post. finish only
                    // schedules the close, so the bus post that follows still runs.
                    SPUtil.getInstance(ModoReactPersonInfoActivity.this).putString("isSwitchAccount","1");
                    finish();
                    Message handLoginOutMsg = Message.obtain();
                    handLoginOutMsg.what = EventBusContents.RELOAD;
                    EventBus.getDefault().post(handLoginOutMsg);
                    break;
                case "showCustomerService":
                    //游戏中心点击客服
                    showCustomerService(data,new ModoLoginCallback() {
                        @Override
                        public void success(Object data) {
                        }

                        @Override
                        public void failed() {
                        }

                        @Override
                        public void openConversation(String param) {
                            if (mOpenCenterCallback != null) {
                                mOpenCenterCallback.openConversation(param);
                            }
                        }
                    });
                    break;
                case "fbBind":
                    // Each bind event passes its own event name to the matching inherited login
                    // helper.
                    fbLogin("fbBind");
                    break;
                case "lineBind":
                    lineLogin("lineBind");
                    break;
                case "twitterBind":
                    twitterLogin("twitterBind");
                    break;
                case "wechatBind":
                    wechatLogin("wechatBind");
                    break;
                case "failOrder":
                    // The flag is set before the query starts so that the asynchronous result,
                    // which arrives as type 3, is accepted.
                    isGetData = true;
                    queryInventoryAsync();
                    break;
                case "orderRedelivery":
                    //订单消耗
                    consumeOrder();
                    break;
                case "evaluationGo":
                    ModoUtil.rateNowV2(this);
                    break;
                case "clearCache":
                    CacheUtil.clearAllCache(this);
                    clearCacheData("clearCache",true);
                    break;
                case "toPushAuth":
                    toPushAuth();
                    break;
                case "requestPushAuth":
                    requestPushAuth();
                    break;
                case "toSetting":
                    toSetting(this);
                    break;
                default:
                    break;
            }
        } else if (type == 3) {
            // 3: purchase delivered by the inventory query
            if (isGetData) {
                // The cast sits outside the try block below, so a type 3 payload that is not a
                // Purchase would escape this handler.
                Purchase data1 = (Purchase) data;
                try {
                    if (mPurchase != null) {
                        // A null field on the new purchase counts as different. Example: a
                        // purchase delivered twice with the same type, JSON and signature is
                        // reported once. One with a new signature is reported again and replaces
                        // mPurchase.
                        boolean sameType = data1.getItemType() != null && data1.getItemType().equals(mPurchase.getItemType());
                        boolean sameJson = data1.getOriginalJson() != null && data1.getOriginalJson().equals(mPurchase.getOriginalJson());
                        boolean sameSignature = data1.getSignature() != null && data1.getSignature().equals(mPurchase.getSignature());
                        //值一样，不需要反馈
                        if (sameType && sameJson && sameSignature) {
                            return;
                        }
                    }
                    // Stored before the page is told, so a failure in the send below still leaves
                    // this purchase ready for redelivery.
                    mPurchase = new Purchase(data1.getItemType(), data1.getOriginalJson(), data1.getSignature());
                    WritableArray arguments = Arguments.createArray();
                    WritableMap mapSKU = Arguments.createMap();
                    mapSKU.putString("cp_order_id", data1.getOrderId());
                    mapSKU.putDouble("timestamp", data1.getPurchaseTime());

                    // The SKU details come back as an Object and are copied into SkuDetails by
                    // serializing them to JSON and reading them back, which matches fields by
                    // name. If the lookup returns null, Gson yields null and only the SKU id is
                    // sent, as order_name.
                    Object sku = ModoSdkPayEntry.getSkuDetails(data1.getSku());
                    Gson googleGson = new Gson();
                    SkuDetails mSkuDetails = googleGson.fromJson(googleGson.toJson(sku), SkuDetails.class);
                    if (mSkuDetails != null) {
                        mapSKU.putString("currency", mSkuDetails.getPriceCurrencyCode());
                        mapSKU.putString("order_amount", mSkuDetails.getPrice());
                        mapSKU.putString("order_name", mSkuDetails.getTitle());
                    } else {
                        mapSKU.putString("order_name", data1.getSku());
                    }
                    arguments.pushMap(mapSKU);

                    WritableMap map = Arguments.createMap();
                    map.putString("event", "failOrder");
                    map.putArray("data", arguments);
                    // The page receives event "failOrder" with a one-element data array. Any
                    // exception in building or sending it is printed and otherwise dropped.
                    NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (type == 9) {
            // Success carries the fixed status "success". The failure branch below sends a
            // localized string instead, so only success has a fixed value.
            WritableMap map = Arguments.createMap();
            map.putString("event", "orderRedelivery");
            map.putString("status", "success");
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), map);
        } else if (type == 16) {
            WritableMap map = Arguments.createMap();
            map.putString("event", "orderRedelivery");
            map.putString("status", getResources().getString(R.string.bill_fail));
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), map);
        }else if (type==ModoContents.WX_LOGIN_SUCCESS) {
            // WeChat login succeeded
            wechatLoginSuccess(data.toString());
        }else if (type==ModoContents.WX_LOGIN_FAILURE){
            // WeChat login failed
            wechatLoginFailure(data.toString());
        }

    }

    /* 订单消耗 */
    private void consumeOrder() {
        // Redelivers the last failed order shown to the page through the pay module (sent to the
        // platform under the stored order, then consumed): 9 on success, 16 on failure.
        if (mPurchase == null) {
            // With no stored purchase, failure is reported through the same message path as a pay
            // failure, so the page always gets an answer.
            postBillResult(EventBusContents.BILL_FAIL);
            return;
        }
        try {
            // The stored purchase is rebuilt from the same three fields as the pay module's own
            // Purchase type.
            com.lorriria.game.module_pay.util.Purchase purchase = new com.lorriria.game.module_pay.util.Purchase(
                    mPurchase.getItemType(), mPurchase.getOriginalJson(), mPurchase.getSignature());
            ModoPaySDK.googlePlaySuccess(this, purchase, new ModoPaySDK.GooglePayCallback() {
                @Override
                public void success(String currency, double order_amount) {
                    postBillResult(EventBusContents.BILL_SUCCESS);
                }

                @Override
                public void failed(String failedCode) {
                    postBillResult(EventBusContents.BILL_FAIL);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // An exception is also turned into a failure message, so the page is not left waiting.
            postBillResult(EventBusContents.BILL_FAIL);
        }
    }

    /**
     * Posts a pooled Message with only its what field set. The type 9 and 16 branches above turn
     * these messages into replies to the page.
     */
    private void postBillResult(int what) {
        Message message = Message.obtain();
        message.what = what;
        EventBus.getDefault().post(message);
    }

    /* 查询未消耗订单 */
    private void queryInventoryAsync() {
        // Returns nothing: each unconsumed purchase arrives later as a type 3 message.
        ModoSdkPayEntry.queryInventoryAsync();
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {

            private RNGestureHandlerEnabledRootView gestureHandlerEnabledRootView;

            @Override
            protected Bundle getLaunchOptions() {
                // A token is added only when a non-empty "local_user" string is stored. That
                // string is parsed with fastjson, and a null token is put as null.
                Bundle bundle = getLanchBundle();

                String localUser = SPUtil.getInstance(ModoReactPersonInfoActivity.this).getString("local_user");
                if (!android.text.TextUtils.isEmpty(localUser)) {
                    ModoUserinfo modoUserinfo = JSON.parseObject(localUser, ModoUserinfo.class);
                    String token = modoUserinfo.getToken();
                    bundle.putString("token", token);
                }

                return bundle;
            }

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Slide-in animation when the page opens. finish below plays the matching exit
                // animation.
                overridePendingTransition(R.anim.modo_left_to_right_ani, 0);
                // The root view field is set by createRootView, which ReactActivityDelegate
                // reaches while loading the app in super.onCreate, so this must run after it.
                // Clicks that reach the parent container close the activity.
                ViewGroup view= (ViewGroup) gestureHandlerEnabledRootView.getParent();
                view.setOnClickListener(v -> finish());
            }

            @Override
            protected ReactRootView createRootView() {
                gestureHandlerEnabledRootView =new RNGestureHandlerEnabledRootView(ModoReactPersonInfoActivity.this);
                return gestureHandlerEnabledRootView;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact stored value "close" sets FLAG_SECURE, which blocks screenshots and
        // screen recording. A missing value or any other value leaves capture allowed.
        String status = SPUtil.getInstance(this).getString("enableScreenShot");
        if (TextUtils.equals("close", status)) {
            ModoReactPersonInfoActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected String getMainComponentName() {
        // Must match the component name registered by the JavaScript bundle, or the page does not
        // load.
        return "personalCenter";
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish, so every close path, including those triggered by page
        // events, plays the exit animation.
        overridePendingTransition(0, R.anim.modo_right_to_left_ani);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including recreation after a configuration change. The static
        // callback is not cleared, so later instances reuse it.
        if(mOpenCenterCallback!=null){
            mOpenCenterCallback.close();
        }
    }

}
