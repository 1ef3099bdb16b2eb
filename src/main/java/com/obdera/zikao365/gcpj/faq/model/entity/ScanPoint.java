/*
 * Holds the name of one scanned knowledge point as a plain string, null until set.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

import java.io.Serializable;

/**
 * 类名称：扫描的知识点
 */
public class ScanPoint implements Serializable {
    private String pointName;

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }
}
