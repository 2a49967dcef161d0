/*
 * Bridges the game running in EgretNativeAndroid and the Android host. Messages arriving on the
 * J2N interface are parsed by their event name and handed to a JConnectNCallback, and replies go
 * back through N2J, usually as the same ConnectionBean with its data replaced. The host sets the
 * callback, calls setExternalInterface with the player, and then reports the SDK init request
 * through getSdkDataSuc or getSdkDataFail, which ask the callback to request again up to a limit.
 * A good init sets up OBB handling and then picks one of two modes. Html mode starts the engine at
 * once. Zip mode downloads a package from a CDN list with retries, unzips it, and starts the
 * engine on the extracted folder. Download steps travel as messages through a Handler, progress
 * shows on the optional LoadingView, and the last parsed J2N bean and the init bean are shared
 * fields that later replies and engine starts read.
 */
package com.lorriria.game.module_main;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorriria.game.library_base.ShowAppAgreementBean;
import com.lorriria.game.library_base.TagModuleBean;
import com.lorriria.game.library_base.bean.AccountBean;
import com.lorriria.game.library_base.bean.AgreeBean;
import com.lorriria.game.library_base.bean.AreaBean;
import com.lorriria.game.library_base.bean.ConnectionBean;
import com.lorriria.game.library_base.bean.CopyContent;
import com.lorriria.game.library_base.bean.EvaluateScoreBean;
import com.lorriria.game.library_base.bean.FirebaseBean;
import com.lorriria.game.library_base.bean.InitBean;
import com.lorriria.game.library_base.bean.LoadingBean;
import com.lorriria.game.library_base.bean.LoadingMsgBean;
import com.lorriria.game.library_base.bean.LogBean;
import com.lorriria.game.library_base.bean.ModoEnterFanPageBean;
import com.lorriria.game.library_base.bean.ModoEquipmentInfoBean;
import com.lorriria.game.library_base.bean.ModoPlayGameVideoBean;
import com.lorriria.game.library_base.bean.MoreShareBean;
import com.lorriria.game.library_base.bean.OneShareBean;
import com.lorriria.game.library_base.bean.PayBean;
import com.lorriria.game.library_base.bean.PayConnectionBean;
import com.lorriria.game.library_base.bean.PlayVideoBean;
import com.lorriria.game.library_base.bean.RoleLevelUpBean;
import com.lorriria.game.library_base.bean.SavePhotoBean;
import com.lorriria.game.library_base.bean.SetLangBean;
import com.lorriria.game.library_base.bean.TagLayerBean;
import com.lorriria.game.library_base.bean.Userinfo;
import com.lorriria.game.library_common.utils.SPUtil;
import com.lorriria.game.module_main.obb.IObbListener;
import com.lorriria.game.module_main.obb.ObbManager;
import com.lorriria.game.module_main.preload.DownloadUtil;
import com.lorriria.game.module_main.preload.PackZipBean;
import com.lorriria.game.module_main.preload.PreloadUtil;
import com.lorriria.game.module_main.preload.UnZipUtil;
import com.lorriria.game.module_main.utils.FileUtil;
import com.lorriria.game.module_main.utils.LanguageUtil;
import com.lorriria.game.module_main.utils.StringUtil;
import com.lorriria.game.module_main.widget.ErrorDialog;
import com.lorriria.game.module_main.widget.LoadingView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对接Native
 */
public class JConnectN {

    private static final String TAG = "TAG";
    /**
     * Holds the bean from the latest J2N message, and each new message replaces it. It is handed
     * to the callback so the host can answer later through one of the reply methods below, which
     * overwrite its data and send it back with its event unchanged.
     */
    private ConnectionBean mConnectionBean;
    private EgretNativeAndroid mNativeAndroid;
    private JConnectNCallback mCallback;
    /**
     * A single dialog helper serves every failure path in this class: engine errors, the init
     * retry limit.
     */
    private ErrorDialog mErrorDialog = new ErrorDialog();
    private Activity mActivity;
    private LoadingView mLoadingView;
    private ObbManager mObbManager;
    /**
     * Set by getSdkDataSuc or setInitBean. The init reply, startModels and every engine start read
     * it without a null check, so it must be set before the game sends init or before OBB setup
     * completes.
     */
    private InitBean mInitBean;
    /**
     * Last tagModule payload from the game. It is replaced on each tagModule event and left
     * unchanged when an event carries no data.
     */
    private TagModuleBean mTagModuleBean;
    private TagLayerBean mTagLayerBean;
    //重新请求次数
    private int mReloadInitTimes = 0;
    /**
     * With 4, a failing init is requested again after the 1st, 2nd and 3rd outcome, and the 4th
     * shows the init_fail dialog instead.
     */
    private final int MAX_RELOAD_INIT_TIMES = 4;
    //是否有写入sd卡权限
    private boolean isHaveWriteExtPermisson = false;

    public void setInitBean(InitBean initBean) {
        mInitBean = initBean;
    }

    public void setJCNCallback(JConnectNCallback callback) {
        mCallback = callback;
    }

    /**
     * The loading view may be null. Every progress update and doInit check for that before
     * touching it.
     */
    public JConnectN(Activity activity, LoadingView loadingView) {
        mActivity = activity;
        mLoadingView = loadingView;
    }

