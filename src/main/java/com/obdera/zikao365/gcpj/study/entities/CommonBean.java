package com.obdera.zikao365.gcpj.study.entities;

import java.io.Serializable;

/**
 * A plain server reply: code "1" is success, msg tells the reason otherwise.
 */
public class CommonBean implements Serializable {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
