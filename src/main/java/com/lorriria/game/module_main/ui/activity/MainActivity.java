package com.lorriria.game.module_main.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lorriria.game.library_base.ModoUtil;
import com.lorriria.game.library_base.ShowAppAgreementBean;
import com.lorriria.game.library_base.bean.ConnectionBean;
import com.lorriria.game.library_base.bean.ConversationBean;
import com.lorriria.game.library_base.bean.EvaluateBean;
import com.lorriria.game.library_base.bean.EvaluateScoreBean;
import com.lorriria.game.library_base.bean.ExtraBean;
import com.lorriria.game.library_base.bean.FirebaseBean;
import com.lorriria.game.library_base.bean.GooglePayModel;
import com.lorriria.game.library_base.bean.InitBean;
import com.lorriria.game.library_base.bean.InitQueryAppBean;
import com.lorriria.game.library_base.bean.ModoEnterFanPageBean;
import com.lorriria.game.library_base.bean.ModoEquipmentInfoBean;
import com.lorriria.game.library_base.bean.ModoPlayGameVideoBean;
import com.lorriria.game.library_base.bean.NativeConfigBean;
import com.lorriria.game.library_base.bean.OrderInitModel;
import com.lorriria.game.library_base.bean.Userinfo;
import com.lorriria.game.library_base.bean.pay.PurchaseBean;
import com.lorriria.game.library_base.bean.pay.SamsungPayRespBean;
import com.lorriria.game.library_base.bean.report.OtherMessageBean;
import com.lorriria.game.library_base.model.ModoUserinfo;
import com.lorriria.game.library_base.model.TokenCheckModel;
import com.lorriria.game.library_base.utils.BitMapUtil;
import com.lorriria.game.library_base.utils.CheckVersionUtil;
import com.lorriria.game.library_base.utils.FileUtil;
import com.lorriria.game.library_base.utils.SavePhotoUtil;
import com.lorriria.game.library_base.utils.ToastUtil;
import com.lorriria.game.library_common.http.BaseHttp;
import com.lorriria.game.library_common.http.InitHttp;
import com.lorriria.game.library_common.http.login.ModoLoginHttp;
import com.lorriria.game.library_common.utils.Android5497Util;
import com.lorriria.game.library_common.utils.CommonUtil;
import com.lorriria.game.library_common.utils.DeviceUtil;
import com.lorriria.game.library_common.utils.PhoneUtils;
import com.lorriria.game.library_common.utils.SPUtil;
import com.lorriria.game.module_main.JConnectN;
import com.lorriria.game.module_main.JConnectNCallback;
import com.lorriria.game.module_main.ModoApplication;
import com.lorriria.game.module_main.ModoHelper;
import com.lorriria.game.module_main.R;
import com.lorriria.game.module_main.R2;
import com.lorriria.game.module_main.base.BaseGameCoreActivity;
import com.lorriria.game.module_main.databinding.ActivityMainBinding;
import com.lorriria.game.module_main.preload.PreloadUtil;
import com.lorriria.game.module_main.report.ReportUtil;
import com.lorriria.game.module_main.rn.ModoSdkRNEntry;
import com.lorriria.game.module_main.utils.LanguageUtil;
import com.lorriria.game.module_main.utils.StringToBitMap;
import com.lorriria.game.module_main.utils.ViewUtil;
import com.lorriria.game.module_main.widget.LoadingView;
import com.lorriria.game.module_main.widget.floatingview.FloatingMagnetView;
import com.lorriria.game.module_main.widget.floatingview.FloatingView;
import com.lorriria.game.module_main.widget.floatingview.MagnetViewListener;
import com.lorriria.game.module_modo_sdk.ModoSdkAdEntry;
import com.lorriria.game.module_modo_sdk.ModoSdkLoginEntry;
import com.lorriria.game.module_modo_sdk.ModoSdkPayEntry;
import com.lorriria.game.module_modo_sdk.ModoSdkReportEntry;
import com.lorriria.game.module_modo_sdk.ModoSdkShareEntry;
import com.lorriria.game.module_modo_sdk.bean.PayFinishBean;
import com.lorriria.game.module_rn.activity.ModoReactCacheProtocolActivity;
import com.lorriria.game.module_rn.activity.ModoReactErrorToastActivity;
import com.lorriria.game.module_rn.activity.ModoReactPopupActivity;
import com.lorriria.game.module_rn.activity.ModoReactUpdateActivity;
import com.lorriria.game.module_rn.constant.EventBusContents;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseGameCoreActivity {

    /**
     * Log tag shared by most messages in this file and by CardDetachListener's package.
     */
    public static final String TAG = "TAG";

    /**
     * 请求第三方的入口，权限检查的标志
     */
    private boolean isCheckPermission = false;

    /**
     * isHaveWriteExtPermisson starts true and is cleared only when the storage request is denied.
     * Its value is handed to mJConnectN just before the game data is delivered.
     */
    private boolean isAndroidBtnBack = false, isHaveWriteExtPermisson = true;
    /**
     * 离线资源是否存在
     */
    private boolean isResExists = true;
    /**
     * 在线资源是否存在
     */
    private boolean isNetworkExists = true;

    /**
     * 本地缓存资源是否存在
     */
    private boolean isSdExists = true;

    /**
     * mHandler 消息
     */
    private final int FINISH_APP = 4;
    /**
     * FINISH_APP and MODO_LOGIN are read both by mHandler and by the EventBus handler
     * onEventMainThread. Keep them distinct from the literal codes 6, 18 and 19 that handler also
     * matches.
     */
    private final int MODO_LOGIN = 7;

    /**
     * share
     */
    private final int SHOW = 8;
    private final int DISMISS = 9;

    private Drawable mShowGuideDrawble;
    private ModoUserinfo mModoUserinfo;
    protected JConnectN mJConnectN;
    private ConnectionBean mPlayGameVideoConnectionBean;
    private ConnectionBean mAdsPlayConnectionBean;
    private ConnectionBean mAdsLoadConnectionBean;
    private BitMapUtil bitMapUtil;
    private ConnectionBean mShareConnectionBean;

    private Userinfo mUserinfo;
    private InitBean mInitBean;

    private LoadingView mLoadingView;

    private ArrayList<String> mEgretErrorList;

    private String mAccountId, mOpenId, mRoleId, mChannelId, mGameId;
    @BindView(R2.id.scrollview)
    protected ScrollView mScrollView;
    private boolean isExit;
    private boolean mIsLogin;
    private Vibrator mVibrator;

    private String googleId = "";

    /**
     * FINISH_APP only closes the two-second double-back window. MODO_LOGIN expects a
     * ConnectionBean in msg.obj. Returning false lets the Handler fall through to its own
     * handleMessage.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == FINISH_APP) {
                isExit = false;
            } else if (msg.what == MODO_LOGIN) {
                modoLogin((ConnectionBean) msg.obj);
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void gInitView() {
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mLoadingView = new LoadingView(this, (ActivityMainBinding) mViewDataBinding);
        // setCompoundDrawables draws with the bounds exactly as set, so the guide icon gets a
        // fixed 35dp square here. Without bounds it would not show.
        mShowGuideDrawble = getResources().getDrawable(R.drawable.floatview);
        int width = PhoneUtils.dip2px(this, 35);
        mShowGuideDrawble.setBounds(0, 0, width, width);
        // Starts the permission flow. Every branch of that flow ends in initGame and the first
        // network request.
        permissionCheck();

        Button btnClearCache = findViewById(R.id.btn_clear_cache);
        // Clearing the game cache runs before the restart, so the new activity starts with an
        // empty cache and the clearcache extra set.
        btnClearCache.setOnClickListener(v -> {
            ModoReactPopupActivity.open(MainActivity.this, "cache", new ModoReactPopupActivity.PopupCallBack() {
                @Override
                public void reload() {
                    MainActivity.this.mJConnectN.doClearGameCache();
                    MainActivity.this.clearCacheReload();
                }

                @Override
                public void close() {
                }
            });

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initGame() {
        requestData();
    }

    @Override
    protected void initSDK() {
        //初始化广告
        ModoSdkAdEntry.init(this, new ModoSdkAdEntry.AdLoadCallback() {
                    // Load results are answered on the bean stored by loadVideo: "1" loaded, "-1"
                    // closed, "0" error.
                    @Override
                    public void completed() {
                        mJConnectN.playVideoCallback(mAdsLoadConnectionBean, "1", null, null);
                    }

                    @Override
                    public void close() {
                        mJConnectN.playVideoCallback(mAdsLoadConnectionBean, "-1", null, null);
                    }

                    @Override
                    public void error(int errorCode, String errorMsg) {
                        // Many SDK codes fold into three for the game. 0 and 1000 give 1001; 2,
                        // 9001, 1001 and 1002 give 1002; anything else gives 1003.
                        int error;
                        switch (errorCode) {
                            case 0:
                            case 1000:
                                error = 1001;
                                break;
                            case 2:
                            case 9001:
                            case 1001:
                            case 1002:
                                error = 1002;
                                break;
                            default:
                                error = 1003;
                                break;
                        }
                        // The raw code still reaches the game inside the message text. For
                        // example, SDK code 9001 with text X is sent as error 1002 with "9001:X".
                        mJConnectN.playVideoCallback(mAdsLoadConnectionBean, "0", String.valueOf(error), errorCode + ":" + errorMsg);
                    }
                }
                , new ModoSdkAdEntry.AdPlayCallback() {
                    // Play results use the bean stored by playVideo. A later play request replaces
                    // it, so only the newest request gets an answer.
                    @Override
                    public void success() {
                        mJConnectN.playVideoCallback(mAdsPlayConnectionBean, "1", null, null);
                    }

                    @Override
                    public void failed(String errorCode, String errorMsg) {
                        mJConnectN.playVideoCallback(mAdsPlayConnectionBean, "0", String.valueOf(errorCode), errorCode + ":" + errorMsg);
                    }
                });
        //初始化分享
        ModoSdkShareEntry.init(this, new ModoSdkShareEntry.ShareCallback() {
            @Override
            public void success(Object s) {
                // Share results are forwarded only after oneShare has stored a bean and the bridge
                // exists. Otherwise they are dropped.
                if (mShareConnectionBean != null && mJConnectN != null) {
                    mJConnectN.shareCallback(mShareConnectionBean, "success");
                }
            }

            @Override
            public void cancel() {
                if (mShareConnectionBean != null && mJConnectN != null) {
                    mJConnectN.shareCallback(mShareConnectionBean, "cancel");
                }
            }

            @Override
            public void error(Object error) {
                if (mShareConnectionBean != null && mJConnectN != null) {
                    mJConnectN.shareCallback(mShareConnectionBean, "fail");
                }
            }
        });

        ModoSdkPayEntry.register(this, new ModoSdkPayEntry.PayICallback() {
            @Override
            public void success(String data) {
                Log.d(TAG, "success: 支付成功");
                ToastUtil.showMsg(mContext, "支付成功");
                // Only the first configured pay module decides how a completed payment is
                // reported. A missing or empty list skips reporting entirely.
                List<String> moduleList = ModoApplication.getConfiguration().getPayModuleList();
                if (moduleList == null || moduleList.size() == 0) {
                    return;
                }
                String defaultModule = moduleList.get(0);
                if (TextUtils.equals(defaultModule, "platform_webview")) {
                    //webview不用上报
                } else if (TextUtils.equals(defaultModule, "platform_google")) {
                    // The Google purchase arrives as JSON and is sent to the server with its
                    // account id, signature and original payload.
                    PurchaseBean purchaseBean = new Gson().fromJson(data, PurchaseBean.class);
                    ModoLoginHttp.getInstance().googlePayRN(mContext, purchaseBean.getAccountIdentifiers().getObfuscatedAccountId(), purchaseBean.getSignature(),
                            purchaseBean.getOriginalJson(), new Callback<GooglePayModel>() {
                                @Override
                                public void onResponse(Call<GooglePayModel> call, Response<GooglePayModel> response) {
                                    if (response.body() != null) {
                                        response.body().getStatus();
                                    }
                                }

                                @Override
                                public void onFailure(Call<GooglePayModel> call, Throwable t) {

                                }
                            });
                } else if (TextUtils.equals(defaultModule, "platform_samsung")) {
                    ModoLoginHttp.getInstance().samsungPaySuccess(mContext, new Callback<SamsungPayRespBean>() {
                        @Override
                        public void onResponse(Call<SamsungPayRespBean> call, Response<SamsungPayRespBean> response) {

                        }

                        @Override
                        public void onFailure(Call<SamsungPayRespBean> call, Throwable t) {

                        }
                    });
                }
            }

            @Override
            public void failed(String message) {
                Log.d(TAG, "success: 支付失败");
                ToastUtil.showMsg(mContext, "支付失败:" + message);
            }
        });
        // The advertising id arrives asynchronously. Until it does, googleId stays empty and is
        // sent that way with Samsung order requests.
        ModoSdkReportEntry.getGoogleAdId(this, new ModoSdkReportEntry.OnGoogleAdIdListener() {
            @Override
            public void onGoogleAdIdRead(String s) {
                googleId = s;
            }
        });

    }

    @Override
    protected void gInitGameEngine() {
        mJConnectN = new JConnectN(this, mLoadingView);
    }


    /**
     * Reads the cached area and channel, then starts the chain: app config, then RN login, then
     * game info, then app id login.
     */
    private void requestData() {

        String areaCache = SPUtil.getInstance(mContext).getString("AREA_CACHE");
        String lastGameId = SPUtil.getInstance(mContext).getString("lastTimeGameId");
        // With no stored area, the game id saved by the last successful queryGameInfo is sent
        // instead. On a first launch both are empty.
        if (areaCache.equals("") && !lastGameId.equals(""))
            areaCache = lastGameId;

        // The channel id defaults to 4. Only the one package name below replaces it. A value that
        // does not parse as an integer, including null, leaves 4 in place.
        ModoUtil.setClid(4);
        if (TextUtils.equals(getPackageName(), "com.lorriria.hzw.tt")) //金立渠道
        {
            try {
                ModoUtil.setClid(Integer.valueOf(ModoSdkReportEntry.getJLChannel(this)));
            } catch (Exception e) { //容错
            }
        }
        Log.d("TAG", "clid: " + ModoUtil.getClid());

        // The area is fixed to 1 before the config request.
        ModoUtil.setArea(1);
        queryAppConfig(areaCache);
    }

    /**
     * 访问初始化更新接口
     *
     * @param gameAreaStr 当前设置区域
     */
    private void queryAppConfig(String gameAreaStr) {
        // First network step. The session value comes from getSessionRandom, and the area string
        // is the one chosen in requestData.
        InitHttp.queryAppConfig(
                mContext,
                CommonUtil.getSysLanguage(mContext),
                DeviceUtil.getDeviceId(mContext),
                gameAreaStr,
                LanguageUtil.getAppLang(mContext),
                getSessionRandom(), new BaseHttp.RequestCallback() {

                    @Override
                    public void success(String response) {
                        InitQueryAppBean initQueryAppBean = new Gson().fromJson(response, InitQueryAppBean.class);
                        // Only status "success" with non-null data continues. Anything else is
                        // reported to the game as an SDK failure.
                        if (initQueryAppBean.getStatus().equals("success") && initQueryAppBean.getData() != null) {
                            ModoUtil.setRnLang(initQueryAppBean.getData().getRnLang());

                            // The same agreement URL is stored both as the user agreement and as
                            // the initial agreement.
                            ModoUtil.setUserAgreementUrl(initQueryAppBean.getData().getAgreementUrl());
                            ModoUtil.setUserInitAgreementUrl(initQueryAppBean.getData().getAgreementUrl());

                            //临时存储token
                            ModoUtil.setAppToken(initQueryAppBean.getData().getAppToken());
                            //临时存储sdk语言
                            ModoUtil.setSdkLanguage(initQueryAppBean.getData().getCustomerLang());

                            // RN login success carries the platform user. It feeds both the game
                            // Userinfo and the later app id login.
                            ModoSdkLoginEntry.rnLogin(initQueryAppBean, new ModoSdkLoginEntry.LoginCallback<ModoUserinfo>() {
                                @Override
                                public void success(ModoUserinfo result) {
                                    // reQueryGameInfo blocks a second success callback from
                                    // starting another game info request. The flag is restored
                                    // only when that request answers.
                                    if(reQueryGameInfo) {
                                        reQueryGameInfo = false;
                                        mModoUserinfo = result;
                                        mUserinfo = new Userinfo();
                                        mUserinfo.setUserId(result.getUserId());
                                        mUserinfo.setUserDeviceId(DeviceUtil.getDeviceId(mContext));
                                        mUserinfo.setUserName(result.getUserName());
                                        mUserinfo.setBirthday(result.getBirthday());
                                        mUserinfo.setCountry(result.getCountry());
                                        mUserinfo.setGender(result.getGender());
                                        mUserinfo.setRegisterTime(result.getRegisterTime());
                                        mUserinfo.setNickName(result.getNickName());
                                        mUserinfo.setHeadImage(result.getHeadImage());
                                        mUserinfo.setUpdateTime(result.getUpdateTime());
                                        // userBind and appIdList are stored as their toString()
                                        // text, and only when present.
                                        if (result.getUserBind() != null) {
                                            mUserinfo.setUserBind(result.getUserBind().toString());
                                        }
                                        if (result.getAppIdList() != null) {
                                            mUserinfo.setAppIdList(result.getAppIdList().toString());
                                        }
                                        mUserinfo.setUserValue(result.getUserValue());

                                        // A role login is reported here only when both user id and
                                        // union id are non-empty.
                                        if (!TextUtils.isEmpty(mModoUserinfo.getUserId()) && !TextUtils.isEmpty(mModoUserinfo.getUnionId())) {
                                            ModoHelper.addRoleLogin(MainActivity.this, DeviceUtil.getDeviceId(mContext), mModoUserinfo.getUserId(), null, mModoUserinfo.getUnionId(),
                                                    null, mModoUserinfo.getLoginType());
                                        }

                                        queryGameInfo(result);
                                    }
                                }

                                @Override
                                public void failed() {

                                }

                                @Override
                                public void openConversation(String param) {
                                    ModoHelper.showConversation(mContext, param);
                                }
                            });
                        } else {
                            mJConnectN.getSdkDataFail(getResources().getString(R.string.modo_sdk_fail));
                        }
                    }

                    @Override
                    public void fail(String error) {
                        // The failure toast is posted to the UI thread because this callback is
                        // not guaranteed to run there.
                        runOnUiThread(() -> {
                            Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
                        });
                    }
                });
    }

    /**
     * True while no game info request is in flight. It is set back to true on both success and
     * failure.
     */
    private boolean reQueryGameInfo = true;
    /**
     * 查询游戏信息
     */
    private void queryGameInfo(ModoUserinfo userinfo) {
        InitHttp.queryGameInfo(
                mContext,
                mUserinfo,
                getSessionRandom(), new BaseHttp.RequestCallback() {

                    @Override
                    public void success(String response) {
                        // Reset first, so even an unusable response lets the next login query
                        // again.
                        reQueryGameInfo = true;
                        Gson gson = new Gson();
                        mInitBean = gson.fromJson(response, InitBean.class);
                        // A null body or null data is reported as an SDK failure. The stored game
                        // id is what requestData falls back to on the next launch.
                        if (mInitBean != null && mInitBean.getData() != null) {
                            /**
                             * 保存本次的游戏id
                             */
                            SPUtil.getInstance(mContext).putString("lastTimeGameId", mInitBean.data.gameId + "");

                            mUserinfo.setAppId(mInitBean.getData().appId);
                            loginByAppId(userinfo);
                        } else {
                            mJConnectN.getSdkDataFail(getResources().getString(R.string.modo_sdk_fail));
                        }
                    }

                    @Override
                    public void fail(String error) {
                        Log.d(TAG, "fail: " + error);
                        reQueryGameInfo = true;
                        mJConnectN.getSdkDataFail(error);
                    }
                });
    }

    /**
     * Exchanges the platform token for a game token under the app id from queryGameInfo. On
     * success it delivers game data, opens the loading range 25 to 50 and starts the pay, init,
     * activation and device reports.
     */
    private void loginByAppId(ModoUserinfo userinfo) {
        ModoHelper.loginByAppId(mContext,
                mInitBean.data.appId,
                userinfo.getPlatform(),
                ModoUtil.getClid(),
                "v1.0.3",
                DeviceUtil.getDeviceId(mContext),
                userinfo.getToken(),
                new Callback<TokenCheckModel>() {
                    @Override
                    public void onResponse(Call<TokenCheckModel> call, Response<TokenCheckModel> response) {
                        TokenCheckModel body = response.body();
                        // Only status 0 counts as success. Any other status, or a null body, is an
                        // SDK failure for the game.
                        if (body != null && body.getStatus() == 0) {
                            //保存平台token
                            ModoUserinfo data = body.getData();
                            // Without data, the game still gets its init data, but the user fields
                            // stay as set after RN login and postDevice is skipped.
                            if (data != null) {
                                mUserinfo.setUnionId(data.unionId);
                                mUserinfo.setHeadImgUrl(data.getHeadImgUrl());
                                mUserinfo.setSignature(data.getSignature());
                                mUserinfo.setOpenId(data.getOpenId());
                                mUserinfo.setIsNameAuth(data.getIsNameAuth());
                                mUserinfo.setTimestamp(data.getTimestamp());
                                mUserinfo.setToken(data.getToken());
                                mUserinfo.setPlatform(data.getPlatform());
                            }
                            if (mInitBean != null && mInitBean.getData() != null) {
                                // The game version and permission flag must be set before
                                // getSdkDataSuc, which hands mInitBean to the engine bridge.
                                ModoUtil.setGameVersion(mInitBean.getData().gameVersion);

                                mJConnectN.setHaveWriteExtPermisson(isHaveWriteExtPermisson);
                                mJConnectN.getSdkDataSuc(mInitBean);

                                // The loading bar restarts at 0 and moves into 25 to 50. doJsReady
                                // takes it to 90, loginSuc to 99, and closeLoading completes it.
                                mLoadingView.start(0L);
                                mLoadingView.setSegment_packinit_25_50();

                                String appId = "";
                                if (mInitBean != null && mInitBean.getData() != null) {
                                    appId = mInitBean.getData().getAppId();
                                }
                                //初始化pay
                                ModoSdkPayEntry.registerOld(mContext, appId);

                                // When androidBtnBack is set, the back key is passed to the game
                                // instead of the double-back exit.
                                isAndroidBtnBack = mInitBean.getData().getNativeConfig().androidBtnBack;

                                // The store version check runs only after this init succeeds. Its
                                // result is what isLocalDifferentServer compares at login.
                                ModoHelper.init(mContext, appId, 1, new ModoHelper.ModoInitCallback() {
                                    @Override
                                    public void success(String param) {
                                        getAppVersionFromGooglePlay();
                                    }

                                    @Override
                                    public void failed(String message) {

                                    }
                                });
                                //上报激活
                                ModoHelper.deviceActive(appId, ModoUtil.getClid(), DeviceUtil.getDeviceId(mContext));

                                //提交token
                                String device_token = getDevice_token(mContext);
                                String deviceId = DeviceUtil.getDeviceId(mContext);
                                // The device token is posted only when the login response carried
                                // user data, since the game token comes from there.
                                if (data != null) {
                                    String modoToken = data.getToken();
                                    ModoHelper.postDevice(appId, modoToken, ModoUtil.getClid(), deviceId, device_token);
                                }
                            }
                        } else {
                            mJConnectN.getSdkDataFail(getResources().getString(R.string.modo_sdk_fail));
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenCheckModel> call, Throwable t) {
                        mJConnectN.getSdkDataFail(getResources().getString(R.string.modo_sdk_fail));
                    }
                });
    }

    /**
     * Returns "" when no device token has been saved in the "config" preferences.
     */
    public static String getDevice_token(Context context) {
        SharedPreferences config = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return  config.getString("device_token", "");
    }

    /**
     * Registers every engine-to-native request. Most handlers reply on the ConnectionBean they
     * receive. Ads, share and video keep it in a field for a later asynchronous reply.
     */
    @Override
    protected void gSetJCNCallback() {
        mJConnectN.setJCNCallback(new JConnectNCallback() {
            @Override
            public void login(ConnectionBean con) {
                modoLogin(con);
            }

            @Override
            public void init(ConnectionBean con) {
                Log.d(TAG, "init: ");
            }

            // Answers the engine's ready handshake with versions, the feature list and device
            // info, then moves the loading bar into 50 to 90.
            @Override
            public void doJsReady(ConnectionBean con) {
                modoDoJsReady(con);
                //设置进度为90%
                mLoadingView.setSegment_dojsreader_50_90();
            }

            @Override
            public void closeLoading() {
                Log.d(TAG, "closeLoading: 100%");
                mLoadingView.loadingComplete();
            }

            // Restarts through a new MainActivity with FLAG_ACTIVITY_CLEAR_TOP after finishing
            // this one.
            @Override
            public void reloadGame() {
                finish();
                restartApp(MainActivity.this);
            }

            @Override
            public void exitGame() {
                exit();
            }

            @Override
            public void modoExitApp() {
                exit();
            }

            @Override
            public void requestSdk() {
                // Ignored until the permission flow has finished, so the engine cannot start the
                // SDK requests ahead of it.
                if (MainActivity.this.isCheckPermission) {
                    MainActivity.this.requestData();
                }
            }

            @Override
            public void initEngine(NativeConfigBean nativeConfigBean, String url, String local) {
                initEgret(nativeConfigBean, url, local);
            }

            @Override
            public void onError(String error) {
                // Errors are reported only once game info with an app id is loaded. Empty messages
                // are skipped.
                if (mInitBean != null
                        && mInitBean.data != null
                        && !TextUtils.isEmpty(mInitBean.data.appId)
                        && !TextUtils.isEmpty(error)) {
                    if (mEgretErrorList == null) {
                        mEgretErrorList = new ArrayList<>();
                    }
                    // Each distinct message is reported once. Repeats are dropped while it stays
                    // in the list.
                    if (!mEgretErrorList.contains(error)) {
                        mEgretErrorList.add(error);
                        ReportUtil.postLog(MainActivity.this, mInitBean.data.appId, mInitBean.url, "Android", DeviceUtil.getDeviceNetworkType(MainActivity.this),
                                "v1.0.3",
                                DeviceUtil.getBuildVersion(), CommonUtil.getSysLanguage(MainActivity.this), DeviceUtil.getPhoneBrandModel(), DeviceUtil.getDeviceRam(MainActivity.this),
                                getOtherMessage(), DeviceUtil.getDeviceId(MainActivity.this), error);
                    }
                    // After 50 distinct messages the list is emptied, so earlier messages can be
                    // reported again.
                    if (mEgretErrorList.size() >= MAX_ERROR_CACHE_COUNT) {
                        mEgretErrorList.clear();
                    }
                }
            }

            private String getOtherMessage() {
                try {
                    // Any exception while building the extra info, for example missing init data,
                    // sends "" instead.
                    return new Gson().toJson(new OtherMessageBean(mInitBean.data.loadMode, mJConnectN.getLoadZip(),
                            mJConnectN.getUnzip(), mJConnectN.getRunModels()));
                } catch (Exception e) {
                    return "";
                }
            }

            @Override
            public void onJSError(String error) {
                // These two exact engine stack traces are ignored. Any other text, even one
                // differing only in offsets, goes on to the popup.
                if (TextUtils.equals("TypeError: r.receivedPluginInfo is not a function\n    at Object.r.invokeCallback (egret://native/WebGame.js:1:102339)\n", error)
                        || TextUtils.equals("106TypeError: e.receivedPluginInfo is not a function\n" +
                        "egret://native/WebGame.js:1:105022\n" +
                        "    at e.invokeCallback (egret://native/WebGame.js:1:105022)\n", error)
                )
                    return;
                String msg = error;
                // Messages starting with 106 or 107 are shown as localized text. Others are shown
                // raw.
                if (error.startsWith("106")) {
                    msg = getResources().getString(R.string.stopRunning_error_106);
                } else if (error.startsWith("107")) {
                    msg = getResources().getString(R.string.stopRunning_error_107);
                }
                ModoReactErrorToastActivity.open(MainActivity.this, msg, new ModoReactErrorToastActivity.ReactErrorToastCallback() {
                    @Override
                    public void reloadApp() {
                        MainActivity.this.finish();
                        MainActivity.restartApp(MainActivity.this);
                    }
                });
                // The stored account, role and game ids are reloaded before the report, then the
                // error goes through onError's dedupe.
                mAccountId = SPUtil.getInstance(MainActivity.this).getString("mAccountId");
                mOpenId = SPUtil.getInstance(MainActivity.this).getString("mOpenId");
                mRoleId = SPUtil.getInstance(MainActivity.this).getString("mRoleId");
                mChannelId = SPUtil.getInstance(MainActivity.this).getString("mChannelId");
                mGameId = SPUtil.getInstance(MainActivity.this).getString("mGameId");
                onError(error);
            }

            @Override
            public void pay(ConnectionBean connectionBean, String orderId, String roldId, String orderAmount, String serRank, String serName, String orderName, String appUserGame, String extra, String jrUserNo, String type) {
                // As in pay success, only the first configured module is used, and an empty list
                // does nothing.
                List<String> moduleList = ModoApplication.getConfiguration().getPayModuleList();
                if (moduleList == null || moduleList.size() == 0) {
                    return;
                }
                String defaultModule = moduleList.get(0);
                if (TextUtils.equals(defaultModule, "platform_webview")) {
                    // This string starts with "&" so it can be appended to an existing query
                    // string.
                    String infoString ="&imei="+ DeviceUtil.getDeviceId(mContext)+"&androidId="+CommonUtil.getDeviceId(MainActivity.this)
                            +"&osVersion="+CommonUtil.getSystemVersion()+"&ip="+CommonUtil.getIPAddress(MainActivity.this)+
                            "&deviceType="+CommonUtil.getPhoneModel();
                    ModoSdkPayEntry.payByWebview(mContext, orderId, roldId, orderAmount, serRank, serName, appUserGame, extra, jrUserNo, type,infoString,new ModoSdkPayEntry.WebviewPayCallback() {
                        @Override
                        public void webviewPaySuccess(PayFinishBean finishBean) {
                            Log.d(TAG, "webviewPaySuccess: ");
                            // Success forwards the order status with fixed text.
                            mJConnectN.payErrorCallback(connectionBean,finishBean.orderStatus,"充值成功");
                            try {
                                // The amount is truncated to whole units for the report: "12.99"
                                // gives 12. A parse failure is logged and the report is skipped.
                                ModoSdkReportEntry.pay(null, finishBean.orderName, finishBean.orderId, 1, finishBean.payType, "CNY", true,
                                        (int) Double.parseDouble(finishBean.orderAmount));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void webviewPayFail(PayFinishBean finishBean) {
                            String msg = "";
                            // Status -1 is cancel, 1 is failure and -2 is an error. Any other
                            // status is forwarded with an empty message.
                            if(TextUtils.equals(finishBean.orderStatus,"-1")){
                                msg ="充值取消";
                            }else if(TextUtils.equals(finishBean.orderStatus,"1")){
                                msg ="充值失败";
                            }else if(TextUtils.equals(finishBean.orderStatus,"-2")){
                                msg ="支付异常";
                            }
                            mJConnectN.payErrorCallback(connectionBean,finishBean.orderStatus,msg);
                        }
                    });
                } else if (TextUtils.equals(defaultModule, "platform_google")) {
                } else if (TextUtils.equals(defaultModule, "platform_samsung")) {

                    // jrUserNo must parse as a long. Long.valueOf throws on anything else before
                    // the order request is made.
                    ModoLoginHttp.getInstance().orderInitRN(mContext, orderAmount,
                            roldId, orderId, serName, orderName, Long.valueOf(jrUserNo), appUserGame,
                            serRank, extra, ModoUtil.getToken(), "1.0.3", ModoUtil.getArea(), "Android", (long) ModoUtil.getClid(),
                            DeviceUtil.getDeviceId(mContext), CommonUtil.getDeviceId(mContext), googleId, CommonUtil.getIPAddress(mContext), CommonUtil.getSystemVersion(), CommonUtil.getPhoneModel(), new Callback<OrderInitModel>() {
                                @Override
                                public void onResponse(Call<OrderInitModel> call, Response<OrderInitModel> response) {
                                    // The order is continued only for HTTP 200 with a body. Other
                                    // responses show the HTTP message.
                                    if (response.body() != null && response.code() == 200) {
                                        OrderInitModel orderInitModel = response.body();
                                        if (orderInitModel.getStatus() == 0) {
                                            String data = orderInitModel.getData();
                                            // A missing pay type or empty order data stops here
                                            // without telling the game.
                                            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(data)) {
                                                return;
                                            }
                                            ModoSdkPayEntry.pay(type, orderId, data);
                                        } else {
                                            ToastUtil.showMsg(mContext, orderInitModel.getMsg());
                                        }
                                    } else {
                                        ToastUtil.showMsg(mContext, response.message());
                                    }
                                }

                                @Override
                                public void onFailure(Call<OrderInitModel> call, Throwable t) {

                                }
                            });
                }
            }

            @Override
            public void showConversation(String param) {
                //反馈自定义处理
                try {
                    // Adds device details to the game's request and URL-encodes the JSON as UTF-8.
                    // If encoding fails, an empty parameter is sent.
                    ConversationBean conversationBean = new Gson().fromJson(param, ConversationBean.class);
                    ExtraBean extraBean = new ExtraBean();
                    extraBean.setPackageVersion("v1.0.3");
                    extraBean.setDeviceId(DeviceUtil.getDeviceId(mContext));
                    extraBean.setDeviceName(DeviceUtil.getPhoneBrandModel());
                    extraBean.setMemoryState(DeviceUtil.getDeviceRam(mContext));
                    extraBean.setNetworkType(DeviceUtil.getDeviceNetworkType(mContext));
                    extraBean.setPhoneSystemLang(CommonUtil.getSysLanguage(mContext));
                    extraBean.setPhoneSystemVersion(DeviceUtil.getBuildVersion());
                    conversationBean.setExtra(extraBean);
                    param = URLEncoder.encode(new Gson().toJson(conversationBean), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    param = "";
                }
                ModoHelper.showConversation(MainActivity.this, param);
            }

            @Override
            public void accountCreate(String param) {
                ModoSdkReportEntry.accountCreate(param);
            }

            @Override
            public void sdk2Adjust(String param) {
                ModoSdkReportEntry.adjustSdkToAdjust(param);
            }

            @Override
            public void loginSuc() {
                mLoadingView.setSegment_loginsuc_90_99();
            }

            @Override
            public void loginFail(String param) { }

            @Override
            public void roleLevelUp(String roleName, String roleServer, Long roleLevel) {
                ModoSdkReportEntry.roleLevelUp(roleLevel);
            }

            @Override
            public void roleCreate(Long roleId, String roleName, String roleServer, Long roleLevel) {
                ModoSdkReportEntry.roleCreate(roleId.toString());
            }

            @Override
            public void roleLogin(Long roleId, String roleName, String roleServer, Long roleLevel, String createTime, Long serverId, String gameId, String channelId, String sdkOpenId, String serverIndex, String vipLevel) {
                // A role login is reported to ModoHelper only once RN login has stored the user.
                ModoHelper.addRole(ModoUtil.getAppId(), String.valueOf(roleId), createTime);
                if (mModoUserinfo != null) {
                    ModoHelper.addRoleLogin(MainActivity.this, DeviceUtil.getDeviceId(mContext), mModoUserinfo.getUserId(), roleName, mModoUserinfo.unionId, roleServer, mModoUserinfo.getLoginType());
                }
                ModoSdkReportEntry.roleLogin(roleId.toString());
            }

            @Override
            public void accountLogin() {
            }

            @Override
            public void loadVideo(ConnectionBean con, int adplatform) {
                mAdsLoadConnectionBean = con;
                // adplatform 2 selects Google. Every other value falls back to Facebook.
                if(adplatform == 2){
                    ModoSdkAdEntry.loadAd(MainActivity.this, "platform_google");
                }else{
                    ModoSdkAdEntry.loadAd(MainActivity.this, "platform_facebook");
                }
            }

            @Override
            public void playVideo(ConnectionBean con, int adplatform) {
                mAdsPlayConnectionBean = con;
                if(adplatform == 2){
                    ModoSdkAdEntry.showAd(MainActivity.this, "platform_google");
                }else{
                    ModoSdkAdEntry.showAd(MainActivity.this, "platform_facebook");
                }
            }

            @Override
            public void playVideoErr(ConnectionBean con, Integer errcode, String errmsg) { }

            // Shared by image and text shares. It replies on whichever bean oneShare stored last.
            final ModoSdkShareEntry.ShareICallback shareICallback = new ModoSdkShareEntry.ShareICallback() {
                @Override
                public void success() {
                    if (mShareConnectionBean != null && mJConnectN != null) {
                        mJConnectN.shareCallback(mShareConnectionBean, "success");
                    }
                }

                @Override
                public void failed() {
                    ToastUtil.showMsg(mContext, MainActivity.this.getResources().getString(R.string.share_tip));

                    if (mShareConnectionBean != null && mJConnectN != null) {
                        mJConnectN.shareCallback(mShareConnectionBean, "fail");
                    }
                }
            };

            /**
             * 分享
             *
             * @param type 1：图片 2：文字
             */
            @Override
            public void oneShare(ConnectionBean con, String channel, int type, String shareUrl, String shareScript, String gamePackage, String callbackUrl) {
                // Only type 1 (image) and type 2 (text) are handled. Other types store the bean
                // but never reply.
                mShareConnectionBean = con;
                // The image is downloaded before sharing. A download failure replies "fail"
                // without opening the share sheet.
                if (type == 1) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(SHOW);
                    bitMapUtil = new BitMapUtil();
                    bitMapUtil.returnBitMap(MainActivity.this, shareUrl, new BitMapUtil.BitmapCallBack() {
                        @Override
                        public void success(Bitmap bm) {
                            if (mHandler != null)
                                mHandler.sendEmptyMessage(DISMISS);
                            ModoSdkShareEntry.showShareImage(MainActivity.this, channel, bm, shareUrl, shareICallback);
                        }

                        @Override
                        public void fail(String message) {
                            if (mHandler != null)
                                mHandler.sendEmptyMessage(DISMISS);
                            if (mShareConnectionBean != null && mJConnectN != null) {
                                mJConnectN.shareCallback(mShareConnectionBean, "fail");
                            }
                        }
                    });

                } else if (type == 2) {
                    ModoSdkShareEntry.showShareText(mContext, channel, shareScript, shareUrl, shareICallback);
                }
            }

            @Override
            public void moreShare(ConnectionBean con, List shareList, int type, String shareUrl, String shareScript, String gamePackage, String callbackUrl) {
            }

            @Override
            public void modoScore(ConnectionBean con) {
                EvaluateBean evaluateBean = new EvaluateBean();
                // con.data must already be an EvaluateScoreBean. Another type throws
                // ClassCastException here.
                EvaluateScoreBean evaluateScoreBean = (EvaluateScoreBean) con.data;
                int evaluateType = evaluateScoreBean.getEvaluateType();
                // Types 0, 1 and 2 are accepted. Only type 2 copies the button, text and image
                // settings.
                if (evaluateType == 1 || evaluateType == 2 || evaluateType == 0) {
                    evaluateBean.setEvaluateType(evaluateType);
                    if (evaluateType == 2) {
                        EvaluateBean.BtnConfig btnConfig = new EvaluateBean.BtnConfig();
                        btnConfig.setBtnColor(evaluateScoreBean.getBtnConfig().getBtnColor());
                        btnConfig.setBtnText(evaluateScoreBean.getBtnConfig().getBtnText());

                        evaluateBean.setBtnConfig(btnConfig);
                        evaluateBean.setCopywriting(evaluateScoreBean.getCopywriting());
                        evaluateBean.setImgUrl(evaluateScoreBean.getImgUrl());
                    }
                    // "1" means the rating UI was requested, not that the user rated.
                    ModoHelper.rateNow(mContext, evaluateBean, getResources().getString(R.string.app_name1));
                    if (mJConnectN != null) {
                        //展示评分、让底层参数1
                        mJConnectN.modoScoreCallback(con, "1");
                    }

                } else {
                    //评分类型错误、让底层参数0
                    if (mJConnectN != null) {
                        mJConnectN.modoScoreCallback(con, "0");
                    }
                }
            }

            @Override
            public void certification(ConnectionBean con) {
            }

            @Override
            public void showLoadingMsg(String titleMsg, String contentMsg) {
                ToastUtil.showMsg(mContext, contentMsg);
            }

            @Override
            public void runProgress(int total, int cur, String proText, String tipText) {

            }

            @Override
            public void modoVibrateLong(ConnectionBean con) {
                // The pattern alternates off and on times: wait 500ms, vibrate 3000ms. A repeat
                // index of -1 plays it once.
                mVibrator.vibrate(new long[]{500, 3000}, -1);
                if (mJConnectN != null) {
                    mJConnectN.vibratorCallback(con, "1");
                }
            }

            @Override
            public void modoVibrateShort(ConnectionBean con) {
                // Waits 100ms, then vibrates 500ms, once.
                mVibrator.vibrate(new long[]{100, 500}, -1);
                if (mJConnectN != null) {
                    mJConnectN.vibratorCallback(con, "1");
                }
            }

            @Override
            public void modoBind(ConnectionBean con) {
            }

            @Override
            public void modoQueryBound(ConnectionBean con) {
                // No reply is sent when nothing has been stored under isFBBind.
                String isBind = SPUtil.getInstance(mContext).getString("isFBBind");
                if (!TextUtils.isEmpty(isBind)) {
                    if (mJConnectN != null) {
                        mJConnectN.queryBindCallback(con, isBind);
                    }
                }
            }

            @Override
            public void modoQueryAppAgreement(ConnectionBean con) {
                // Replies "1" when the stored agreement flag is true and "-1" otherwise, with the
                // same agreement text both times.
                boolean isAgreePolicy = SPUtil.getInstance(mContext).getBoolean("isAgreePolicy");
                if (isAgreePolicy) {
                    if (mJConnectN != null) {
                        mJConnectN.modoQueryCallback(con, "1", getBaseContext().getResources().getString(R.string.agree_text));
                    }
                } else {
                    if (mJConnectN != null) {
                        mJConnectN.modoQueryCallback(con, "-1", getBaseContext().getResources().getString(R.string.agree_text));
                    }
                }
            }

            @Override
            public void modoShowAppAgreement(ConnectionBean connectionBean, ShowAppAgreementBean agreementBean) {
                if (agreementBean != null) {
                    boolean isAgreePolicy = agreementBean.getShowAgreeBtn() == 1;
                    SPUtil.getInstance(MainActivity.this).putBoolean("isAgreePolicy", !isAgreePolicy);
                }
                // Confirm stores agreement and replies "1". Look replies "0" and cancel "-1",
                // leaving the stored flag unchanged.
                ModoSdkRNEntry.showPolicy(MainActivity.this, new ModoSdkRNEntry.RNPolicyCallback() {
                    @Override
                    public void comfirm(boolean isNoRemind) {
                        if (mJConnectN != null) {
                            SPUtil.getInstance(mContext).putBoolean("isAgreePolicy", true);
                            mJConnectN.modoShowCallback(connectionBean, "1");
                        }
                    }

                    @Override
                    public void look(boolean isNoRemind) {
                        if (mJConnectN != null) {
                            mJConnectN.modoShowCallback(connectionBean, "0");
                        }
                    }

                    @Override
                    public void cancel(boolean isNoRemind) {
                        if (mJConnectN != null) {
                            mJConnectN.modoShowCallback(connectionBean, "-1");
                        }
                    }
                });

            }

            @Override
            public void modoAgreeAppAgreement(ConnectionBean con, Integer isAgree) {
                // Only 1 and 0 change the stored flag. The reply is always "1".
                if (isAgree == 1) {
                    SPUtil.getInstance(mContext).putBoolean("isAgreePolicy", true);
                } else if (isAgree == 0) {
                    SPUtil.getInstance(mContext).putBoolean("isAgreePolicy", false);
                }
                if (mJConnectN != null) {
                    mJConnectN.modoAgreeCallback(con, "1");
                }
            }

            @Override
            public void modoSaveImgToLocal(ConnectionBean connectionBean, String imgBase64) {
                // Decodes the base64 image and saves it to the gallery. A failure at either step
                // replies "0".
                StringToBitMap utils = new StringToBitMap();
                utils.stringtoBitmap(imgBase64, new StringToBitMap.StringToBitmapCallbace() {
                    @Override
                    public void success(Bitmap bitmap) {
                        new SavePhotoUtil().saveToSystemGallery(mContext, bitmap, new SavePhotoUtil.SaveToSystemCallback() {
                            @Override
                            public void success() {
                                if (MainActivity.this.mJConnectN != null) {
                                    MainActivity.this.mJConnectN.savePhotoCallback(connectionBean, "1");
                                }
                            }

                            @Override
                            public void fail() {
                                if (MainActivity.this.mJConnectN != null) {
                                    MainActivity.this.mJConnectN.savePhotoCallback(connectionBean, "0");
                                }
                            }
                        });
                    }

                    @Override
                    public void fail() {
                        if (MainActivity.this.mJConnectN != null) {
                            MainActivity.this.mJConnectN.savePhotoCallback(connectionBean, "0");
                        }
                    }
                });
            }

            @Override
            public void sdk2Firebase(ConnectionBean con, FirebaseBean bean) {

                // Events without a code, or for another platform, are dropped.
                if (TextUtils.isEmpty(bean.evenCode)){
                    return;
                }

                if(!"Android".equals(bean.platform)){
                    return;
                }

                // Only String keys with String, Integer, Double or Boolean values are copied.
                // Other entries are left out. A non-map param logs the event with no bundle.
                if (bean.param instanceof LinkedTreeMap) {
                    Bundle bundle = new Bundle();
                    for (Object key : (((LinkedTreeMap) bean.param).keySet())) {
                        if (key instanceof String) {
                            Object value = (((LinkedTreeMap) bean.param).get(key));
                            if (value instanceof String) {
                                bundle.putString((String) key, (String) value);
                            }else if (value instanceof Integer) {
                                bundle.putInt((String) key, (Integer) value);
                            }else if (value instanceof Double) {
                                bundle.putDouble((String) key, (Double) value);
                            }else if (value instanceof Boolean) {
                                bundle.putBoolean((String) key, (Boolean) value);
                            }
                        }
                    }
                    ModoSdkReportEntry.firebaseLogEvent(mContext, bean.evenCode, bundle);
                } else {
                    ModoSdkReportEntry.firebaseLogEvent(mContext, bean.evenCode, null);
                }
            }

            @Override
            public void modoEnterFanPage(ConnectionBean con, ModoEnterFanPageBean bean) {
                //打开facebook
                launchFacebookApp(bean.getUrl());
                // "1" is sent as soon as the view intent starts. If no app can open the URL,
                // startActivity throws and no reply is sent.
                mJConnectN.enterFanPageCallback(con, "1");
            }

            @Override
            public void modoLoadGameVideo(ConnectionBean con, ModoPlayGameVideoBean videoBean) {
                // Asset lookup comes first under "game" plus path. Only on a miss is the game
                // domain checked over the network.
                String path = videoBean.path;
                //访问本地资源
                isResExists = isAssetsFileExists(con, "game" + path);
                if (!isResExists) {
                    //访问网络资源
                    isNetworkFileExists(con, mGameDomain, path);
                }
            }

            /**
             * 播放视频并返回状态
             */
            @Override
            public void modoPlayGameVideo(ConnectionBean con, ModoPlayGameVideoBean videoBean) {
                mPlayGameVideoConnectionBean = con;//缓存回调对象，跳转播放Activity，得到结果返回，在回调返回给游戏引擎
                // The three flags passed are those left by the last modoLoadGameVideo, so a load
                // is expected before each play.
                PlayGameVideoActivity.open(MainActivity.this, isResExists, isNetworkExists, isSdExists, videoBean.path);
            }

            @Override
            public void clearCache(ConnectionBean con) {

                // Replies 1 after clearing and restarting, or 0 when the popup is closed.
                ModoReactPopupActivity.open(MainActivity.this, "cache", new ModoReactPopupActivity.PopupCallBack() {
                    @Override
                    public void reload() {
                        MainActivity.this.mJConnectN.doClearGameCache();
                        MainActivity.this.clearCacheReload();
                        MainActivity.this.mJConnectN.popupCallback(con, 1);
                    }

                    @Override
                    public void close() {
                        MainActivity.this.mJConnectN.popupCallback(con, 0);
                    }
                });


            }
        });
    }


    /**
     * 判断assets目录下文件是否存在，存在则回调游戏
     */
    private boolean isAssetsFileExists(ConnectionBean con, String path) {
        // Opening the asset is enough to prove it exists. The game is told "1" only on that path.
        // A miss returns false silently.
        try {
            this.getAssets().open(path).close();
            mJConnectN.modoLoadGameVideoCallback(con, "1");
            return true;
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Runs a blocking GET off the main thread. Only HTTP 200 counts as present.
     */
    private void isNetworkFileExists(ConnectionBean con, String domain, String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                Request request;
                try {
                    request = new Request.Builder().url(domain + path).get().build();
                    okhttp3.Response response = client.newCall(request).execute();
                    isNetworkExists = response.code() == HttpURLConnection.HTTP_OK;
                    response.close();

                    if (isNetworkExists) {
                        DonwLoadGameVideo donwLoadGameVideo = new DonwLoadGameVideo();
                        donwLoadGameVideo.connectionBean = con;
                        donwLoadGameVideo.domain = domain;
                        donwLoadGameVideo.path = path;
                        donwLoadGameVideo.isNetworkExists = isNetworkExists;
                        // The download is started on the main thread through handler. The message
                        // carries what this thread found.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = donwLoadGameVideo;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isNetworkExists = false;
                }
                // A miss or exception replies "0" from this background thread.
                if (!isNetworkExists) {
                    if (mJConnectN != null) {
                        mJConnectN.modoLoadGameVideoCallback(con, "0");
                    }
                }

                Log.d(TAG, "isLocalExists3=" + isNetworkExists);
            }
        }).start();

    }

    /**
     * Carries the network check result from the worker thread to handler.
     */
    public static class DonwLoadGameVideo {
        public ConnectionBean connectionBean;
        public String domain;
        public String path;
        public boolean isNetworkExists;
    }

    /**
     * what 1 starts downloadVideoFile for a video found on the game domain.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                DonwLoadGameVideo donwLoadGameVideo = (DonwLoadGameVideo) msg.obj;
                if (donwLoadGameVideo.isNetworkExists) {
                    Log.d(TAG, "isLocalExists4=" + donwLoadGameVideo.isNetworkExists);
                    downloadVideoFile(donwLoadGameVideo.connectionBean, donwLoadGameVideo.domain, donwLoadGameVideo.path);
                }
            }
            return false;
        }
    });

    /**
     * Caches the video under the preload folder, mirroring the game domain. An existing file is
     * reused. Otherwise it is downloaded through a ".tmp" file.
     */
    private void downloadVideoFile(ConnectionBean con, String domain, final String path) {
        final String filePath = domain + path;
        String jrGameDomain = mGameDomain.replace("://", "/");
        final String gameDomainPath = PreloadUtil.getPreloadPath(MainActivity.this) + jrGameDomain;
        final String gameLocalPath = gameDomainPath + path;
        // A path that resolves outside the domain folder is refused with "0" and nothing is
        // written.
        if (!isInsideFolder(gameDomainPath, gameLocalPath)) {
            if (mJConnectN != null) {
                mJConnectN.modoLoadGameVideoCallback(con, "0");
            }
            return;
        }
        String fileName = getFileName(gameLocalPath);
        String localDomain = gameLocalPath.replace(fileName, "");
        File file = new File(gameLocalPath);
        Log.d(TAG, "downloadVideoFile: " + gameLocalPath);
        // An already cached file replies "1" and sets isSdExists without downloading.
        if (file.exists()) {
            Log.d(TAG, "downloadVideoFile: 1");
            isSdExists = true;
            if (mJConnectN != null) {
                mJConnectN.modoLoadGameVideoCallback(con, "1");
            }
        } else {
            Log.d(TAG, "downloadVideoFile: 2");
            isSdExists = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileOutputStream fileOutputStream = null;
                    InputStream is = null;
                    HttpURLConnection connection = null;
                    boolean saveFlag = false;
                    try {
                        // The temp file is recreated empty and any old final file removed before
                        // downloading.
                        File tempFile = FileUtil.recreateFile(file.getPath() + ".tmp");
                        FileUtil.deleteFileIfExists(file.getPath());
                        connection = (HttpURLConnection) new URL(filePath).openConnection();
                        int totalSize = connection.getContentLength();
                        int len = 0;
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            is = connection.getInputStream();
                            // Append mode is harmless because the temp file was just recreated.
                            fileOutputStream = new FileOutputStream(tempFile, true);
                            final int BUF_SIZE = 1024 * 4;
                            final byte[] buffer = new byte[BUF_SIZE];
                            long loadedSize = 0;
                            while ((len = is.read(buffer)) != -1) {
                                loadedSize += len;
                                long loadprogress = loadedSize * 100 / totalSize;
                                fileOutputStream.write(buffer, 0, len);
                            }
                            // saveFlag stays false on any exception, a failed rename or an answer
                            // other than 200, which leads to the "0" reply below.
                            saveFlag = tempFile.renameTo(file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fileOutputStream != null)
                                fileOutputStream.close();
                            if (is != null)
                                is.close();
                            if (connection != null)
                                connection.disconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!saveFlag) {
                        if (mJConnectN != null) {
                            mJConnectN.modoLoadGameVideoCallback(con, "0");
                        }
                        return;
                    }
                    FileUtil.copyFile(gameLocalPath + ".tmp", gameLocalPath);
                    FileUtil.deleteFileIfExists(gameLocalPath + ".tmp");
                    isSdExists = true;
                    if (mJConnectN != null) {
                        mJConnectN.modoLoadGameVideoCallback(con, "1");
                    }
                }
            }).start();
        }
    }

    /**
     * Returns the text after the last "/": "a/b/c.mp4" gives "c.mp4". With no "/" the whole string
     * is returned.
     */
    private String getFileName(String pathandname) {
        return pathandname.substring(pathandname.lastIndexOf("/") + 1);
    }

    /**
     * Both paths are made canonical so ".." and links are resolved first. The trailing separator
     * stops "/data/pre" matching "/data/prefix/a". "/data/pre/../x" resolves to "/data/x" and is
     * refused. An IOException counts as outside.
     */
    private static boolean isInsideFolder(String baseDir, String filePath) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }


    public void initEgret(NativeConfigBean nativeConfigBean, String url, String local) {
        Log.d(TAG, "initEgret: ");
        // The engine is handed to the bridge before the GL check, so the bridge holds it even when
        // the check fails.
        mEgretNativeAndroid = new EgretNativeAndroid(this);
        mJConnectN.setExternalInterface(mEgretNativeAndroid);
        // Without OpenGL ES 2.0 only a toast is shown, and no game view is added.
        if (!mEgretNativeAndroid.checkGlEsVersion()) {
            String message = "This device does not support OpenGL ES 2.0.";
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            return;
        }

        // Cutout and immersive mode let the game draw over the notch area.
        mEgretNativeAndroid.config.useCutout = true;
        /**
         * 开启全面屏适配
         */
        mEgretNativeAndroid.config.immersiveMode = true;

        if (nativeConfigBean != null) {
            mEgretNativeAndroid.config.showFPS = nativeConfigBean.showFPS;
            mEgretNativeAndroid.config.fpsLogTime = nativeConfigBean.fpsLogTime;
            mEgretNativeAndroid.config.disableNativeRender = nativeConfigBean.disableNativeRender;
            mEgretNativeAndroid.config.clearCache = nativeConfigBean.clearCache;
            // Whenever the activity has an intent, the clearcache extra (default false) replaces
            // the server's clearCache value. Only clearCacheReload sets it true.
            if (getIntent() != null) {
                mEgretNativeAndroid.config.clearCache = getIntent().getBooleanExtra("clearcache", false);
            }
            mEgretNativeAndroid.config.loadingTimeout = nativeConfigBean.loadingTimeout;
            // An empty local path keeps the engine's default preload path.
            if (!TextUtils.isEmpty(local)) {
                mEgretNativeAndroid.config.preloadPath = local;
            }
        }
        // Set before initialize, so video downloads know the game domain even if initialize then
        // fails.
        mGameDomain = getDomain(url);


        if (!mEgretNativeAndroid.initialize(url)) {
            return;
        }

        FrameLayout egretLayout = mEgretNativeAndroid.getRootFrameLayout();
        // From API 30 the game view is hosted in the scroll view with the keyboard resize helper.
        // Older versions add it to the content layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && mScrollView != null) {
            mScrollView.addView(egretLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mScrollView.setVisibility(View.VISIBLE);
            Android5497Util.assistActivity(this);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            egretLayout.setLayoutParams(params);

            // Index 0 places the game view behind the other children of the layout.
            RelativeLayout parent = findViewById(R.id.content);
            parent.addView(egretLayout, 0);
        }

    }

    /**
     * The version literal here must match the ones sent with login and orders and checked in
     * isLocalDifferentServer.
     */
    public void modoDoJsReady(ConnectionBean con) {
        final String versions = "1.0.3";

        // 1001001 is kept when the version string cannot be split or parsed.
        int ver = 1001001;
        try {
            String parts[] = versions.split("\\.");
            ver = Integer.parseInt(parts[0] + getVersionNum(parts[1]) + getVersionNum(parts[2]));
        } catch (Exception e) {
        }
        String sysLang = CommonUtil.getSysLanguage(mContext);
        String appLang = SPUtil.getInstance(mContext).getString("LANGUAGE_CACHE");
        // Feature names advertised to the game. The engine can only rely on features listed here.
        List function = Arrays.asList("share", "evaluate", "custService", "bindPhone", "androidBtnBack", "invite",
                "screenShot", "bindAccount", "loadVideo", "playVideo", "appAgreement", "saveImageToLocal", "enterFanPage", "gameVideo"
                , "setLang", "setGameArea", "clearResCache","setVolume","canModoPayCall");
        ModoEquipmentInfoBean apiInfo = new ModoEquipmentInfoBean();
        apiInfo.setEquipmentModel(DeviceUtil.getPhoneModel());
        apiInfo.setEquipmentBrand(DeviceUtil.getPhoneBrand());
        apiInfo.setDeviceId(DeviceUtil.getDeviceId(mContext));
        apiInfo.setOs("android");
        apiInfo.setOsVersion(DeviceUtil.getBuildVersion());
        apiInfo.setCpuType(DeviceUtil.getDeviceCpu());
        apiInfo.setRam(DeviceUtil.getDeviceRam(mContext));
        apiInfo.setScreenHeight(String.valueOf(DeviceUtil.deviceHeight(mContext)));
        apiInfo.setScreenWidth(String.valueOf(DeviceUtil.deviceWidth(mContext)));
        apiInfo.setNetWorkType(DeviceUtil.getDeviceNetworkType(mContext));
        String simCountryCode = PhoneUtils.getSimCountryIso(mContext); //SIM卡 所在国家码
        String networkISO = PhoneUtils.getNetworkCountryIso(mContext); //网络所在国家码
        mJConnectN.doJsReadyCallback(
                con,
                versions,
                4, ver,
                sysLang,
                appLang,
                "20191205.01", function,
                apiInfo, simCountryCode, networkISO);
    }

    /**
     * Modo登录
     */
    private void modoLogin(final ConnectionBean con) {
        // Only one login per activity. An EventBus MODO_LOGIN message clears the guard.
        if (mIsLogin) return;

        final boolean isAgreePolicy = SPUtil.getInstance(mContext).getBoolean("isAgreePolicy");

        // The update page is shown only when an update flag is set and the store reports a
        // different, non-empty version.
        if ((ModoUtil.isForceUpdate() || ModoUtil.isWeakUpdate()) && isLocalDifferentServer()) {
            con.isAgree = isAgreePolicy;
            // When the update page cannot open, login continues at once. Otherwise it continues
            // from the page's callback.
            if (!ModoReactUpdateActivity.open(MainActivity.this, con, () -> continueLogin(con, isAgreePolicy))) {
                continueLogin(con, isAgreePolicy);
            }
        } else {
            continueLogin(con, isAgreePolicy);
        }
        // Set right away, not when the page returns, so a repeat request during the update page is
        // ignored.
        mIsLogin = true;
    }

    /**
     * 本地版本与商店版本不同
     */
    private boolean isLocalDifferentServer(){
        // True only when the store version is known and differs from "1.0.3". An empty version
        // never triggers an update.
        return !"1.0.3".equals(ModoUtil.getGoogleVersion()) && !TextUtils.isEmpty(ModoUtil.getGoogleVersion());
    }

    private void continueLogin(final ConnectionBean con, boolean isAgreePolicy) {
        // The game receives the user before the floating ball and the guide cards appear.
        mJConnectN.loginSuccess(con, mUserinfo);
        showBall();
        showHideBall();

        // Action 0 shows the guide, 1 the set-password guide and 2 the welcome with the name.
        // Other actions show nothing.
        ModoHelper.getAccount(this, (action, userName) -> {
            switch (action) {
                case 0:
                    showGuide();
                    break;
                case 1:
                    showGuideSetPassword();
                    break;
                case 2:
                    showWelcome(userName);
                    break;
            }
        });
    }

    private void showGuide() {
        final View view = getLayoutInflater().inflate(R.layout.view_guide, null);
        final CardView cardView = view.findViewById(R.id.cardView);
        TextView tvGuide = view.findViewById(R.id.tv_guide);
        tvGuide.setCompoundDrawables(mShowGuideDrawble, null, null, null);
        // R.string.guide must carry two pairs of "#@" markers. Span offsets are shifted by the
        // markers already removed before them.
        String cardText = getResources().getString(R.string.guide).replaceAll("#@", "");
        SpannableString cardSpannableString = new SpannableString(cardText);
        int firstIndex = getResources().getString(R.string.guide).indexOf("#@");
        int secondIndex = getResources().getString(R.string.guide).indexOf("#@", firstIndex + "#@".length());
        int thirdIndex = getResources().getString(R.string.guide).indexOf("#@", secondIndex + "#@".length());
        int fourthIndex = getResources().getString(R.string.guide).indexOf("#@", thirdIndex + "#@".length());
        if (firstIndex > -1) {
            // Example: "a#@bc#@d#@ef#@" has markers at 1, 5, 8 and 12 and cleans to "abcdef". The
            // spans become [1,3) "bc" and [8-4, 12-6) = [4,6) "ef".
            cardSpannableString.setSpan(getClickableSpan(), firstIndex, secondIndex - "#@".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cardSpannableString.setSpan(getClickableSpan(), thirdIndex - 2 * "#@".length(), fourthIndex - 3 * "#@".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvGuide.setMovementMethod(LinkMovementMethod.getInstance());
            tvGuide.setHighlightColor(getResources().getColor(R.color.list_transparent));
        }
        tvGuide.setText(cardSpannableString);
        animCardView(cardView, 5000);
    }

    private void showGuideSetPassword() {
        final View view = getLayoutInflater().inflate(R.layout.view_guide, null);
        final CardView cardView = view.findViewById(R.id.cardView);
        TextView tvGuide = view.findViewById(R.id.tv_guide);
        tvGuide.setCompoundDrawables(mShowGuideDrawble, null, null, null);
        // R.string.guide_1 needs one marker pair. For example, "x#@link#@" gives "xlink" with the
        // span [1, 7-2) = "link".
        String cardText = getResources().getString(R.string.guide_1).replaceAll("#@", "");
        SpannableString cardSpannableString = new SpannableString(cardText);
        int firstIndex = getResources().getString(R.string.guide_1).indexOf("#@");
        int secondIndex = getResources().getString(R.string.guide_1).indexOf("#@", firstIndex + "#@".length());
        if (firstIndex > -1) {
            cardSpannableString.setSpan(getClickableSpan(), firstIndex, secondIndex - "#@".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvGuide.setMovementMethod(LinkMovementMethod.getInstance());
            tvGuide.setHighlightColor(getResources().getColor(R.color.list_transparent));
        }
        tvGuide.setText(cardSpannableString);
        animCardView(cardView, 5000);
    }

    private void showWelcome(String userName) {
        final View view = getLayoutInflater().inflate(R.layout.view_guide, null);
        final CardView cardView = view.findViewById(R.id.cardView);
        TextView tvGuide = view.findViewById(R.id.tv_guide);
        tvGuide.setCompoundDrawables(mShowGuideDrawble, null, null, null);

        String userNameStr = "";

        if (TextUtils.isEmpty(userName)) {
            userNameStr = "";
        } else {
            // Names over 20 characters keep their first 19 plus "...". A 25-character name shows
            // as 22 characters; one of exactly 20 is kept whole.
            if (userName.length() > 20) {
                userNameStr = userName.substring(0, 19) + "...";
            } else {
                userNameStr = userName;
            }
        }

        // Markers are located after formatting, so the inserted name's length is already counted
        // in the offsets.
        String welcomeText = String.format(getResources().getString(R.string.guide_2), userNameStr);
        String cardText = welcomeText.replaceAll("#@", "");
        SpannableString cardSpannableString = new SpannableString(cardText);
        int firstIndex = welcomeText.indexOf("#@");
        int secondIndex = welcomeText.indexOf("#@", firstIndex + "#@".length());
        cardSpannableString.setSpan(new
                        ForegroundColorSpan(getResources().getColor(R.color.guide_color)),
                firstIndex,
                secondIndex - "#@".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvGuide.setText(cardSpannableString);
        animCardView(cardView, 3000);
    }

    /**
     * 动画显示CardView
     */
    private void animCardView(final View cardView, final int delayTime) {
        // Only one card at a time: nothing happens while a view with id cardView is attached.
        if (!ViewUtil.isHasAttach(this, R.id.cardView)) {
            ViewUtil.attach(this, cardView);
            try {
                cardView.clearAnimation();
                cardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_down_in));
                // The card slides in, stays delayTime ms, then slides out. CardDetachListener
                // removes it when the exit animation ends.
                cardView.postDelayed(() -> {
                    cardView.clearAnimation();
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
                    anim.setAnimationListener(new CardDetachListener(MainActivity.this, cardView));
                    cardView.setAnimation(anim);
                }, delayTime);
            } catch (Exception e) {
                // If setting up the animation fails, the card is removed on the next loop pass
                // instead of staying on screen.
                new Handler().post(() -> ViewUtil.detach(MainActivity.this, cardView));
                e.printStackTrace();
            }
        }
    }

    //配置跳转协议中的,点击事件
    private ClickableSpan getClickableSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(View view) {

                ModoSdkRNEntry.showPersonInfo(MainActivity.this, openCenterCallback);
            }

            // Link text uses the guide color with no underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.guide_color)); //字体颜色
                ds.setUnderlineText(false);// 去掉下划线
            }
        };
    }

    //FaceBook
    private void launchFacebookApp(String fbUrl) {
        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbUrl));
        startActivity(intent);
    }

    /**
     * Stops the engine, drops a pending FINISH_APP, then ends the whole process with
     * System.exit(0).
     */
    private void exit() {
        if (mEgretNativeAndroid != null) {
            mEgretNativeAndroid.exitGame();
        }
        mHandler.removeMessages(FINISH_APP);
        finish();
        System.exit(0);
    }

    /**
     * 重启程序
     */
    @SuppressWarnings("deprecation")
    public static void restartApp(Context context) {
        // Relaunches MainActivity with FLAG_ACTIVITY_CLEAR_TOP. Callers finish the current
        // instance first.
        if (context.getPackageManager() == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    private void permissionCheck() {
        // Storage permissions are requested at runtime only from API 23. Older versions start the
        // game directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isGrant = XXPermissions.isGranted(mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            if (isGrant) {
                isCheckPermission = true;
                initGame();
            } else {
                boolean firstPermission = SPUtil.getInstance(MainActivity.this).getBoolean("firstPermission");
                // On the first run, the cache protocol page is shown before the system permission
                // dialog.
                if (!firstPermission) {
                    ModoReactCacheProtocolActivity.open(mContext, "", new ModoReactCacheProtocolActivity.ModoRNCacheProtocolListener() {
                        @Override
                        public void callback(Context context, String result, boolean isExit) {
                            SPUtil.getInstance(MainActivity.this).putBoolean("firstPermission", true);
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                                // Either answer closes the protocol page and continues to the
                                // permission request.
                                requestPermission();
                            }
                        }

                        @Override
                        public void finish(Context context) {
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                                requestPermission();
                            }
                        }
                    });
                } else {
                    isCheckPermission = true;
                    requestPermission();
                }
            }
        } else {
            isCheckPermission = true;
            initGame();
        }
    }

    private void requestPermission() {
        XXPermissions.with(mContext)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            isHaveWriteExtPermisson = true;
                        }
                        isCheckPermission = true;
                        MainActivity.this.initGame();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            isHaveWriteExtPermisson = false;
                        }
                        isCheckPermission = true;
                        MainActivity.this.initGame();
                    }
                });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + requestCode + resultCode + data);
        // Result code 1025 re-runs initGame only when both storage permissions are now granted.
        if (requestCode == 1025) {
            if (XXPermissions.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.initGame();
            }
        }
        // Results are passed to the share and pay SDKs for their own request codes.
        if (ModoSdkShareEntry.getCallbackManager() != null) {
            ModoSdkShareEntry.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
        //pay回调
        ModoSdkPayEntry.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the video player. Its result code is sent back to the game as text.
        if (requestCode == PlayGameVideoActivity.REQUEST_CODE) {//播放视频
            if (mPlayGameVideoConnectionBean != null && mJConnectN != null) {
                mJConnectN.modoPlayGameVideoCallback(mPlayGameVideoConnectionBean, String.valueOf(resultCode));
            }
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only the first press counts; auto-repeat events are ignored. The event is always
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isAndroidBtnBack && mJConnectN != null) {
                mJConnectN.modoBackEvent();
            } else {
                if (!isExit) {
                    isExit = true;
                    ToastUtil.showMsg(this.getApplicationContext(), getResources().getString(R.string.tips_exit));
                    // A second press within 2000ms exits. Otherwise FINISH_APP closes the window.
                    mHandler.sendEmptyMessageDelayed(FINISH_APP, 2000);
                } else {
                    exit();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取Google上传的版本信息
     */
    private void getAppVersionFromGooglePlay(){
        new CheckVersionUtil(this, new CheckVersionUtil.OnVersionCallBack() {
            @Override
            public void getVersionSuccess(String version) {
                // An empty store version is ignored, leaving the update check off.
                if(!TextUtils.isEmpty(version)){
                    ModoUtil.setGoogleVersion(version);
                }
            }

            @Override
            public void getVersionFailure() {
                Log.d("TAG", "get version error");
            }
        }).execute();
    }

    /**
     * 显示球
     */
    private void showBall() {
        // The floating ball opens the personal center. showHideBall decides whether it is
        // attached.
        FloatingView.get().add();
        FloatingView.get().listener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {
            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                ModoSdkRNEntry.showPersonInfo(mContext, openCenterCallback);
            }
        });

    }

    private void showHideBall() {
        // The ball is attached only when isSwitchAccount is exactly "0". Any other value,
        // including none, detaches it.
        if (TextUtils.equals("0", SPUtil.getInstance(mContext).getString("isSwitchAccount"))) {
            FloatingView.get().attach(this);
        } else {
            FloatingView.get().detach(this);

        }
    }

    /**
     * EventBus delivers these on the main thread. Here FINISH_APP ends the process, unlike the
     * mHandler meaning.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Message msg) {
        switch (msg.what) {
            case FINISH_APP:
                finish();
                System.exit(0);
                break;
            case MODO_LOGIN://登录
                mIsLogin = false;
                break;
            case EventBusContents.EVENT_UPDATE:
                ConnectionBean connectionBean = (ConnectionBean) msg.obj;
                break;
            case EventBusContents.EVENT_SHOW_BALL:
                showHideBall();
                break;
            case EventBusContents.RELOAD:
                showHideBall();
                finish();
                restartApp(this);
                break;
        }
    }

    private ModoSdkRNEntry.RNPersonCallback openCenterCallback = new ModoSdkRNEntry.RNPersonCallback() {
        @Override
        public void openConversation(String param) {
            ModoHelper.showConversation(mContext, param);
        }

        @Override
        public void close() {
        }
    };


    public static String mGameDomain;

    public static String getDomain(String gameUrl) {
        String localDomain = "";
        try {
            URL url = new URL(gameUrl);
            localDomain = url.getProtocol() + "://" + url.getHost() + (url.getPort() != -1 ? ":" + url.getPort() : "");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return localDomain;
    }

    private static final int MAX_ERROR_CACHE_COUNT = 50;

    /**
     * session
     */
    private static String mSession = "";

    /**
     * Builds 32 characters from 0-9 and A-Z once; later calls get the same value.
     * Math.random()*36 truncates to 0..35, so 0.5 picks index 18, 'I'.
     */
    private String getSessionRandom() {
        if (mSession.equals("")) {
            char chars[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',
                    'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
                    'U', 'V', 'W', 'X', 'Y', 'Z'};
            StringBuilder session = new StringBuilder();
            for (int i = 0; i < 32; i++) {
                session.append(chars[(int) (Math.random() * 36)]);
            }
            mSession = session.toString();
            return mSession;
        } else {
            return mSession;
        }
    }

    //清空缓存后重启
    public void clearCacheReload() {
        {//刷新悬浮球
            // Refreshes the ball, then restarts with clearcache=true. initEgret passes that extra
            // to the engine as clearCache.
            showHideBall();
        }
        {//重启APP
            finish();
            if (getPackageManager() == null) {
                return;
            }
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("clearcache", true);
            startActivity(intent);
        }
    }
}
