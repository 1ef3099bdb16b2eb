/*
 * Holds the reply to a phone-plus-code check. Its fields match UnboundVerifyUserInfo one for one,
 * but the two nested ResultBean types are separate classes, so a value of one cannot be passed
 * where the other is expected.
 */
package com.obdera.zikao365.gcpj.login.model.entity;

/**
 * 验证通过后返回学员的 memberId，code "1" 成功。
 */
public class VerifyPhoneAndCode {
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
        private String memberId;

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }
    }
}
