/*
 * Binds stage-test papers into rows of qbank_stage_test_paper_item, with behaviour chosen per item
 * by memberType. Items with memberType 3 show a date range, are greyed out and lose the record
 * click when stagePaperStatus is false, and gate the row click on stageStudyStatus. All other
 * items show the download marker and forward both row and record clicks. Holders are recycled
 * across both kinds, so each view holder saves the layout's default text colours and nav
 * visibility, and the non-3 branch restores them.
 */
package com.obdera.zikao365.gcpj.questionbank.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.common.util.DensityUtil;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.adapter.BaseRecyclerAdapter;
import com.obdera.zikao365.gcpj.common.view.adapter.RecyclerViewHolder;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperItemBean;
import com.obdera.zikao365.gcpj.questionbank.view.impl.StagePaperListActivity;

import java.util.List;

public class StageTestPaperAdapter extends BaseRecyclerAdapter<PaperItemBean, RecyclerViewHolder> {
    private StagePaperListActivity activity;

    public StageTestPaperAdapter(Context context, List<PaperItemBean> items) {
        super(context, items);
        // The adapter must be built with a StagePaperListActivity as its context; any other
        // context makes this cast throw ClassCastException.
        activity = (StagePaperListActivity) context;
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.qbank_stage_test_paper_item, parent, false);
    }

    @Override
    public RecyclerViewHolder newViewHolder(View view, int viewType) {
        return newStagePaperViewHolder(view, viewType);
    }
    public StagePaperViewHolder newStagePaperViewHolder(View view, int viewType) {
        return new StagePaperViewHolder(view);
    }

    @Override
    protected void onBindItem(RecyclerViewHolder holder, final int position) {
        bindStagePaperItem((StagePaperViewHolder) holder, position);
    }

    protected void bindStagePaperItem(StagePaperViewHolder holder, final int position) {
        final PaperItemBean bean = items.get(position);
        // memberType 3 takes the timed branch; every other value, including unknown ones, gets the
        // plain layout below.
        if (bean.getMemberType() == 3) {
            // timeText is made VISIBLE explicitly because a recycled holder may come from the
            // other branch, which sets it GONE.
            holder.timeText.setVisibility(View.VISIBLE);
            holder.nameText.setText(bean.getPaperViewName());
            holder.timesText.setText("做题次数： " + bean.getRecordNum());
            holder.bestScoresText.setText("最高得分： " + bean.getMaxScores());
            holder.timeText.setText("完成时间：" + bean.getStartDate() + "至" + bean.getEndDate());
            // When stagePaperStatus is true the row uses dark colours, the normal icon and the nav
            // text, and the record label is clickable. When it is false, everything is grey, nav
            // is hidden and the record listener is removed, so a recycled holder cannot keep an
            // earlier item's listener.
            if (bean.isStagePaperStatus()) {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.black_333333));
                holder.timesText.setTextColor(context.getResources().getColor(R.color.black_666666));
                holder.bestScoresText.setTextColor(context.getResources().getColor(R.color.black_666666));
                holder.timeText.setTextColor(context.getResources().getColor(R.color.black_666666));
                holder.recordText.setTextColor(context.getResources().getColor(R.color.main_color));
                holder.iconImage.setImageResource(R.drawable.qbank_stage_test_line);
                // The download marker stays hidden for memberType 3 rows in both states.
                holder.downloadStatusText.setVisibility(View.INVISIBLE);
                holder.navText.setVisibility(View.VISIBLE);
                // Grows the record label's touch target by 50 on every side through DensityUtil,
                // so the small label is easier to hit.
                DensityUtil.expandTouchArea(holder.recordText, 50, 50, 50, 50);
                holder.recordText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, position);
                        }
                    }
                });
            } else {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.black_999999));
                holder.timesText.setTextColor(context.getResources().getColor(R.color.black_999999));
                holder.bestScoresText.setTextColor(context.getResources().getColor(R.color.black_999999));
                holder.timeText.setTextColor(context.getResources().getColor(R.color.black_999999));
                holder.recordText.setTextColor(context.getResources().getColor(R.color.black_999999));
                holder.iconImage.setImageResource(R.drawable.qbank_stage_test_line_grey);
                holder.downloadStatusText.setVisibility(View.INVISIBLE);
                holder.navText.setVisibility(View.INVISIBLE);
                holder.recordText.setOnClickListener(null);
            }
            // The row listener is set in both states. It does nothing without itemClickListener
            // and forwards the click only when stageStudyStatus is 3. Statuses 0, 1 and 2 show a
            // toast explaining why the test can't be taken (not open yet, already closed, course
            // study unfinished), and any other value is ignored.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        if (bean.getStageStudyStatus()==0){
                            ToastUtil.show(context, "时间未到  暂不可进行阶段测验");
                        }else if (bean.getStageStudyStatus()==1){
                            ToastUtil.show(context, "时间已过  不可进行阶段测验");
                        }else if (bean.getStageStudyStatus()==2){
                            ToastUtil.show(context, "请先完成课程学习  再进行阶段测验");
                        }else if (bean.getStageStudyStatus()==3){
                            itemClickListener.onItemClick(v, position);
                        }
                    }
                }
            });
        } else {
            // Restores what the timed branch may have changed on this recycled holder: GONE for
            // the date line, and the colours and nav visibility captured in the holder's
            // constructor.
            holder.timeText.setVisibility(View.GONE);
            holder.nameText.setTextColor(holder.nameColors);
            holder.timesText.setTextColor(holder.timesColors);
            holder.bestScoresText.setTextColor(holder.bestScoresColors);
            holder.timeText.setTextColor(holder.timeColors);
            holder.recordText.setTextColor(holder.recordColors);
            holder.navText.setVisibility(holder.navVisibility);
            holder.nameText.setText(bean.getPaperViewName());
            holder.timesText.setText("做题次数： " + bean.getRecordNum());
            holder.bestScoresText.setText("最高得分： " + bean.getMaxScores());
            // Unlike the timed branch, the download marker here follows isDownloaded.
            holder.downloadStatusText.setVisibility(bean.isDownloaded() ? View.VISIBLE : View.INVISIBLE);
            holder.iconImage.setImageResource(R.drawable.qbank_stage_test_line);
            // Both the row and the record label forward clicks with only the null listener check,
            // so the listener must tell them apart by the clicked view.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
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
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
        }

    }

    /**
     * Looks up each child view once, then snapshots the layout's initial text colours and nav
     * visibility before any bind changes them; the non-timed bind path reapplies these.
     */
    static class StagePaperViewHolder extends RecyclerViewHolder {
        private RelativeLayout itemLayout;
        private TextView nameText;
        private TextView bestScoresText;
        private TextView timesText;
        private TextView recordText;
        private TextView downloadStatusText;
        private TextView timeText;
        private ImageView iconImage;
        private TextView navText;
        private ColorStateList nameColors, timesColors, bestScoresColors, timeColors, recordColors;
        private int navVisibility;

        public StagePaperViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.layout);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            bestScoresText = (TextView) itemView.findViewById(R.id.tv_best_scores);
            timesText = (TextView) itemView.findViewById(R.id.tv_times);
            recordText = (TextView) itemView.findViewById(R.id.tv_record);
            downloadStatusText = (TextView) itemView.findViewById(R.id.tv_download_status);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_name);
            navText = (TextView) itemView.findViewById(R.id.tv_nav);
            nameColors = nameText.getTextColors();
            timesColors = timesText.getTextColors();
            bestScoresColors = bestScoresText.getTextColors();
            timeColors = timeText.getTextColors();
            recordColors = recordText.getTextColors();
            navVisibility = navText.getVisibility();
        }
    }
}
