/*
 * Hosts the React Native screen and connects JavaScript requests to native features: social
 * logins, push permission, app settings and customer service. Each login method stores the
 * requesting event name in mEvent and starts the provider's flow. Its callback then builds a
 * WritableMap with event, status and sometimes data, and sends it to the current React context
 * through NativeToRNModule.sendMsg. onActivityResult hands provider results back to the matching
 * SDK. Messages posted to EventBus reach the subclass's onEvenMainThread on the main thread
 * between onCreate and onDestroy. The activity also applies the cached language, keeps the screen
 * full-screen and holds the font scale at 1.
 */
package com.lorriria.game.module_rn.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;
import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lorriria.game.library_base.ModoUtil;
import com.lorriria.game.library_base.bean.ConversationBean;
import com.lorriria.game.library_base.bean.ExtraBean;
import com.lorriria.game.library_base.bean.GameUserBean;
import com.lorriria.game.library_base.bean.GameUserRoleBean;
import com.lorriria.game.library_base.model.ModoUserinfo;
import com.lorriria.game.library_common.utils.CommonUtil;
import com.lorriria.game.library_common.utils.DeviceUtil;
import com.lorriria.game.library_common.utils.PhoneUtils;
import com.lorriria.game.library_common.utils.SPUtil;
import com.lorriria.game.library_common.utils.SimulatorUtil;
import com.lorriria.game.module_login.intf.ModoLoginCallback;
import com.lorriria.game.module_login.intf.ModoLoginFacebookCallback;
import com.lorriria.game.module_login.intf.ModoLoginLineCallback;
import com.lorriria.game.module_login.intf.ModoLoginTwitterCallback;
import com.lorriria.game.module_login.intf.ModoLoginVKCallback;
import com.lorriria.game.module_modo_sdk.ModoSdkLoginEntry;
import com.lorriria.game.module_rn.R;
import com.lorriria.game.module_rn.line.LineManager;
import com.lorriria.game.module_rn.rn.NativeToRNModule;
import com.lorriria.game.module_rn.utils.CacheUtil;
import com.lorriria.game.module_rn.utils.FCMNoticeUtil;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.vk.api.sdk.auth.VKAccessToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement onEvenMainThread(int, Object). initFBLogin and sendClientLog are empty
 * hooks that do nothing unless overridden.
 */
public abstract class ModoReactBaseActivity extends ReactActivity {

    /**
     * 关闭Toast
     */
    public static final String ERROR_TOAST_CLOSE = "error_toast_close";

