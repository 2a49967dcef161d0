package com.lorriria.game.library_base.bean;

/**
 * The customer-service request: who asks (game user and role) and from which device. Sent as
 * URL-encoded JSON.
 */
public class ConversationBean {
    private GameUserBean gameUser;
    private GameUserRoleBean gameUserRole;
    private ExtraBean extra;
    private int isH5;

    public void setGameUser(GameUserBean gameUser) {
        this.gameUser = gameUser;
    }

    public void setGameUserRole(GameUserRoleBean gameUserRole) {
        this.gameUserRole = gameUserRole;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public void setIsH5(int isH5) {
        this.isH5 = isH5;
    }
}
