package com.obdera.zikao365.gcpj.mine.model.entity;

/**
 * Reply for version 5 (feedback upload). Code "1" means the feedback was stored.
 */
public class FeedBackBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
