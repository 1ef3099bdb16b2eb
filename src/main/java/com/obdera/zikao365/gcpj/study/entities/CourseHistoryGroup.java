package com.obdera.zikao365.gcpj.study.entities;

import com.obdera.zikao365.gcpj.player.model.entity.LastPosition;

import java.util.List;

/**
 * One day of the listening history: the record date and the play positions saved on it.
 */
public class CourseHistoryGroup {

    private String date;
    private List<LastPosition> historyList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<LastPosition> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<LastPosition> historyList) {
        this.historyList = historyList;
    }
}
