/*
 * Lists the stage test papers of a subject, one PaperItemBean per row. When setStageResult has
 * supplied a result whose member type is 3, each row also shows a completion window from the
 * course stage entry at the same index. In that case the stage's status decides whether the row is
 * styled active, with clickable root and record views, or greyed out. Otherwise rows show the
 * name, attempt count and best score, and are always clickable.
 */
package com.obdera.zikao365.gcpj.questionbank.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.common.util.DensityUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.adapter.BaseRecyclerAdapter;
import com.obdera.zikao365.gcpj.common.view.adapter.RecyclerViewHolder;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperItemBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.StagePaperInfoBean;

import java.util.List;

/**
 * 描述：学科阶段测试试卷列表rv适配器
 */
public class StagePaperAdapter extends BaseRecyclerAdapter<PaperItemBean, StagePaperAdapter.StagePaperHolder> {

    private StagePaperInfoBean.ResultBean stageResult;

    public StagePaperAdapter(Context context, List<PaperItemBean> items) {
        super(context, items);
    }

    /**
     * Stored without notifying the adapter, so rows only change when they are bound again after
     * this call.
     */
    public void setStageResult(StagePaperInfoBean.ResultBean stageResult) {
        this.stageResult = stageResult;
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.qbank_school_based_stage_test_paper_item, parent, false);
    }

    @Override
    public StagePaperHolder newViewHolder(View itemView, int viewType) {
        return createHolder(itemView, viewType);
    }

    @Override
    protected void onBindItem(StagePaperHolder holder, int position) {
        bindStageItem(holder, position);
    }

    public StagePaperHolder createHolder(View itemView, int viewType) {
        return new StagePaperHolder(itemView);
    }

    protected void bindStageItem(StagePaperHolder holder, final int position) {
        // With member type 3, courseStageList is indexed by the same position as items. Both lists
        // need the same order and at least as many stage entries as papers. Example: the paper at
        // position 2 shows the start and end dates of stage entry 2.
        if (stageResult != null && stageResult.getMemberType() == 3) {
            holder.timeText.setVisibility(View.VISIBLE);
            final PaperItemBean paperItemBean = items.get(position);
            List<StagePaperInfoBean.ResultBean.CourseStageListBean> courseStageList = stageResult.getCourseStageList();
            holder.nameText.setText(paperItemBean.getPaperViewName());
            holder.timesText.setText("做题次数： " + paperItemBean.getRecordNum());
            holder.bestScoreText.setText("最高得分： " + paperItemBean.getMaxScores());
            holder.timeText.setText("完成时间：" + stageResult.getCourseStageList().get(position).getStartDate() + "至" + stageResult
                    .getCourseStageList().get(position).getEndDate());
            // An open stage gets dark text, a record link in the main colour and click handling on
            // the row and the link. A closed stage gets grey text on all five views, and this
            // branch sets no click listeners.
            if (courseStageList.get(position).isStagePaperStatus()) {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.black_333333));
                holder.timesText.setTextColor(context.getResources().getColor(R.color.black_666666));
                holder.bestScoreText.setTextColor(context.getResources().getColor(R.color.black_666666));
                holder.timeText.setTextColor(context.getResources().getColor(R.color.black_666666));
                holder.recordText.setTextColor(context.getResources().getColor(R.color.main_color));
                holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, position);
                        }
                    }
                });
                // Enlarges the record link's touch area by 50 on each side, as passed to
                // DensityUtil. The row and the record link report the same position, and the
                // listener tells them apart by the view it receives.
                DensityUtil.expandTouchArea(holder.recordText, 50, 50, 50, 50);
                holder.recordText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, position);
                        }
                    }
                });
            } else {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.black_999999));
                holder.timesText.setTextColor(context.getResources().getColor(R.color.black_999999));
                holder.bestScoreText.setTextColor(context.getResources().getColor(R.color.black_999999));
                holder.timeText.setTextColor(context.getResources().getColor(R.color.black_999999));
                holder.recordText.setTextColor(context.getResources().getColor(R.color.black_999999));
            }
        } else {
            // Without a type-3 result, no completion window is written and no text colours are set
            // here. Every row gets the row and record click handlers.
            final PaperItemBean paperItemBean = items.get(position);
            holder.nameText.setText(paperItemBean.getPaperViewName());
            holder.timesText.setText("做题次数： " + paperItemBean.getRecordNum());
            holder.bestScoreText.setText("最高得分： " + paperItemBean.getMaxScores());
            holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
            DensityUtil.expandTouchArea(holder.recordText, 50, 50, 50, 50);
            holder.recordText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    static class StagePaperHolder extends RecyclerViewHolder {

        private RelativeLayout layoutRoot;
        private TextView nameText;
        private TextView timesText;
        private TextView timeText;
        private TextView bestScoreText;
        private TextView recordText;


        /**
         * Looks up the six child views once per inflated row, so binding only sets text, colours
         * and listeners.
         */
        public StagePaperHolder(View view) {
            super(view);
            layoutRoot = (RelativeLayout) view.findViewById(R.id.layout);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            bestScoreText = (TextView) view.findViewById(R.id.tv_best_scores);
            timesText = (TextView) view.findViewById(R.id.tv_times);
            recordText = (TextView) view.findViewById(R.id.tv_record);
            timeText = (TextView) view.findViewById(R.id.tv_time);
        }

    }

}
