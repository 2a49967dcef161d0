package com.lorriria.game.library_base.bean;

/**
 * Data of the login page's agreementDownload event: the URL of the agreement file.
 */
public class AgreementBean {
    public String path;
}
