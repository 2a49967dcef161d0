/*
 * Getter-only holder filled by a parser through reflection; nothing in the class sets a field.
 */
package com.lorriria.game.library_base.bean;

import java.util.List;

/**
 * Data of the game's moreShare event: like OneShareBean, with a list of share channels.
 */
public class MoreShareBean {
    /**
     * A list here where OneShareBean has a single string, so the two messages cannot share one
     * type. It is null when the message gives no channels.
     */
    private List<String> shareType;
    /**
     * Stays 0 when the message gives no content type.
     */
    private int contentType;
    private String shareContent;
    private String shareTitle;
    private String shareDes;
    private String systemContent;

    public List<String> getShareType() {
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
