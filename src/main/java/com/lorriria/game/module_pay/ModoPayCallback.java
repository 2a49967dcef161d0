package com.lorriria.game.module_pay;

/**
 * Result of a pay module. ModoSdkPayEntry passes a proxy of this interface (see
 * GlobalCallbackMethodInterceptor), so only these two String calls reach the app.
 */
public interface ModoPayCallback {
    /**
     * @param data for platform_google a JSON google.PurchaseBean
     */
    void success(String data);

    /**
     * @param data JSON {"code": billing response code, "msg": text}
     */
    void failed(String data);
}
