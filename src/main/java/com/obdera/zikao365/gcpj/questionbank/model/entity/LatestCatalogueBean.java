package com.obdera.zikao365.gcpj.questionbank.model.entity;

/**
 * One block of the latest wrong or favourite questions: the rows fromRow..toRow (blocks of 20).
 */
public class LatestCatalogueBean {
    private int fromRow;
    private int toRow;

    public LatestCatalogueBean() {
    }

    public int getFromRow() {
        return fromRow;
    }

    public void setFromRow(int fromRow) {
        this.fromRow = fromRow;
    }

    public int getToRow() {
        return toRow;
    }

    public void setToRow(int toRow) {
        this.toRow = toRow;
    }
}
