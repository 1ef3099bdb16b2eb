package com.obdera.zikao365.gcpj.login.model.account;

import com.obdera.zikao365.gcpj.app.config.AppPrefs;

public class SessionStore {

    private static String pendingKey = "";
    private static String pendingValue = "";

    public static void setRememberPassword(Boolean isRemonberPassword) {
        AppPrefs.getInstance().setRegisterFace(isRemonberPassword);
    }

    public static boolean isRememberPassword() {
        return AppPrefs.getInstance().isRegisterFace();
    }


    public static void setAutoLogin(Boolean isAutoLogin) {
        AppPrefs.getInstance().setLoggedIn(isAutoLogin);
    }

    public static boolean isAutoLogin() {
        return AppPrefs.getInstance().isLoggedIn();
    }

    public static void setUsername(String username) {
        AppPrefs.getInstance().setUusid(username);
    }

    public static String getUsername() {
        return AppPrefs.getInstance().getUusid();
    }

    public static void setMemberId(String memberId) {
        AppPrefs.getInstance().setUserName(memberId);
    }

    public static String getMemberId() {
        return AppPrefs.getInstance().getUserName();
    }

    public static void setPassword(String password) {
        AppPrefs.getInstance().setLoginUserName(password);
    }

    public static String getPassword() {
        return AppPrefs.getInstance().getLoginUserName();
    }

    public static void setMobilePhone(String mobilePhone) {
        AppPrefs.getInstance().setPassWord(mobilePhone);
    }

    public static String getMobilePhone() {
        return AppPrefs.getInstance().getPassWord();
    }

    public static void setLoginTime(String loginTime) {
        AppPrefs.getInstance().setLoginType(loginTime);
    }

    public static String getLoginTime() {
        return AppPrefs.getInstance().getLoginType();
    }

    public static void setToken(String token) {
        AppPrefs.getInstance().setWechatOpenid(token);
    }

    public static String getToken() {
        return AppPrefs.getInstance().getWechatOpenid();
    }

    public static void setNickname(String nickname) {
        AppPrefs.getInstance().setSid(nickname);
    }

    public static String getNickname() {
        return AppPrefs.getInstance().getSid();
    }

    public static String getEmail() {
        return AppPrefs.getInstance().getUserNickName();
    }

    public static void setEmail(String email) {
        AppPrefs.getInstance().setSiteId(email);
    }

    public static String getRegionSiteId() {
        return AppPrefs.getInstance().getSiteId();
    }

    public static void setRegionSiteId(String regionSiteId) {
        AppPrefs.getInstance().setSiteName(regionSiteId);
    }

    public static String getSiteName() {
        return AppPrefs.getInstance().getSiteName();
    }

    public static void setSiteName(String value) {
        AppPrefs.getInstance().setRealMemberId(value);
    }

    public static void setRealName(String value) {
        AppPrefs.getInstance().setMemberType(value);
    }

    public static void setSiteId(String value) {
        AppPrefs.getInstance().setIsNeed(value);
    }

    public static String getRealName() {
        return AppPrefs.getInstance().getRealMemberId();
    }

    public static void setMid(String value) {
        AppPrefs.getInstance().setSchoolPhone(value);
    }

    public static String getMid() {
        return AppPrefs.getInstance().getIsNeed();
    }

    public static void setWxKey(String value) {
        AppPrefs.getInstance().setSwitchFace(value);
    }

    public static String getWxKey() {
        return AppPrefs.getInstance().getSwitchFace();
    }

    // ==== 启动页等使用的名称，映射到已有含义相同的键 ====

    public static boolean isLogin() {
        return isAutoLogin();
    }

    public static void setLogin(boolean login) {
        setAutoLogin(login);
    }

    public static String getUid() {
        return getUsername();
    }

    public static void setUid(String uid) {
        setUsername(uid);
    }

    public static String getUserId() {
        return getUsername();
    }

    public static String getSessionId() {
        return getNickname();
    }

    public static String getLoginFrom() {
        return getLoginTime();
    }

    public static void setLoginFrom(String loginFrom) {
        setLoginTime(loginFrom);
    }

    public static String getWeixinToken() {
        return getToken();
    }

    public static void setThirdToken(String token) {
        setToken(token);
    }

    public static String getSiteId() {
        return getRegionSiteId();
    }

    public static String getNeedPerfectInfo() {
        return getMid();
    }

    public static String getUserName() {
        return getMemberId();
    }

    /** 登录账号（键 "login_userName"） */
    public static String getAccount() {
        return getPassword();
    }

    public static void setNickName(String nickName) {
        setNickname(nickName);
    }

    public static void setMobile(String mobile) {
        setMobilePhone(mobile);
    }

    public static void setUnionId(String unionId) {
        AppPrefs.getInstance().saveString("union_id", unionId);
    }

    public static void setAvatar(String avatar) {
        AppPrefs.getInstance().saveString("avatar", avatar);
    }

    public static void setFirstLogin(boolean firstLogin) {
        AppPrefs.getInstance().saveBoolean("first_login", firstLogin);
    }
}
