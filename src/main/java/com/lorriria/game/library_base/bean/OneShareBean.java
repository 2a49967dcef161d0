/*
 * Getter-only holder filled by a parser through reflection; nothing in the class sets a field.
 */
package com.lorriria.game.library_base.bean;

/**
 * Data of the game's oneShare event.
 */
public class OneShareBean {
    /**
     * A single channel name, unlike MoreShareBean's list; null when absent.
     */
    private String shareType;
    /**
     * Stays 0 when absent.
     */
    private int contentType;
    private String shareContent;
    private String shareTitle;
    private String shareDes;
    private String systemContent;

    public String getShareType() {
        return shareType;
    }

    public int getContentType() {
        return contentType;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDes() {
        return shareDes;
    }

    public String getSystemContent() {
        return systemContent;
    }
}
