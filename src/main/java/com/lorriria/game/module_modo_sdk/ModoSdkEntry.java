package com.lorriria.game.module_modo_sdk;

import com.lorriria.game.module_modo_sdk.core.ReflectionInvoker;

/**
 * Base of the SDK entries. The configuration is static, so the instance that ModoSdk creates in
 * setConfiguration writes it for every entry; the entries call their modules through the shared
 * reflection helper, so no module is needed at compile time.
 */
public class ModoSdkEntry {

    protected static ModoSdkConfiguration mModoSdkConfiguration;

    protected static ReflectionInvoker invokeMethod = new ReflectionInvoker();

    public void setSdkConfiguration(ModoSdkConfiguration configuration) {
        mModoSdkConfiguration = configuration;
    }
}
