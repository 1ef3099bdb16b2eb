/*
 * Title bar of the exam-point popup. It inflates its layout into itself, sets the question-type
 * text, and switches its views between a submit state and a result state. showTestResult hides
 * tv_submit and shows the ll_tv_root group and tv_continue_study, and it shows tv_test_again and
 * tv_study_again only when the test is not finished. showSubmitButton hides the ll_tv_root group
 * and shows tv_submit.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;

/**
 * @file: PointPopTitleView
 * @brief: 考点弹窗的标题栏
 */
public class PointPopTitleView extends RelativeLayout implements View.OnClickListener {

    private View rootView;
    private TextView typeView;

    public PointPopTitleView(Context context) {
        super(context);
        init(context);
    }

    public PointPopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PointPopTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {

        // With attachToRoot set to true, inflate returns this view itself, so lookups on rootView
        // search the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.qbank_point_pop_title_view, this, true);
        typeView = (TextView) rootView.findViewById(R.id.tv_ques_type);

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /** 显示做题结果界面 */
    public void showTestResult(boolean isTestFinished) {
        if (rootView != null) {
            rootView.findViewById(R.id.ll_tv_root).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_continue_study).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_submit).setVisibility(View.GONE);
            if(!isTestFinished) {
                rootView.findViewById(R.id.tv_test_again).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.tv_study_again).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.tv_test_again).setVisibility(View.GONE);
                rootView.findViewById(R.id.tv_study_again).setVisibility(View.GONE);
            }

        }
    }

    public void showSubmitButton() {
        if (rootView != null) {
            // Only the group and the submit view are changed here; the views that showTestResult
            // set keep whatever visibility they last had.
            rootView.findViewById(R.id.ll_tv_root).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_submit).setVisibility(View.VISIBLE);
        }

    }

    public void setQuesType(String typeStr) {
        typeView.setText(typeStr);
    }
}
