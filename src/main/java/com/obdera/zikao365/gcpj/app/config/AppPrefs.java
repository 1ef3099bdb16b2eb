/*
 * Provides typed accessors over PreferenceHelper storage. Most setters save under a fixed string
 * key, and the matching getter reads that key with a default, usually "" for strings, false for
 * booleans and 0 for numbers. One shared instance is created lazily by getInstance2, and
 * getInstance delegates to it. The token getters forward to getToken and getLongToken from the
 * parent class. The ltime field caches the long token but is refreshed on every getLtime call.
 * Several method pairs share one key, so a write through either name is seen by both.
 */
package com.obdera.zikao365.gcpj.app.config;

import com.obdera.b.storage.PreferenceHelper;

public class AppPrefs extends PreferenceHelper {

    /**
     * Created on the first getInstance2 call and reused afterwards.
     */
    protected static AppPrefs instance;
    /**
     * Key names set in the constructor and used only by the patch id and hotfix time accessors.
     */
    private final String queryHotfixTimeKey;
    private final String patchIdKey;

    public AppPrefs() {
        super();
        queryHotfixTimeKey="query_hotfix_time";
        patchIdKey="patch_id";
    }

    public static AppPrefs getInstance2() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    public static AppPrefs getInstance() {
        return getInstance2();
    }

    // ==================== 接口公共参数 ====================

    /** 最近一次同步的长效令牌 */
    private String ltime = "";

    /**
     * 同步长效令牌（"longtime_new"，取令牌后保存）
     */
    public void syncLtime() {
        // Copies the parent's current long token into the cached field.
        ltime = getLongToken();
    }

    /**
     * 长效令牌，请求参数 ltime（读取前先同步，总是最新保存的值）
     */
    public String getLtime() {
        // Syncing first means the caller always gets the latest saved long token, never an older
        // cached copy.
        syncLtime();
        return ltime;
    }

    /**
     * Reads the same long token as getLtime but leaves the cached field untouched.
     */
    public String getLoginTime() {
        return getLongToken();
    }

    /**
     * 令牌（"token_new"），参与 pkey 计算
     */
    public String getPkey() {
        return getToken();
    }

    /**
     * Returns the same token as getPkey, so the two always agree.
     */
    public String getSecret() {
        return getToken();
    }

    /**
     * 登录后未注册人脸时是否提示人脸验证（与站点选择页同一开关）
     */
    public boolean isFaceVerifyEnabled() {
        // Shares the next_not_notice flag, so it defaults to true and changes whenever
        // setNextNotNotice or setNextNotNoticeAgain writes it.
        return isNextNotNotice();
    }


    // ==================== sid、uusid ====================

    /**
     * 设置sid
     */
    public void setSid(String sid) {
        // Stored under "sid", a different key from "siteID", which setSiteId writes even though
        // its parameter is also named sid.
        saveString("sid", sid);
    }

    /**
     * 获取sid
     */
    public String getSid() {
        return getString2("sid", "");
    }

    /**
     * 获取uusid
     */
    public String getUusid() {
        return this.getString2("uusid", "");
    }

    /**
     * 保存uusid
     */
    public void setUusid(String uusid) {
        this.saveString("uusid", uusid);
    }

    public String getUserNickName() {
        return this.getString2("user_nick_name", "");
    }

    //====================================用户名====================================

    public void setUserName(String userName) {
        this.saveString("userName", userName);
    }
    public void setLoginUserName(String userName) {
        this.saveString("login_userName", userName);
    }
    public String getLoginUserName() {
        return this.getString2("login_userName", "");
    }

    //====================================密码====================================

    public void setPassWord(String passWord) {
        this.saveString("passWord", passWord);
    }

    public String getUserName() {
        return this.getString2("userName", "");
    }

    public String getPassWord() {
        return this.getString2("passWord", "");
    }
    //====================================loginType====================================

    public void setLoginType(String loginType) {
        this.saveString("loginType", loginType);
    }

    public String getLoginType() {
        return this.getString2("loginType", "");
    }
    //====================================wechatOpenid====================================

    public void setWechatOpenid(String wechatOpenid) {
        // The key is spelled "wachatOpenid" in both setter and getter; changing the spelling in
        // only one would hide values already stored.
        this.saveString("wachatOpenid", wechatOpenid);
    }

    public String getWechatOpenid() {
        return this.getString2("wachatOpenid", "");
    }

    //====================================登录状态====================================

    /**
     * 保存登录状态
     */
    public void setLoggedIn(boolean isLoggedIn) {
        this.saveBoolean("is_login", isLoggedIn);
    }

    /**
     * 是否已登录
     */
    public boolean isLoggedIn() {
        return this.getBoolean("is_login", false);
    }

    //====================================人脸注册====================================

    public void setRegisterFace(boolean isRegisterFaced) {
        this.saveBoolean("is_register_face", isRegisterFaced);
    }

