/*
 * A plain data holder for one platform user: identity, profile, login values and session values,
 * each kept as the text or object it arrived as. It does no checking or conversion, and every
 * getter but the user-name one returns its field unchanged, so whatever fills the object decides
 * what is valid.
 */
package com.lorriria.game.library_base.model;

/**
 * The platform user of a login (login page, app-id login). Read by both Gson and fastjson, so it
 * has a public no-argument constructor, getters and setters; unionId, username, password and
 * loginType are also public fields.
 */
public class ModoUserinfo {
    /**
     * These four fields are public and named after their JSON keys, so code can set them directly
     * as well as through the setters. username and userName are separate keys and separate fields.
     */
    public String unionId;
    public String username;
    public String password;
    public String loginType;
    /**
     * The ids, times and flags from here on are strings, so callers must parse any number or date
     * themselves.
     */
    private String userId;
    private String userName;
    private String birthday;
    private String country;
    private String gender;
    private String registerTime;
    private String nickName;
    private String headImage;
    private String updateTime;
    /**
     * Declared as Object, so it holds whatever structure the parser built for that key: a map or
     * list from Gson, or fastjson's own JSON types. Callers must check the type before casting.
     */
    private Object userBind;
    /**
     * Like userBind, an untyped value whose runtime type depends on the parser that filled it.
     */
    private Object appIdList;
    private String userValue;
    private String platform;
    private String token;
    private String headImgUrl;
    private String signature;
    private String openId;
    private String isNameAuth;
    private String timestamp;
    private String phone;

    /**
     * fastjson builds the object through this constructor before it fills the fields, so keep it
     * if constructors with arguments are added.
     */
    public ModoUserinfo() {
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * userName, or the public username when only that was given.
     */
    public String getUserName() {
        // Example: JSON with only "username":"amy" gives "amy"; with both "username":"amy" and
        // "userName":"Amy" it gives "Amy". An empty userName still wins, because only null falls
        // through.
        return userName != null ? userName : username;
    }

    /**
     * Sets only userName. The lowercase username keeps its value and stays hidden from getUserName
     * unless this is set to null.
     */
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

    public Object getUserBind() {
        return userBind;
    }

    public void setUserBind(Object userBind) {
        this.userBind = userBind;
    }

    public Object getAppIdList() {
        return appIdList;
    }

    public void setAppIdList(Object appIdList) {
        this.appIdList = appIdList;
    }

    public String getUserValue() {
        return userValue;
    }

    public void setUserValue(String userValue) {
        this.userValue = userValue;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public String getPhone() {
        return phone;
    }

    /**
     * Stored as text, so leading zeros or a plus sign survive.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }
}
