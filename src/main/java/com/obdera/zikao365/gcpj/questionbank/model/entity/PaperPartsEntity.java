package com.obdera.zikao365.gcpj.questionbank.model.entity;

import com.obdera.zikao365.gcpj.common.data.model.BaseBean;

import java.util.List;

/**
 * Server reply with the parts of a paper (versions 3 and 24).
 */
public class PaperPartsEntity extends BaseBean {
    private List<PaperPartBean> paperPartList;

    public List<PaperPartBean> getPaperPartList() {
        return paperPartList;
    }

    public void setPaperPartList(List<PaperPartBean> paperPartList) {
        this.paperPartList = paperPartList;
    }
}
