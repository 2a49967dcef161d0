package com.lorriria.game.library_base.bean;

/**
 * Element type of ModoUtil.antiList; nothing reads its members.
 */
public class AntiAddictionBean {
}
