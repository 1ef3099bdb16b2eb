/*
 * Holds a result code and a question count; the count reads 0 until setFaqCnt is called.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

public class FaqFreeCountEntivity {

    private String code;
    private int faqCnt;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getFaqCnt() {
        return faqCnt;
    }

    public void setFaqCnt(int faqCnt) {
        this.faqCnt = faqCnt;
    }
}
