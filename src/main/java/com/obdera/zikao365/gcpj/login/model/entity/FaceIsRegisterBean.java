/*
 * Plain holder for a message, a register flag string and an integer code, read and written through
 * getters and setters.
 */
package com.obdera.zikao365.gcpj.login.model.entity;

public class FaceIsRegisterBean {
    private String msg;
    private String registerFlag;
    /**
     * An int, so it reads 0 until set, while the two strings read null.
     */
    private int code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRegisterFlag() {
        return registerFlag;
    }

    public void setRegisterFlag(String registerFlag) {
        this.registerFlag = registerFlag;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
