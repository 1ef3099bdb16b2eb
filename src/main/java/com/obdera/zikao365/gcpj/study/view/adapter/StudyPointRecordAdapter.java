/*
 * Lists point-test records, one row per record. Each row shows the chapter, the point name, the
 * last answer time, the attempt count and a scored or not-scored status. Text comes from
 * format-string resources filled with the bean's values. The status is derived from the user's
 * score rather than from a flag.
 */
package com.obdera.zikao365.gcpj.study.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.study.entities.StudyPointRecordBean;

import java.util.List;

/**
 * 点测记录适配器
 */

public class StudyPointRecordAdapter extends RecyclerView.Adapter<StudyPointRecordAdapter.PointRecordViewHolder> {
    /**
     * Held by reference. setPointRecords does not notify, so the caller must refresh the adapter
     * after setting the list.
     */
    private List<StudyPointRecordBean.PointRecordListBean> pointRecords;
    private Context context;

    public void setPointRecords(List<StudyPointRecordBean.PointRecordListBean> pointRecords) {
        this.pointRecords = pointRecords;
    }

    @Override
    public PointRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because binding needs it for string resources, and RecyclerView always
        // creates a holder before binding it.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.study_item_study_point_record, parent, false);
        return new PointRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PointRecordViewHolder holder, int position) {
        StudyPointRecordBean.PointRecordListBean bean = pointRecords.get(position);
        //章名称
        holder.chapterName.setText(bean.getChapterName());
        //点名称
        holder.pointName.setText(bean.getPointTestName());
        //最近作答时间
        holder.lastTime.setText(String.format(context.getString(R.string.study_last_answer_time_str), bean.getLastTime()));
        //次数
        holder.data.setText(String.format(context.getString(R.string.study_point_record_desc_str), bean.getTestCount() + "      "));
        //状态
        if (bean.getUserScore() > 0) {
            holder.status.setText(context.getString(R.string.study_get_score_str));
        } else {
            holder.status.setText(context.getString(R.string.study_unget_score_str));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding never reads a null list.
        return pointRecords == null ? 0 : pointRecords.size();
    }

    class PointRecordViewHolder extends RecyclerView.ViewHolder {
        //章名称
        TextView chapterName;
        //点名称
        TextView pointName;
        //次数
        TextView data;
        //状态
        TextView status;
        //最近作答时间
        TextView lastTime;

        public PointRecordViewHolder(View itemView) {
            super(itemView);
            chapterName = (TextView) itemView.findViewById(R.id.tv_chapter_name);
            pointName = (TextView) itemView.findViewById(R.id.tv_point_name);
            data = (TextView) itemView.findViewById(R.id.tv_data);
            status = (TextView) itemView.findViewById(R.id.tv_status);
            lastTime = (TextView) itemView.findViewById(R.id.tv_last_time);
        }
    }
}
