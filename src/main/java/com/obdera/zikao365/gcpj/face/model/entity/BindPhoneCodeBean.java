package com.obdera.zikao365.gcpj.face.model.entity;

import java.io.Serializable;

/**
 * Reply of sendLoginMessageByFace: the digest of the sent SMS code, checked on the device.
 */
public class BindPhoneCodeBean implements Serializable {

    private String code;
    private String codeVerify;

    public String getCode() {
        return code;
    }

    public String getCodeVerify() {
        return codeVerify;
    }
}
