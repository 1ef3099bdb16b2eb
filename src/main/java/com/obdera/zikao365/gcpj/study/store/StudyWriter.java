/*
 * Writes study entities into the local zk_study.db through StudyDbManager, and exposes that
 * manager's open, close and reset. saveCware keeps one courseware row per cwID for each user id
 * from SessionStore.
 */
package com.obdera.zikao365.gcpj.study.store;

import android.content.ContentValues;

import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.study.localdb.StudyDbManager;
import com.obdera.zikao365.gcpj.study.entities.Course;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.entities.StudyExamTime;

public class StudyWriter {

    public static void saveCourse(Course courseEntity) {
    }

    public static void saveCware(Cware mCware) {
        // Rows are scoped by the current session's uusid, so the same cwID saved under another
        // user makes a separate row.
        String where = "cwID = ? and uid = ?";
        String[] params = {mCware.getCwID(), SessionStore.getUusid()};
        ContentValues contentValues = new ContentValues();
        contentValues.put("cwID", mCware.getCwID());
        contentValues.put("cwareID", mCware.getCwareID());
        // The cwareTittle column is filled from getCwClassName. Every key here must name a
        // study_cware column from StudyDbHelper's CREATE statement.
        contentValues.put("cwareTittle", mCware.getCwClassName());
        contentValues.put("uid", SessionStore.getUusid());
        contentValues.put("eduSubjectID", mCware.getEduSubjectID());
        contentValues.put("eduSubjectName", mCware.getEduSubjectName());
        contentValues.put("imgUrl", mCware.getCwImg());
        contentValues.put("cwareUrl", mCware.getCwareUrl());
        contentValues.put("endDate", mCware.getEndDate());
        contentValues.put("courseId", mCware.getCourseId());
        contentValues.put("cwClassID", mCware.getCwClassID());
        contentValues.put("daYiUrl", mCware.getDaYiUrl());
        contentValues.put("jieDuanUrl", mCware.getJieDuanUrl());
        contentValues.put("learnProgress", mCware.getLearnProgress());
        contentValues.put("loginTimesScore", Integer.valueOf(mCware.getLoginTimesScore()));
        contentValues.put("teacherName", mCware.getTeacherName());
        contentValues.put("totalTimeScore", Integer.valueOf(mCware.getTotalTimeScore()));
        contentValues.put("videoConStudyUrl", mCware.getVideoConStudyUrl());
        contentValues.put("videoUrl", mCware.getVideoUrl());
        contentValues.put("zikaoCourseId", mCware.getZikaoCourseId());

        // update the user's existing row, insert one when nothing matched
        long i = StudyDbManager.getInstance().update("study_cware", contentValues, where, params);
        // A count of zero, as on the first save of a cwID for this user, leads to the insert; a
        // later save with the same cwID and uid overwrites that row in place.
        if (i <=0){
            StudyDbManager.getInstance().insert("study_cware",null,contentValues);
        }

    }

    public static void saveExamTime(StudyExamTime mStudyExamTime) {
    }

    /**
     * StudyDbManager.open is where the manager's writable database is assigned.
     */
    public static void openStore() {
        StudyDbManager.getInstance().open();
    }

    public static void closeStore() {
        StudyDbManager.getInstance().close();
    }

    public static void resetStore() {
        StudyDbManager.getInstance().reset();
    }

}
