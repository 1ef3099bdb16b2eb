/*
 * Shows one row per union exam entry from a list handed in through setBeans, inflating the item
 * layout and filling three text views from formatted string resources. The Context is captured
 * when a holder is created and reused by every bind, so binding relies on RecyclerView creating
 * holders before it binds them.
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

public class ColligateEvaluateAdapter extends RecyclerView.Adapter<ColligateEvaluateAdapter.ColligateViewHolder> {

    private Context context;
    /**
     * Held by reference as given; a null list makes the adapter report zero rows, so
     * onBindViewHolder is never reached with a null list.
     */
    private List<StudyColligateEvaluateBean.ResultBean.UnionExamListBean> beans;

    /**
     * Only replaces the reference; the rows refresh when the caller notifies the adapter of the
     * change.
     */
    public void setBeans(List<StudyColligateEvaluateBean.ResultBean.UnionExamListBean> beans) {
        this.beans = beans;
    }

    @Override
    public ColligateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.study_item_colligation_test,
                parent, false);
        return new ColligateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ColligateViewHolder holder, int position) {
        StudyColligateEvaluateBean.ResultBean.UnionExamListBean bean = beans.get(position);
        // The post count is converted to text before formatting, and the max accuracy gets the
        // percent symbol appended, so an accuracy of 85 is passed as 85 followed by that symbol.
        holder.colligationName.setText(String.format(context.getString(R.string.study_moment_desc_str), bean.getUnionName(), bean.getUnionPostNum() + "", bean.getUnionMaxAccuracy() + context.getString(R.string.study_percent_symbol_str)));
        // The eight trailing spaces pad the percent argument so it sits apart from the score in
        // the formatted line.
        holder.colligationData.setText(String.format(context.getString(R.string.study_scale_and_get_score_str), bean.getUnionPercent() + context.getString(R.string.study_percent_symbol_str) + "        ", bean.getUnionScore() + ""));
        holder.rightRate.setText(String.format(context.getString(R.string.study_right_rate_str),bean.getUnionMaxAccuracy()+ context.getString(R.string.study_percent_symbol_str)));
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    class ColligateViewHolder extends RecyclerView.ViewHolder {
        TextView colligationName;
        TextView colligationData;
        TextView rightRate;

        public ColligateViewHolder(View itemView) {
            super(itemView);
            colligationName = (TextView) itemView.findViewById(R.id.tv_colligation_name);
            colligationData = (TextView) itemView.findViewById(R.id.tv_colligation_data);
            rightRate = (TextView) itemView.findViewById(R.id.tv_right_rate);
        }

    }


}
