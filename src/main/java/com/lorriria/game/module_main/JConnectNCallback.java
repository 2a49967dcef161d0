/*
 * Every method returns void, so the only way a result goes anywhere is through what the
 * implementation does. Many methods take a ConnectionBean first, followed by plain values or typed
 * beans. A few, such as closeLoading, reloadGame, exitGame and accountLogin, take no arguments.
 */
package com.lorriria.game.module_main;

import com.lorriria.game.library_base.ShowAppAgreementBean;
import com.lorriria.game.library_base.bean.ConnectionBean;
import com.lorriria.game.library_base.bean.FirebaseBean;
import com.lorriria.game.library_base.bean.ModoEnterFanPageBean;
import com.lorriria.game.library_base.bean.ModoPlayGameVideoBean;
import com.lorriria.game.library_base.bean.NativeConfigBean;

import java.util.List;

/**
 * What JConnectN hands to the host activity: one method per J2N event it understands, plus the
 * engine start, error reports and the SDK re-request.
 */
public interface JConnectNCallback {

    void login(ConnectionBean con);

    void init(ConnectionBean con);

    void doJsReady(ConnectionBean con);

    void closeLoading();

    void reloadGame();

    void exitGame();

    void modoExitApp();

    void requestSdk();

    void initEngine(NativeConfigBean nativeConfigBean, String url, String local);

    void onError(String error);

    void onJSError(String error);

    /**
     * Ten String parameters follow the bean. The compiler cannot catch two of them being swapped,
     * so callers and implementations must agree on this order.
     */
    void pay(ConnectionBean connectionBean, String orderId, String roldId, String orderAmount,
             String serRank, String serName, String orderName, String appUserGame, String extra,
             String jrUserNo, String type);

    void showConversation(String param);

    void accountCreate(String param);

    void sdk2Adjust(String param);

    void loginSuc();

    void loginFail(String param);

    /**
     * roleLevel is a boxed Long and may be null; unboxing a null value to a long throws
     * NullPointerException.
     */
    void roleLevelUp(String roleName, String roleServer, Long roleLevel);

    void roleCreate(Long roleId, String roleName, String roleServer, Long roleLevel);

    /**
     * The three Long values may be null, and the eight Strings must follow a fixed order that the
     * compiler cannot check.
     */
    void roleLogin(Long roleId, String roleName, String roleServer, Long roleLevel, String createTime,
                   Long serverId, String gameId, String channelId, String sdkOpenId,
                   String serverIndex, String vipLevel);

    void accountLogin();

    void loadVideo(ConnectionBean con, int adplatform);

    void playVideo(ConnectionBean con, int adplatform);

    /**
     * errcode is a boxed Integer and may be null.
     */
    void playVideoErr(ConnectionBean con, Integer errcode, String errmsg);

    void oneShare(ConnectionBean con, String channel, int type, String shareUrl, String shareScript,
                  String gamePackage, String callbackUrl);

    /**
     * shareList is a raw List, so its element type is not checked at compile time.
     */
    void moreShare(ConnectionBean con, List shareList, int type, String shareUrl, String shareScript,
                   String gamePackage, String callbackUrl);

    void modoScore(ConnectionBean con);

    void certification(ConnectionBean con);

    void showLoadingMsg(String titleMsg, String contentMsg);

    void runProgress(int total, int cur, String proText, String tipText);

    void modoVibrateLong(ConnectionBean con);

    void modoVibrateShort(ConnectionBean con);

    void modoBind(ConnectionBean con);

    void modoQueryBound(ConnectionBean con);

    void modoQueryAppAgreement(ConnectionBean con);

    void modoShowAppAgreement(ConnectionBean connectionBean, ShowAppAgreementBean agreementBean);

    /**
     * isAgree is a boxed Integer; unboxing a null value throws NullPointerException.
     */
    void modoAgreeAppAgreement(ConnectionBean con, Integer isAgree);

    void modoSaveImgToLocal(ConnectionBean connectionBean, String imgBase64);

    void sdk2Firebase(ConnectionBean con, FirebaseBean bean);

    void modoEnterFanPage(ConnectionBean con, ModoEnterFanPageBean bean);

    void modoLoadGameVideo(ConnectionBean con, ModoPlayGameVideoBean videoBean);

    void modoPlayGameVideo(ConnectionBean con, ModoPlayGameVideoBean videoBean);

    void clearCache(ConnectionBean con);
}
