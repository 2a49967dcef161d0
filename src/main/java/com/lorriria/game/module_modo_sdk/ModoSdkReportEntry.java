/*
 * Analytics reporting that fans each game event out to every name in the configured report module
 * list. It reaches the report module's classes only by reflection, using class and method names.
 * Event methods such as accountCreate map a module name to a case index and then to a per-platform
 * helper, so the order of names in the list, and any repeats, decide which helpers run and how
 * often. Exceptions from each reflective call are caught and printed. Only init, the adjust and
 * firebase helpers and getGoogleAdId check the report flag; the event fan-out and the reyun and
 * juliang helpers depend on the module list alone.
 */
package com.lorriria.game.module_modo_sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.lorriria.game.module_report.bean.PayBean;

public class ModoSdkReportEntry extends ModoSdkEntry {

    /**
     * Replaced by each getGoogleAdId call, so only the latest call's listener is reachable through
     * it.
     */
    public static ModoSdkHandler mModoSdkReportHandler;

    private static boolean isEnableFunction() {
        return mModoSdkConfiguration.isReport();
    }

    public static void init(Application application) {
        if (!isEnableFunction()) {
            return;
        }
        // Each module gets its own Register call with the Application; one failure prints a trace
        // and the remaining modules still register.
        for (String moduleName : mModoSdkConfiguration.getReportModuleList()) {
            try {
                invokeMethod.invokeStaticMethod("com.lorriria.game.module_report.ModoReportSDK", "Register", new Object[]{application, moduleName}, new Class[]{Application.class, String.class});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the target's result cast to String; a failed call or a non-String result ends in the
     * empty string. Not gated by the report flag.
     */
    public static String getJLChannel(Context context) {
        try {
            return (String) invokeMethod.invokeStaticMethod("com.lorriria.game.module_report.juliang.ModoJLChannel","getChannel",new Object[]{context},new Class[]{Context.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void accountCreate(String accountId) {
        for (String moduleName : mModoSdkConfiguration.getReportModuleList()) {
            // The first switch turns the name into an index, -1 for unknown names, and the second
            // runs the helper. With ["platform_reyun", "platform_juliang"] the reyun call runs
            // before the juliang call, and a repeated name runs its helper again.
            int i = -1;
            switch (moduleName) {
                case "platform_adjust":
                    i = 0;
                    break;
                case "platform_firebase":
                    i = 1;
                    break;
                case "platform_reyun":
                    i = 2;
                    break;
                case "platform_juliang":
                    i = 3;
                    break;
                default:
                    break;
            }
            switch (i) {
                case 0:
                    adjustRegister();
                    break;
                // platform_firebase is matched but sends nothing for this event.
                case 1:
                    break;
                case 2:
                    reyunAccountCreate(accountId);
                    break;
                case 3:
                    juliangAccountCreate(accountId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only platform_juliang reacts.
     */
    public static void roleLevelUp(long level) {
        for (String moduleName : mModoSdkConfiguration.getReportModuleList()) {
            int i = -1;
            // equals is called on the list entry, so a null entry throws here.
            if (moduleName.equals("platform_juliang")) {
                i = 0;
            }
            switch (i) {
                case 0:
                    juliangRoleLevelUp(level);
                    break;
                default:
                    break;
            }
        }
    }

    private static void juliangRoleLevelUp(long level) {
        try {
            // level is boxed to Long for the Object array, and the parameter type is given as
            // Long.class rather than long.class.
            invokeMethod.invokeMethod("com.lorriria.game.module_report.juliang.ModoJLUtil", "setUpdateLevel", new Object[]{level}, new Class[]{Long.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void roleCreate(String roleId) {
        for (String moduleName : mModoSdkConfiguration.getReportModuleList()) {
            int i = -1;
            switch (moduleName) {
                case "platform_adjust":
                    i = 0;
                    break;
                case "platform_firebase":
                    i = 1;
                    break;
                case "platform_reyun":
                    i = 2;
                    break;
                case "platform_juliang":
                    i = 3;
                    break;
                default:
                    break;
            }
            // Same index mapping as accountCreate: adjust runs adjustCreateRole, and reyun and
            // juliang receive the role id.
            switch (i) {
                case 0:
                    adjustCreateRole();
                    break;
                case 1:
                    break;
                case 2:
                    reyunRoleCreate(roleId);
                    break;
                // Case 3 has no break, but it only falls into default, which just breaks.
                case 3:
                    juliangRoleCreate(roleId);
                default:
                    break;
            }
        }
    }

    public static void roleLogin(String roleId) {
        for (String moduleName : mModoSdkConfiguration.getReportModuleList()) {
            int i = -1;
            switch (moduleName) {
                case "platform_adjust":
                    i = 0;
                    break;
                case "platform_firebase":
                    i = 1;
                    break;
                case "platform_reyun":
                    i = 2;
                    break;
                case "platform_juliang":
                    i = 3;
                    break;
                default:
                    break;
            }
            // adjust logs the role in without the role id; reyun and juliang receive it.
            switch (i) {
                case 0:
                    adjustRoleLogin();
                    break;
                case 1:
                    break;
                case 2:
                    reyunRoleLogin(roleId);
                    break;
                case 3:
                    juliangRoleLogin(roleId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only reyun and juliang receive payments; other names are ignored.
     */
    public static void pay(String contentType, String contentName, String contentId, int contentNumber, String paymentChannel, String currency, boolean success, int currencyAmount) {
        for (String moduleName : mModoSdkConfiguration.getReportModuleList()) {
            int i = -1;
            if (moduleName.equals("platform_reyun")) {
                i = 0;
            } else if (moduleName.equals("platform_juliang")) {
                i = 1;
            }
            // Here case 0 is reyun and case 1 is juliang, unlike the indexes accountCreate uses.
            switch (i) {
                case 0:
                    // Each matching module builds its own PayBean from the same arguments.
                    reyunPay(contentType, contentName, contentId, contentNumber, paymentChannel, currency, success, currencyAmount);
                    break;
                case 1:
                    juliangPay(contentType, contentName, contentId, contentNumber, paymentChannel, currency, success, currencyAmount);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The pay helpers, like all reyun and juliang helpers, use invokeMethod; init, getJLChannel
     * and the adjust and firebase calls use invokeStaticMethod.
     */
    private static void reyunPay(String contentType, String contentName, String contentId, int contentNumber, String paymentChannel, String currency, boolean success, int currencyAmount) {
        try {
            invokeMethod.invokeMethod("com.lorriria.game.module_report.reyun.ModoReYunUtil", "pay", new Object[]{new PayBean(contentType, contentName, contentId, contentNumber, paymentChannel, currency, success, currencyAmount)}, new Class[]{PayBean.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void juliangPay(String contentType, String contentName, String contentId, int contentNumber, String paymentChannel, String currency, boolean success, int currencyAmount) {
        try {
            invokeMethod.invokeMethod("com.lorriria.game.module_report.juliang.ModoJLUtil", "pay", new Object[]{new PayBean(contentType, contentName, contentId, contentNumber, paymentChannel, currency, success, currencyAmount)}, new Class[]{PayBean.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards accountId as the only String argument, with no report flag check.
     */
    private static void reyunAccountCreate(String accountId) {
        try {
            invokeMethod.invokeMethod("com.lorriria.game.module_report.reyun.ModoReYunUtil", "accountCreate", new Object[]{accountId}, new Class[]{String.class});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same call shape as reyunAccountCreate, aimed at the juliang utility.
     */
    private static void juliangAccountCreate(String accountId) {
        try {
            invokeMethod.invokeMethod("com.lorriria.game.module_report.juliang.ModoJLUtil", "accountCreate", new Object[]{accountId}, new Class[]{String.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void reyunRoleCreate(String roleId) {
        try {
            invokeMethod.invokeMethod("com.lorriria.game.module_report.reyun.ModoReYunUtil", "roleCreate", new Object[]{roleId}, new Class[]{String.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void juliangRoleCreate(String roleId) {
        try {
            invokeMethod.invokeMethod("com.lorriria.game.module_report.juliang.ModoJLUtil", "roleCreate", new Object[]{roleId}, new Class[]{String.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by roleLogin for each platform_reyun entry; a failure only prints a trace.
     */
    private static void reyunRoleLogin(String roleId) {
        try {
            invokeMethod.invokeMethod("com.lorriria.game.module_report.reyun.ModoReYunUtil", "roleLogin", new Object[]{roleId}, new Class[]{String.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by roleLogin for each platform_juliang entry, with no report flag check of its own.
     */
    private static void juliangRoleLogin(String roleId) {
        try {
            invokeMethod.invokeMethod("com.lorriria.game.module_report.juliang.ModoJLUtil", "roleLogin", new Object[]{roleId}, new Class[]{String.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gated on the report flag, unlike the reyun and juliang helpers. When reporting is off,
     * accountCreate still reaches those helpers, but adjust does nothing.
     */
    private static void adjustRegister() {
        if (!isEnableFunction()) {
            return;
        }
        try {
            // Sends no account id; the target method is looked up with an empty parameter list.
            invokeMethod.invokeStaticMethod("com.lorriria.game.module_report.adjust.ModoAdjustUtil", "register", new Object[]{}, new Class[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sdk充值转发给adjust
     */
    public static void adjustSdkToAdjust(String data) {
        // Passes the data string on unparsed. It is public and not tied to a module list entry.
        if (!isEnableFunction()) {
            return;
        }
        try {
            invokeMethod.invokeStaticMethod("com.lorriria.game.module_report.adjust.ModoAdjustUtil", "sdk2Adjust", new Object[]{data}, new Class[]{String.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from roleCreate for each platform_adjust entry and callable directly; no arguments
     * go to the target.
     */
    public static void adjustCreateRole() {
        if (!isEnableFunction()) {
            return;
        }
        try {
            invokeMethod.invokeStaticMethod("com.lorriria.game.module_report.adjust.ModoAdjustUtil", "createRole", new Object[]{}, new Class[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from roleLogin for each platform_adjust entry; like adjustCreateRole, it sends no
     * role id.
     */
    public static void adjustRoleLogin() {
        if (!isEnableFunction()) {
            return;
        }
        try {
            invokeMethod.invokeStaticMethod("com.lorriria.game.module_report.adjust.ModoAdjustUtil", "roleLogin", new Object[]{}, new Class[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * firebase 分析事件
     */
    public static void firebaseLogEvent(Context context, String eventName, Bundle params) {
        if (!isEnableFunction()) {
            return;
        }
        try {
            // Ignores the report module list; only the report flag decides whether the event goes
            // out.
            invokeMethod.invokeStaticMethod("com.lorriria.game.module_report.firebase.ModoFirebaseUtil", "logEvent", new Object[]{context, eventName, params}, new Class[]{Context.class, String.class, Bundle.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取google广告id
     */
    public static void getGoogleAdId(Activity activity, OnGoogleAdIdListener listener) {
        if (!isEnableFunction()) {
            return;
        }
        // The handler is built before the reflective call so a reply can reach it. Only String
        // payloads reach the listener, and a null listener is skipped.
        mModoSdkReportHandler = new ModoSdkHandler(activity) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj instanceof String) {
                    String data = (String) msg.obj;
                    if (null != listener) {
                        listener.onGoogleAdIdRead(data);
                    }
                }
            }
        };
        try {
            // The Activity is passed under the Context.class parameter type, which an Activity
            // satisfies.
            invokeMethod.invokeContainsInterfaceStaticMethod("com.lorriria.game.module_report.adjust.ModoAdjustSDK", "getGoogleAdId", new Object[]{activity, new Object()}, new Class[]{Context.class, Object.class}, "OnDeviceListener", "ReportModuleName");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the id carried in the handler message's obj.
     */
    public interface OnGoogleAdIdListener {
        /**
         * 获取google id 回调
         */
        void onGoogleAdIdRead(String adId);
    }
}
