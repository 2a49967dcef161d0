package com.lorriria.game.module_main.model;

import androidx.databinding.BaseObservable;

/**
 * State of the loading screen: tip text, progress (0-100), whether the bar is shown and whether
 * the loading screen is visible at all. Each change is passed on to the bound views.
 */
public class LoadingModel extends BaseObservable {

    private String tip;
    private int progress;
    private boolean show = true;
    private boolean visible = true;

    public LoadingModel(String tip, int progress) {
        this.tip = tip;
        this.progress = progress;
    }

    public void setLoadingProgress(int progress, String tip) {
        this.progress = progress;
        this.tip = tip;
        notifyChange();
    }

    public void setShow(boolean show) {
        this.show = show;
        notifyChange();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyChange();
    }

    public String getTip() {
        return tip;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isVisible() {
        return visible;
    }
}
