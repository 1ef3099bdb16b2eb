/*
 * Plain data holder for a bind flag and a mobile phone number, both strings, added to the fields
 * inherited from FaceBaseBean.
 */
package com.obdera.zikao365.gcpj.face.model.entity;

public class BindPhoneBean extends FaceBaseBean {

    private String bindFlag;
    private String mobilePhone;

    public String getBindFlag() {
        return bindFlag;
    }

    public void setBindFlag(String bindFlag) {
        this.bindFlag = bindFlag;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
