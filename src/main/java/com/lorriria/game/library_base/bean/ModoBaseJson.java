package com.lorriria.game.library_base.bean;

/**
 * Common answer shape of the platform's SDK server: status 0 means success.
 */
public class ModoBaseJson<T> {
    private int status;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return status == 0;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
