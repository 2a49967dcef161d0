package com.lorriria.game.library_base.config;

/**
 * Class names of the module start-up steps BaseApplication runs first (each implements
 * BaseApplicationImpl). No module of this project has a start-up step without arguments: the
 * SDK modules are started by ModoApplication.initSdk with the application and its configuration.
 */
public class ModuleConfig {

    public static String[] modules = {};
}
