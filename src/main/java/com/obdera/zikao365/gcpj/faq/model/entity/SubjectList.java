/*
 * Holds one subject under a major: the boardID it maps to, as a string, and the subject name that
 * FaqMajorAdapter shows on child rows.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

import java.io.Serializable;

/**
 * 类名称：专业下的科目（mobileMajorJson 的 subjectList）
 */
public class SubjectList implements Serializable {
    private String boardID;
    private String eduSubjectName;

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public String getEduSubjectName() {
        return eduSubjectName;
    }

    public void setEduSubjectName(String eduSubjectName) {
        this.eduSubjectName = eduSubjectName;
    }
}
