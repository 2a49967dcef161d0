/*
 * Plain holder of twenty-two string fields, each with its own getter and setter and no other
 * logic. Setters store what they are given with no checks, so null or empty values pass straight
 * through, and a getter returns null for any field never set. Nothing ties the fields together:
 * setting one never fills another.
 */
package com.lorriria.game.library_base.bean;

/**
 * The user as the game sees it: built from the platform login, sent with the game info request
 * and handed to the game on login.
 */
public class Userinfo {
    /**
     * userId, openId and unionId are three separate fields. Code that needs one of them must set
     * that one, since none is derived from another.
     */
    private String userId;
    private String userDeviceId;
    private String userName;
    private String birthday;
    private String country;
    private String gender;
    private String registerTime;
    private String nickName;
    /**
     * headImage and headImgUrl are kept apart, as are nickName and userName, so a reader may find
     * one filled and the other null.
     */
    private String headImage;
    private String updateTime;
    private String userBind;
    /**
     * appIdList is a single string, not a list; splitting it into ids is left to whoever reads it.
     */
    private String appIdList;
    private String userValue;
    private String appId;
    private String unionId;
    private String headImgUrl;
    private String signature;
    private String openId;
    /**
     * isNameAuth is text rather than a boolean, so any check against it compares strings.
     */
    private String isNameAuth;
    /**
     * timestamp, registerTime and updateTime are text too; nothing here parses them or checks
     * their form.
     */
    private String timestamp;
    /**
     * token and signature are only held here; this class neither checks nor derives them.
     */
    private String token;
    private String platform;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserDeviceId() {
        return userDeviceId;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserBind() {
        return userBind;
    }

    public void setUserBind(String userBind) {
        this.userBind = userBind;
    }

    public String getAppIdList() {
        return appIdList;
    }

    public void setAppIdList(String appIdList) {
        this.appIdList = appIdList;
    }

    public String getUserValue() {
        return userValue;
    }

    public void setUserValue(String userValue) {
        this.userValue = userValue;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getIsNameAuth() {
        return isNameAuth;
    }

    public void setIsNameAuth(String isNameAuth) {
        this.isNameAuth = isNameAuth;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
