package com.obdera.zikao365.gcpj.questionbank.model.entity;

/**
 * One part of a paper (题型大题): questions carry its partID, the part gives their order and name.
 */
public class PaperPartBean {
    private int partID;
    private String partName;
    private int sequence;

    public int getPartID() {
        return partID;
    }

    public void setPartID(int partID) {
        this.partID = partID;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
