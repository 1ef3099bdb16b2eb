/*
 * Holds the server's reply to a face check: a string status code, an error message, and a nested
 * result with a numeric pass status and its own message.
 */
package com.obdera.zikao365.gcpj.colligatetest.model.entity;

/**
 * Reply to the face check: code "1" means the check ran, and result.passStatus 1 means the face
 * matched the registered photo.
 */
public class CheckFaceRecognitionBean {

    /**
     * This is compared as a string; "1" only says the check ran, not that the face matched.
     */
    private String code;
    private String errorMsg;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * A primitive int, so a value that is never set reads as 0, which is not a match.
         */
        private int passStatus;
        private String msg;

        public int getPassStatus() {
            return passStatus;
        }

        public void setPassStatus(int passStatus) {
            this.passStatus = passStatus;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