    /**
     * Has the same value, "reload", as POPUP_RELOAD, so an incoming event string alone cannot tell
     * the two apart.
     */
    public static final String RELOAD_APP = "reload";
    public static final String GOOGLE_LOGIN = "googleLogin";
    public static final String FB_LOGIN = "fbLogin";
    public static final String TWITTER_LOGIN = "twitterLogin";
    public static final String WECHAT_LOGIN = "wechatLogin";
    public static final String LINE_LOGIN = "lineLogin";
    public static final String VK_LOGIN = "VKLogin";
    public static final String VERIFY_TOKEN_SUCCESS = "verifyTokenSuccess";
    public static final String MODO_LOGIN = "modoLogin";
    public static final String DEVICE_LOGIN = "deviceLogin";
    private static final String APPLICATION_ID = "applicationId";
    public static final String REQUEST_ORDER_DATA = "failOrder";
    public static final String CONSUME_ORDER_DATA = "orderRedelivery";
    public static final String REQUEST_GOOGLE_DATA = "requestGoogleData";
    public static final String REQUEST_WECHAT_DATA = "requestWechatData";
    public static final String REQUEST_FB_DATA = "requestFbData";
    public static final String REQUEST_TWITTER_DATA = "requestTwitterData";
    public static final String REQUEST_LINE_DATA = "requestLineData";
    public static final String REQUEST_VK_DATA = "requestVKData";
    public static final String CLEAR_CACHE_DATA = "clearCache";
    public static final String LOGOUT = "logout";
    public static final String POPUP_RELOAD = "reload";
    public static final String POPUP_CLOSE = "popupClose";
    public static final String UPDATE_CLOSE = "updateClose";
    public static final String NO_MORE_UPDATE = "noMoreUpdate";
    public static final String STRONG_UP_GO = "strongUpGo";
    public static final String POLICY_AGREE = "agreementAgree";
    public static final String POLICY_REJECT = "agreementReject";
    public static final String POLICY_CLOSE = "agreementClose";
    public static final String POLICY_DOWNLOAD = "agreementDownload";
    public static final String PICK_NATIVE_IMAGE = "pickNativeImage";
    public static final String REQUEST_TWITTER_BIND = "twitterBind";
    public static final String REQUEST_WECHAT_BIND = "wechatBind";
    public static final String REQUEST_LINE_BIND = "lineBind";
    public static final String REQUEST_VK_BIND = "VKBind";
    public static final String REQUEST_FB_BIND = "fbBind";
    /**
     * Has the same value, "toPushAuth", as TO_PUSH_AUTH, and that is also the event name
     * toPushAuth() sends back.
     */
    public static final String PUSH_AUTH_OPEN_NOTIFY_PERMISSION = "toPushAuth";
    public static final String TO_SETTING = "toSetting";
    public static final String TO_PUSH_AUTH = "toPushAuth";
    public static final String REQUEST_PUSH_AUTH = "requestPushAuth";
    public static final String SHOW_CUSTOMER_SERVICE = "showCustomerService";
    public static final String PROTOCOL_AGREE = "protocolAgree";
    public static final String PROTOCOL_REJECT = "protocolReject";
    /**
     * 隐私保护协议
     */
    public static final String CACHE_PROTOCOL_CONTIUNE = "protocolContiune";

    /**
     * 隐私保护协议关闭
     */
    public static final String CACHE_PROTOCOL_CLOSE = "protocolClose";

    public static final String PERSON_RATE = "evaluationGo";

    /**
     * 用户取消评价
     */
    public static final String PERSON_EVALUATION_CLOSE = "evaluationClose";

    /**
     * 用户取消个人中心
     */
    public static final String PERSON_CENTER_CLOSE = "personalCenterClose";

    /**
     * 推送授权关闭
     */
    public static final String PUSH_AUTH_CLOSE = "noticeToastClose";

