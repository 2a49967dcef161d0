package com.lorriria.game.library_base;

/**
 * Start-up step of a module. BaseApplication creates each class named in ModuleConfig.modules
 * with its no-argument constructor and calls init() once, before anything else in onCreate.
 */
public interface BaseApplicationImpl {

    void init();
}
