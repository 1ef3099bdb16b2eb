/*
 * Stores response JSON under the signature that SignedParams.computeSign() returns, and keeps
 * per-subject records of downloaded papers, completion flags, unfinished attempts, collected
 * questions, stage-test cache keys and results waiting to be submitted. Writes go through execSQL
 * and reads through query or getDatabase().rawQuery, all inherited from DatabaseManager, on the
 * database that open() takes from QuestionBankDbHelper. Requests whose version is 16 are read from
 * TEST_CENTER_PAPER_LIST_CACHE and all others from COMMON_CACHE, so a response must be saved with
 * the matching save method to be found again. Most list and record readers catch exceptions and
 * return what they collected so far, an empty collection or null.
 */
package com.obdera.zikao365.gcpj.questionbank.model.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obdera.cache.CacheState;
import com.obdera.cache.MobileCache;
import com.obdera.cache.SignedParams;
import com.obdera.framework.db.base.DatabaseManager;
import com.obdera.b.storage.GsonHelper;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.ColligateTestPaperResultBean;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperResultBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesRecordItemBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesRecordItemInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionPointPopResultBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.RecordHistoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton access to the question-bank tables. Per-user rows are keyed by
 * SessionStore.getUusid() as read at call time, so results follow whichever user is logged in
 * when a method runs.
 */
public class QuestionBankDao extends DatabaseManager {
    private static final String TAG = MobileCache.class.getSimpleName();

    /**
     * Private so the only instance is the one DaoHolder creates.
     */
    private QuestionBankDao() {
        super();
    }

    /**
     * Holder idiom: INSTANCE is built when DaoHolder is first initialized, which the JVM does
     * once, on the first getInstance() call.
     */
    private static class DaoHolder {
        private static final QuestionBankDao INSTANCE = new QuestionBankDao();
    }

    public static QuestionBankDao getInstance() {
        return DaoHolder.INSTANCE;
    }

    /**
     * Points the inherited database field at the helper's writable database; opening it the first
     * time may run QuestionBankDbHelper.onCreate or onUpgrade.
     */
    @Override
    public void open() {
        database = QuestionBankDbHelper.getInstance().getWritableDatabase();
    }


    /**
     * Keeps at most one COMMON_CACHE row per event: when a row already exists it is deleted and a
     * fresh one is inserted with the current time. If rawQuery returns null, nothing is saved.
     */
    public void saveCommonCache(SignedParams signedParams, String json) {
        String event = signedParams.computeSign();
        Cursor cursor = getDatabase().rawQuery("SELECT * FROM COMMON_CACHE WHERE event = ?", new String[]{event});
        if (cursor != null) {
            // isNull is true when no row matches the event, which selects the plain insert branch.
            boolean isNull = cursor.moveToNext() ? false : true;
            if (!isNull) {
                cursor.close();
            }
            // The time column holds the epoch milliseconds as decimal text.
            long timeMillis = System.currentTimeMillis();
            if (isNull) {
                String sql = "INSERT INTO COMMON_CACHE (time,event,json) VALUES (?,?,?)";

                execSQL(sql, new Object[]{String.valueOf(timeMillis), event, json});
            } else {
                String deletesql = "DELETE FROM COMMON_CACHE WHERE event = ?";
                execSQL(deletesql, new Object[]{event});

                String insertsql = "INSERT INTO COMMON_CACHE (time,event,json) VALUES (?,?,?)";
                execSQL(insertsql, new Object[]{String.valueOf(timeMillis), event, json});
            }
        }
    }

