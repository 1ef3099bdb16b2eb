/*
 * A paper result record that also carries a point test ID, so the upload service can delete it by
 * time and that ID.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

public class QuestionPointPopResultBean extends PaperResultBean{
    private String pointTestID;

    public String getPointTestID() {
        return pointTestID;
    }

    public void setPointTestID(String pointTestID) {
        this.pointTestID = pointTestID;
    }
}
