/*
 * Static facade over the AppPrefs instance returned by getInstance2, where each getter and setter
 * reads or writes one stored session value. A second group further down exposes the same values
 * under other names by delegating to the first group. The last three setters write by literal key
 * through saveString or saveBoolean instead of a dedicated AppPrefs accessor. Other classes read
 * from here: RequestParams sends the region site id and member id on every request, and
 * KickReceiver checks the region site id.
 */
package com.obdera.zikao365.gcpj.login.model.account;

import com.obdera.zikao365.gcpj.app.config.AppPrefs;

public class SessionStore {

    private static String pendingKey = "";
    private static String pendingValue = "";

    public static void setRegisterFace(Boolean isRegisterFace) {
        AppPrefs.getInstance2().setRegisterFace(isRegisterFace);
    }

    public static boolean isRegisterFace() {
        return AppPrefs.getInstance2().isRegisterFace();
    }


    public static void setLoggedIn(Boolean isLoggedIn) {
        AppPrefs.getInstance2().setLoggedIn(isLoggedIn);
    }

    public static boolean isLoggedIn() {
        return AppPrefs.getInstance2().isLoggedIn();
    }

    public static void setUusid(String uusid) {
        AppPrefs.getInstance2().setUusid(uusid);
    }

    public static String getUusid() {
        return AppPrefs.getInstance2().getUusid();
    }

    public static void setMemberId(String memberId) {
        // The member id shares the user-name entry in AppPrefs, so getMemberId and getUserName
        // return the same value.
        AppPrefs.getInstance2().setUserName(memberId);
    }

    public static String getMemberId() {
        return AppPrefs.getInstance2().getUserName();
    }

    public static void setLoginUserName(String loginUserName) {
        AppPrefs.getInstance2().setLoginUserName(loginUserName);
    }

    public static String getLoginUserName() {
        return AppPrefs.getInstance2().getLoginUserName();
    }

    public static void setLoginPassword(String password) {
        AppPrefs.getInstance2().setPassWord(password);
    }

    public static String getLoginPassword() {
        return AppPrefs.getInstance2().getPassWord();
    }

    public static void setLoginType(String loginType) {
        AppPrefs.getInstance2().setLoginType(loginType);
    }

    public static String getLoginType() {
        return AppPrefs.getInstance2().getLoginType();
    }

    public static void setWechatOpenid(String wechatOpenid) {
        AppPrefs.getInstance2().setWechatOpenid(wechatOpenid);
    }

    public static String getWechatOpenid() {
        return AppPrefs.getInstance2().getWechatOpenid();
    }

    public static void setSid(String sid) {
        AppPrefs.getInstance2().setSid(sid);
    }

    public static String getSid() {
        return AppPrefs.getInstance2().getSid();
    }

    public static String getUserNickName() {
        return AppPrefs.getInstance2().getUserNickName();
    }

    public static void saveRegionSiteId(String regionSiteId) {
        // RequestParams sends this as regionSiteID on every request, and KickReceiver picks the
        // site picker over LoginActivity when it is empty.
        AppPrefs.getInstance2().setSiteId(regionSiteId);
    }

    public static String getRegionSiteId() {
        return AppPrefs.getInstance2().getSiteId();
    }

    public static void saveSiteName(String siteName) {
        AppPrefs.getInstance2().setSiteName(siteName);
    }

    public static String getSiteName() {
        return AppPrefs.getInstance2().getSiteName();
    }

    public static void setRealMemberId(String value) {
        AppPrefs.getInstance2().setRealMemberId(value);
    }

    public static void setMemberType(String value) {
        AppPrefs.getInstance2().setMemberType(value);
    }

    public static void setIsNeed(String value) {
        AppPrefs.getInstance2().setIsNeed(value);
    }

    public static String getRealMemberId() {
        return AppPrefs.getInstance2().getRealMemberId();
    }

    public static void setSchoolPhone(String value) {
        AppPrefs.getInstance2().setSchoolPhone(value);
    }

    public static String getIsNeed() {
        return AppPrefs.getInstance2().getIsNeed();
    }

    public static void setSwitchFace(String switchFace) {
        AppPrefs.getInstance2().setSwitchFace(switchFace);
    }

    public static String getSwitchFace() {
        return AppPrefs.getInstance2().getSwitchFace();
    }

    // ==== 启动页等使用的名称，映射到已有含义相同的键 ====

    public static boolean isLogin() {
        // Each method in this group only delegates to an accessor above, so both names always read
        // or write the same stored entry.
        return isLoggedIn();
    }

    public static void setLogin(boolean login) {
        setLoggedIn(login);
    }

    public static String getUid() {
        // getUid and getUserId both read the uusid entry, so the two always agree.
        return getUusid();
    }

    public static void setUid(String uid) {
        setUusid(uid);
    }

    public static String getUserId() {
        return getUusid();
    }

    public static String getSessionId() {
        return getSid();
    }

    public static String getLoginFrom() {
        return getLoginType();
    }

    public static void setLoginFrom(String loginFrom) {
        setLoginType(loginFrom);
    }

    public static String getWeixinToken() {
        // setThirdToken and getWeixinToken both go through the wechat openid entry, so a token
        // stored by one is what the other returns.
        return getWechatOpenid();
    }

    public static void setThirdToken(String token) {
        setWechatOpenid(token);
    }

    public static String getSiteId() {
        // This is the region site id written by saveRegionSiteId, not the siteName entry.
        return getRegionSiteId();
    }

    public static String getNeedPerfectInfo() {
        return getIsNeed();
    }

    public static String getUserName() {
        return getMemberId();
    }

    /** 登录账号（键 "login_userName"） */
    public static String getAccount() {
        return getLoginUserName();
    }

    public static void setNickName(String nickName) {
        setSid(nickName);
    }

    public static void setMobile(String mobile) {
        setLoginPassword(mobile);
    }

    public static void setUnionId(String unionId) {
        // This class has no getter for this key, so any reader must use the same "union_id"
        // string.
        AppPrefs.getInstance2().saveString("union_id", unionId);
    }

    public static void setAvatar(String avatar) {
        AppPrefs.getInstance2().saveString("avatar", avatar);
    }

    public static void setFirstLogin(boolean firstLogin) {
        // Stored as a boolean under "first_login", so reading it back needs a boolean accessor and
        // the same key.
        AppPrefs.getInstance2().saveBoolean("first_login", firstLogin);
    }
}