    /**
     * Reports VAILD_CACHE whenever a row with the signed event exists in the table that the
     * version selects, and NOCACHE otherwise; the stored time is not read, so an old row still
     * counts as valid.
     */
    public CacheState getCacheStatus(SignedParams signedParams) {
        String event = signedParams.computeSign();
        CacheState cacheStatus = CacheState.NOCACHE;
        String cachetable;
        // Version 16 maps to the test-center list table, the same routing getCachedJson uses; the
        // two switches must stay in step or the status and the content would come from different
        // tables.
        switch (signedParams.getVersion()) {
            case 16:
                cachetable = "TEST_CENTER_PAPER_LIST_CACHE";
                break;
            default:
                cachetable = "COMMON_CACHE";
                break;
        }
        String sql = "SELECT * FROM " + cachetable + " WHERE event = ?";
        Cursor cursor = getDatabase().rawQuery(sql, new String[]{event});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                cacheStatus = CacheState.VAILD_CACHE;
                cursor.close();
            }
        }
        return cacheStatus;
    }

    /**
     * Returns the json column of the first row whose event equals the signature, or null when no
     * row matches or the cursor is null.
     */
    public String getCachedJson(SignedParams signedParams) {
        String cachetable;
        switch (signedParams.getVersion()) {
            case 16:
                cachetable = "TEST_CENTER_PAPER_LIST_CACHE";
                break;
            default:
                cachetable = "COMMON_CACHE";
                break;
        }
        String eventCode = signedParams.computeSign();
        String jsonStr = null;
        String sql = "SELECT * FROM " + cachetable + " WHERE event = ?";
        Cursor cursor = query(sql, new String[]{eventCode}); // 尝试精确匹配
        if (cursor != null) {
            if (cursor.moveToNext()) {
                jsonStr = cursor.getString(cursor.getColumnIndex("json"));
                cursor.close();
            }
        }
        return jsonStr;
    }

    /**
     * Same replace-by-event scheme as saveCommonCache, plus the eduSubjectID taken from the
     * request parameters, for the table that version-16 requests read from.
     */
    public void saveTestCenterPaperListCache(SignedParams signedParams, String json) {
        String event = signedParams.computeSign();
        String eduSubjectID = String.valueOf(signedParams.getParams().get("eduSubjectID"));
        Cursor cursor = getDatabase().rawQuery("SELECT * FROM TEST_CENTER_PAPER_LIST_CACHE WHERE event = ?", new String[]{event});
        if (cursor != null) {
            boolean isNull = cursor.moveToNext() ? false : true;
            if (!isNull) {
                cursor.close();
            }
            long timeMillis = System.currentTimeMillis();
            if (isNull) {
                String sql = "INSERT INTO  TEST_CENTER_PAPER_LIST_CACHE (time ,event,json,eduSubjectID) VALUES (?,?,?,?)";

                execSQL(sql, new String[]{String.valueOf(timeMillis), event, json, eduSubjectID});
            } else {
                String deletesql = "DELETE FROM  TEST_CENTER_PAPER_LIST_CACHE WHERE event = ?";
                execSQL(deletesql, new Object[]{event});

                String insertsql = "INSERT INTO  TEST_CENTER_PAPER_LIST_CACHE (time,event,json,eduSubjectID) VALUES (?,?,?,?)";
                execSQL(insertsql, new Object[]{String.valueOf(timeMillis), event, json, eduSubjectID});
            }
        }
    }

    //-----------DOWNLOAD------------------------------------------
    public void markPaperDownloaded(String eduSubjectId, String paperId) {
        // Check-then-insert keeps one PAPER_DOWNLOAD row per subject, paper and current user; the
        // user id is read from SessionStore for both steps.
        if (!isPaperDownloaded(eduSubjectId, paperId, SessionStore.getUusid())) {
            String sql = "INSERT INTO PAPER_DOWNLOAD (eduSubjectID,paperID,uid) VALUES(?,?,?)";
            execSQL(sql, new String[]{eduSubjectId, paperId, SessionStore.getUusid()});
        }
    }

    /**
     * Deletes the subject's rows for every user, since the WHERE clause has no uid condition.
     */
    public void removeDownloadedPapers(String eduSubjectId) {
        String sql = "DELETE FROM PAPER_DOWNLOAD WHERE eduSubjectID = ?";
        execSQL(sql, new String[]{eduSubjectId});
    }

    /**
     * Unlike most methods here, the user id is a parameter, so callers can ask about any user; the
     * result is true as soon as one row matches.
     */
    public boolean isPaperDownloaded(String eduSubjectId, String paperId, String uid) {
        String sql = "SELECT * FROM PAPER_DOWNLOAD WHERE eduSubjectID=? and paperID=? and uid=?";
        Cursor cursor = query(sql, new String[]{eduSubjectId, paperId, uid});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the paperID of every row for the subject across all users, so the same id can appear
     * more than once; the list is empty when there are no rows or a read throws.
     */
    public List<String> getDownloadedPaperIds(String eduSubjectId) {
        List<String> paperIds = new ArrayList<>();
        try {
            String sql = "SELECT * FROM PAPER_DOWNLOAD WHERE eduSubjectID=?";
            Cursor cursor = query(sql, new String[]{eduSubjectId});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    paperIds.add(cursor.getString(cursor.getColumnIndex("paperID")));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paperIds;
    }

    //-----------POINT_POP_TEST_RESULT----用户--------------------------------
    public void savePointPopResult(String PointTestID, String strJson) {
        // Appends a row on every call; the millisecond time written here, together with
        // pointTestID and uid, is the key deletePointPopResult uses.
        String sql = "INSERT INTO  POINT_POP_TEST_RESULT (time,pointTestID,json,uid) VALUES(?,?,?,?)";
        execSQL(sql, new String[]{String.valueOf(System.currentTimeMillis()), PointTestID, strJson, SessionStore.getUusid()});
    }

    /**
     * Collects the current user's rows in query order into beans carrying time, pointTestID and
     * the raw json; empty when there are none or a read throws.
     */
    public List<QuestionPointPopResultBean> getPointPopResults() {
        List<QuestionPointPopResultBean> cursorDatas = new ArrayList<>();
        try {
            String sql = "SELECT * FROM POINT_POP_TEST_RESULT WHERE uid=?";
            Cursor cursor = query(sql, new String[]{SessionStore.getUusid()});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    QuestionPointPopResultBean quesRecordItemBean = new QuestionPointPopResultBean();
                    quesRecordItemBean.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    quesRecordItemBean.setPointTestID(cursor.getString(cursor.getColumnIndex("pointTestID")));
                    quesRecordItemBean.setStrJson(cursor.getString(cursor.getColumnIndex("json")));
                    cursorDatas.add(quesRecordItemBean);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursorDatas;
    }

    /**
     * time must be the exact text stored by savePointPopResult, as returned in the bean by
     * getPointPopResults.
     */
    public void deletePointPopResult(String time, String PointTestID) {
        String sql = "DELETE FROM POINT_POP_TEST_RESULT WHERE time = ? and pointTestID = ? and uid =?";
        execSQL(sql, new String[]{time, PointTestID, SessionStore.getUusid()});
    }

    //-----------PAPER_COMPLETE_STATUS----------------------------------------------------
    public void savePaperCompleteStatus(String eduSubjectId, String paperId, boolean hasDone) {
        // Update first and insert only if no row changed, so each subject, paper and user keeps
        // one row. hasDone is stored as 1 for true and 2 for false; e.g. false writes "2".
        if (!updatePaperCompleteStatus(eduSubjectId, paperId, hasDone, SessionStore.getUusid())) {
            String insertsql = "INSERT INTO PAPER_COMPLETE_STATUS (eduSubjectID,paperID,hasDone,uid) VALUES(?,?,?,?)";

            execSQL(insertsql, new String[]{eduSubjectId, paperId, String.valueOf(hasDone ? 1 : 2), SessionStore.getUusid()});
        }
    }

    public boolean updatePaperCompleteStatus(String eduSubjectId, String paperId, boolean hasDone, String uid) {
        String updateSql = "UPDATE PAPER_COMPLETE_STATUS SET hasDone=? WHERE eduSubjectID =? and paperID=? and uid=?";

        // Uses the same 1/2 encoding as the insert in savePaperCompleteStatus. The UPDATE runs as a
        // statement, whose count of changed rows tells whether a row existed.
        SQLiteStatement statement = getDatabase().compileStatement(updateSql);
        String[] args = {String.valueOf(hasDone ? 1 : 2), eduSubjectId, paperId, uid};
        // SQLiteStatement bind indexes start at 1, hence i + 1; bindString does not accept null,
        // so null arguments are bound with bindNull.
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                statement.bindNull(i + 1);
            } else {
                statement.bindString(i + 1, args[i]);
            }
        }
        boolean updateSuccess = statement.executeUpdateDelete() > 0;
        statement.close();
        return updateSuccess;
    }

    /**
     * Maps paperID to true when hasDone is 1; the stored 2 maps to false, and papers with no row
     * are absent rather than false. With duplicate paperIDs the last row read wins.
     */
    public Map<String, Boolean> getPaperCompleteStatusMap(String eduSubjectId) {
        Map<String, Boolean> hasDonePapers = new HashMap<>();
        String sql = "SELECT * FROM PAPER_COMPLETE_STATUS WHERE eduSubjectID=? and uid=?";
        Cursor cursor = query(sql, new String[]{eduSubjectId, SessionStore.getUusid()});
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                hasDonePapers.put(cursor.getString(cursor.getColumnIndex("paperID")),
                        cursor.getInt(cursor.getColumnIndex("hasDone")) == 1);
            }
            cursor.close();
        }
        return hasDonePapers;
    }

    //-----------UNFINISHED_PAPER_RECORD----用户--------------------------------
    public void saveUnfinishedPaperRecord(String eduSubjectID, String strJson, QuesRecordItemBean quesRecordItemBean) {
        // Deleting first keeps one unfinished record per subject, paper and user. The counters are
        // written as text and parsed back with Integer.parseInt in getUnfinishedPaperRecords;
        // getQuesRecordItemInfoBean() must not return null here.
        deleteUnfinishedPaperRecord(eduSubjectID, quesRecordItemBean.getPaperID());
        String sql = "INSERT INTO UNFINISHED_PAPER_RECORD (eduSubjectID,paperID,paperName,paperViewID,siteCourseID,centerName,uid,totalTime,quesAnswerNum,quesTotalNum,createTime,paperName,json)VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)";
        execSQL(sql, new String[]{eduSubjectID, quesRecordItemBean.getPaperID(), quesRecordItemBean.getPaperName(),
                quesRecordItemBean.getPaperViewID(), quesRecordItemBean.getSiteCourseID(), quesRecordItemBean.getCenterName(),
                SessionStore.getUusid(), String.valueOf(quesRecordItemBean.getQuesRecordItemInfoBean().getTotalTime()),
                String.valueOf(quesRecordItemBean.getQuesRecordItemInfoBean().getQuesAnswerNum()),
                String.valueOf(quesRecordItemBean.getQuesRecordItemInfoBean().getQuesTotalNum()),
                quesRecordItemBean.getCreateTime(), quesRecordItemBean.getPaperName(), strJson});
    }

    public void deleteUnfinishedPaperRecord(String eduSubjectId, String paperId) {
        String sql = "DELETE FROM UNFINISHED_PAPER_RECORD WHERE eduSubjectID = ? and paperID =? and uid =?";
        execSQL(sql, new String[]{eduSubjectId, paperId, SessionStore.getUusid()});
    }

    /**
     * Deserializes the json column of the first matching row into a RecordHistoryBean with
     * GsonHelper; null when no row matches or reading or parsing throws.
     */
    public RecordHistoryBean getUnfinishedPaperRecord(String eduSubjectId, String paperId) {
        String[] args = {eduSubjectId, paperId, SessionStore.getUusid()};
        RecordHistoryBean recordHistoryBean = null;
        try {
            String sql = "SELECT * FROM UNFINISHED_PAPER_RECORD WHERE eduSubjectID=? and paperID=? and uid=?";
            Cursor cursor = query(sql, args);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String strJson = cursor.getString(cursor.getColumnIndex("json"));
                recordHistoryBean = GsonHelper.getInstance().fromJson(RecordHistoryBean.class, strJson);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recordHistoryBean;
    }

    /**
     * Newest first by _id descending. A non-numeric counter makes parseInt throw; the exception is
     * caught and the rows added before it are still returned.
     */
    public List<QuesRecordItemBean> getUnfinishedPaperRecords(String eduSubjectId) {
        String[] args = {eduSubjectId, SessionStore.getUusid()};
        List<QuesRecordItemBean> cursorDatas = new ArrayList<>();
        try {
            String sql = "SELECT * FROM UNFINISHED_PAPER_RECORD WHERE eduSubjectID=? and uid=? order by _id desc";
            Cursor cursor = query(sql, args);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    QuesRecordItemBean quesRecordItemBean = new QuesRecordItemBean();
                    quesRecordItemBean.setPaperName(cursor.getString(cursor.getColumnIndex("paperName")));
                    quesRecordItemBean.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                    quesRecordItemBean.setPaperID(cursor.getString(cursor.getColumnIndex("paperID")));
                    quesRecordItemBean.setPaperViewID(cursor.getString(cursor.getColumnIndex("paperViewID")));
                    quesRecordItemBean.setSiteCourseID(cursor.getString(cursor.getColumnIndex("siteCourseID")));
                    quesRecordItemBean.setCenterName(cursor.getString(cursor.getColumnIndex("centerName")));
                    QuesRecordItemInfoBean quesRecordItemInfoBean = new QuesRecordItemInfoBean();
                    quesRecordItemInfoBean.setTotalTime(Integer.parseInt(cursor.getString(cursor.getColumnIndex("totalTime"))));
                    quesRecordItemInfoBean.setQuesTotalNum(Integer.parseInt(cursor.getString(cursor.getColumnIndex("quesTotalNum"))));
                    quesRecordItemInfoBean.setQuesAnswerNum(Integer.parseInt(cursor.getString(cursor.getColumnIndex("quesAnswerNum"))));
                    quesRecordItemBean.setQuesRecordItemInfoBean(quesRecordItemInfoBean);
                    cursorDatas.add(quesRecordItemBean);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursorDatas;
    }

    //-----------QUES_COLLECTION----用户--------------------------------------------------
    public void addQuesCollection(String questionID) {
        // Inserts only when the current user has not collected the question, so repeated calls
        // leave a single row.
        if (!isQuesCollected(questionID)) {
            String sql = "INSERT INTO QUES_COLLECTION (questionID,uid) VALUES(?,?)";
            execSQL(sql, new String[]{questionID, SessionStore.getUusid()});
        }
    }

    public void removeQuesCollection(String questionID) {
        String sql = "DELETE FROM QUES_COLLECTION WHERE questionID = ? and uid =?";
        execSQL(sql, new String[]{questionID, SessionStore.getUusid()});
    }

    /**
     * True when the current user has at least one row for the question.
     */
    public boolean isQuesCollected(String questionID) {
        String sql = "SELECT * FROM QUES_COLLECTION WHERE uid=? and questionID=?";
        Cursor cursor = query(sql, new String[]{SessionStore.getUusid(), questionID});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        return false;
    }

    //-----------STAGE_TEST_PAPER_DOWNLOAD----------------------------------------------
    public void saveStageTestPaperDownload(String eduSubjectId, String paperViewId, String cacheKey) {
        // Replaces the current user's cacheKey for that subject and paper view.
        removeStageTestPaperDownload(eduSubjectId, paperViewId); //删除已存在的下载记录
        String sql = "INSERT INTO STAGE_TEST_PAPER_DOWNLOAD (eduSubjectID,paperViewID,cacheKey,uid) VALUES(?,?,?,?)";
        execSQL(sql, new String[]{eduSubjectId, paperViewId, cacheKey, SessionStore.getUusid()});
    }

    /**
     * Clears the subject for all users, unlike removeStageTestPaperDownload, which limits the
     * delete to the current user.
     */
    public void removeStageTestPaperDownloads(String eduSubjectId) {
        String sql = "DELETE FROM STAGE_TEST_PAPER_DOWNLOAD WHERE eduSubjectID = ?";
        execSQL(sql, new String[]{eduSubjectId});
    }

    public void removeStageTestPaperDownload(String eduSubjectId, String paperViewId) {
        String sql = "DELETE FROM STAGE_TEST_PAPER_DOWNLOAD WHERE eduSubjectID = ? and paperViewID = ? and uid = ?";
        execSQL(sql, new String[]{eduSubjectId, paperViewId, SessionStore.getUusid()});
    }

    /**
     * Maps paperViewID to cacheKey for the current user in the subject; a repeated paperViewID
     * keeps the last row's key.
     */
    public Map<String, String> getStageTestPaperCacheKeys(String eduSubjectId) {
        Map<String, String> paperViewids = new HashMap<>();
        try {
            String sql = "SELECT * FROM STAGE_TEST_PAPER_DOWNLOAD WHERE eduSubjectID=? and uid=?";
            Cursor cursor = query(sql, new String[]{eduSubjectId, SessionStore.getUusid()});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    paperViewids.put(cursor.getString(cursor.getColumnIndex("paperViewID")),
                            cursor.getString(cursor.getColumnIndex("cacheKey")));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paperViewids;
    }


    //-----------PAPER_RESULT_OFFLINE_SUBMIT----用户-------------------------------------------
    public void saveOfflinePaperResult(int cmd, String strJson) {
        // Appends one row per call with the current millisecond time; removeOfflinePaperResult
        // deletes by that time, so two results saved in the same millisecond for one user are
        // removed together.
        long timeMillis = System.currentTimeMillis();
        String sql = "INSERT INTO  PAPER_RESULT_OFFLINE_SUBMIT (cmd,time,json,uid) VALUES(?,?,?,?)";
        execSQL(sql, new String[]{String.valueOf(cmd), String.valueOf(timeMillis), strJson, SessionStore.getUusid()});
    }

    public void removeOfflinePaperResult(String time) {
        String sql = "DELETE FROM PAPER_RESULT_OFFLINE_SUBMIT WHERE time = ? and uid =?";
        execSQL(sql, new String[]{time, SessionStore.getUusid()});
    }

    /**
     * Reads cmd back as an int into the public field and keeps time as text, so the time can be
     * passed unchanged to removeOfflinePaperResult.
     */
    public List<PaperResultBean> getOfflinePaperResults() {
        List<PaperResultBean> cursorDatas = new ArrayList<>();
        try {
            String sql = "SELECT * FROM PAPER_RESULT_OFFLINE_SUBMIT WHERE uid=?";
            Cursor cursor = query(sql, new String[]{SessionStore.getUusid()});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PaperResultBean paperResultBean = new PaperResultBean();
                    paperResultBean.cmd = cursor.getInt(cursor.getColumnIndex("cmd"));
                    paperResultBean.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    paperResultBean.setStrJson(cursor.getString(cursor.getColumnIndex("json")));
                    cursorDatas.add(paperResultBean);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursorDatas;
    }
    //-----------ERROR_EXIT_APP_EXAM_SUBMIT----用户----------------

    public void saveErrorExitExamSubmit(String distributeId, String distributeTimeId, int auditStatus, String strJson, String eduSubjectID, String courseId) {
        // Appends without removing earlier rows, so several rows can share distributeId, subject
        // and course; getErrorExitExamSubmit reads only the first of them and
        // removeErrorExitExamSubmit deletes all of them.
        long timeMillis = System.currentTimeMillis();
        String sql = "INSERT INTO  ERROR_EXIT_APP_EXAM_SUBMIT (distributeId,distributeTimeId,auditStatus,time,json,uid,eduSubjectID,courseID) VALUES(?,?,?,?,?,?,?,?)";
        execSQL(sql, new String[]{distributeId, distributeTimeId, String.valueOf(auditStatus),
                String.valueOf(timeMillis), strJson, SessionStore.getUusid(), eduSubjectID, courseId});
    }

    public void removeErrorExitExamSubmit(String distributeId, String eduSubjectID, String courseId) {
        String sql = "DELETE FROM ERROR_EXIT_APP_EXAM_SUBMIT WHERE distributeId = ? and uid =? and eduSubjectID =? and courseID =?";
        execSQL(sql, new String[]{distributeId, SessionStore.getUusid(), eduSubjectID, courseId});
    }

    /**
     * Builds the bean from the first matching row only; eduSubjectID, courseID and uid are used
     * for matching but not copied into it. Returns null when nothing matches or a read throws.
     */
    public ColligateTestPaperResultBean getErrorExitExamSubmit(String distributeId, String eduSubjectID, String courseId) {
        ColligateTestPaperResultBean colligateTestPaperResultBean = null;
        try {
            String sql = "SELECT * FROM ERROR_EXIT_APP_EXAM_SUBMIT WHERE distributeId = ? and uid =? and eduSubjectID =? and courseID =?";
            Cursor cursor = query(sql, new String[]{distributeId, SessionStore.getUusid(), eduSubjectID, courseId});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    colligateTestPaperResultBean = new ColligateTestPaperResultBean();
                    colligateTestPaperResultBean.setDistributeId(cursor.getString(cursor.getColumnIndex("distributeId")));
                    colligateTestPaperResultBean.setDistributeTimeId(cursor.getString(cursor.getColumnIndex("distributeTimeId")));
                    colligateTestPaperResultBean.setAuditStatus(cursor.getInt(cursor.getColumnIndex("auditStatus")));
                    colligateTestPaperResultBean.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    colligateTestPaperResultBean.setStrJson(cursor.getString(cursor.getColumnIndex("json")));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colligateTestPaperResultBean;
    }

}
