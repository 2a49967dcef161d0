/*
 * Acts as the InvocationHandler behind dynamic proxies of SDK callback interfaces, turning
 * selected callback calls into Messages posted to the static handler of the matching entry class.
 * The module name given at construction picks one of four handlers. Each call's method name,
 * compared ignoring case, decides whether a message is sent and with which what code. Pay and
 * report messages also carry the call's first argument as obj, and every invocation returns null.
 */
package com.lorriria.game.module_modo_sdk.core;

import android.os.Message;

import com.lorriria.game.module_modo_sdk.ModoSdkAdEntry;
import com.lorriria.game.module_modo_sdk.ModoSdkPayEntry;
import com.lorriria.game.module_modo_sdk.ModoSdkReportEntry;
import com.lorriria.game.module_modo_sdk.ModoSdkShareEntry;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 全局callback方法执行拦截器
 *
 */
public class GlobalCallbackMethodInterceptor implements InvocationHandler {
    /**
     * Compared case-sensitively in invoke; a name other than the four listed leaves moduleIndex at
     * -1, so no message is ever sent.
     */
    String mModule;

    public GlobalCallbackMethodInterceptor(String module) {
        mModule = module;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The index is recomputed on every call (Ad maps to 0, Share to 1, Pay to 2, Report to 3);
        // a null mModule makes the string switch throw NullPointerException.
        int moduleIndex = -1;
        switch (mModule) {
            case "ShareModuleName":
                moduleIndex = 1;
                break;
            case "PayModuleName":
                moduleIndex = 2;
                break;
            case "AdModuleName":
                moduleIndex = 0;
                break;
            case "ReportModuleName":
                moduleIndex = 3;
                break;

        }
        // Within each module only the listed method names produce a Message; any other proxied
        // method is ignored and still returns null.
        switch (moduleIndex) {
            case 0:
                if (method.getName().equalsIgnoreCase("completed")) {
                    Message message = new Message();
                    message.what = 0;
                    ModoSdkAdEntry.mModoSdkAdHandler.sendMessage(message);
                }
                break;
            case 1:
                if (method.getName().equalsIgnoreCase("failed")) {
                    Message message = new Message();
                    message.what = 1;
                    ModoSdkShareEntry.mModoSdkShareHandler.sendMessage(message);
                }
                break;
            case 2:
                if (method.getName().equalsIgnoreCase("success")) {
                    Message message = new Message();
                    message.what = 0;
                    // The first argument is forwarded unchanged, so a proxied call success(x)
                    // posts what=0, obj=x to the pay handler, and failed(x) posts what=1, obj=x.
                    message.obj = args[0];
                    ModoSdkPayEntry.mModoSdkPayHandler.sendMessage(message);
                }
                if (method.getName().equalsIgnoreCase("failed")) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = args[0];
                    ModoSdkPayEntry.mModoSdkPayHandler.sendMessage(message);
                }
                break;
            case 3:
                if (method.getName().equalsIgnoreCase("onGoogleAdIdRead")) {
                    Message message = new Message();
                    message.what = 0;
                    message.obj = args[0];
                    ModoSdkReportEntry.mModoSdkReportHandler.sendMessage(message);
                }
        }
        return null;
    }
}
