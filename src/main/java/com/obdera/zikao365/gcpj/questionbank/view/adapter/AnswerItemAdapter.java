/*
 * Supplies answer option rows to a list view: subclasses provide the row count, each row's data
 * and the click action. getView reuses or creates an AnswerItemView, binds it through this adapter
 * and applies the skin background.
 */
package com.obdera.zikao365.gcpj.questionbank.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.questionbank.view.widget.answer.AnswerItemView;

import org.qcode.qskinloader.SkinManager;

/**
 * 描述：答案布局适配类
 */
public abstract class AnswerItemAdapter extends BaseAdapter {

    private Context context;

    public AnswerItemAdapter(Context context) {
        this.context = context;
    }

    public abstract int countItems();

    public abstract AnswerItemView.BaseItem getItemInfo(int position);

    public abstract void onItemClick(int position);

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled convertView is cast straight to AnswerItemView, so the list must only hold these
     * rows. The click listener is replaced on every bind, so a reused row reports its current
     * position to onItemClick.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        AnswerItemView itemView = (AnswerItemView) convertView;
        if (itemView == null)
            itemView = new AnswerItemView(context);
        itemView.bindAt(this, position);
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        // 设置换肤背景
        SkinManager.with(itemView).setViewAttrs("background", R.color.common_content_bg_color).applySkin(true);
        return itemView;
    }
}
