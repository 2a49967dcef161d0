package com.lorriria.game.library_base.bean;

/**
 * Engine settings of the game info answer, copied into the Egret config.
 */
public class NativeConfigBean {
    public boolean showFPS;
    public int fpsLogTime;
    public boolean disableNativeRender;
    public boolean clearCache;
    public long loadingTimeout;
    /**
     * True when the game handles the back key itself.
     */
    public boolean androidBtnBack;
}
