/*
 * Hosts the React Native "login" page and turns its events into stored login state and a
 * ModoLoginCallback result. open keeps the callback in a static field. getLaunchOptions hands the
 * page the last stored user, its token and the account history. onEvenMainThread then dispatches
 * page events to login, token check, agreement download and third-party login requests. Each
 * completed login writes the user JSON to SPUtil under "local_user", the same key getLaunchOptions
 * reads on the next launch. finish is overridden so the screen closes only after mClose is set by
 * a completed login.
 */
package com.lorriria.game.module_rn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lorriria.game.library_base.ModoContents;
import com.lorriria.game.library_base.ModoUtil;
import com.lorriria.game.library_base.bean.AgreementBean;
import com.lorriria.game.library_base.model.ModoUserinfo;
import com.lorriria.game.library_common.utils.DeviceUtil;
import com.lorriria.game.library_common.utils.SPUtil;
import com.lorriria.game.library_common.utils.SaveLoginUtil;
import com.lorriria.game.module_login.intf.ModoLoginCallback;
import com.lorriria.game.module_rn.base.ModoReactBaseActivity;
import com.lorriria.game.module_rn.bean.RNBean;
import com.lorriria.game.module_rn.constant.EventBusContents;
import com.lorriria.game.module_rn.intf.ModoMainCallback;
import com.lorriria.game.module_rn.rn.NativeToRNModule;
import com.lorriria.game.module_rn.utils.LoadingUtil;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class ModoReactLoginActivity extends ModoReactBaseActivity implements ModoMainCallback {

    /**
     * Static and shared by every instance; while it is null all EVENT_RN messages are dropped,
     * though WeChat results are still handled.
     */
    private static ModoLoginCallback mModoLoginCallback;
    /**
     * Set just before finish in the two login paths; the override of finish checks it.
     */
    private boolean mClose;

    public static void open(Context context, ModoLoginCallback callback) {
        Intent intent = new Intent(context, ModoReactLoginActivity.class);
        // NEW_TASK lets the screen start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mModoLoginCallback = callback;
        startActivity(context, intent);
    }

    @Override
    protected void onEvenMainThread(int type, Object event) {
        // WeChat results arrive as their own event types, so they are handled before and apart
        // from the callback null check.
        if (type == ModoContents.WX_LOGIN_SUCCESS) {
            wechatLoginSuccess(event.toString());
        } else if (type == ModoContents.WX_LOGIN_FAILURE) {
            wechatLoginFailure(event.toString());
        } else if (type == EventBusContents.EVENT_RN) {

            if (mModoLoginCallback == null) return;
            // Only the "event" field is read here; handlers that need the data parse the full
            // message again.
            String key = new JsonParser().parse(event.toString()).getAsJsonObject().get("event").getAsString();
            switch (key) {
                // Every provider's login event takes the same path: the page sends the finished
                // user data and loginSuccess stores it.
                case "modoLogin":
                case "fbLogin":
                case "deviceLogin":
                case "lineLogin":
                case "twitterLogin":
                case "wechatLogin":
                case "VKLogin":
                    loginSuccess(event);
                    break;
                case "verifyTokenSuccess":
                    verifyTokenSuccess(event);
                    break;
                case "toSetting":
                    toSetting(this);
                    break;
                case "showCustomerService":
                    showCustomerService(event, mModoLoginCallback);
                    break;
                case "protocolAgree":
                    finish();
                    break;
                case "protocolReject":
                    // Rejecting stores isAgreePolicy as false before finish is called.
                    SPUtil.getInstance(this).putBoolean("isAgreePolicy", false);
                    finish();
                    break;
                case "agreementDownload":
                    // The event's data is read as an AgreementBean whose path holds the download
                    // URL.
                    Type rnBeanType = new TypeToken<RNBean<AgreementBean>>() {
                    }.getType();
                    RNBean<AgreementBean> rnBean = new Gson().fromJson(event.toString(), rnBeanType);
                    String agreementUrl = rnBean.data.path;
                    downloadAgreementFile(agreementUrl);
                    break;
                // These request events pass their own event name on to the matching provider
                // helper.
                case "requestLineData":
                    lineLogin("requestLineData");
                    break;
                case "requestTwitterData":
                    twitterLogin("requestTwitterData");
                    break;
                case "requestVKData":
                    vkLogin("requestVKData");
                    break;
                case "requestWechatData":
                    wechatLogin("requestWechatData");
                    break;
                case "requestFbData":
                    fbLogin("requestFbData");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Downloads an agreement document into the app's files directory and tells the page where it
     * is. The file name is the URL's text after the last "/", so "a/b/terms.html" is stored as
     * filesDir/terms.html. URLs ending in the same name share one file, and the stored
     * "agreementUrl" decides whether that file belongs to this URL. An empty or null URL does
     * nothing and the page gets no reply.
     */
    private void downloadAgreementFile(String url) {
        if (!TextUtils.isEmpty(url)) {
            File file = new File(getFilesDir().getPath() + "/" + url.substring(url.lastIndexOf("/") + 1));
            String agreementUrl = SPUtil.getInstance(this).getString("agreementUrl");
            boolean isExists = file.exists();
            // Reuse the cached file when it was downloaded from the same url
            if (isExists && agreementUrl.equals(url)) {
                downloadAgreementComplete(file.getPath());
                return;
            }

            // OkHttp's enqueue runs the request on its own thread, so both callbacks below run off
            // the main thread.
            Request request = new Request.Builder().url(url).build();
            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // The page is told "fail" with no data, through the same "agreementDownload"
                    // event the success message uses.
                    WritableMap param = Arguments.createMap();
                    param.putString("event", "agreementDownload");
                    param.putString("status", "fail");
                    NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), param);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // An error answer is neither saved nor cached: the page gets "fail".
                    if (!response.isSuccessful()) {
                        response.close();
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    BufferedSink sink = null;
                    try {
                        File f = new File(getFilesDir().getPath(), url.substring(url.lastIndexOf("/") + 1));
                        sink = Okio.buffer(Okio.sink(f));
                        sink.writeAll(response.body().source());
                        sink.close();
                        // The URL is recorded only after the whole body is written, so the cache
                        // check above matches only complete downloads.
                        SPUtil.getInstance(ModoReactLoginActivity.this).putString("agreementUrl", url);
                        downloadAgreementComplete(f.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (sink != null) {
                            sink.close();
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends {"event":"agreementDownload","status":"success","data":{"path":path}} to the current
     * React context; this runs both on a cache hit and after a fresh download.
     */
    private void downloadAgreementComplete(String path) {
        WritableMap param = Arguments.createMap();
        param.putString("event", "agreementDownload");
        param.putString("status", "success");
        WritableMap data = Arguments.createMap();
        data.putString("path", path);
        param.putMap("data", data);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), param);
    }

    /**
     * Stores the user sent by the page as the last login. The JSON goes to "local_user",
     * "isFBBind" is cleared and "isSwitchAccount" is set to "0", so the next launch passes the
     * token to the page again. The token is set in ModoUtil before the callback hears of the
     * login.
     */
    private void loginSuccess(Object event) {
        Type type = new TypeToken<RNBean<ModoUserinfo>>() {
        }.getType();
        RNBean<ModoUserinfo> rnBean = mGson.fromJson(event.toString(), type);
        Gson gson = new Gson();
        SPUtil.getInstance(ModoReactLoginActivity.this).putString("local_user", gson.toJson(rnBean.data));
        SPUtil.getInstance(ModoReactLoginActivity.this).putString("isFBBind", "");
        SPUtil.getInstance(ModoReactLoginActivity.this).putString("isSwitchAccount", "0");
        ModoUtil.setToken(rnBean.data.getToken());
        mModoLoginCallback.success(rnBean.data);
        if (!TextUtils.equals(rnBean.event, "verifyTokenSuccess")) {
            // Name and password are saved in the account history for every event except
            // "verifyTokenSuccess".
            SaveLoginUtil.savePwd(rnBean.data.username, rnBean.data.password, rnBean.data.loginType);
        }
        mClose = true;
        finish();
    }

    /**
     * Handles a token the page has verified. If a user is stored, only its token and platform are
     * replaced and the other saved fields are kept; otherwise the event's user data is stored
     * whole. The "null" check covers a stored value that Gson wrote from a null user, which it
     * writes as the text "null". Both paths then reset the same flags as loginSuccess and notify
     * the callback, but no password is saved.
     */
    private void verifyTokenSuccess(Object event) {
        Type type = new TypeToken<RNBean<ModoUserinfo>>() {
        }.getType();
        RNBean<ModoUserinfo> rnBean = mGson.fromJson(event.toString(), type);
        Gson gson = new Gson();
        ModoUtil.setToken(rnBean.data.getToken());
        String local_user = SPUtil.getInstance(ModoReactLoginActivity.this).getString("local_user");
        ModoUserinfo userinfo;
        if (!TextUtils.isEmpty(local_user) && !"null".equals(local_user)) {
            userinfo = com.alibaba.fastjson.JSON.parseObject(local_user, ModoUserinfo.class);
            userinfo.setToken(rnBean.data.getToken());
            userinfo.setPlatform(rnBean.data.getPlatform());
        } else {
            userinfo = rnBean.data;
        }
        SPUtil.getInstance(ModoReactLoginActivity.this).putString("local_user", gson.toJson(userinfo));
        SPUtil.getInstance(ModoReactLoginActivity.this).putString("isFBBind", "");
        SPUtil.getInstance(ModoReactLoginActivity.this).putString("isSwitchAccount", "0");
        mModoLoginCallback.success(userinfo);
        mClose = true;
        finish();
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                Bundle bundle = getLanchBundle();
                String local_user = SPUtil.getInstance(ModoReactLoginActivity.this).getString("local_user");
                // Same "null" guard as verifyTokenSuccess: without a stored user the page gets no
                // lastLoginInfo and no token.
                if (!TextUtils.isEmpty(local_user) && !"null".equals(local_user)) {
                    ModoUserinfo modoUserinfo = com.alibaba.fastjson.JSON.parseObject(local_user, ModoUserinfo.class);
                    Bundle lastLoginInfo = new Bundle();
                    lastLoginInfo.putString("nickName", modoUserinfo.getNickName());
                    lastLoginInfo.putString("username", modoUserinfo.getUserName());
                    lastLoginInfo.putString("openId", modoUserinfo.getOpenId());
                    lastLoginInfo.putString("phone", modoUserinfo.getPhone());
                    lastLoginInfo.putString("headImgUrl", modoUserinfo.getHeadImgUrl());
                    lastLoginInfo.putString("password", modoUserinfo.getPassword());
                    lastLoginInfo.putString("token", modoUserinfo.getToken());
                    lastLoginInfo.putString("loginType", modoUserinfo.getLoginType());
                    lastLoginInfo.putString("signature", modoUserinfo.getSignature());
                    lastLoginInfo.putString("timestamp", modoUserinfo.getTimestamp());
                    lastLoginInfo.putString("userId", modoUserinfo.getUserId());
                    // isNameAuth is sent as text by appending "", whatever its type.
                    lastLoginInfo.putString("isNameAuth", modoUserinfo.getIsNameAuth() + "");
                    lastLoginInfo.putString("unionId", modoUserinfo.unionId);
                    lastLoginInfo.putString("deviceId", DeviceUtil.getDeviceId(ModoReactLoginActivity.this));
                    bundle.putBundle("lastLoginInfo", lastLoginInfo);
                    // The stored token is offered to the page at top level only when
                    // isSwitchAccount is not "1"; both login paths write "0", so after a normal
                    // login the token is included.
                    if (!"1".equals(SPUtil.getInstance(ModoReactLoginActivity.this).getString("isSwitchAccount"))) {
                        bundle.putString("token", modoUserinfo.getToken());
                    }
                }
                // Account history is always sent, as a fastjson string of SaveLoginUtil's saved
                // accounts.
                bundle.putString("accountHistory", com.alibaba.fastjson.JSON.toJSONString(SaveLoginUtil.getUserData()));
                return bundle;
            }

            @Override
            protected ReactRootView createRootView() {
                return new RNGestureHandlerEnabledRootView(ModoReactLoginActivity.this);
            }
        };
    }

    /**
     * These ModoMainCallback methods do nothing in this screen; login results go to
     * mModoLoginCallback from loginSuccess and verifyTokenSuccess.
     */
    @Override
    public void loginFail(String errorInfo) {

    }

    @Override
    public void fbLoginSuccess(ModoUserinfo userinfo) {

    }

    @Override
    public void wxLoginSuccess(ModoUserinfo userinfo) {

    }

    @Override
    public void anonymousSuccess(ModoUserinfo userinfo) {

    }

    @Override
    public void ggLoginSuccess(ModoUserinfo userinfo) {

    }

    @Override
    protected String getMainComponentName() {
        return "login";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String enableScreenShot = SPUtil.getInstance(this).getString("enableScreenShot");
        if (TextUtils.equals("close", enableScreenShot)) {
            // FLAG_SECURE stops screenshots and keeps the window out of screen recordings while
            // "enableScreenShot" is stored as "close"; any other value leaves capture allowed.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    // The screen only closes once a login has completed
    @Override
    public void finish() {
        if (mClose)
            super.finish();
    }

    @Override
    public void showLoading() {
        LoadingUtil.showLoading(this);
    }

    @Override
    public void dismissLoading() {
        LoadingUtil.dismiss(this);
        // Hiding the loading indicator also calls finish, which closes the screen only if a login
        // has already set mClose.
        finish();
    }
}
