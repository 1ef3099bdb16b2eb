/*
 * Holds only the int code of the reply; an absent code reads 0.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

/**
 * 类名称：更新已读/查看原题的返回
 */
public class UpdateFaqIsReadResponse {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
