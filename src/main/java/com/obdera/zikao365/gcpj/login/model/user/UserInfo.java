/*
 * Static getters that read straight through to SessionStore, so they reflect the session as soon
 * as it changes.
 */
package com.obdera.zikao365.gcpj.login.model.user;

import com.obdera.zikao365.gcpj.login.model.account.SessionStore;

/**
 * 当前登录用户：与 SessionStore 保存的是同一份。
 */
public class UserInfo {

    /** 用户 uid */
    public static String getUid() {
        return SessionStore.getUusid();
    }

    /** 所在站点 id */
    public static String getSiteId() {
        return SessionStore.getRegionSiteId();
    }

    /** 学员 memberId */
    public static String getUserName() {
        // Returns the member id, not a user name.
        return SessionStore.getMemberId();
    }
}
