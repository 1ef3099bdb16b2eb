/*
 * Shows one row per point in an evaluation result: the point name, a line with its share and
 * score, and a label saying whether the score was obtained. The share gets the percent-symbol
 * resource appended and is padded before it goes into the shared share-and-score format string.
 * The got or not-got label comes straight from the bean's boolean flag, not from the score value.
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
 * 档案 -- 点测适配器
 */

public class PointTestAdapter extends RecyclerView.Adapter<PointTestAdapter.PointTestViewHolder> {
    /**
     * Captured in onCreateViewHolder and used for string lookups while binding.
     */
    private Context context;
    private List<StudyColligateEvaluateBean.ResultBean.PointDataListBean> pointDataList;

    /**
     * Does not notify, so the caller must refresh the adapter after setting the list.
     */
    public void setPointDataList(List<StudyColligateEvaluateBean.ResultBean.PointDataListBean> pointDataList) {
        this.pointDataList = pointDataList;
    }

    @Override
    public PointTestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.study_item_point_test, parent, false);
        return new PointTestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PointTestViewHolder holder, int position) {
        StudyColligateEvaluateBean.ResultBean.PointDataListBean bean = pointDataList.get(position);
        //点名称
        holder.pointName.setText(bean.getPointName());
        //点占比 及 获得的分数
        holder.pointData.setText(String.format(context.getString(R.string.study_scale_and_get_score_str),
                bean.getPointPecent() + context.getString(R.string.study_percent_symbol_str) + "        ",
                bean.getPointScore()+""));
        //是否获得分数
        if (bean.isGetSocre()) {
            holder.scoreStatus.setText(context.getString(R.string.study_get_score_str));
        } else {
            holder.scoreStatus.setText(context.getString(R.string.study_unget_score_str));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding never reads a null list.
        return pointDataList == null ? 0 : pointDataList.size();
    }

    class PointTestViewHolder extends RecyclerView.ViewHolder {
        //点名称
        TextView pointName;
        //点占比 及 获得的分数
        TextView pointData;
        //是否获得分数
        TextView scoreStatus;

        public PointTestViewHolder(View itemView) {
            super(itemView);
            pointName = (TextView) itemView.findViewById(R.id.tv_point_name);
            pointData = (TextView) itemView.findViewById(R.id.tv_point_data);
            scoreStatus = (TextView) itemView.findViewById(R.id.tv_score_status);
        }
    }
}
