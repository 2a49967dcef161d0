package com.lorriria.game.module_rn.intf;

/**
 * Receives the user's choice on the agreement prompt. Every callback also carries the no-remind
 * flag.
 */
public interface PolicyCallBack {

    /**
     * 同意协议回调
     *
     * @param isNoRemind 是否不再提示
     */
    void comfirm(boolean isNoRemind);

    /**
     * 取消协议回调
     *
     * @param isNoRemind 是否不再提示
     */
    void cancel(boolean isNoRemind);

    /**
     * 查看协议回调
     *
     * @param isNoRemind 是否不再提示
     */
    void look(boolean isNoRemind);

}
