/*
 * Shows each category's name in one row. It reads dataList on every bind and count, so the rows
 * always reflect the list's current contents. setDataList copies new entries into that list in
 * place and then redraws.
 */
package com.obdera.zikao365.gcpj.faq.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqCategoryListEntivity;

import java.util.List;

/**
 * Rows of a board's ask categories. The list given to the constructor is the one the screen's clicks read
 * (the presenter's), so setDataList refills that same list.
 */
public class FaqCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<FaqCategoryListEntivity.FaqCategoryListBean> dataList;

    /**
     * setDataList needs a non-null list here, though getItemCount alone tolerates null.
     */
    public FaqCategoryAdapter(Context context, List<FaqCategoryListEntivity.FaqCategoryListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setDataList(List<FaqCategoryListEntivity.FaqCategoryListBean> list) {
        // The identity check matters: passing dataList itself would clear it before addAll copied
        // from it, leaving both empty, so the same list is only redrawn.
        if (list != dataList) {
            dataList.clear();
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_faq_list_item, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the row; no view lookups
        // are cached.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_faq_item_name)).setText(dataList.get(position).getCategoryName());
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
