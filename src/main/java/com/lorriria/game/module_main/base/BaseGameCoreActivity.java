package com.lorriria.game.module_main.base;

import android.os.Bundle;

import com.lorriria.game.library_base.BaseActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;

/**
 * Base of the game page. After the SDK parts (initSDK) it builds the page in three steps, in this
 * order: the views (the loading bar among them), the bridge to the game engine (which needs the
 * loading bar), then the bridge's callback (which needs the bridge). It also passes the page's
 * pause, resume and end on to the engine once one is running.
 */
public abstract class BaseGameCoreActivity extends BaseActivity {

    /**
     * The Egret engine; null until the subclass starts it.
     */
    protected EgretNativeAndroid mEgretNativeAndroid;

    protected abstract void gInitView();

    protected abstract void gInitGameEngine();

    protected abstract void gSetJCNCallback();

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        gInitView();
        gInitGameEngine();
        gSetJCNCallback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mEgretNativeAndroid != null) {
            mEgretNativeAndroid.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mEgretNativeAndroid != null) {
            mEgretNativeAndroid.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // A page that is closed (or restarted) stops its game.
        if (mEgretNativeAndroid != null) {
            mEgretNativeAndroid.exitGame();
        }
        super.onDestroy();
    }

    /**
     * One part of a version name as three digits, so "1.0.3" gives 1 + "000" + "003" = 1000003
     * (and "1.1.1" the fallback 1001001). Parts longer than three digits are kept whole.
     */
    protected String getVersionNum(String part) {
        int num = Integer.parseInt(part.trim());
        return String.format(java.util.Locale.US, "%03d", num);
    }
}