    public boolean isRegisterFace() {
        return this.getBoolean("is_register_face", false);
    }

    // ==================== 网校相关 ====================
    public void setSiteId(String sid) {
        this.saveString("siteID", sid);
    }

    public String getSiteId() {
        return this.getString2("siteID", "");
    }

    public void setSiteName(String siteName) {
        this.saveString("siteName", siteName);
    }
    public void setOfflineUseTime(String offlineTime) {
        // Long.parseLong throws NumberFormatException for null, empty or non-numeric text. For
        // example, "3600" is stored as 3600L.
        this.saveLong("offline_use_time", Long.parseLong(offlineTime));
    }
    public String getSiteName() {
        return this.getString2("siteName", "");
    }

    public void setRealMemberId(String memberId) {
        this.saveString("realMemberId", memberId);
    }

    public String getRealMemberId() {
        return this.getString2("realMemberId", "");
    }

    public void setMemberType(String memberType) {
        this.saveString("memberType", memberType);
    }

    public void setIsNeed(String isNeed) {
        this.saveString("isNeed", isNeed);
    }

    public String getIsNeed() {
        return this.getString2("isNeed", "");
    }

    public void setSchoolPhone(String schoolPhone) {
        this.saveString("schoolPhone", schoolPhone);
    }

    public void setSwitchFace(String faceSwitch) {
        this.saveString("switchFace", faceSwitch);
    }

    public String getSwitchFace() {
        return this.getString2("switchFace", "");
    }


    // ==================== 图片相关 ====================

    public String getImageUrl(String tag) {
        // The trimmed tag is used as a prefix, so tag " home " reads the key "homeimage_url". A
        // null tag throws NullPointerException.
        String url = this.getString2(tag.trim() + "image_url", "");
        // A stored literal "null" string is returned as empty, the same as a missing value.
        if ("null".equals(url)) {
            return "";
        }
        return url;
    }

    // ==================== 字体大小 ====================

    /**
     * 保存字体大小
     */
    public void setUserTextSize(int textSize) {
        this.saveInt("user_text_size", textSize);
    }

    /**
     * 获取字体大小
     */
    public int getUserTextSize() {
        return this.getInt("user_text_size", 0);
    }



    // ==================== https协议 ====================

    /**
     * 保存https配置设置
     */
    public void setHttps(Boolean https) {
        // Unboxing a null Boolean throws NullPointerException.
        this.saveBoolean("set_https", https.booleanValue());
    }

    public Boolean getHttps() {
        return this.getBoolean("set_https", false);
    }

    /**
     * 记录日志
     */
    public void setRecordLog(boolean isRecordlog) {
        saveBoolean("is_recordlog", isRecordlog);
    }

    public boolean isRecordLog() {
        return getBoolean("is_recordlog", false);
    }

    public void setDebuggable(boolean isDebuggable) {
        saveBoolean("is_debuggable", isDebuggable);
    }
    public boolean isDebuggable() {
        return getBoolean("is_debuggable", false);
    }

    public void setImportPath(String path){
        saveString("importpath", path);
    }
    /**
     * The argument is the default returned when no path has been saved, not a lookup key.
     */
    public String getImportPath(String path){
       return getString2("importpath", path);
    }

    /**
     * 保存下次不再提示
     */
    public void setNextNotNotice(boolean isNextNotNotice) {
        this.saveBoolean("next_not_notice", isNextNotNotice);
    }

    public boolean isNextNotNotice() {
        // Defaults to true when the flag has never been saved.
        return this.getBoolean("next_not_notice", true);
    }

    public void setPatchId(int patchId) {
        this.saveInt(patchIdKey, patchId);
    }

    public int getPatchId(){
        return getInt(patchIdKey, 0);
    }

    public void setQueryHotfixTime(long queryHotfixTime) {
        this.saveLong(queryHotfixTimeKey, queryHotfixTime);
    }

    public long getQueryHotfixTime(){
        // Returns 0 when no query time has been saved.
        return getLong2(queryHotfixTimeKey, 0L);
    }
    /**
     * 保存下次不再提示
     */
    public void setNextNotNoticeAgain(boolean isNextNotNoticeAgain) {
        // Writes the same next_not_notice key as setNextNotNotice, so these two setters and their
        // getters are interchangeable.
        this.saveBoolean("next_not_notice", isNextNotNoticeAgain);
    }

    public boolean isNextNotNoticeAgain() {
        return this.getBoolean("next_not_notice", true);
    }
    /**
     * 消息免打扰
     */
    public void setMsgNextNotNotice(boolean isNextNotNotice) {
        this.saveBoolean("msg_next_not_notice", isNextNotNotice);
    }

    public boolean isMsgNextNotNotice() {
        // Defaults to true, like next_not_notice, but under its own key.
        return this.getBoolean("msg_next_not_notice", true);
    }
    public boolean isReadDisturbCheck() {
        return this.getBoolean("readDisturbCheck", false);
    }
}
