package com.lorriria.game.module_rn.intf;

/**
 * Told when the personal center asks for customer service and when it closes.
 */
public interface OpenCenterCallback {

    /**
     * @param userInfo URL-encoded conversation JSON
     */
    void openConversation(String param);

    void close();
}
