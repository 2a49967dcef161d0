/*
 * Shared constants: server base URLs taken from BuildConfig, the success code for network replies,
 * the what codes carried by EventBus Messages, cache keys, login-type tags and real-name-auth
 * states.
 */
package com.lorriria.game.library_base;

public class ModoContents {
    public static final String BASE_URL = BuildConfig.SDK_URL;
    public static final String BASE_PACK_URL = BuildConfig.GAME_URL;
    public static final int NET_SUCCESS_CODE = 200;

    //EventBus消息类型
    public static final int CLOSE_WINDOW = 100001;
    /**
     * Each what value must stay distinct, since receivers tell these messages apart only by this
     * field.
     */
    public static final int SHOW_MSG = 100002;
    public static final int LOGIN_SUCCESS = 100003;
    public static final int AUTH_SUCCESS = 100004;
    public static final int AUTH_FAIL = 100005;
    public static final int LOGIN_FAIL = 100006;
    public static final int WX_LOGIN_SUCCESS = 100009;
    public static final int WX_LOGIN_FAILURE = 100010;

    public static final String TYPE_CACHE = "TYPE_CACHE";

    public static final String ANONYMOUS_USER = "anonymous_user";

    /**
     * 	登录方式，gg-谷歌，fb-Facebook,modo-modo,wx-wx
     */
    public static final String LOGIN_TYPE_GG = "gg";
    public static final String LOGIN_TYPE_FB = "fb";
    public static final String LOGIN_TYPE_MODO = "modo";
    public static final String LOGIN_TYPE_WX = "wx";

    //缓存语言
    public static final String LANGUAGE_CACHE = "LANGUAGE_CACHE";

    /**
     * Two states for real-name authentication: 0 means none, 1 means present.
     */
    public static final int NAME_AUTH_NONE = 0;
    public static final int NAME_AUTH_HAS = 1;
}