    private CallbackManager mCallbackManager;
    private TwitterLoginButton mTwitterLogin;
    private Context mContext;
    /**
     * Event name of the login now in progress. Every provider callback reads it when it builds its
     * reply, so a login started before the previous one answers makes both replies carry the newer
     * name.
     */
    private String mEvent;
    /**
     * Created lazily by lineLogin and then reused. onActivityResult forwards results with the LINE
     * request code to this instance.
     */
    private LineManager mLineManager;
    /**
     * Protected so that subclasses can share one Gson instance.
     */
    protected Gson mGson = new Gson();
    private static int REQUEST_GOOGLE = 10000;
    private static int CROP_CODE = 30000;
    /**
     * Request code that onActivityResult checks so that the result goes to the VK SDK and not to
     * the Twitter branch.
     */
    private static int REQUEST_VK = 282;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEvenMainThread(Message) receive posted messages; onDestroy removes
        // it.
        EventBus.getDefault().register(this);
        mContext = this;
        //隐藏状态栏
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        //多语言切换
        initLang();
        // initLang runs before this hook, so any resources the hook reads already use the chosen
        // locale.
        initFBLogin();
    }

    /**
     * 初始化多语言切换
     */
    private void initLang() {
        // With no cached language, the configuration is set to the device's default locale and the
        // method returns early.
        if (SPUtil.getInstance(this).getString("LANGUAGE_CACHE").equals("")) {
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration conf = resources.getConfiguration();
            conf.locale = Locale.getDefault();
            resources.updateConfiguration(conf, dm);
            return;
        }
        String lang = SPUtil.getInstance(this).getString("LANGUAGE_CACHE");
        //当前语言
        if (!lang.equals("")) {
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration conf = resources.getConfiguration();
            // Cached codes map to locales like this: "cht" gives Locale.TAIWAN, "kor" gives
            // Locale.KOREA and "spa" gives Spanish. Any other code is used as a language tag as it
            // stands, so "ja" becomes new Locale("ja").
            if (TextUtils.equals(lang, "cht")) {
                conf.locale = Locale.TAIWAN;
            } else if (TextUtils.equals(lang, "kor")) {
                conf.locale = Locale.KOREA;
            } else if (TextUtils.equals(lang, "spa")) {
                conf.locale = new Locale("es");
            } else {
                conf.locale = new Locale(lang);
            }
            // updateConfiguration changes this activity's Resources, so strings read later by the
            // login replies come out in this locale.
            resources.updateConfiguration(conf, dm);
        }
    }


    /**
     * Builds the launch properties for the React app. Booleans are sent as the strings "1" and
     * "0". packVersion, platform, area and lang are fixed values and not read from the device.
     */
    protected Bundle getLanchBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", DeviceUtil.getDeviceId(this));
        bundle.putString("appId", ModoUtil.getAppId());
        bundle.putInt("clId", ModoUtil.getClid());
        bundle.putString("packVersion", "v1.0.3");
        bundle.putString("platform", "Android");
        bundle.putInt("area", 1);
        bundle.putString("lang", "zh");
        bundle.putString("country", CommonUtil.getSysCountry(this));
        bundle.putString("agreementUrl", ModoUtil.getUserInitAgreementUrl());
        bundle.putString("gameVersion", ModoUtil.getGameVersion());
        bundle.putString("countryCode", getCountry());
        bundle.putString("cacheSize", CacheUtil.getTotalCacheSize(this));
        bundle.putString("isSimulator", SimulatorUtil.isSimulator(this) ? "1" : "0");
        bundle.putString("packageName", getPackageName());
        bundle.putString("pushState", FCMNoticeUtil.isPermissionOpen(this) ? "1" : "0");
        boolean isSimulator = SimulatorUtil.isSimulator(this);
        bundle.putString("isSimulator", isSimulator ? "1" : "0");
        // On a device detected as a simulator, the Build identifiers are joined into one line and
        // passed to sendClientLog. That call does nothing unless a subclass overrides it.
        if (isSimulator) {
            String log = "Build.FINGERPRINT:" + Build.FINGERPRINT + ",Build.MODEL=" + Build.MODEL +
                    ",Build.SERIAL=" + Build.SERIAL +
                    ",Build.MANUFACTURER=" + Build.MANUFACTURER +
                    ",Build.BRAND=" + Build.BRAND +
                    ",Build.DEVICE=" + Build.DEVICE +
                    ",Build.PRODUCT=" + Build.PRODUCT;
            sendClientLog(log);
        }
        return bundle;
    }


    /**
     * Returns the upper-cased country of the current resource locale, so Locale.TAIWAN gives "TW".
     * It returns an empty string for a locale without a country or when any exception is thrown.
     */
    private String getCountry() {
        try {
            Locale locale = getResources().getConfiguration().locale;
            return locale.getCountry().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * FB登录
     */
    protected void fbLogin(String event) {
        mEvent = event;
        // The flow runs only when the Facebook app package is installed. Otherwise the reply
        // carries the fb_not_install text as its status and has no data.
        if (PhoneUtils.checkApkExist(this, "com.facebook.katana")) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // Any current access token is cleared through fbLogout first, so each login starts
            // signed out.
            if (accessToken != null) {
                ModoSdkLoginEntry.fbLogout();
            }
            ModoSdkLoginEntry.fbLogin(this, new ModoLoginFacebookCallback<LoginResult>() {
                @Override
                public void success(LoginResult result) {
                    // A successful reply carries the token, the user id, an empty nickName and the
                    // app id taken from resources.
                    WritableMap data = Arguments.createMap();
                    data.putString("accessToken", result.getAccessToken().getToken());
                    data.putString("userId", result.getAccessToken().getUserId());
                    data.putString("nickName", "");
                    data.putString("facebookId", getResources().getString(R.string.facebook_app_id));

                    WritableMap params = Arguments.createMap();
                    params.putString("event", mEvent);
                    params.putString("status", "success");
                    params.putMap("data", data);
                    // 日志中不包含访问令牌
                    String info = "event=" + mEvent + ",status=success";
                    NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), params);
                    sendClientLog(info);
                }

                @Override
                public void cancel() {
                    WritableMap params = Arguments.createMap();
                    params.putString("event", mEvent);
                    // Cancel and error both send the same facebook_error text as the status, so
                    // JavaScript cannot tell them apart. Only error logs, and only when an
                    // exception object is present.
                    String status = getResources().getString(R.string.facebook_error);
                    params.putString("status", status);
                    String info = params.toString();
                    NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), params);
                    sendClientLog(info);
                }

                @Override
                public void error(FacebookException exception) {
                    WritableMap params = Arguments.createMap();
                    params.putString("event", mEvent);
                    String status = getResources().getString(R.string.facebook_error);
                    params.putString("status", status);
                    String info = params.toString();
                    NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), params);
                    if (exception != null) {
                        sendClientLog(info + exception.getMessage());
                    }
                }
            });
        } else {
            mEvent = event;
            WritableMap params = Arguments.createMap();
            params.putString("event", mEvent);
            String status = getString(R.string.fb_not_install);
            params.putString("status", status);
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), params);
        }
    }

    /**
     * Empty hook that onCreate calls after initLang, for subclass setup of Facebook login.
     */
    protected void initFBLogin() {
    }


    /**
     * The event argument is not read. The conversation is built from cached data and device
     * details, and the callback receives it.
     */
    protected void showCustomerService(Object event, ModoLoginCallback callback) {
        ModoUserinfo localUser = null;
        // The user cached under "local_user" is parsed with fastjson. When nothing is cached, the
        // game user is sent without an sdkOpenId.
        String localUserInfo = SPUtil.getInstance(ModoReactBaseActivity.this).getString("local_user");
        if (!TextUtils.isEmpty(localUserInfo)) {
            localUser = JSON.parseObject(localUserInfo, ModoUserinfo.class);
        }

        String gameId = SPUtil.getInstance(ModoReactBaseActivity.this).getString("lastTimeGameId");

        ConversationBean conversation = new ConversationBean();
        GameUserBean gameUser = new GameUserBean();
        gameUser.setGameId(gameId);
        gameUser.setLanguage(ModoUtil.getSdkLanguage());
        if (localUser != null) {
            gameUser.setSdkOpenId(localUser.getOpenId());
        }
        conversation.setGameUser(gameUser);

        GameUserRoleBean gameUserRole = new GameUserRoleBean();
        gameUserRole.setGameId(gameId);
        conversation.setGameUserRole(gameUserRole);

        ExtraBean extra = new ExtraBean();
        extra.setPackageVersion("v1.0.3");
        extra.setDeviceId(DeviceUtil.getDeviceId(this));
        extra.setDeviceName(DeviceUtil.getPhoneBrandModel());
        extra.setMemoryState(DeviceUtil.getDeviceRam(this));
        extra.setNetworkType(DeviceUtil.getDeviceNetworkType(this));
        extra.setPhoneSystemLang(CommonUtil.getSysLanguage(this));
        extra.setPhoneSystemVersion(DeviceUtil.getBuildVersion());
        conversation.setExtra(extra);
        conversation.setIsH5(0);

        // Serialized with Gson, then URL-encoded as UTF-8. UTF-8 is a charset every Java platform
        // must support, but if encoding ever threw, the unencoded JSON would go to the callback.
        String result = new Gson().toJson(conversation);
        try {
            result = URLEncoder.encode(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        callback.openConversation(result);
    }

    /**
     * 进入设置界面
     *
     * @param context 上下文
     */
    protected boolean toSetting(Context context) {
        // Opens the system details page for the given context's package through a "package:" URI.
        // The method returns true whatever the settings screen then does.
        Intent localIntent = new Intent();
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
        localIntent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(localIntent);
        return true;
    }

    /**
     * 进入推送授权界面
     */
    protected void toPushAuth() {
        // The reply has the event "toPushAuth", with data.status "success" or "fail" depending on
        // whether FCMNoticeUtil could open the permission settings.
        boolean opened = FCMNoticeUtil.openPermissionSetting(this);
        WritableMap data = Arguments.createMap();
        data.putString("event", "toPushAuth");
        WritableMap statusData = Arguments.createMap();
        statusData.putString("status", opened ? "success" : "fail");
        data.putMap("data", statusData);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), data);
    }


    /**
     * 请求推送授权状态
     */
    protected void requestPushAuth() {
        // status is always "success"; the real permission state is in pushState, "1" when open and
        // "0" when not.
        WritableMap data = Arguments.createMap();
        data.putString("event", "requestPushAuth");
        WritableMap statusData = Arguments.createMap();
        statusData.putString("pushState", FCMNoticeUtil.isPermissionOpen(this) ? "1" : "0");
        statusData.putString("status", "success");
        data.putMap("data", statusData);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), data);
    }

    protected void lineLogin(String event) {
        mEvent = event;
        // The manager is created before the install check so that later LINE activity results find
        // an instance.
        if (mLineManager == null) {
            mLineManager = new LineManager();
        }
        if (PhoneUtils.checkApkExist(this, "jp.naver.line.android")) {
            mLineManager.login(this, new ModoLoginLineCallback() {
                @Override
                public void loginSuccess(String userId, String displayName, String accessToken) {
                    WritableMap data = Arguments.createMap();
                    data.putString("accessToken", accessToken);
                    data.putString("userId", userId);
                    // channelId is a fixed string in the code, not a value read from resources.
                    data.putString("channelId", "YOUR_LINE_CHANNEL_ID");

                    WritableMap params = Arguments.createMap();
                    params.putString("event", mEvent);
                    params.putString("status", "success");
                    params.putMap("data", data);
                    NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), params);
                }

                @Override
                public void loginFailure(String error) {
                    WritableMap params = Arguments.createMap();
                    params.putString("event", mEvent);
                    // The error text the SDK passes in is not sent on; JavaScript receives the
                    // line_error resource string as the status.
                    String status = getResources().getString(R.string.line_error);
                    params.putString("status", status);
                    NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), params);
                }
            });
        } else {
            mEvent = event;
            WritableMap params = Arguments.createMap();
            params.putString("event", mEvent);
            String status = getString(R.string.line_not_install);
            params.putString("status", status);
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), params);
        }
    }


    protected void twitterLogin(String event) {
        mEvent = event;
        if (PhoneUtils.checkApkExist(this, "com.twitter.android")) {
            ModoSdkLoginEntry.twitterLogin(this, new ModoLoginTwitterCallback<Result<TwitterSession>>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    WritableMap data = Arguments.createMap();
                    // The user id is turned into a String by concatenation. The consumer key and
                    // secret are read from string resources and sent along with the session
                    // tokens.
                    data.putString("authToken", result.data.getAuthToken().token);
                    data.putString("authTokenSecret", result.data.getAuthToken().secret);
                    data.putString("userId", result.data.getUserId() + "");
                    data.putString("twitterId", getResources().getString(R.string.twitter_consumer_key));
                    data.putString("twitterSecret", getResources().getString(R.string.twitter_consumer_secret));

                    WritableMap params = Arguments.createMap();
                    params.putString("event", mEvent);
                    params.putMap("data", data);
                    params.putString("status", "success");
                    // 日志中不包含令牌和密钥
                    String info = "event=" + mEvent + ",status=success";
                    NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), params);
                    sendClientLog(info);
                }

                @Override
                public void failure(TwitterException exception) {
                    WritableMap params = Arguments.createMap();
                    params.putString("event", mEvent);
                    // Every failure sends the twitter_error text as its status. The exception
                    // message reaches the log only when the exception is not null.
                    String status = getResources().getString(R.string.twitter_error);
                    params.putString("status", status);
                    String info = params.toString();
                    NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), params);
                    if (exception != null) {
                        sendClientLog(info + exception.getMessage());
                    }

                }
            });
        } else {
            mEvent = event;
            WritableMap params = Arguments.createMap();
            params.putString("event", mEvent);
            String status = getString(R.string.tw_not_install);
            params.putString("status", status);
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), params);
        }
    }


    /**
     * Only records the event and starts the WeChat SDK. The reply is sent later, when
     * wechatLoginSuccess or wechatLoginFailure is called with the response; both read mEvent, so
     * it must still hold this event.
     */
    protected void wechatLogin(String event) {
        mEvent = event;
        ModoSdkLoginEntry.wechatLogin(this);
    }


    protected void wechatLoginSuccess(String resp) {
        try {
            // getString throws if openid, access_token or unionid is missing. In that case the
            // exception is printed and JS gets the failure with its message.
            JSONObject object = new JSONObject(resp);
            String openid = object.getString("openid");
            String accessToken = object.getString("access_token");
            String unionId = object.getString("unionid");

            WritableMap data = Arguments.createMap();
            data.putString("accessToken", accessToken);
            data.putString("openId", openid);
            data.putString("unionId", unionId);
            // wechatId is a fixed string in the code, not a value read from resources.
            data.putString("wechatId", "YOUR_WECHAT_APP_ID");

            WritableMap params = Arguments.createMap();
            params.putString("event", mEvent);
            params.putString("status", "success");
            params.putMap("data", data);
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), params);
        } catch (JSONException e) {
            e.printStackTrace();
            wechatLoginFailure(e.getMessage());
        }
    }

    /**
     * The status sent is the raw error text, for example the JSONException message passed on from
     * wechatLoginSuccess.
     */
    protected void wechatLoginFailure(String error) {
        WritableMap params = Arguments.createMap();
        params.putString("event", mEvent);
        params.putString("status", error);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), params);
    }

    protected void vkLogin(String event) {
        mEvent = event;
        if (PhoneUtils.checkApkExist(this, "com.vkontakte.android")) {
            // The SDK's success(VKAccessToken) is left empty. The reply is built only from
            // vkSuccess, which supplies the user id and token.
            ModoSdkLoginEntry.vkLogin(this, new ModoLoginVKCallback<VKAccessToken>() {
                @Override
                public void success(VKAccessToken res) {

                }

                @Override
                public void vkSuccess(int userId, String accessToken) {
                    vkLoginSuccess(userId, accessToken);
                }

                @Override
                public void failed() {
                    vkLoginFailure(getResources().getString(R.string.vk_error));
                }
            });
        } else {
            // When the VK app is missing, the reply holds only the event, with no status or data,
            // unlike the other providers.
            mEvent = event;
            WritableMap params = Arguments.createMap();
            params.putString("event", mEvent);
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), params);
        }
    }

    private void vkLoginSuccess(int userId, String accessToken) {
        WritableMap data = Arguments.createMap();
        data.putInt("userId", userId);
        data.putString("accessToken", accessToken);
        // VKId is read from an integer resource, so it is sent as a number, like userId.
        data.putInt("VKId", getResources().getInteger(R.integer.com_vk_sdk_AppId));

        WritableMap params = Arguments.createMap();
        params.putString("event", mEvent);
        params.putString("status", "success");
        params.putMap("data", data);
        // 日志中不包含访问令牌
        String info = "event=" + mEvent + ",status=success";
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), params);
        sendClientLog(info);
    }

    private void vkLoginFailure(String error) {
        WritableMap params = Arguments.createMap();
        params.putString("event", mEvent);
        params.putString("status", error);
        // The whole reply, including the status text, is logged.
        String info = params.toString();
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), params);
        sendClientLog(info);
    }

    /**
     * The reply uses the caller's event name and the status "success" or "failed". Note that this
     * is "failed", while toPushAuth sends "fail".
     */
    protected void clearCacheData(String event, boolean result) {
        WritableMap params = Arguments.createMap();
        params.putString("event", event);
        params.putString("status", result ? "success" : "failed");
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), params);
    }


    @Override
    protected void onPause() {
        // Any Error or Exception thrown by the parent's onPause is printed and swallowed, so the
        // activity carries on.
        try {
            super.onPause();
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The order of these branches matters. Facebook's login request code is checked first
            // and 20000 goes to LINE. After that, VK's request code goes to VK, and any non-null
            // Twitter login object takes every other request code. A crop result does nothing
            // here.
            if (CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() == requestCode) {
                // The Facebook SDK's own callback manager receives the result; the unused
                // mCallbackManager field does not.
                ModoSdkLoginEntry.getFb().getCallbackManager().onActivityResult(requestCode, resultCode, data);
            } else if (LineManager.REQUEST_CODE == requestCode) {
                mLineManager.onActivityResult(requestCode, resultCode, data, this);
            } else if (REQUEST_VK != requestCode && ModoSdkLoginEntry.getTwitter().getTwitterLogin() != null) {
                ModoSdkLoginEntry.getTwitter().getTwitterLogin().onActivityResult(requestCode, resultCode, data);
            } else if (REQUEST_VK == requestCode) {
                resultVK(requestCode, resultCode, data);
            } else if (CROP_CODE == requestCode) {
            }
            // super runs after the provider routing, so ReactActivity also sees every result. If a
            // branch above throws, the catch skips this call.
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resultVK(int requestCode, int resultCode, Intent data) {
        ModoSdkLoginEntry.vkOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus change, because dialogs and returning from other screens can
        // bring the system bars back.
        hideNavigationBar();
    }


    private void hideNavigationBar() {
        View decorView = getWindow().getDecorView();
        // Immersive sticky mode hides both the status and navigation bars. The layout flags keep
        // the content sized as if the bars were not there, so the layout does not jump when they
        // briefly appear.
        int uiOptions =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;

        decorView.setSystemUiVisibility(uiOptions);
        // When the system clears the fullscreen flag, for example after a swipe from the edge, the
        // listener puts all the flags back. Each call replaces the previously set listener.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.setSystemUiVisibility(uiOptions);
            }
        });
    }

    /**
     * ===========================================================================================
     * 固定文字不跟随系统设置文字大小而变化
     */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Calling getResources here runs the font-scale reset in the override below before the
        // parent handles the new configuration.
        if (newConfig.fontScale != 1) {
            getResources();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();

        // A user font scale of 1.3, for example, fails this check. A fresh Configuration is then
        // applied; setToDefaults resets every field, not only fontScale, to its default.
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * 子线程中线程告知子类主线程需要的消息
     *
     * @param message 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenMainThread(Message message) {
        // EventBus delivers each posted Message here on the main thread. Only what and obj are
        // passed on to the subclass.
        onEvenMainThread(message.what, message.obj);
    }

    /**
     * Subclasses act here on the message type code and its payload, already on the main thread.
     */
    protected abstract void onEvenMainThread(int type, Object data);

    /**
     * Empty hook. Every sendClientLog call in this class does nothing unless a subclass overrides
     * it.
     */
    protected void sendClientLog(String info) {
    }


    public static void startActivity(Context context, Intent intent) {
        // Changes the caller's Intent by adding the current package name under "applicationId"
        // before starting it.
        intent.putExtra("applicationId", context.getPackageName());
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super, pairing with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }


    protected void screenShot() {
        // MediaProjectionManager exists from API 21. Older versions only write a debug log line,
        // and the screen-capture request goes out with request code 1.
        if (Build.VERSION.SDK_INT >= 21) {
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, 1);
        } else {
            Log.d("TAG", "版本过低，无法截屏");
        }
    }
}
