/*
 * Shows answer records grouped under date headers. Each row is a DoQuesRecordItemView that can
 * expand to show a detail container and an operation button. Binding resets the row to collapsed
 * and shows the date only when it differs from the previous row's date. It then reopens the row if
 * its bean already carries detail info. Tapping the row toggles expansion and, on opening, passes
 * the position to itemClickListener.
 */
package com.obdera.zikao365.gcpj.questionbank.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.adapter.BaseRecyclerAdapter;
import com.obdera.zikao365.gcpj.common.view.adapter.RecyclerViewHolder;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesRecordItemBean;
import com.obdera.zikao365.gcpj.questionbank.view.widget.DoQuesRecordItemView;

import java.util.List;

/**
 * 描述：答题记录列表recyclerAdapter
 */
public class ExamRecordAdapter extends BaseRecyclerAdapter<QuesRecordItemBean, ExamRecordAdapter.ExamRecordHolder> {

    /**
     * Set once in the constructor and passed to bindData on every bind.
     */
    private boolean showDetail;

    public ExamRecordAdapter(Context context, List<QuesRecordItemBean> items, boolean showDetail) {
        super(context, items);
        this.showDetail = showDetail;
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.qbank_exam_record_item, parent, false);
    }

    @Override
    public ExamRecordHolder newViewHolder(View itemView, int viewType) {
        return createHolder(itemView, viewType);
    }

    @Override
    protected void onBindItem(ExamRecordHolder holder, int position) {
        bindRecordItem(holder, position);
    }

    public ExamRecordHolder createHolder(View itemView, int viewType) {
        return new ExamRecordHolder(itemView);
    }

    protected void bindRecordItem(final ExamRecordHolder holder, final int position) {

        final QuesRecordItemBean bean = items.get(position);

        // 刷新布局
        holder.recordItemView.bindData(bean, showDetail);

        // Rows are recycled, so the container and op button are hidden first. Without this reset,
        // a row expanded for one record would still be open when reused for another.
        final TextView tvDate = holder.recordItemView.getTvDate();
        final LinearLayout llContainer = holder.recordItemView.getLlContainer();
        llContainer.setVisibility(View.GONE);
        final TextView tvOp = holder.recordItemView.getTvOp();
        tvOp.setVisibility(View.GONE);

        // Example: creation times A, A, B give headers on rows 0 and 2 only, since row 1 equals
        // row 0. The whole strings are compared with equals, so equal dates only share a header
        // when they sit next to each other in items.
        if (position == 0) { // 第一项必须显示日期
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(bean.getCreateTime());
        } else {
            QuesRecordItemBean preBean = items.get(position - 1);
            if (bean.getCreateTime().equals(preBean.getCreateTime())) {
                tvDate.setVisibility(View.GONE);
            } else {
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(bean.getCreateTime());
            }
        }

        // Nothing expands unless itemClickListener is set. Opening shows the views, marks the row
        // open and notifies the listener with the clicked view and position; collapsing only hides
        // the views and does not notify.
        holder.recordItemView.getRlClick().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (itemClickListener != null) {
                    if (holder.recordItemView.isOpen()) { // 展开状态
                        tvOp.setVisibility(View.GONE);
                        llContainer.setVisibility(View.GONE);
                        holder.recordItemView.setOpen(false);
                    } else {
                        tvOp.setVisibility(View.VISIBLE);
                        llContainer.setVisibility(View.VISIBLE);
                        holder.recordItemView.setOpen(true);
                        itemClickListener.onItemClick(v, position);
                    }
                }
            }
        });

        // The op button reports the same position as the row. The listener receives the button
        // itself as the view, which distinguishes this click from a row click.
        tvOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });

        // A bean that already holds detail info is shown expanded and filled in, overriding the
        // collapsed reset above.
        if (bean.getQuesRecordItemInfoBean() != null) {
            tvOp.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.VISIBLE);
            holder.recordItemView.setContent(bean.getQuesRecordItemInfoBean());
            holder.recordItemView.setOpen(true);
        }
    }

    static class ExamRecordHolder extends RecyclerViewHolder {

        private DoQuesRecordItemView recordItemView;

        public ExamRecordHolder(View view) {
            super(view);
            recordItemView = (DoQuesRecordItemView) view.findViewById(R.id.record_item);
        }

    }

}
