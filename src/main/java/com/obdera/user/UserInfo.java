/*
 * Serializable holder for a login user's account details. Only the six fields that UserLoginDao
 * fills from user_login have setters; the other fields have no setter in this class.
 */
package com.obdera.user;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private String ssouid;
    private String sid;
    private String username;
    private String userPsw;
    private String offlineTime;
    private String fullname;
    private String schoolID;
    private String iconUrl;
    private String unionID;
    private String loginType;
    private String nickName;
    private String notify;
    private String mobilePhone;
    private String sex;
    private String email;
    private int code;
    private String msg;

    /**
     * UserLoginDao fills ssouid from the user_id column.
     */
    public void setSsouid(String ssouid) {
        this.ssouid = ssouid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserPsw(String userPsw) {
        this.userPsw = userPsw;
    }

    public void setUnionID(String unionID) {
        this.unionID = unionID;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    /**
     * Labels the output BaseUser and lists every field except code and msg; null fields print as
     * null inside the quotes.
     */
    @Override
    public String toString() {
        return "BaseUser{" +
                "ssouid='" + ssouid + '\'' +
                ", sid='" + sid + '\'' +
                ", username='" + username + '\'' +
                ", userPsw='" + userPsw + '\'' +
                ", offlineTime='" + offlineTime + '\'' +
                ", fullname='" + fullname + '\'' +
                ", schoolID='" + schoolID + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", unionID='" + unionID + '\'' +
                ", loginType='" + loginType + '\'' +
                ", nickName='" + nickName + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", email='" + email + '\'' +
                ", notify='" + notify + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }
}
