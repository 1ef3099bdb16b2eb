/*
 * Serializable record of one bought course. It holds ids, name, chosen exam time, member type and
 * site, book details and score settings, plus the exam-time and courseware lists. Only the course
 * id, name, exam time id and name, isShowCj, the courseware list and expandable have setters, so
 * these are the fields that can change after loading. Because expandable is transient,
 * serialization drops it, and it comes back false.
 */
package com.obdera.zikao365.gcpj.study.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A bought course, as the server lists it in getUserBuyCourse (course list), with its exam-time
 * choices and, once the course detail is loaded, its courseware list.
 */
public class Course implements Serializable {

    private String courseId;
    private String courseIdZikao;
    private String courseName;
    private String eduSubjectID;
    private String endDate;
    private String examTimeId;
    private String examTimeName;
    private String memberType;
    private String siteId;
    private String bookName;
    private String bookEditor;
    private String bookVersion;
    private String bookPress;
    /**
     * Returned as stored; nothing here rounds it or checks its range.
     */
    private float courseTotalScore;
    /**
     * An int flag copied in through setIsShowCj; this class gives its values no meaning.
     */
    private int isShowCj;
    /**
     * Exam times this course can be bound to; it has no setter or default list, so it stays null
     * unless the reply fills it.
     */
    private List<StudyExamTime> examTimeBindCourseModelList;
    /**
     * Unlike the exam-time list this one has a setter, so it can be replaced once more detail
     * arrives; it is null until then.
     */
    private List<Cware> coursewareModelList;
    // UI state only: whether the card's book info is open
    private transient boolean expandable;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseIdZikao() {
        return courseIdZikao;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExamTimeId() {
        return examTimeId;
    }

    public void setExamTimeId(String examTimeId) {
        this.examTimeId = examTimeId;
    }

    public String getExamTimeName() {
        return examTimeName;
    }

    public void setExamTimeName(String examTimeName) {
        this.examTimeName = examTimeName;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookEditor() {
        return bookEditor;
    }

    public String getBookVersion() {
        return bookVersion;
    }

    public String getBookPress() {
        return bookPress;
    }

    public float getCourseTotalScore() {
        return courseTotalScore;
    }

    public int getIsShowCj() {
        return isShowCj;
    }

    public void setIsShowCj(int isShowCj) {
        this.isShowCj = isShowCj;
    }

    public List<StudyExamTime> getExamTimeBindCourseModelList() {
        return examTimeBindCourseModelList;
    }

    public List<Cware> getCoursewareModelList() {
        return coursewareModelList;
    }

    public void setCoursewareModelList(List<Cware> coursewareModelList) {
        this.coursewareModelList = coursewareModelList;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }
}
