/*
 * Holds the reply to saving answers: only a string status code and an error message, with no
 * result body.
 */
package com.obdera.zikao365.gcpj.colligatetest.model.entity;

/**
 * Reply to saving answers (request 37).
 */
public class SaveAnswersBean {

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
