/*
 * Builds the intents that open DoQuestionActivity from the question bank screens. Each static
 * method puts an integer under "cmd" plus the extras that entry needs, then starts the activity
 * from the given context. startDoQuestionForResult is the one that starts it for a result. Key
 * names differ between methods: paper launches put the course id under "ARGS_COURSE_ID", while row
 * and knowledge-point launches use "ARGS_SETS_SITE_COURSEID". A new caller must therefore copy the
 * exact keys of the method it mirrors.
 */
package com.obdera.zikao365.gcpj.questionbank.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdera.zikao365.gcpj.questionbank.model.entity.CenterBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperItemBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesRecordItemBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.RecordHistoryBean;
import com.obdera.zikao365.gcpj.questionbank.view.impl.doquesitons.DoQuestionActivity;

/**
 * 做题页通用启动类
 */
public class DoQuestionLauncher {

    // 开始做题
    public static void startDoQuestion(Context context, String courseId, String subjectId,
                                       PaperItemBean paper, CenterBean center) {
        // Paper launch tagged 111. The paper and center beans travel as extras, so their types
        // must be Serializable or Parcelable for these putExtra overloads to compile.
        Intent intent = new Intent(context, DoQuestionActivity.class);
        intent.putExtra("ARGS_EDU_SUBJECT_ID", subjectId);
        intent.putExtra("ARGS_COURSE_ID", courseId);
        intent.putExtra("paper", paper);
        intent.putExtra("center", center);
        intent.putExtra("cmd", 111);
        context.startActivity(intent);
    }


    // 带做题记录开始做题
    public static void startDoQuestionWithRecord(Context context, String courseId, String subjectId,
                                       PaperItemBean paper, CenterBean center, RecordHistoryBean record) {
        // Puts the same extras as startDoQuestion plus the history record under
        // "ARGS_QUES_RECORD", tagged 112. A null record is still put, which is what the practice
        // center does when the user declines to continue.
        Intent intent = new Intent(context, DoQuestionActivity.class);
        intent.putExtra("ARGS_EDU_SUBJECT_ID", subjectId);
        intent.putExtra("ARGS_COURSE_ID", courseId);
        intent.putExtra("paper", paper);
        intent.putExtra("center", center);
        intent.putExtra("cmd", 112);
        intent.putExtra("ARGS_QUES_RECORD", record);
        context.startActivity(intent);
    }

    public static void startDoQuestionByRows(Context context, String courseId, String subjectId,
                                            int fromRow, int row) {
        // Row-range launch tagged 114. fromRow is stored as "fromRow" and the row argument as
        // "toRow", and the course id goes under "ARGS_SETS_SITE_COURSEID".
        Intent intent = new Intent(context, DoQuestionActivity.class);
        intent.putExtra("cmd", 114);
        intent.putExtra("ARGS_EDU_SUBJECT_ID", subjectId);
        intent.putExtra("fromRow", fromRow);
        intent.putExtra("ARGS_SETS_SITE_COURSEID", courseId);
        intent.putExtra("toRow", row);
        context.startActivity(intent);
    }

    public static void startDoQuestionByRowsAlt(Context context, String courseId, String subjectId,
                                             int fromRow, int row) {
        // Puts the same keys and values as startDoQuestionByRows; only the cmd value, 115,
        // differs.
        Intent intent = new Intent(context, DoQuestionActivity.class);
        intent.putExtra("cmd", 115);
        intent.putExtra("ARGS_SETS_SITE_COURSEID", courseId);
        intent.putExtra("ARGS_EDU_SUBJECT_ID", subjectId);
        intent.putExtra("fromRow", fromRow);
        intent.putExtra("toRow", row);
        context.startActivity(intent);
    }

    public static void startDoQuestionForResult(Activity activity, String pointOpenType,
                                                String testSiteCourseId, String testId) {
        // Takes an Activity rather than a Context because the result comes back to that activity's
        // onActivityResult with request code 200. The three popup keys carry the open type, course
        // id and test id, and the launch is tagged 113.
        Intent intent = new Intent(activity, DoQuestionActivity.class);
        intent.putExtra("POPUP_ARGS_POINT_OPEN_TYPE", pointOpenType);
        intent.putExtra("POPUP_ARGS_TEST_CW_ID", testSiteCourseId);
        intent.putExtra("POPUP_ARGS_TEST_ID", testId);
        intent.putExtra("cmd", 113);
        activity.startActivityForResult(intent, 200);
    }

    // 根据知识点跳转做题页
    public static void startDoQuestionWithCmd(Context context, int cmd, String point_id,
                                              String ARGS_SETS_SITE_COURSEID, int quesCount) {
        // The cmd value comes from the caller instead of being fixed. The point id, site course id
        // and question count go under the "ARGS_SETS_" keys.
        Intent intent = new Intent(context, DoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("ARGS_SETS_POINT_ID", point_id);
        intent.putExtra("ARGS_SETS_SITE_COURSEID", ARGS_SETS_SITE_COURSEID);
        intent.putExtra("ARGS_SETS_QUES_NUM", quesCount);
        context.startActivity(intent);
    }

    public static void startDoQuestionFromRecordItem(Context context, QuesRecordItemBean item) {
        // Carries only cmd 117 and the record item under "ARGS_QUES_RECORD_ITEM_BEAN", with no
        // course or subject id extras.
        Intent intent = new Intent(context, DoQuestionActivity.class);
        intent.putExtra("cmd", 117);
        intent.putExtra("ARGS_QUES_RECORD_ITEM_BEAN", item);
        context.startActivity(intent);
    }

    public static void startDoQuestionFromRecordItemAlt(Context context, QuesRecordItemBean item) {
        // Identical to startDoQuestionFromRecordItem except for cmd 116.
        Intent intent = new Intent(context, DoQuestionActivity.class);
        intent.putExtra("cmd", 116);
        intent.putExtra("ARGS_QUES_RECORD_ITEM_BEAN", item);
        context.startActivity(intent);
    }

    /**
     * Adds zrQuesNum to the extras used by startDoQuestionByRows.
     */
    public static void startDoQuestionByRowsForSubject(Context context, String courseId, String subjectId,
                                             int fromRow, int row, int zrQuesNum) {
        // cmd 120 and 121 below send identical extras; zrQuesNum is the position of the tapped
        // question, where the detail view opens.
        Intent intent = new Intent(context, DoQuestionActivity.class);
        intent.putExtra("cmd", 120);
        intent.putExtra("ARGS_EDU_SUBJECT_ID", subjectId);
        intent.putExtra("fromRow", fromRow);
        intent.putExtra("ARGS_SETS_SITE_COURSEID", courseId);
        intent.putExtra("toRow", row);
        intent.putExtra("zrQuesNum", zrQuesNum);
        context.startActivity(intent);
    }

    public static void startDoQuestionByRowsForSubjectAlt(Context context, String courseId, String subjectId,
                                             int fromRow, int row, int zrQuesNum) {
        Intent intent = new Intent(context, DoQuestionActivity.class);
        intent.putExtra("cmd", 121);
        intent.putExtra("ARGS_EDU_SUBJECT_ID", subjectId);
        intent.putExtra("fromRow", fromRow);
        intent.putExtra("ARGS_SETS_SITE_COURSEID", courseId);
        intent.putExtra("toRow", row);
        intent.putExtra("zrQuesNum", zrQuesNum);
        context.startActivity(intent);
    }
}
