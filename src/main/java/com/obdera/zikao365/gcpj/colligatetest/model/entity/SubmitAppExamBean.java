package com.obdera.zikao365.gcpj.colligatetest.model.entity;

/**
 * Reply to a paper submission; only code "1" counts as submitted.
 */
public class SubmitAppExamBean {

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
