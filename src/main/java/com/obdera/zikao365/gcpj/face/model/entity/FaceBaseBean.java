package com.obdera.zikao365.gcpj.face.model.entity;

import java.io.Serializable;

/**
 * A face-service reply: code "1" is success, msg tells the reason otherwise.
 */
public class FaceBaseBean implements Serializable {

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
