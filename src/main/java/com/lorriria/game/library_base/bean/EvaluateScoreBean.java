/*
 * Holds the modoScore data with getters only: no setter or constructor fills it, so its fields
 * keep their defaults unless a reflection-based parser sets them.
 */
package com.lorriria.game.library_base.bean;

import java.util.ArrayList;

/**
 * Data of the game's modoScore event.
 */
public class EvaluateScoreBean {
    /**
     * Stays 0 when the message gives no type.
     */
    private int evaluateType;
    /**
     * No default here, unlike EvaluateBean's empty button, so this is null when unset.
     */
    private BtnConfig btnConfig;
    private ArrayList<String> copywriting;
    private String imgUrl;

    public int getEvaluateType() {
        return evaluateType;
    }

    public BtnConfig getBtnConfig() {
        return btnConfig;
    }

    public ArrayList<String> getCopywriting() {
        return copywriting;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public static class BtnConfig {
        private String btnColor;
        private String btnText;

        public String getBtnColor() {
            return btnColor;
        }

        public String getBtnText() {
            return btnText;
        }
    }
}
