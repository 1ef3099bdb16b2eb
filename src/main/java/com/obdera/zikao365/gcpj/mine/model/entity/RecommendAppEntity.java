/*
 * Reply type for MineDataSource version 3, fetched through requestPost: a code string, a preTime
 * string and the list of RecommendAppBean entries.
 */
package com.obdera.zikao365.gcpj.mine.model.entity;

import java.util.List;

public class RecommendAppEntity {
    private String code;
    private String preTime;
    private List<RecommendAppBean> reccommendList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPreTime() {
        return preTime;
    }

    public void setPreTime(String preTime) {
        this.preTime = preTime;
    }

    /**
     * The accessor names keep the field's "reccommend" spelling, so renaming only one side breaks
     * the pairing.
     */
    public List<RecommendAppBean> getReccommendList() {
        return reccommendList;
    }

    public void setReccommendList(List<RecommendAppBean> reccommendList) {
        this.reccommendList = reccommendList;
    }


}
