/*
 * Holds one answer to a question: its text and its creation time, both kept as the strings
 * received, with no parsing or checking.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

import java.io.Serializable;

/**
 * 类名称：问题的回答（Faq.answer）
 */
public class FaqAnswer implements Serializable {
    private String content; // 回答内容
    private String createTime; // 回答时间

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
