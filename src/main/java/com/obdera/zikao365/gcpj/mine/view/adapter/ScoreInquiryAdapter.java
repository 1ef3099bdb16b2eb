/*
 * Shows one RecyclerView row per ExamTimeDataBean, giving course name, course code, credit with
 * study type, and final score. BaseRecyclerAdapter handles the list, inflation and holder creation
 * through inflateItemView and newViewHolder, and onBindItem reads each field again with
 * items.get(position).
 */
package com.obdera.zikao365.gcpj.mine.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.adapter.BaseRecyclerAdapter;
import com.obdera.zikao365.gcpj.common.view.adapter.RecyclerViewHolder;
import com.obdera.zikao365.gcpj.mine.model.entity.ScoreInquiryEntity;

import java.util.List;

/**
 * 功能：成绩查询适配器
 */

public class ScoreInquiryAdapter extends BaseRecyclerAdapter<ScoreInquiryEntity.ResultBean.ExamTimeDataBean, ScoreInquiryAdapter.ScoreViewHolder> {

    public ScoreInquiryAdapter(Context context, List<ScoreInquiryEntity.ResultBean.ExamTimeDataBean> items) {
        super(context, items);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.item_score_inquiry_layout, parent, false);
    }

    @Override
    public ScoreViewHolder newViewHolder(View view, int viewType) {
        return new ScoreViewHolder(view);
    }

    /**
     * A whole score such as 80 shows as "80.0分", because a double joined to a String always keeps
     * its decimal part.
     */
    @Override
    protected void onBindItem(ScoreViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).getCourseName());
        // With code "A123" this shows "课程代码：A123"; a null code shows "null".
        holder.codeText.setText("课程代码：" + items.get(position).getCourseCode());
        // With credit 6 and type name "T" this shows "学分：6·T".
        holder.creditText.setText("学分：" + items.get(position).getCourseStudyScore() + "·" + items.get(position).getCourseStudyTypeName());
        // A course without a score (isCourseHaveScore 0) shows "--分", and 85.5 shows "85.5分".
        holder.scoreText.setText(items.get(position).getIsCourseHaveScore() == 0 ? "--分" : items.get(position).getCourseFinalScore() + "分");
    }


    /**
     * Holds the four TextViews a score row sets.
     */
    static class ScoreViewHolder extends RecyclerViewHolder {
        TextView nameText;
        TextView codeText;
        TextView creditText;
        TextView scoreText;

        public ScoreViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_score_name);
            codeText = itemView.findViewById(R.id.tv_score_id);
            creditText = itemView.findViewById(R.id.tv_score_credit);
            scoreText = itemView.findViewById(R.id.tv_score_score);
        }
    }
}
