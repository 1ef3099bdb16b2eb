/*
 * Lists question ranges of the latest catalogue. Each row's title is built from the bean's from
 * and to row numbers. A tap on the row forwards the view and position to the itemClickListener
 * inherited from BaseRecyclerAdapter.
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
import com.obdera.zikao365.gcpj.questionbank.model.entity.LatestCatalogueBean;

import java.util.List;

/**
 * 描述：最新目录列表适配器
 */
public class LatestCatalogueAdapter extends BaseRecyclerAdapter<LatestCatalogueBean, LatestCatalogueAdapter.CatalogueViewHolder> {

    public LatestCatalogueAdapter(Context context, List<LatestCatalogueBean> items) {
        super(context, items);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.qbank_latest_catalogue_item, parent, false);
    }

    @Override
    public CatalogueViewHolder newViewHolder(View itemView, int viewType) {
        return createHolder(itemView, viewType);
    }

    @Override
    protected void onBindItem(CatalogueViewHolder holder, int position) {
        bindCatalogueItem(holder, position);
    }

    public CatalogueViewHolder createHolder(View itemView, int viewType) {
        return new CatalogueViewHolder(itemView);
    }

    /**
     * Title example: fromRow 1 and toRow 20 give "1-20道题". The click listener is created on each
     * bind and captures the final position, so it reports the position the row had when it was
     * last bound.
     */
    protected void bindCatalogueItem(CatalogueViewHolder holder, final int position) {
        final LatestCatalogueBean latestCatalogueBean = items.get(position);
        holder.titleText.setText(latestCatalogueBean.getFromRow() + "-" + latestCatalogueBean.getToRow() + "道题");
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemClickListener is read when the click happens, not when the row is bound. A
                // listener set after binding therefore still receives clicks.
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    /**
     * Caches the root layout that takes clicks and the title text for one row.
     */
    static class CatalogueViewHolder extends RecyclerViewHolder {
        LinearLayout layoutRoot;
        TextView titleText;

        public CatalogueViewHolder(View view) {
            super(view);
            layoutRoot = (LinearLayout) view.findViewById(R.id.ll_latest_catalogue_item_root);
            titleText = (TextView) view.findViewById(R.id.tv_catalogue);
        }
    }

}
