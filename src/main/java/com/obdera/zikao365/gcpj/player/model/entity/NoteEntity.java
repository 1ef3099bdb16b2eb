/*
 * Holds the note list of the getViewNodeContent reply.
 */
package com.obdera.zikao365.gcpj.player.model.entity;

import java.util.List;

/**
 * 笔记列表（getViewNodeContent 的结果）
 */
public class NoteEntity {
    /**
     * Not initialised, so it stays null until set.
     */
    private List<Note> cwareVideoList;

    public List<Note> getCwareVideoList() {
        return cwareVideoList;
    }

    public void setCwareVideoList(List<Note> cwareVideoList) {
        this.cwareVideoList = cwareVideoList;
    }
}
