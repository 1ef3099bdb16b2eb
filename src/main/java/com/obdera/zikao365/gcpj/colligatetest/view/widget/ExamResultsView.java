/*
 * Result card for an exam: the constructor inflates its layout once, and setResults fills in the
 * serial number, exam time, time spent, accuracy, score and remark from an exam score bean. The
 * audit status decides what is shown. Status 1 shows the remark with dashes for accuracy and
 * score, status 0 shows the computed figures, and status 2 shows zeros with an optional remark.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.ColligateTestExamResultsBean;
import com.obdera.zikao365.gcpj.questionbank.util.TimeUtils;

public class ExamResultsView extends LinearLayout {
    private TextView serialNumberView;
    private TextView examTimeView;
    private TextView spendTimeView;
    private TextView accuracyView;
    private TextView scoreView;
    private TextView remarksView;

    public ExamResultsView(Context context) {
        super(context);
        initViews();
    }

    @SuppressLint("ResourceAsColor")
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.colligate_test_view_exam_results, this, true);
        serialNumberView = (TextView) this.findViewById(R.id.tv_serial_number);
        examTimeView = (TextView) this.findViewById(R.id.tv_exam_time);
        spendTimeView = (TextView) this.findViewById(R.id.tv_spend_time);
        accuracyView = (TextView) this.findViewById(R.id.tv_exam_accuracy);
        scoreView = (TextView) this.findViewById(R.id.tv_score);
        remarksView = (TextView) this.findViewById(R.id.tv_remarks);


    }

    public void setResults(ColligateTestExamResultsBean.ResultBean.ExamScoreBean examScoreBean, String paperQR) {
        // A null bean leaves every field unchanged. An audit status other than 0, 1 or 2 updates
        // only the serial number, exam time and time spent.
        if (examScoreBean != null) {
            serialNumberView.setText(paperQR);
            // An empty exam time keeps whatever text the view already shows.
            if (!TextUtils.isEmpty(examScoreBean.getExamTime())) {
                examTimeView.setText(examScoreBean.getExamTime());
            }
            spendTimeView.setText(TimeUtils.formatMs(examScoreBean.getSpendTime()));
            if (examScoreBean.getAuditStatus() == 1) {
                remarksView.setText(examScoreBean.getRemark());
                accuracyView.setText("--");
                scoreView.setText("--");
            } else if (examScoreBean.getAuditStatus() == 0) {
                remarksView.setText("");
                // Accuracy is scaled from a fraction to a percentage. For example, 0.875 becomes
                // "87.50", and after trimZeros it is shown as "87.5%".
                String accuInt = String.format("%.2f", examScoreBean.getExamAccuracy() * 100);
                accuInt = trimZeros(accuInt);
                accuracyView.setText(accuInt + "%");
                String scoInt = trimZeros(examScoreBean.getExamScore());
                scoreView.setText(scoInt);
            } else if (examScoreBean.getAuditStatus() == 2) {
                if (!TextUtils.isEmpty(examScoreBean.getRemark())) {
                    remarksView.setText(examScoreBean.getRemark());
                } else {
                    remarksView.setText("");
                }
                accuracyView.setText("0%");
                scoreView.setText("0");
            }
        }
    }

    /**
     * 去掉小数末尾多余的0和小数点
     */
    public static String trimZeros(String str) {
        // Only strings with a dot after the first character are trimmed, so "100" keeps its zeros.
        // For example, "90.00" becomes "90." and then "90", and "85.50" becomes "85.5".
        int index = str.indexOf(".");
        if (index > 0) {
            str = str.replaceAll("0+?$", "");
            str = str.replaceAll("[.]$", "");
        }
        return str;
    }
}
