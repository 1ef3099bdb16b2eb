/*
 * Holds the reply to an SMS code request: code and msg strings, plus a nested ResultBean whose
 * single field carries the code that was sent.
 */
package com.obdera.zikao365.gcpj.register.model.entity;

/**
 * 注册/换绑发送短信验证码的返回，result.random 为下发的验证码。
 */
public class RegisterPhoneCode {
    private String code;
    private String msg;
    /**
     * Stays null until set, so check it before calling getRandom() on it.
     */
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
        private String random;

        public String getRandom() {
            return random;
        }

        public void setRandom(String random) {
            this.random = random;
        }
    }
}
