package com.lorriria.game.module_rn.bean;

/**
 * A message from a React Native page: its event name and typed data.
 */
public class RNBean<T> {
    public String event;
    public T data;
}
