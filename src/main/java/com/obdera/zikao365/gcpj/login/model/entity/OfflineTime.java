/*
 * The shape of a reply carrying an offline duration in result; unlike the other login replies, its
 * code is an int and is compared as a number.
 */
package com.obdera.zikao365.gcpj.login.model.entity;

/**
 * 离线可用时长（分钟），code 1 成功。
 */
public class OfflineTime {
    private int code;
    private String msg;
    /**
     * A primitive long, so a reply without a result reads as 0.
     */
    private long result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getResult() {
        return result;
    }

    public void setResult(long result) {
        this.result = result;
    }
}
