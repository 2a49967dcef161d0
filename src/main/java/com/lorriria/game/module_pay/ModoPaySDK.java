/*
 * Static facade over two Google payment paths and a web payment page. The newer path builds a
 * GooglePayUtil through register or Register and buys through googlePayV2. The older path has
 * registerOld fetch a product list and public key from the backend and then create a
 * GooglePlayUtil, which googlePay, queryInventoryAsync, getSkuDetails and onActivityResult use,
 * doing nothing while it is still null. After a purchase, googlePaySuccess or googlePlaySuccess
 * reports the receipt to the backend; on status 0 the product is consumed and currency and amount
 * go to a GooglePayCallback. State lives in static fields shared by all callers.
 */
package com.lorriria.game.module_pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorriria.game.library_base.ModoUtil;
import com.lorriria.game.library_base.bean.GoogleInitModel;
import com.lorriria.game.library_base.bean.GooglePayModel;
import com.lorriria.game.library_base.bean.ModoBaseJson;
import com.lorriria.game.library_common.http.login.ModoLoginHttp;
import com.lorriria.game.library_common.utils.SPUtil;
import com.lorriria.game.module_pay.google.GooglePayUtil;
import com.lorriria.game.module_pay.oldGoogle.GooglePlayUtil;
import com.lorriria.game.module_pay.util.Purchase;
import com.lorriria.game.module_pay.util.SkuDetails;
import com.lorriria.game.module_pay.webview.ModoPayWebViewActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModoPaySDK {
    /**
     * Null until a registerOld reply succeeds; each later successful reply replaces it.
     */
    private static GooglePlayUtil mGooglePlayUtil;
    /**
     * register replaces it on every call, while registerV2 creates it only when it is still null.
     */
    private static GooglePayUtil mGooglePayUtil;
    /**
     * Public key and product id list from the last successful registerOld reply, handed to the
     * GooglePlayUtil constructor.
     */
    private static String base64EncodedPublicKey;
    private static List<String> mSkuList;

    public static ModoPaySDK modoPaySDK;

    /**
     * Lazily creates the shared instance on first call; the instance is only needed for Pay and
     * QueryReplenishment, since every other member is static.
     */
    public static ModoPaySDK getInstances() {
        if (modoPaySDK == null) {
            modoPaySDK = new ModoPaySDK();
        }
        return modoPaySDK;
    }

    /**
     * success receives currency and order amount from the backend reply data; failed receives the
     * backend message through String.valueOf, so a null message arrives as the text "null".
     */
    public interface GooglePayCallback {
        public void success(String currency, double order_amount);

        public void failed(String failedCode);
    }

    /**
     * 初始化
     *
     * @param activity
     * @param callback
     */
    public static void register(Activity activity, ModoPayCallback callback) {
        // Unlike Register, this replaces any existing GooglePayUtil and its callback on every
        // call.
        mGooglePayUtil = new GooglePayUtil(activity, callback);
    }

    /**
     * 支付(Google支付：查询商品后支付)
     *
     * @param clid
     * @param accountId
     * @param uid
     */
    public static void googlePayV2(String clid, String accountId, String uid) {
        // Requires register or Register to have created mGooglePayUtil first.
        mGooglePayUtil.querySkuDetailsAndPurchaseAsync(clid, accountId, uid);
    }

    /**
     * 初始化(从后台获取商品列表和公钥后创建GooglePlayUtil)
     *
     * @param activity
     * @param appid
     */
    public static void registerOld(Context activity, String appid) {
        // Asynchronous: GooglePlayUtil is created only when the reply body is present, reports
        // success and carries data. Any other outcome, including onFailure, leaves mGooglePlayUtil
        // as it was, so the null-checked methods below stay no-ops.
        ModoLoginHttp.getInstance().googleInitRN(activity, appid, new Callback<ModoBaseJson<GoogleInitModel>>() {
            @Override
            public void onResponse(Call<ModoBaseJson<GoogleInitModel>> call, Response<ModoBaseJson<GoogleInitModel>> response) {
                if (response.body() != null) {
                    ModoBaseJson<GoogleInitModel> googleInitModel = response.body();
                    if (googleInitModel.isSuccess()) {
                        GoogleInitModel data = googleInitModel.getData();
                        if (data != null) {
                            mSkuList = data.getItemList();
                            base64EncodedPublicKey = data.getPublicKey();
                            mGooglePlayUtil = new GooglePlayUtil(activity, base64EncodedPublicKey, mSkuList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ModoBaseJson<GoogleInitModel>> call, Throwable t) {
            }
        });
    }

    /**
     * 支付(Google支付)
     *
     * @param productId
     * @param orderId
     */
    public static void googlePay(Activity activity, Context context, String productId, String orderId) {
        if (mGooglePlayUtil != null) {
            mGooglePlayUtil.buy(activity, context, productId, orderId);
        }
    }


    /**
     * 支付(webview内支付)
     */
    public static void webviewPay(Context activity, String cpOrderId, String openid, String appid, String orderName,
        String orderAmount, String notifyUrl, String signature, String timestamp, String productId, String ex) {

        // Values are inserted as given, not URL-encoded, so a value containing & or = changes the
        // parsed parameters. ex follows area=1 directly, so it must start with & to form its own
        // parameter, e.g. ex "&lang=en" yields ...area=1&lang=en.
        String url1 = "cpOrderId=" + cpOrderId + "&" +
                "openid=" + openid + "&" +
                "appid=" + appid + "&" +
                "orderName=" + orderName + "&" +
                "orderAmount=" + orderAmount + "&" +
                "notifyUrl=" + notifyUrl + "&" +
                "signature=" + signature + "&" +
                "timestamp=" + timestamp + "&" +
                "productId=" + productId + "&" +
                "token=" + ModoUtil.getToken() + "&" +
                "clid=" + ModoUtil.getClid() + "&" +
                "pkVersion=v1.0.3&" +
                "platform=Android&" +
                "area=1" + ex;

        // The base comes from the system property modo.pay.url, with a default when unset;
        // "pay/init?" is appended directly, so a custom base must end with a slash.
        ModoPayWebViewActivity.show(activity, System.getProperty("modo.pay.url", "https://pay.example/") + "pay/init?" + url1);
    }

    /**
     * 查询订单个数
     */
    public static void queryInventoryAsync() {
        if (mGooglePlayUtil != null) {
            mGooglePlayUtil.queryInventoryAsync();
        }
    }

    /**
     * 根据商品id获取SkuDetails(获取google服务器商品信息)
     */
    public static SkuDetails getSkuDetails(String skuDetailsId) {
        if (mGooglePlayUtil != null) {
            return mGooglePlayUtil.getSkuDetails(skuDetailsId);
        }
        return null;
    }

    /**
     * 支付成功回调给中台，成功后消耗商品
     *
     * @param orderId
     * @param transactionReceipt
     * @param transactionData
     */
    public static void googlePaySuccess(Context context, String orderId, String transactionReceipt, String
            transactionData, GooglePayCallback googlePayCallback) {
        // Sends the caller's orderId together with the store signature and purchase JSON to the
        // backend for verification.
        ModoLoginHttp.getInstance().googlePayRN(context, orderId, transactionReceipt, transactionData, new Callback<GooglePayModel>() {
            @Override
            public void onResponse(Call<GooglePayModel> call, Response<GooglePayModel> response) {
                if (response.body() != null) {
                    // Pending GooglePlayUtil work is cancelled as soon as any body arrives, before
                    // the status is checked, and again in onFailure; these calls dereference
                    // mGooglePlayUtil, so registerOld must have completed.
                    mGooglePlayUtil.cancleLooperSdkSign();
                    mGooglePlayUtil.cancleNotifyPay();
                    // Status 0 is success: productId is read from the purchase JSON, e.g.
                    // {"productId":"gem_100",...} consumes gem_100 for orderId. A JSONException
                    // skips both the consumption and the success callback, and failed is not
                    // called either.
                    if (response.body().getStatus() == 0) {
                        try {
                            JSONObject purObj = new JSONObject(transactionData);
                            String productId = purObj.getString("productId");
                            // 消耗
                            mGooglePlayUtil.consumeAsync(productId, orderId);
                            googlePayCallback.success(response.body().getData().getCurrency(), response
                                    .body().getData().getOrderAmount());
                            Log.i("consumeSuccess", orderId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("后台返回支付状态", "后台返回支付成功");
                    } else {
                        googlePayCallback.failed(String.valueOf(response.body().getMsg()));
                        Log.i("failOrderId", orderId);
                    }
                }
            }

            @Override
            public void onFailure(Call<GooglePayModel> call, Throwable t) {
                // A network failure notifies neither callback method, so the caller receives no
                // result.
                mGooglePlayUtil.cancleLooperSdkSign();
                mGooglePlayUtil.cancleNotifyPay();
            }
        });

    }

    /**
     * 将google商店的购买结果转交给GooglePlayUtil
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode 10001 is passed on, and only once GooglePlayUtil exists; results with
        // other codes are ignored.
        if (requestCode == 10001) {
            if (mGooglePlayUtil != null)
                mGooglePlayUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Same backend report and consume flow as googlePaySuccess, but the order id is read from
     * SPUtil under the key orderUuid, and the signature and JSON come from the given Purchase.
     */
    public static void googlePlaySuccess(Context context, Purchase purchase, GooglePayCallback googlePayCallback) {
        // 支付成功，则回调给中台应用
        SPUtil spUtil = SPUtil.getInstance(context);
        String orderId = spUtil.getString("orderUuid");
        String transactionReceipt = purchase.getSignature();
        String transactionData = purchase.getOriginalJson();
        ModoLoginHttp.getInstance().googlePayRN(context, orderId, transactionReceipt, transactionData, new Callback<GooglePayModel>() {
            @Override
            public void onResponse(Call<GooglePayModel> call, Response<GooglePayModel> response) {
                if (response.body() != null) {
                    mGooglePlayUtil.cancleLooperSdkSign();
                    mGooglePlayUtil.cancleNotifyPay();
                    if (response.body().getStatus() == 0) {
                        try {
                            JSONObject purObj = new JSONObject(transactionData);
                            String productId = purObj.getString("productId");
                            // 消耗
                            mGooglePlayUtil.consumeAsync(productId, orderId);
                            googlePayCallback.success(response.body().getData().getCurrency(), response
                                    .body().getData().getOrderAmount());
                            Log.i("consumeSuccess", orderId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("后台返回支付状态", "后台返回支付成功");
                    } else {
                        googlePayCallback.failed(String.valueOf(response.body().getMsg()));
                        Log.i("failOrderId", orderId);
                    }
                }
            }

            @Override
            public void onFailure(Call<GooglePayModel> call, Throwable t) {
                mGooglePlayUtil.cancleLooperSdkSign();
                mGooglePlayUtil.cancleNotifyPay();
            }
        });

    }

    /**
     * 初始化支付
     * 目前只支持"platform_google"，已初始化时不会重复创建
     *
     * @param context
     * @param type
     * @param callback
     */
    public static void Register(Activity context, String type, ModoPayCallback callback) {
        // Only type platform_google has an effect; because an existing GooglePayUtil is kept, the
        // callback passed in later calls is not used.
        registerV2(context, type, callback);
    }

    private static void registerV2(Activity context, String type, ModoPayCallback callback) {
        switch (type) {
            case "platform_google":
                if (mGooglePayUtil == null) {
                    mGooglePayUtil = new GooglePayUtil(context, callback);
                }
                break;
        }
    }

    /**
     * 支付入口(当前为空实现)
     *
     * @param orderName
     * @param orderId
     * @param clid
     * @param skuId
     */
    public void Pay(String orderName, String orderId, String clid, String skuId) {
        pay(orderName, orderId, clid, skuId);
    }


    /**
     * 向中台发起补单
     * 该方法目前只提供了API设计
     *
     * @param orderId
     */
    public void QueryReplenishment(String orderId) {
        queryReplenishment(orderId);
    }

    private void pay(String orderName, String orderId, String clid, String skuId) {

    }

    public void queryReplenishment(String orderId) {
    }
}