    public void setExternalInterface(EgretNativeAndroid nativeAndroid) {
        if (nativeAndroid == null) {
            return;
        }
        mNativeAndroid = nativeAndroid;
        // State notices from the player are only logged.
        mNativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String msg = "Native:@onState,message:" + message;
                Log.d(TAG, "callback: " + msg);
            }
        });
        mNativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String msg = "Native:@onError,message:" + message;
                Log.d(TAG, "callback: " + msg);
                // The error kind is found by substring on the raw JSON text, so only load, start
                // and stopRunning errors get a dialog with their own string. Every error message,
                // matched or not, still reaches the callback below.
                if (message.contains("{\"error\":\"load\"")) {
                    mErrorDialog.showNetFailDialog(mActivity,
                            mActivity.getResources().getString(R.string.load_error));
                } else if (message.contains("{\"error\":\"start\"")) {
                    mErrorDialog.showNetFailDialog(mActivity,
                            mActivity.getResources().getString(R.string.start_error));
                } else if (message.contains("{\"error\":\"stopRunning\"")) {
                    mErrorDialog.showNetFailDialog(mActivity,
                            mActivity.getResources().getString(R.string.stopRunning_error));
                }
                if (mCallback != null) {
                    mCallback.onError(message);
                }
            }
        });
        mNativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String msg = "Native:@onJSError,message:" + message;
                Log.d(TAG, "callback: " + msg);
                // The error text goes back into the game as a new onJSError event with the raw
                // text under the key msg, before the host callback sees it.
                ConnectionBean<Map<String, String>> bean = new ConnectionBean<>();
                bean.event = "onJSError";
                Map<String, String> map = new HashMap<>();
                map.put("msg", message);
                bean.data = map;
                N2J(bean);
                String msgLocal = "";
                if (null != mTagModuleBean) {
                    msgLocal += "tagModule:" + mGson.toJson(mTagModuleBean);
                }
                if (null != mTagLayerBean) {
                    msgLocal += "tagLayerList:" + mGson.toJson(mTagLayerBean);
                }

                if (mCallback != null) {
                    mCallback.onJSError(message);
                }
            }
        });
        // Only logs the message. A message that does not parse as a LogBean is swallowed by the
        // empty catch.
        mNativeAndroid.setExternalInterface("LOG", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String msg = "Native:@LOG,message:" + message;
                Log.d(TAG, "callback: " + msg);
                try {
                    LogBean logBean = mGson.fromJson(message, LogBean.class);
                    String logLvl = logBean.logLvl;
                } catch (Exception e) {

                }
            }

        });

        mNativeAndroid.setExternalInterface("J2N", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String msg = "Native:@J2N,message:" + message;
                Log.d(TAG, "J2N: " + msg);
                // Without a callback the message is dropped before parsing, so mConnectionBean
                // still holds the previous message's bean.
                if (mCallback == null) {
                    return;
                }

                // This first pass reads the envelope with untyped data, only to learn the event.
                // Branches that need a concrete payload parse the whole message again with a
                // TypeToken so Gson builds the right data class. The untyped bean is what most
                // callbacks receive for their reply.
                mConnectionBean = mGson.fromJson(message, ConnectionBean.class);
                final String event = mConnectionBean.event;
                // Events are compared one by one. An unknown event matches no branch and is
                // ignored without a reply.
                if (TextUtils.equals(event, "doJsReady")) {
                    mCallback.doJsReady(mConnectionBean);
                } else if (TextUtils.equals(event, "runProgress")) {
                    Type type = new TypeToken<ConnectionBean<LoadingBean>>() {
                    }.getType();
                    // The reparse gives typed LoadingBean data. total, cur and both texts are
                    // forwarded as they are, and missing data would fail on the field reads.
                    ConnectionBean<LoadingBean> connectionBean = mGson.fromJson(message, type);
                    LoadingBean loadingBean = connectionBean.data;
                    if (mCallback != null) {
                        mCallback.runProgress(loadingBean.total, loadingBean.cur, loadingBean.proText, loadingBean.tipText);
                    }
                } else if (TextUtils.equals(event, "init")) {
                    // The host sees init first. The same bean then goes back with data replaced by
                    // the init URL and status success, which is why mInitBean must already be set
                    // here.
                    mCallback.init(mConnectionBean);
                    Map<String, String> map = new HashMap<>();
                    map.put("url", mInitBean.url);
                    map.put("status", "success");
                    mConnectionBean.data = map;
                    N2J(mConnectionBean);
                } else if (TextUtils.equals(event, "tagModule")) {
                    // An empty tagModule message keeps the earlier stored bean.
                    if (mConnectionBean.data == null) {
                        return;
                    }
                    // The data was parsed untyped, so it is written back to JSON and read again as
                    // TagModuleBean. This converts the generic map Gson produced into the bean
                    // class.
                    mTagModuleBean = mGson.fromJson(mGson.toJson(mConnectionBean.data), TagModuleBean.class);
                } else if (TextUtils.equals(event, "tagLayerList")) {
                    if (mConnectionBean.data == null) {
                        return;
                    }
                    // The same JSON round trip as tagModule, here into TagLayerBean.
                    mTagLayerBean = mGson.fromJson(mGson.toJson(mConnectionBean.data), TagLayerBean.class);
                } else if (TextUtils.equals(event, "sdk2Adjust")) {
                    if (mCallback != null) {
                        mCallback.sdk2Adjust(mConnectionBean.data.toString());
                    }
                } else if (TextUtils.equals(event, "sdk2Firebase")) {
                    if (mCallback != null) {
                        Type type = new TypeToken<ConnectionBean<FirebaseBean>>() {
                        }.getType();
                        ConnectionBean<FirebaseBean> connectionBean = mGson.fromJson(message, type);
                        FirebaseBean dataBean = connectionBean.data;
                        // Both the raw bean (for a reply) and the typed Firebase data reach the
                        // callback. The data is null when the message has none.
                        mCallback.sdk2Firebase(mConnectionBean, dataBean);
                    }
                } else if (TextUtils.equals(event, "modoLogin")) {
                    mCallback.login(mConnectionBean);
                } else if (TextUtils.equals(event, "loginSuccess")) {
                    mCallback.loginSuc();
                } else if (TextUtils.equals(event, "loginFail")) {
                    // A loginFail without data reports an empty string instead of null.
                    String errorMsg = mConnectionBean.data != null ? mConnectionBean.data.toString() : "";
                    mCallback.loginFail(errorMsg);
                } else if (TextUtils.equals(event, "modoLoadGameVideo")) {//加载游戏视频事件处理
                    Log.d(TAG, "callback: " + "ModoLoadGameVideo");
                    Type type = new TypeToken<ConnectionBean<ModoPlayGameVideoBean>>() {
                    }.getType();
                    ConnectionBean<ModoPlayGameVideoBean> connectionBean = mGson.fromJson(message, type);
                    // The typed data may be null here. It is passed on as it is, together with the
                    // raw bean that a reply through modoLoadGameVideoCallback would reuse.
                    ModoPlayGameVideoBean dataBean = connectionBean.data;
                    mCallback.modoLoadGameVideo(mConnectionBean, dataBean);
                } else if (TextUtils.equals(event, "modoPlayGameVideo")) {//播放游戏视频事件处理
                    Log.d(TAG, "callback: " + "ModoPlayGameView");
                    Type type = new TypeToken<ConnectionBean<ModoPlayGameVideoBean>>() {
                    }.getType();
                    ConnectionBean<ModoPlayGameVideoBean> connectionBean = mGson.fromJson(message, type);
                    ModoPlayGameVideoBean dataBean = connectionBean.data;
                    mCallback.modoPlayGameVideo(mConnectionBean, dataBean);
                } else if (TextUtils.equals(event, "modoAccountCreate")) {
                    Type type = new TypeToken<ConnectionBean<AccountBean>>() {
                    }.getType();
                    ConnectionBean<AccountBean> connectionBean = mGson.fromJson(message, type);
                    AccountBean accountBean = connectionBean.data;
                    // An account create without data is ignored, so the callback never sees a null
                    // id source.
                    if (accountBean == null) {
                        return;
                    }
                    mCallback.accountCreate(accountBean.accountId);
                } else if (TextUtils.equals(event, "modoAccountLogin")) {
                    mCallback.accountLogin();
                } else if (TextUtils.equals(event, "modoRoleCreate")) {
                    if (mCallback != null) {
                        Type type = new TypeToken<ConnectionBean<RoleLevelUpBean>>() {
                        }.getType();
                        ConnectionBean<RoleLevelUpBean> connectionBean = mGson.fromJson(message, type);
                        RoleLevelUpBean dataBean = connectionBean.data;
                        // Role events without data are dropped silently. Create, login and
                        // level-up each read different fields of the same RoleLevelUpBean.
                        if (dataBean == null) {
                            return;
                        }
                        mCallback.roleCreate(dataBean.roleId, dataBean.roleName, dataBean.roleServer, dataBean.roleLevel);
                    }
                } else if (TextUtils.equals(event, "modoRoleLogin")) {
                    if (mCallback != null) {
                        Type type = new TypeToken<ConnectionBean<RoleLevelUpBean>>() {
                        }.getType();
                        ConnectionBean<RoleLevelUpBean> connectionBean = mGson.fromJson(message, type);
                        RoleLevelUpBean dataBean = connectionBean.data;
                        if (dataBean == null) {
                            return;
                        }
                        // Eleven fields of the role bean are forwarded in a fixed order that the
                        // callback signature must match.
                        mCallback.roleLogin(dataBean.roleId, dataBean.roleName, dataBean.roleServer,
                                dataBean.roleLevel, dataBean.createTime, dataBean.serverId, dataBean.gameId,
                                dataBean.channelId, dataBean.sdkOpenId, dataBean.serverIndex, dataBean.vipLevel);
                    }
                } else if (TextUtils.equals(event, "modoSetRoleLevel")) {
                    Type type = new TypeToken<ConnectionBean<RoleLevelUpBean>>() {
                    }.getType();
                    ConnectionBean<RoleLevelUpBean> connectionBean = mGson.fromJson(message, type);
                    RoleLevelUpBean dataBean = connectionBean.data;
                    if (dataBean == null) {
                        return;
                    }
                    if (mCallback != null) {
                        mCallback.roleLevelUp(dataBean.roleName, dataBean.roleServer, dataBean.roleLevel);
                    }
                } else if (TextUtils.equals(event, "closeLoading")) {
                    mCallback.closeLoading();
                } else if (TextUtils.equals(event, "modoLoadVideo")) {
                    // Video type defaults to 1. If the data is missing or malformed, the
                    // NullPointerException or parse error is caught and printed, and the default
                    // is kept.
                    int type = 1;
                    try {
                        Type t = new TypeToken<ConnectionBean<PlayVideoBean>>() {
                        }.getType();
                        ConnectionBean<PlayVideoBean> connectionBean = mGson.fromJson(message, t);
                        PlayVideoBean videoBean = connectionBean.data;
                        type = videoBean.getType();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mCallback.loadVideo(mConnectionBean, type);
                } else if (TextUtils.equals(event, "modoPlayVideo")) {
                    // Same default-to-1 rule as modoLoadVideo, here for playing.
                    int type = 1;
                    try {
                        Type t = new TypeToken<ConnectionBean<PlayVideoBean>>() {
                        }.getType();
                        ConnectionBean<PlayVideoBean> connectionBean = mGson.fromJson(message, t);
                        PlayVideoBean videoBean = connectionBean.data;
                        type = videoBean.getType();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mCallback.playVideo(mConnectionBean, type);
                } else if (TextUtils.equals(event, "oneShare")) {
                    Type t = new TypeToken<ConnectionBean<OneShareBean>>() {
                    }.getType();
                    ConnectionBean<OneShareBean> connectionBean = mGson.fromJson(message, t);
                    OneShareBean oneShareBean = connectionBean.data;
                    // A share without data triggers no callback, so the game gets no reply to it.
                    if (oneShareBean != null) {
                        mCallback.oneShare(mConnectionBean, oneShareBean.getShareType(),
                                oneShareBean.getContentType(), oneShareBean.getShareContent(),
                                oneShareBean.getShareTitle(), oneShareBean.getShareDes(),
                                oneShareBean.getSystemContent());
                    }
                } else if (TextUtils.equals(event, "moreShare")) {
                    Type t = new TypeToken<ConnectionBean<MoreShareBean>>() {
                    }.getType();
                    ConnectionBean<MoreShareBean> connectionBean = mGson.fromJson(message, t);
                    MoreShareBean moreShareBean = connectionBean.data;
                    if (moreShareBean != null) {
                        mCallback.moreShare(mConnectionBean, moreShareBean.getShareType(),
                                moreShareBean.getContentType(), moreShareBean.getShareContent(),
                                moreShareBean.getShareTitle(), moreShareBean.getShareDes(),
                                moreShareBean.getSystemContent());
                    }
                } else if (TextUtils.equals(event, "showConversation")) {
                    try {
                        // This branch uses org.json instead of Gson. getJSONObject throws
                        // JSONException when data is absent or not an object, and the catch then
                        // skips the callback; otherwise the data object goes on as a JSON string.
                        JSONObject jsonObject = new JSONObject(message);
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            mCallback.showConversation(data.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals(event, "modoCertification")) {
                    if (mCallback != null) {
                        mCallback.certification(mConnectionBean);
                    }
                } else if (TextUtils.equals(event, "modoSetGameArea")) {
                    // An empty area clears the cached area and sends no reply to the game.
                    if (mConnectionBean.data == null
                            || TextUtils.isEmpty(mConnectionBean.data.toString())) {
                        SPUtil.getInstance(mActivity).putString("AREA_CACHE", "");
                        return;
                    }

                    // TYPE_CACHE is written as 1 before the area is parsed, so it is set even if
                    // the area read that follows fails.
                    SPUtil.getInstance(mActivity).putInt("TYPE_CACHE", 1);

                    Type type = new TypeToken<ConnectionBean<AreaBean>>() {
                    }.getType();
                    ConnectionBean<AreaBean> connectionBean = mGson.fromJson(message, type);
                    AreaBean dataBean = connectionBean.data;

                    Log.d("TAG", "callback: " + dataBean.toString());
                    Log.d("TAG", "callback: " + dataBean.getArea());

                    // The area string is cached in SPUtil under AREA_CACHE. The reply that follows
                    // is the same bean with data {"status":"1"}.
                    SPUtil.getInstance(mActivity).putString("AREA_CACHE", dataBean.getArea());
                    Map<String, String> map = new HashMap<>();
                    map.put("status", "1");
                    mConnectionBean.data = map;
                    N2J(mConnectionBean);
                } else if (TextUtils.equals(event, "modoSetLang")) {
                    // An empty language message is ignored without a reply, and the app language
                    // is left unchanged.
                    if (mConnectionBean.data == null
                            || TextUtils.isEmpty(mConnectionBean.data.toString())) {
                        return;
                    }
                    Type type = new TypeToken<ConnectionBean<SetLangBean>>() {
                    }.getType();
                    ConnectionBean<SetLangBean> connectionBean = mGson.fromJson(message, type);
                    SetLangBean dataBean = connectionBean.data;
                    // Applies the language through LanguageUtil, then acknowledges with status "1"
                    // as a string.
                    LanguageUtil.setAppLang(mActivity, dataBean.getLanguage());
                    Map<String, String> map = new HashMap<>();
                    map.put("status", "1");
                    mConnectionBean.data = map;
                    N2J(mConnectionBean);
                } else if (TextUtils.equals(event, "reloadGame")) {
                    mCallback.reloadGame();
                } else if (TextUtils.equals(event, "exitGame")) {
                    mCallback.exitGame();

                } else if (TextUtils.equals(event, "modoExitApp")) {
                    mCallback.modoExitApp();
                } else if (TextUtils.equals(event, "modoScore")) {
                    Type type = new TypeToken<ConnectionBean<EvaluateScoreBean>>() {
                    }.getType();
                    // Unlike most branches, the callback receives the typed bean and not
                    // mConnectionBean.
                    ConnectionBean<EvaluateScoreBean> connectionBean = mGson.fromJson(message, type);
                    if (mCallback != null) {
                        mCallback.modoScore(connectionBean);
                    }
                } else if (TextUtils.equals(event, "modoVibrateLong")) {
                    if (mCallback != null) {
                        mCallback.modoVibrateLong(mConnectionBean);
                    }
                } else if (TextUtils.equals(event, "modoVibrateShort")) {
                    if (mCallback != null) {
                        mCallback.modoVibrateShort(mConnectionBean);
                    }
                } else if (TextUtils.equals(event, "modoBind")) {
                    if (mCallback != null) {
                        mCallback.modoBind(mConnectionBean);
                    }
                } else if (TextUtils.equals(event, "modoQueryBound")) {
                    if (mCallback != null) {
                        mCallback.modoQueryBound(mConnectionBean);
                    }
                } else if (TextUtils.equals(event, "modoSaveImgToLocal")) {//modoSaveImgToLocal
                    Type type = new TypeToken<ConnectionBean<SavePhotoBean>>() {
                    }.getType();
                    ConnectionBean<SavePhotoBean> connectionBean = mGson.fromJson(message, type);
                    SavePhotoBean dataBean = connectionBean.data;
                    if (dataBean == null) {
                        return;
                    }
                    // Only the base64 image text and the raw bean reach the callback. A save
                    // request without data is dropped.
                    mCallback.modoSaveImgToLocal(mConnectionBean, dataBean.getBase64());
                } else if (TextUtils.equals(event, "showLoadingMsg")) {// 显示加载提示弹窗
                    Type type = new TypeToken<ConnectionBean<LoadingMsgBean>>() {
                    }.getType();
                    ConnectionBean<LoadingMsgBean> connectionBean = mGson.fromJson(message, type);
                    LoadingMsgBean dataBean = connectionBean.data;
                    // A loading message is shown only when the callback exists and the message
                    // carries data.
                    if (mCallback != null && dataBean != null) {
                        mCallback.showLoadingMsg(dataBean.title, dataBean.msg);
                    }
                } else if (TextUtils.equals(event, "setClipboardData")) {
                    //复制文本到剪切板
                    Type type = new TypeToken<ConnectionBean<CopyContent>>() {
                    }.getType();
                    ConnectionBean<CopyContent> connectionBean = mGson.fromJson(message, type);
                    CopyContent copyContent = connectionBean.data;
                    // Missing data or missing content ends the branch with no clipboard change and
                    // no reply.
                    if (copyContent == null || copyContent.content == null) {
                        return;
                    }
                    // The clipboard is reached through the application context, and the text is
                    // set as plain text.
                    ClipboardManager clipboardManager = (ClipboardManager) mActivity.getApplicationContext().
                            getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(copyContent.content);

                    // This status is the integer 1, so the JSON carries the number 1. The area and
                    // language replies send the string "1".
                    Map<String, Object> map = new HashMap<>();
                    map.put("status", 1);
                    mConnectionBean.data = map;
                    N2J(mConnectionBean);
                }else if (TextUtils.equals(event, "modoQueryAppAgreement")){//查询协议是否同意
                    mCallback.modoQueryAppAgreement(mConnectionBean);
                }else if (TextUtils.equals(event, "modoShowAppAgreement")){//显示应用协议窗体
                    Log.d(TAG, "modoShowAppAgreement: " + message);
                    Type type = new TypeToken<ConnectionBean<ShowAppAgreementBean>>() {
                    }.getType();
                    ConnectionBean<ShowAppAgreementBean> connectionBean = mGson.fromJson(message, type);
                    ShowAppAgreementBean dataBena = connectionBean.data;
                    // The agreement data may be null and is passed on as it is.
                    mCallback.modoShowAppAgreement(mConnectionBean, dataBena);
                }else if (TextUtils.equals(event, "modoAgreeAppAgreement")){//同意应用协议
                    Type type = new TypeToken<ConnectionBean<AgreeBean>>() {
                    }.getType();
                    ConnectionBean<AgreeBean> connectionBean = mGson.fromJson(message, type);
                    AgreeBean dataBena = connectionBean.data;
                    // Agreement consent is forwarded only when data is present.
                    if (dataBena != null){
                        mCallback.modoAgreeAppAgreement(mConnectionBean, dataBena.getAgree());
                    }
                }else if (TextUtils.equals(event, "modoEnterFanPage")){//进入粉丝页面
                    Type type = new TypeToken<ConnectionBean<ModoEnterFanPageBean>>() {
                    }.getType();
                    ConnectionBean<ModoEnterFanPageBean> connectionBean = mGson.fromJson(message, type);
                    ModoEnterFanPageBean dataBena = connectionBean.data;
                    mCallback.modoEnterFanPage(mConnectionBean, dataBena);
                }else if(TextUtils.equals(event,"modoPay")){//支付
                    // Pay is parsed through the PayConnectionBean class instead of a TypeToken.
                    // The ten order fields go to the callback in the order its signature expects,
                    // and missing data would fail on the first field read.
                    PayConnectionBean payConnectionBean = mGson.fromJson(message, PayConnectionBean.class);
                    PayBean data = payConnectionBean.data;
                    mCallback.pay(mConnectionBean,data.cp_order_id,data.openid,
                    data.appid,data.order_name,data.order_amount,data.currency,data.notify_url,
                    data.signature,data.timestamp,data.product_id);
                }
            }
        });
    }

    /**
     * Null until zip mode runs. It is "fail" from the first download message until a package is
     * obtained, and "success" after that.
     */
    private String loadZip = null;

    public String getLoadZip() {
        return loadZip;
    }

    /**
     * Null until extraction is decided. It is "fail" while unZip runs, and "success" after a good
     * extraction or when an already-extracted package is reused.
     */
    private String unzip = null;

    public String getUnzip() {
        return unzip;
    }

    /**
     * Only stored for getRunModels, and nothing in this class reads it.
     */
    private String runModels = null;

    /**
     * 设置运行模式
     */
    public void setRunModels(String models) {
        runModels = models;
    }

    public String getRunModels() {
        return runModels;
    }

    /**
     * 设置是否有SD卡权限
     */
    public void setHaveWriteExtPermisson(boolean have) {
        isHaveWriteExtPermisson = have;
    }

    //获取服务器错误
    public void getSdkDataFail(String errorMsg) {
        // The counter is shared with getSdkDataSuc. For example, three failures bring it to 1, 2
        // and 3, and each asks the callback to request again; the fourth failure reaches 4 and
        // shows the init_fail dialog.
        mReloadInitTimes++;
        if (mReloadInitTimes < MAX_RELOAD_INIT_TIMES) {
            if (mCallback != null) {
                mCallback.requestSdk();
            }
        } else {
            mErrorDialog.showNetFailDialog(mActivity,
                    mActivity.getResources().getString(R.string.init_fail));
        }
    }

    /**
     * Clears the cache only once startZipModel has created mPreloadUtil, through the static
     * clearAllCache with the activity. Before zip mode has run, it does nothing.
     */
    public void doClearGameCache() {
        if (mPreloadUtil != null) {
            PreloadUtil.clearAllCache(mActivity);
        }
    }

    //获取服务数据成功
    public void getSdkDataSuc(InitBean initBean) {
        Log.d(TAG, "getSdkDataSuc: " + initBean);
        // The counter rises even when the data is good, and nothing in this class resets it. So an
        // earlier success leaves fewer retries for a later failure.
        mReloadInitTimes++;
        // A null result counts as a failure and follows the same retry-or-dialog rule as
        // getSdkDataFail.
        if (initBean == null) {
            if (mReloadInitTimes < MAX_RELOAD_INIT_TIMES) {
                if (mCallback != null) {
                    mCallback.requestSdk();
                }
            } else {
                mErrorDialog.showNetFailDialog(mActivity,
                        mActivity.getResources().getString(R.string.init_fail));
            }
            return;
        }
        //从SDK服务器获取成功如下数据
        setInitBean(initBean);
        // A new ObbManager is made for each good init. Its download and mount progress is shown
        // with the download_zip and un_zip texts. Completion passes on whether to clear the cache
        // and the OBB path, and an error continues without clearing and with an empty path.
        mObbManager = new ObbManager();
        mObbManager.init(mActivity, isHaveWriteExtPermisson,
                mInitBean.url, mInitBean.data.getSubPack(), new IObbListener() {
                    @Override
                    public void onDownloadObb(int progress) {
                        showLoadingProgress(progress, R.string.download_zip);
                    }

                    @Override
                    public void onMountObb(int progress) {
                        showLoadingProgress(progress, R.string.un_zip);
                    }

                    @Override
                    public void onComplete(boolean needClear, String path) {
                        startModels(needClear, path);
                    }

                    @Override
                    public void onError(String msg) {
                        startModels(false, "");
                    }
                });
    }

    /**
     * 设置运行模式
     *
     * @param needClear true 需要清除缓存
     */
    private void startModels(boolean needClear, String path) {
        // Zip mode is chosen only when the load mode is "zip" and the CDN list is present and not
        // empty. Any other case, including zip mode with no CDN, starts the engine in html mode
        // with the OBB path.
        if ("zip".equals(mInitBean.getData().getLoadMode())) {
            if (mInitBean.getData() == null
                    || mInitBean.getData().getZipConfig() == null
                    || mInitBean.getData().getZipConfig().getCdnList() == null
                    || mInitBean.getData().getZipConfig().getCdnList().size() <= 0) {
                startHtmlModel(path);
            } else {
                startZipModel(needClear, path);
            }
        } else {
            startHtmlModel(path);
        }
    }

    /**
     * html模式
     */
    private void startHtmlModel(String path) {
        // Starts the engine with the native config, the init URL and the given path, which is the
        // OBB path or empty. Without a callback nothing starts.
        if (mCallback != null) {
            mCallback.initEngine(mInitBean.getData().nativeConfig, mInitBean.url, path);
        }
    }

    //zip模式需要的参数
    private DownloadUtil mZipDownloadUtil = new DownloadUtil();
    private UnZipUtil mUnZipUtil;
    private String mUnZipPath;//解压目录
    private String mUnZipMainPath;
    private String mZipPath;//压缩包目录
    private String mObbPath;
    private PreloadUtil mPreloadUtil;
    /**
     * Full URL of the current download attempt. It also serves as the version key compared against
     * the saved zip and unzip versions.
     */
    private String mZipUrl;
    /**
     * File name taken from the current URL. unZip falls back to it when no file is passed.
     */
    private String saveFileName = "";

    /**
     * zip模式
     */
    private void startZipModel(boolean needClear, String path) {
        //获取保存路径
        mPreloadUtil = new PreloadUtil(mActivity, isHaveWriteExtPermisson,
                mInitBean.url);
        //需要清除缓存
        if (needClear) {
            // Clearing happens before the paths are read, so the paths below point at the emptied
            // cache.
            mPreloadUtil.deleteAllCache();
        }
        //初始化返回解压路径
        mUnZipUtil = new UnZipUtil(mActivity);
        mZipPath = mPreloadUtil.getZipPath();
        mUnZipMainPath = mPreloadUtil.getUnZipMainPath();
        mUnZipPath = mPreloadUtil.getUnZipPath();
        mObbPath = path;
        // The first download message starts at attempt 0 on CDN index 0. An empty list falls back
        // to html mode.
        List<String> cdnList = mInitBean.getData().getZipConfig().getCdnList();
        String packZipUr = mInitBean.getData().getZipConfig().getPackZipUrl();
        final PackZipBean packZipBean = new PackZipBean(cdnList, packZipUr, path);
        if (cdnList.size() > 0) {
            sendMessageDownloadStart(packZipBean);
        } else {
            startHtmlModel(path);
        }
    }

    /**
     * With 3, each CDN gets four attempts: tries 0, 1, 2 and 3. Only then does the index move to
     * the next CDN.
     */
    private final static int DOWNLOAD_MAX_TIMES = 3;
    private final static int DOWNLOAD_START = 0;
    private final static int DOWNLOAD_SUCCESS = 1;
    private final static int DOWNLOAD_FAILED = -1;
    /**
     * Created without a Looper argument, so it runs on the Looper of the thread that builds
     * JConnectN. Download results, unzip starts and engine starts from these messages all run
     * there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_START:
                // Start and retry share one path. arg1 is the attempt count and arg2 the CDN
                // index. Once the index passes the end of the list, the engine starts in html mode
                // on the OBB path carried in the bean.
                case DOWNLOAD_FAILED:
                    loadZip = "fail";
                    int times = msg.arg1;
                    int index = msg.arg2;
                    PackZipBean packZipBean = (PackZipBean) msg.obj;
                    if (index < packZipBean.getCdnList().size()) {
                        download(times, index, packZipBean);
                    } else {
                        startHtmlModel(packZipBean.getObbPath());
                    }
                    break;
                case DOWNLOAD_SUCCESS:
                    loadZip = "success";
                    File file = (File) msg.obj;
                    // && binds tighter than ||. Extraction is skipped either when the stored unzip
                    // version matches this URL and FileUtil.isNull holds for the unzip path, or
                    // when the downloaded file does not exist.
                    if (mUnZipUtil.getUnZipVersion().equals(mZipUrl)
                            && FileUtil.isNull(mUnZipPath)
                            || !file.exists()) {
                        unzip = "success";
                        // The skip path starts the engine on mUnZipMainPath. A real extraction
                        // starts it on the path that the unzip finish callback reports.
                        mCallback.initEngine(mInitBean.getData().nativeConfig, mInitBean.url, mUnZipMainPath);
                    } else {
                        unZip(file, mUnZipPath);
                    }
                    break;
            }
            return false;
        }
    });

    private void sendMessageDownloadStart(PackZipBean packZipBean) {
        sendMessageHandler(DOWNLOAD_START, 0, 0, packZipBean);
    }

    private void sendMessageDownloadSuccess(File file) {
        sendMessageHandler(DOWNLOAD_SUCCESS, 0, 0, file);
    }

    /**
     * For example, a failure at try 2 on index 0 posts try 3 on index 0. A failure at try 3 resets
     * the count to 0 and posts index 1.
     */
    private void sendMessageDownloadFailure(int times, int index, PackZipBean packZipBean) {
        int failTime = 0;
        int tempIndex = index;
        if (times < DOWNLOAD_MAX_TIMES) {
            failTime = times + 1;
        } else {
            tempIndex += 1;
        }
        sendMessageHandler(DOWNLOAD_FAILED, failTime, tempIndex, packZipBean);
    }

    private void sendMessageHandler(int what, int arg1, int arg2, Object object) {
        Message m = new Message();
        m.what = what;
        m.arg1 = arg1;
        m.arg2 = arg2;
        m.obj = object;
        handler.sendMessage(m);
    }

    /**
     * zip下载
     */
    private void download(final int times, final int index, final PackZipBean packZipBean) {
        // The CDN entry and the pack path are joined with no separator added. For example, CDN
        // "A/" and pack "p.zip" give "A/p.zip", so the slash must come from the data.
        String url = packZipBean.getCdnList().get(index) + packZipBean.getPackZipUr();
        saveFileName = StringUtil.getUrlFileName(url);
        mZipUrl = url;
        File file = new File(mZipPath, saveFileName);
        // A saved zip whose recorded version equals this URL is reused without a network request.
        if (mUnZipUtil.getZipVersion().equals(mZipUrl)
                && file.exists()) {
            sendMessageDownloadSuccess(file);
        } else {
            mZipDownloadUtil.download(url, mZipPath, saveFileName,
                    new DownloadUtil.ZipDownloadListener() {
                        @Override
                        public void onSuccess(File zipFile) {
                            // The success message is posted before the version is saved. The zip
                            // version is written in the same callback, after the post.
                            sendMessageDownloadSuccess(zipFile);
                            mUnZipUtil.saveZipVersion(mZipUrl);
                        }

                        @Override
                        public void onFailed() {
                            sendMessageDownloadFailure(times, index, packZipBean);
                        }

                        @Override
                        public void onProgress(int currentProgress) {
                            // Zero progress is not shown, so the bar keeps its previous value
                            // until bytes arrive.
                            if (currentProgress > 0) {
                                showLoadingProgress(currentProgress, R.string.download_zip);
                            }
                        }
                    });
        }
    }

    private void unZip(File zipFile, final String unZipPath) {
        // The target directory comes from mUnZipPath and is created when missing.
        File unZipDir = new File(mUnZipPath);
        if (!unZipDir.exists()) {
            unZipDir.mkdirs();
        }
        File fileZip = zipFile;
        // A null file falls back to the last saved file name in the zip directory.
        if (zipFile == null) {
            fileZip = new File(mZipPath, saveFileName);
        }

        // Marked "fail" before extraction starts, so a caller polling getUnzip sees "fail" until
        // finish reports success.
        unzip = "fail";
        mUnZipUtil.unzip(mActivity, fileZip, mUnZipPath,
                isHaveWriteExtPermisson,
                new PreloadUtil.UpZipCallback() {
                    @Override
                    public void progress(int currentUnZipProgress) {
                        showLoadingProgress(currentUnZipProgress, R.string.un_zip);
                    }

                    @Override
                    public void finish(boolean success, String path) {
                        // A failed extraction, or a good one with no callback, starts the engine
                        // in html mode on the OBB path instead.
                        if (success) {
                            unzip = "success";
                            if (mCallback != null) {
                                // doInit restarts the loading view, if any, at 0 before the engine
                                // starts on the extracted path.
                                doInit();
                                mCallback.initEngine(mInitBean.getData().nativeConfig, mInitBean.url, path);
                            } else {
                                startHtmlModel(mObbPath);
                            }
                        } else {
                            startHtmlModel(mObbPath);
                        }
                    }
                }, mZipUrl);
    }

    /**
     * Restarts the loading view at zero when there is one. It is called only after a good
     * extraction.
     */
    private void doInit() {
        if (mLoadingView != null) {
            mLoadingView.start(0L);
        }
    }

    /**
     * Shows a progress value with a localized description from the given resource id. It does
     * nothing when there is no loading view.
     */
    private void showLoadingProgress(int currentProgress, int descripRid) {
        if (mLoadingView == null) {
            return;
        }

        mLoadingView.setLoadingProgress(currentProgress, mActivity.getResources().getString(descripRid));
    }

    private Gson mGson = new Gson();

    /**
     * Serializes the whole bean with Gson and sends it through the N2J interface. It does nothing
     * until setExternalInterface has stored a player.
     */
    private void N2J(ConnectionBean connectionBean) {
        Log.d(TAG, "N2J: " + connectionBean.toString());
        if (mNativeAndroid != null) {
            mNativeAndroid.callExternalInterface("N2J", mGson.toJson(connectionBean));
        }
    }

    /**
     * Shared by most reply methods below. The bean's data becomes a single status map and the
     * event is kept, so a modoBind bean replied with "1" goes back as event modoBind with data
     * {"status":"1"}.
     */
    public void modoStatusCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * Answers doJsReady with ten app, language, device and country values under fixed keys that
     * the game reads.
     */
    public void doJsReadyCallback(ConnectionBean connectionBean,
                                  String appVersion, Integer appVersionCode, Integer appVersionNum,
                                  String sysLang, String userLang, String releaseDate,
                                  List<String> functionParameters, ModoEquipmentInfoBean equipmentInfo,
                                  String simCountryCode, String networkCountryCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("appVersion", appVersion);
        map.put("appVersionCode", appVersionCode);
        map.put("appVersionNum", appVersionNum);
        map.put("sysLang", sysLang);
        map.put("userLang", userLang);
        map.put("releaseDate", releaseDate);
        map.put("functionParameters", functionParameters);
        map.put("equipmentInfo", equipmentInfo);
        map.put("simCountryCode", simCountryCode);
        map.put("networkCountryCode", networkCountryCode);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    public void loginSuccess(ConnectionBean connectionBean, Userinfo userinfo) {
        // Each failed check shows a toast naming the first missing field and returns, so the game
        // gets no login reply at all.
        if (connectionBean == null || userinfo == null) {
            Toast.makeText(mActivity, "connectionBean or userinfo is null", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(userinfo.getAppId())) {
            Toast.makeText(mActivity, "appId is null", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(userinfo.getOpenId())) {
            Toast.makeText(mActivity, "openId is null", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(userinfo.getSignature())) {
            Toast.makeText(mActivity, "signature is null", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(userinfo.getTimestamp())) {
            Toast.makeText(mActivity, "timestamp is null", Toast.LENGTH_LONG).show();
            return;
        }
        // The Userinfo object itself becomes the data and is serialized field by field.
        connectionBean.data = userinfo;
        N2J(connectionBean);
    }

    public void modoLoadGameVideoCallback(ConnectionBean connectionBean, String status) {
        modoStatusCallback(connectionBean, status);
    }

    public void modoPlayGameVideoCallback(ConnectionBean connectionBean, String status) {
        modoStatusCallback(connectionBean, status);
    }

    /**
     * The status is always sent. errcode and message are added only when not empty, so a plain
     * success carries just {"status": ...}.
     */
    public void playVideoCallback(ConnectionBean connectionBean, String status, String errcode, String message) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        if (!TextUtils.isEmpty(errcode)) {
            map.put("errcode", errcode);
        }
        if (!TextUtils.isEmpty(message)) {
            map.put("message", message);
        }

        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * Error details use the keys _error_code and _error_message, and no status key is sent.
     */
    public void payErrorCallback(ConnectionBean connectionBean, String errorCode, String errorMessage) {
        Map<String, String> map = new HashMap<>();
        map.put("_error_code", errorCode);
        map.put("_error_message", errorMessage);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    public void shareCallback(ConnectionBean connectionBean, String status) {
        modoStatusCallback(connectionBean, status);
    }

    /**
     * The domain value is sent under the key title, next to status.
     */
    public void modoQueryCallback(ConnectionBean connectionBean, String status, String domain) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        map.put("title", domain);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    public void modoShowCallback(ConnectionBean connectionBean, String status) {
        modoStatusCallback(connectionBean, status);
    }

    public void modoAgreeCallback(ConnectionBean connectionBean, String status) {
        modoStatusCallback(connectionBean, status);
    }

    public void enterFanPageCallback(ConnectionBean connectionBean, String status) {
        modoStatusCallback(connectionBean, status);
    }

    /**
     * The status is sent as an integer, unlike the string status of modoStatusCallback.
     */
    public void popupCallback(ConnectionBean connectionBean, int state) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", state);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    public void savePhotoCallback(ConnectionBean connectionBean, String status) {
        modoStatusCallback(connectionBean, status);
    }

    public void vibratorCallback(ConnectionBean connectionBean, String status) {
        modoStatusCallback(connectionBean, status);
    }

    public void bindCallback(ConnectionBean connectionBean, String status) {
        modoStatusCallback(connectionBean, status);
    }

    public void queryBindCallback(ConnectionBean connectionBean, String status) {
        modoStatusCallback(connectionBean, status);
    }

    public void modoScoreCallback(ConnectionBean connectionBean, String status) {
        modoStatusCallback(connectionBean, status);
    }

    /**
     * Builds a new bean instead of reusing one, with event modoOnEvent, status "1" and event
     * btnBack in its data.
     */
    public void modoBackEvent() {
        ConnectionBean<Map<String, Object>> connectionBean = new ConnectionBean<>();
        connectionBean.event = "modoOnEvent";
        Map<String, Object> map = new HashMap<>();
        map.put("status", "1");
        map.put("event", "btnBack");
        connectionBean.data = map;
        N2J(connectionBean);
    }


}
