/*
 * Lists the knowledge points offered in practice settings. The base class inflates the row layout,
 * the holder finds the root, name and count views once, and onBindItem fills each row from items.
 * Taps on a row's root layout report the view and position to itemClickListener.
 */
package com.obdera.zikao365.gcpj.questionbank.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.adapter.BaseRecyclerAdapter;
import com.obdera.zikao365.gcpj.common.view.adapter.RecyclerViewHolder;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesPointsSetBeans;

import java.util.List;

/**
 * 描述：做题设置适配器
 */
public class QuesPointsSetAdapter extends BaseRecyclerAdapter<QuesPointsSetBeans.PointBean, QuesPointsSetAdapter.QuesPointsSetHolder> {

    public QuesPointsSetAdapter(Context context, List<QuesPointsSetBeans.PointBean> items) {
        super(context, items);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.qbank_ques_points_set_item, parent, false);
    }

    @Override
    public QuesPointsSetHolder newViewHolder(View itemView, int viewType) {
        return createHolder(itemView, viewType);
    }

    @Override
    protected void onBindItem(QuesPointsSetHolder holder, int position) {
        bindPointItem(holder, position);
    }

    public QuesPointsSetHolder createHolder(View itemView, int viewType) {
        return new QuesPointsSetHolder(itemView);
    }

    /**
     * The count is turned into text by appending an empty string, because setText with a bare int
     * would be read as a string resource ID.
     */
    protected void bindPointItem(QuesPointsSetHolder holder, final int position) {
        QuesPointsSetBeans.PointBean pointBean = items.get(position);
        holder.pointNameText.setText(pointBean.getPointName());
        holder.pointCountText.setText(pointBean.getPointCnt() + "");
        // The listener is created per bind and captures the position. When no itemClickListener is
        // set, taps do nothing.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Caches the clickable root layout and the point name and count views found by ID in the
     * inflated row.
     */
    static class QuesPointsSetHolder extends RecyclerViewHolder {

        private RelativeLayout rootLayout;
        private TextView pointNameText;
        private TextView pointCountText;

        public QuesPointsSetHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
            pointNameText = (TextView) view.findViewById(R.id.tv_point);
            pointCountText = (TextView) view.findViewById(R.id.tv_point_count);
        }

    }

}
