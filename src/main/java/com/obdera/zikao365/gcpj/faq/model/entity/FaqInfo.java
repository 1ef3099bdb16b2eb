/*
 * Describes one way of asking: modeView, a string code, and modeName, its label; no code here
 * reads or checks either value.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

import java.io.Serializable;

/**
 * 类名称：提问方式（modeView "0" 选章节；modeName 页码/题号/节）
 */
public class FaqInfo implements Serializable {
    private String modeView;
    private String modeName;

    public String getModeView() {
        return modeView;
    }

    public void setModeView(String modeView) {
        this.modeView = modeView;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }
}
