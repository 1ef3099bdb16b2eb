package com.obdera.zikao365.gcpj.common.data.model;

import java.io.Serializable;

/**
 * Base of the reply beans: the server's status code and message.
 */
public class BaseBean implements Serializable {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
