package com.obdera.zikao365.gcpj.mine.model.entity;

/**
 * Reply for version 7 (complete the profile). Code "1" is success; otherwise msg tells why.
 */
public class ModifyUserInfoEntity {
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
