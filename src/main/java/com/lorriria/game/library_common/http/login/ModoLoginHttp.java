/*
 * Lazily creates one shared instance that turns pay calls into form-encoded POSTs against the SDK
 * server and enqueues them. The caller's Retrofit callback is passed straight through, so results
 * arrive already converted by Gson and on the main thread. Each method builds its service from
 * BaseHttp, so a changed SDK URL applies to the next call. Three methods add the token from
 * ModoUtil.getToken() at call time, while orderInitRN sends the token its caller passes.
 */
package com.lorriria.game.library_common.http.login;

import android.content.Context;

import com.lorriria.game.library_base.ModoUtil;
import com.lorriria.game.library_base.bean.GoogleInitModel;
import com.lorriria.game.library_base.bean.GooglePayModel;
import com.lorriria.game.library_base.bean.ModoBaseJson;
import com.lorriria.game.library_base.bean.OrderInitModel;
import com.lorriria.game.library_base.bean.pay.SamsungPayRespBean;
import com.lorriria.game.library_common.http.BaseHttp;
import com.lorriria.game.library_common.utils.DeviceUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Pay requests to the platform's SDK server. Every request carries the platform token of the
 * logged-in user (ModoUtil.getToken()).
 */
public class ModoLoginHttp {

    /**
     * Created on the first getInstance call and kept in this static field from then on. The object
     * holds no state of its own.
     */
    private static ModoLoginHttp sInstance;

    interface Api {
        @FormUrlEncoded
        @POST("pay/google/init")
        Call<ModoBaseJson<GoogleInitModel>> googleInit(@Field("appid") String appid,
                                                       @Field("token") String token);

        /**
         * Sends the caller's three values unchanged, together with the current token.
         */
        @FormUrlEncoded
        @POST("pay/google/verify")
        Call<GooglePayModel> googlePay(@Field("orderId") String orderId,
                                       @Field("receipt") String receipt,
                                       @Field("data") String data,
                                       @Field("token") String token);

        @FormUrlEncoded
        @POST("pay/samsung/success")
        Call<SamsungPayRespBean> samsungPaySuccess(@Field("token") String token,
                                                   @Field("deviceId") String deviceId);

        /**
         * The boxed Long and Integer fields may be null and are then dropped from the form. clid
         * is a primitive long, so it is always sent.
         */
        @FormUrlEncoded
        @POST("pay/order/init")
        Call<OrderInitModel> orderInit(@Field("orderAmount") String orderAmount,
                                       @Field("roldId") String roldId,
                                       @Field("orderId") String orderId,
                                       @Field("serName") String serName,
                                       @Field("orderName") String orderName,
                                       @Field("jrUserNo") Long jrUserNo,
                                       @Field("appUserGame") String appUserGame,
                                       @Field("serRank") String serRank,
                                       @Field("extra") String extra,
                                       @Field("token") String token,
                                       @Field("version") String version,
                                       @Field("area") Integer area,
                                       @Field("platform") String platform,
                                       @Field("clid") long clid,
                                       @Field("deviceId") String deviceId,
                                       @Field("androidId") String androidId,
                                       @Field("googleId") String googleId,
                                       @Field("ip") String ip,
                                       @Field("sysVersion") String sysVersion,
                                       @Field("phoneModel") String phoneModel);
    }

    /**
     * synchronized makes the null check and the creation atomic, so concurrent first calls still
     * share one instance.
     */
    public static synchronized ModoLoginHttp getInstance() {
        if (sInstance == null) {
            sInstance = new ModoLoginHttp();
        }
        return sInstance;
    }

    /**
     * BaseHttp.sdkApi reads the SDK URL each time and reuses the cached Retrofit for that URL;
     * only the service proxy is created anew.
     */
    private Api api() {
        return BaseHttp.sdkApi(Api.class);
    }

    public void googleInitRN(Context context, String appid, Callback<ModoBaseJson<GoogleInitModel>> callback) {
        // The token is read at call time, so a call made before login sends whatever
        // ModoUtil.getToken() returns at that moment.
        api().googleInit(appid, ModoUtil.getToken()).enqueue(callback);
    }

    public void googlePayRN(Context context, String orderId, String receipt, String data, Callback<GooglePayModel> callback) {
        api().googlePay(orderId, receipt, data, ModoUtil.getToken()).enqueue(callback);
    }

    public void samsungPaySuccess(Context context, Callback<SamsungPayRespBean> callback) {
        // deviceId comes from DeviceUtil using this context, which is why this method needs it.
        api().samsungPaySuccess(ModoUtil.getToken(), DeviceUtil.getDeviceId(context)).enqueue(callback);
    }

    public void orderInitRN(Context context, String orderAmount, String roldId, String orderId, String serName,
                            String orderName, Long jrUserNo, String appUserGame, String serRank, String extra,
                            String token, String version, Integer area, String platform, long clid,
                            String deviceId, String androidId, String googleId, String ip, String sysVersion,
                            String phoneModel, Callback<OrderInitModel> callback) {
        // The arguments go in the same order as the interface parameters. The token here is the
        // caller's, not ModoUtil.getToken().
        api().orderInit(orderAmount, roldId, orderId, serName, orderName, jrUserNo, appUserGame, serRank, extra,
                token, version, area, platform, clid, deviceId, androidId, googleId, ip, sysVersion, phoneModel)
                .enqueue(callback);
    }
}
