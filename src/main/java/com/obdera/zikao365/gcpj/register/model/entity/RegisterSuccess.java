/*
 * Plain holder for a registration reply's code and msg strings; nothing here reads the code, so
 * callers compare it with "1" themselves.
 */
package com.obdera.zikao365.gcpj.register.model.entity;

/**
 * 注册的返回，code "1" 成功。
 */
public class RegisterSuccess {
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
