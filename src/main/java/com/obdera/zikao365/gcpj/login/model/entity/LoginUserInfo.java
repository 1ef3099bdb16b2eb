/*
 * The shape of the login reply: a string code and msg, plus a result that carries the session and
 * account fields, all kept as strings with plain getters and setters. The code is held as text, so
 * a check must compare against the exact string, such as "1" rather than the number 1.
 */
package com.obdera.zikao365.gcpj.login.model.entity;

/**
 * 登录接口返回：code "1" 成功，"-12"/"-18" 设备超限，其他为失败（msg 为服务器消息）。
 */
public class LoginUserInfo {
    private String code;
    private String msg;
    /**
     * Null when the reply leaves it out; nothing here supplies a default, so callers must check it
     * before reading the account fields.
     */
    private ResultBean result;

    public String getCode() {
        return code;
    }

    /**
     * The setters only assign; no value is checked or converted here.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Every field is a String, including ones that look numeric or like flags, such as memberId,
     * siteId and isNeed. Comparisons must therefore be done on text, and a missing field is null
     * rather than 0.
     */
    public static class ResultBean {
        private String uid;
        private String sid;
        private String memberId;
        private String siteId;
        private String siteName;
        private String memberType;
        private String realMemberId;
        private String isNeed;
        private String schoolPhone;
        private String userName;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getSiteId() {
            return siteId;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }

        public String getMemberType() {
            return memberType;
        }

        public void setMemberType(String memberType) {
            this.memberType = memberType;
        }

        public String getRealMemberId() {
            return realMemberId;
        }

        public void setRealMemberId(String realMemberId) {
            this.realMemberId = realMemberId;
        }

        public String getIsNeed() {
            return isNeed;
        }

        public void setIsNeed(String isNeed) {
            this.isNeed = isNeed;
        }

        public String getSchoolPhone() {
            return schoolPhone;
        }

        public void setSchoolPhone(String schoolPhone) {
            this.schoolPhone = schoolPhone;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
