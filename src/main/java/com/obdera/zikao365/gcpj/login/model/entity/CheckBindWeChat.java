/*
 * The shape of a reply with a string code, a message and a result whose isBind is an int, each
 * field with a plain getter and setter.
 */
package com.obdera.zikao365.gcpj.login.model.entity;

/**
 * 微信是否绑定账号：result.isBind 为 0 表示未绑定。
 */
public class CheckBindWeChat {
    private String code;
    private String msg;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * A primitive int, so a reply that leaves out isBind reads as 0, the same value as not
         * bound.
         */
        private int isBind;

        public int getIsBind() {
            return isBind;
        }

        public void setIsBind(int isBind) {
            this.isBind = isBind;
        }
    }
}
