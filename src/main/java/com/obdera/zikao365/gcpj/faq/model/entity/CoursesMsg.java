/*
 * Groups one education course id and name with its sequence value and the list of its subjects, as
 * a serializable bean.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

import java.io.Serializable;
import java.util.List;

public class CoursesMsg implements Serializable {

    private String courseEduID;
    private String courseEduName;
    private String majorSeqence;
    private List<SubjectList>subjectList;


    // 学科集合
    public List<SubjectList> getSubjectLists() {
        return subjectList;
    }

    /**
     * The list reference is stored and returned as given, not copied, so a caller that changes the
     * list also changes what this object holds.
     */
    public void setSubjectLists(List<SubjectList> subjectList) {
        this.subjectList = subjectList;
    }

    public String getCourseEduName() {
        return courseEduName;
    }

    public void setCourseEduName(String courseEduName) {
        this.courseEduName = courseEduName;
    }

    public String getMajorSeqence() {
        return majorSeqence;
    }

    public void setMajorSeqence(String majorSeqence) {
        this.majorSeqence = majorSeqence;
    }

    public String getCourseEduID() {
        return courseEduID;
    }

    public void setCourseEduID(String courseEduID) {
        this.courseEduID = courseEduID;
    }



}
