/*
 * Query parameters for video pop-up questions. Because Gson names the output after the fields,
 * renaming either field changes what is sent.
 */
package com.obdera.zikao365.gcpj.player.model.entity;

/**
 * 弹题查询参数，Gson 按字段名输出 testID、pointOpenType
 */
public class QuesParamsBean implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String testID;
    private String pointOpenType;

    public String getTestID() {
        return testID;
    }

    public void setTestID(String testID) {
        this.testID = testID;
    }

    public String getPointOpenType() {
        return pointOpenType;
    }

    public void setPointOpenType(String pointOpenType) {
        this.pointOpenType = pointOpenType;
    }


}
