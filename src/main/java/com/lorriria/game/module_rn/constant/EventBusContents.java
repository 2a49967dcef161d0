/*
 * Integer codes carried in the what field of android.os.Message objects posted on the EventBus;
 * RNToNativeModule tags each forwarded React Native request with EVENT_RN, so each code should
 * stay unique for receivers to tell messages apart.
 */
package com.lorriria.game.module_rn.constant;

public class EventBusContents {

    public static final int LOOPER_SDK_SING = 2;
    public static final int NOTIFY_SIGN = 3;
    public static final int EXIT_SYS = 4;
    public static final int PAY_SUCCESS = 5;
    public static final int RELOAD = 6;
    public static final int LOGIN = 7;
    public static final int EGRET_RELOAD_GAME = 8;
    public static final int BILL_SUCCESS = 9;
    public static final int BILL_FAIL = 16;

    // rn相关交互
    public static final int EVENT_RN = 17;
    public static final int EVENT_UPDATE = 18;
    public static final int EVENT_SHOW_BALL = 19;

}
