/*
 * Holds what the evaluation page shows, with a getter and setter per field. Its nested BtnConfig
 * is a different type from EvaluateScoreBean.BtnConfig, so request data must be copied into it
 * field by field rather than assigned.
 */
package com.lorriria.game.library_base.bean;

import java.util.ArrayList;

/**
 * What the evaluation page shows, built from the game's modoScore request.
 */
public class EvaluateBean {
    private int evaluateType;
    /** Types 0 and 1 set no button: the evaluation page then reads an empty one. */
    private BtnConfig btnConfig = new BtnConfig();
    /**
     * Null until set. The getter returns this same list, not a copy, so a caller's changes to it
     * show here.
     */
    private ArrayList<String> copywriting;
    private String imgUrl;

    public int getEvaluateType() {
        return evaluateType;
    }

    public void setEvaluateType(int evaluateType) {
        this.evaluateType = evaluateType;
    }

    public BtnConfig getBtnConfig() {
        return btnConfig;
    }

    /**
     * Passing null replaces the default empty button, and getBtnConfig can then return null.
     */
    public void setBtnConfig(BtnConfig btnConfig) {
        this.btnConfig = btnConfig;
    }

    public ArrayList<String> getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(ArrayList<String> copywriting) {
        this.copywriting = copywriting;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * A new BtnConfig has both color and text null.
     */
    public static class BtnConfig {
        private String btnColor;
        private String btnText;

        public String getBtnColor() {
            return btnColor;
        }

        public void setBtnColor(String btnColor) {
            this.btnColor = btnColor;
        }

        public String getBtnText() {
            return btnText;
        }

        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }
    }
}
