/*
 * Ids and level are boxed Longs, so a missing value stays null rather than 0. Callers that unbox
 * them must check for null first.
 */
package com.lorriria.game.library_base.bean;

/**
 * Data of modoRoleCreate, modoRoleLogin and modoSetRoleLevel.
 */
public class RoleLevelUpBean {
    public Long roleId;
    public String roleName;
    public String roleServer;
    public Long roleLevel;
    public String createTime;
    public Long serverId;
    public String gameId;
    public String channelId;
    public String sdkOpenId;
    public String serverIndex;
    public String vipLevel;
}
