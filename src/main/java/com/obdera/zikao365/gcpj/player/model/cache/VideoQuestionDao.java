/*
 * Caches the answer-help questions shown on the player page in the video_ques table of
 * ChapterDatabase and reads them back by test ID. saveQuestion upserts one question at a time.
 * Callers saving a batch wrap those calls in beginTransaction, commitTransaction and
 * endTransaction. getQuestions lists the distinct questions for a test, and getRandomQuestion
 * picks one of them.
 */
package com.obdera.zikao365.gcpj.player.model.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.zikao365.gcpj.player.model.db.ChapterDatabase;
import com.obdera.zikao365.gcpj.player.model.entity.QuestionsListBean;

import java.util.ArrayList;
import java.util.List;

public class VideoQuestionDao {

    /**
     * 保存播放页答疑问题
     *
     * @param cwareId      课件ID
     * @param vid          视频ID
     * @param questionBean 答疑问题
     */
    public static void saveQuestion(String cwareId, String vid, QuestionsListBean questionBean) {
        if (questionBean == null) {
            return;
        }

        // The point test ID is used, falling back to the unit test ID when it is empty; this ID is
        // both the stored testID and, with questionID, the match key for the update.
        String testId = (StringUtil2.isEmpty(questionBean.getPointTestID()) ? questionBean.getUnitTestID() :
                questionBean.getPointTestID());
        String[] pairs = {questionBean.getQuestionID(), testId};
        ContentValues values = new ContentValues();
        values.put("cwareID", cwareId);
        values.put("testID", testId);

        //长度小于4时前补一个0
        String vidTemp;
        // A null vid is stored as null; "123" becomes "0123", but "12" becomes only "012", since a
        // single zero is added.
        if (vid != null && vid.length() < 4) {
            vidTemp = "0" + vid;
        } else {
            vidTemp = vid;
        }
        values.put("videoID", vidTemp);

        values.put("questionID", questionBean.getQuestionID());
        values.put("questionStr", questionBean.getQuestionStr());
        // The match ignores cwareID and videoID, so saving the same question and test under
        // another video overwrites that row's video and courseware instead of adding a row.
        int update = ChapterDatabase.getInstance().update("video_ques", values, "questionID = ? and testID = ?", pairs);
        if (update <= 0) {
            ChapterDatabase.getInstance().insert("video_ques", null, values);
        }
    }

    /**
     * 获取随机答疑问题
     *
     * @param testID 测试点ID
     * @return 答疑
     */
    public static QuestionsListBean getRandomQuestion(String testID) {
        QuestionsListBean questionsListBean = null;
        List<QuestionsListBean> list = getQuestions(testID);
        if (list != null && list.size() > 0) {
            // Math.random() is in [0,1), so the index stays within 0..size-1; for example, size 3
            // and a draw of 0.7 give index 2. An empty list returns null.
            int index = (int) (Math.random() * list.size());
            questionsListBean = list.get(index);
        }
        return questionsListBean;
    }

    /**
     * 获取答疑问题列表
     *
     * @param testID 测试点ID
     * @return 答疑
     */
    public static List<QuestionsListBean> getQuestions(String testID) {
        List<QuestionsListBean> list = new ArrayList<>();
        String[] pairs = {testID};
        Cursor cursor = ChapterDatabase.getInstance().
                rawQuery("SELECT DISTINCT questionStr, questionID ,testID FROM video_ques WHERE testID = ?", pairs);
        if (cursor.getCount() > 0) {
            // The loop ends when moveToFirst or moveToNext returns false. DISTINCT over these
            // three columns merges rows that differ only in cwareID or videoID, and the stored
            // testID is put back as the point test ID.
            for (boolean b = cursor.moveToFirst(); b; b = cursor.moveToNext()) {
                QuestionsListBean item = new QuestionsListBean();
                String form = cursor.getString(cursor.getColumnIndex("testID"));
                item.setPointTestID(form);
                String url = cursor.getString(cursor.getColumnIndex("questionID"));
                item.setQuestionID(url);
                String title = cursor.getString(cursor.getColumnIndex("questionStr"));
                item.setQuestionStr(title);
                list.add(item);
            }
        }
        cursor.close();
        return list;
    }


    /**
     * 开启事务
     */
    public static void beginTransaction() {
        // Pair this with commitTransaction after the last successful write and endTransaction in a
        // finally block, as PlayerDataRepository.saveQuestions does; ending without the commit
        // call leaves the transaction unmarked as successful.
        ChapterDatabase.getInstance().beginTransaction();
    }

    /**
     * 结束事务
     */
    public static void endTransaction() {
        ChapterDatabase.getInstance().endTransaction();
    }

    /**
     * 提交事务
     */
    public static void commitTransaction() {
        ChapterDatabase.getInstance().setTransactionSuccessful();
    }
}
