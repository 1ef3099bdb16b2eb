/*
 * Carries the openid and unionid obtained for a WeChat authorization code. It implements
 * Serializable, so an instance can be put into an Intent or Bundle as an extra.
 */
package com.obdera.zikao365.gcpj.login.model.entity;

import java.io.Serializable;

/**
 * 微信授权码换取的 openid。
 */
public class WxGetOpenId implements Serializable {
    private String openid;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
