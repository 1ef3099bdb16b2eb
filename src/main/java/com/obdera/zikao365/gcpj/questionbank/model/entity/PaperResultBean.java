package com.obdera.zikao365.gcpj.questionbank.model.entity;

/**
 * A paper result stored locally while offline: the mode (cmd) it was done in, the save time that
 * identifies the row, and the JSON to upload.
 */
public class PaperResultBean {
    public int cmd;
    private String time;
    private String strJson;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStrJson() {
        return strJson;
    }

    public void setStrJson(String strJson) {
        this.strJson = strJson;
    }
}
