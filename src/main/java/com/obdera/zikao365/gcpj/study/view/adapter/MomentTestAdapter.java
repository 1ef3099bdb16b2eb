/*
 * Shows one row per stage exam of an evaluation result. Each row has a description built from the
 * stage name, post count and best accuracy, a line with the stage's share and score, and a line
 * with the accuracy. Numbers become strings by concatenation, and percentages get the
 * percent-symbol resource appended before they go into the format strings.
 */
package com.obdera.zikao365.gcpj.study.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.study.entities.StudyColligateEvaluateBean;

import java.util.List;

/**
 * 档案 -- 阶段测试适配器
 */

public class MomentTestAdapter extends RecyclerView.Adapter<MomentTestAdapter.MomentViewHolder> {
    /**
     * Captured in onCreateViewHolder and used for string lookups while binding.
     */
    private Context context;
    private List<StudyColligateEvaluateBean.ResultBean.StageExamListBean> stageExamList;

    /**
     * Does not notify, so the caller must refresh the adapter after setting the list.
     */
    public void setStageExamList(List<StudyColligateEvaluateBean.ResultBean.StageExamListBean> stageExamList) {
        this.stageExamList = stageExamList;
    }

    @Override
    public MomentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.study_item_moment_test, parent, false);
        return new MomentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MomentViewHolder holder, int position) {
        StudyColligateEvaluateBean.ResultBean.StageExamListBean bean = stageExamList.get(position);
        //阶段名称
        holder.momentName.setText(String.format(context.getString(R.string.study_moment_desc_str), bean.getStageName(), bean.getStagePostNum() + "", bean.getStageMaxAccuracy() + context.getString(R.string.study_percent_symbol_str)));
        //阶段 占比及获得分数
        holder.momentData.setText(String.format(context.getString(R.string.study_scale_and_get_score_str),
                bean.getStagePercent() + context.getString(R.string.study_percent_symbol_str) + "        ",
                bean.getStageScore() + ""));
        //阶段 正确率
        holder.rightRate.setText(String.format(context.getString(R.string.study_right_rate_str), bean.getStageMaxAccuracy() + context.getString(R.string.study_percent_symbol_str)));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never reads a null list.
        return stageExamList == null ? 0 : stageExamList.size();
    }

    class MomentViewHolder extends RecyclerView.ViewHolder {
        private TextView momentName;
        private TextView momentData;
        private TextView rightRate;

        public MomentViewHolder(View itemView) {
            super(itemView);
            momentName = (TextView) itemView.findViewById(R.id.tv_moment_name);
            momentData = (TextView) itemView.findViewById(R.id.tv_moment_data);
            rightRate = (TextView) itemView.findViewById(R.id.tv_right_rate);
        }
    }
}
