/*
 * Process-wide holder for SDK settings and session state: game id, channel, region, language,
 * version and update flags, agreement URLs, display switches, anti-addiction rules and tokens.
 * Almost every field is static, so a value set through any instance, or statically, is seen by all
 * callers. Only gameInfo, showCustomer and needNameAuth belong to one instance. Nothing here
 * synchronizes access. rateNowV2 opens the store listing and falls back to a web page.
 */
package com.lorriria.game.library_base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.lorriria.game.library_base.bean.AntiAddictionBean;

import java.util.List;

public class ModoUtil {
    /**
     * Shared by all callers and null until setmContext runs.
     */
    private static Context mContext;

    public static Context getmContext() {
        return mContext;
    }

    public static void setmContext(Context mContext) {
        ModoUtil.mContext = mContext;
    }

    /**
     * 游戏id
     */
    public static String appId;

    public String getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(String gameInfo) {
        this.gameInfo = gameInfo;
    }

    private String gameInfo;
    /**
     * Public and static, so it can be read directly or through isIsInitSuccess; it is false until
     * some caller sets it.
     */
    public static boolean isInitSuccess;

    private static String sdkLanguage;

    public static String getSdkLanguage() {
        return sdkLanguage;
    }

    public static void setSdkLanguage(String sdkLanguage) {
        ModoUtil.sdkLanguage = sdkLanguage;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * Instance setter that writes the static appId, so the value is shared with getAppId and every
     * other instance; apkUrl, versionInfo, versionNum, forceUpdate, weakUpdate, privacyPolicyUrl
     * and showApp follow the same pattern.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 渠道号
     */
    private static int clid = 1;

    public static int getClid() {
        return clid;
    }

    public static void setClid(int clid) {
        ModoUtil.clid = clid;
    }

    /**
     * 所属地区
     */
    public static Integer area;

    public static Integer getArea() {
        return area;
    }

    public static void setArea(Integer area) {
        ModoUtil.area = area;
    }

    /**
     * 安装包地址
     */
    public static String apkUrl;

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    /**
     * 版本说明
     */
    public static String versionInfo;

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * 最新版本
     */
    public static String versionNum;

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    /**
     * true-强制更新，false-不更新
     */
    public static boolean forceUpdate;

    public static boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * true-弱更新,false-不更新
     */
    public static boolean weakUpdate;

    public static boolean isWeakUpdate() {
        return weakUpdate;
    }

    public void setWeakUpdate(boolean weakUpdate) {
        this.weakUpdate = weakUpdate;
    }

    private static String rnLang;

    public static String getRnLang() {
        return rnLang;
    }

    public static void setRnLang(String rnLang) {
        ModoUtil.rnLang = rnLang;
    }


    private static String gameVersion;

    public static String getGameVersion() {
        return gameVersion;
    }

    public static void setGameVersion(String gameVersion) {
        ModoUtil.gameVersion = gameVersion;
    }

    private static String userInitAgreementUrl;

    public static String getUserInitAgreementUrl() {
        return userInitAgreementUrl;
    }

    public static void setUserInitAgreementUrl(String userInitAgreementUrl) {
        ModoUtil.userInitAgreementUrl = userInitAgreementUrl;
    }

    /**
     * 隐私条款地址
     */
    public static String privacyPolicyUrl;

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    /**
     * 用户协议地址
     */
    public static String userAgreementUrl;

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public static void setUserAgreementUrl(String userAgreementUrl) {
        ModoUtil.userAgreementUrl = userAgreementUrl;
    }

    /**
     * 谷歌商店版本
     */
    private static String googleVersion;

    public static String getGoogleVersion() {
        return googleVersion;
    }

    public static void setGoogleVersion(String googleVersion) {
        ModoUtil.googleVersion = googleVersion;
    }

    /**
     * 是否需要调用更新
     */
    private static boolean lookUpdate;

    public static boolean isLookUpdate() {
        return lookUpdate;
    }

    public static void setLookUpdate(boolean lookUpdate) {
        ModoUtil.lookUpdate = lookUpdate;
    }

    /**
     * 是否显示SDK中的APP中心入口
     */
    public static boolean showApp;

    public boolean isShowApp() {
        return showApp;
    }

    public void setShowApp(boolean showApp) {
        this.showApp = showApp;
    }


    /**
     * 是否显示用户中心
     */
    public static boolean mIsShowUser;
    /**
     * 是否显示客服中心
     */
    private boolean showCustomer;

    public boolean isShowCustomer() {
        return showCustomer;
    }

    public void setShowCustomer(boolean showCustomer) {
        this.showCustomer = showCustomer;
    }

    /**
     * 是否需要调起实名认证
     */
    private boolean needNameAuth;

    public boolean isNeedNameAuth() {
        return needNameAuth;
    }

    public void setNeedNameAuth(boolean needNameAuth) {
        this.needNameAuth = needNameAuth;
    }

    public static boolean isAntiAddiction;
    /**
     * mIsShowCustomer and mIsNeedNameAuth are static and independent of the instance fields
     * showCustomer and needNameAuth; setting one never updates the other.
     */
    public static boolean mIsShowCustomer;
    public static boolean mIsNeedNameAuth;
    /**
     * Static and null until some caller assigns it.
     */
    public static List<AntiAddictionBean> antiList;


    /**
     * CP服务器的唯一身份标记
     */
    private static String token;

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        ModoUtil.token = token;
    }


    /**
     * CP服务器的唯一身份标记
     */
    private static String appToken;

    public static String getAppToken() {
        return appToken;
    }

    /**
     * Public static with no accessor; callers read and write it directly.
     */
    public static String loginType;

    public static void setAppToken(String appToken) {
        ModoUtil.appToken = appToken;
    }

    /**
     * 是否初始化成功
     */
    public static boolean isIsInitSuccess() {
        return isInitSuccess;
    }

    /**
     * 跳转到应用商店
     */
    public static void rateNowV2(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Market URI first; resolveActivity returns null when no installed app handles it,
            // which selects the https fallback.
            intent.setData(Uri.parse("market://details?id=com.lorriria.hzw.gf"));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lorriria.hzw.gf"));
                // If neither intent resolves, nothing is started and no error is reported.
                if (webIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(webIntent);
                }
            }
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught; it is logged and the method returns
            // without starting anything.
            Log.e("google play", "GoogleMarket Intent not found");
        }
    }

}
