package com.obdera.zikao365.gcpj.mine.model.entity;

/**
 * Reply for version 13 (sex, level and profession saved). Code "1" is success; otherwise errorMsg
 * tells why.
 */
public class UpdateMemberBean {
    private String code;
    private String errorMsg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
