/*
 * Event holding a single retCode string, which is null until setRetCode is called.
 */
package com.obdera.zikao365.gcpj.login.model.entity;

public class WxSuccessEvent {
    private String retCode;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }
}
