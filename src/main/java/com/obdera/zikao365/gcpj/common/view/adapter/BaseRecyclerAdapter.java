/*
 * Generic RecyclerView adapter that holds a list of items and hands view work to three abstract
 * hooks: inflateItemView builds the row view, newViewHolder wraps it, and onBindItem fills the
 * holder for a position. The methods that change the list edit the held list and then notify the
 * RecyclerView so it redraws.
 */
package com.obdera.zikao365.gcpj.common.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.zikao365.gcpj.common.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;

    protected OnItemClickListener itemClickListener;

    /**
     * Replaced in the constructor, so this empty list is only a default.
     */
    protected List<T> items = new ArrayList<>();

    public BaseRecyclerAdapter(final Context context, final List<T> items) {
        this.context = Preconditions.requireNonNull(context);
        this.items = Preconditions.requireNonNull(items);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Ids are the positions themselves, so an item's id changes when items before it are added or
     * removed.
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * 向数组尾部追加
     */
    public void appendItems(List<T> items) {
        int prevSize = Preconditions.requireNonNull(this.items).size() - 1;
        this.items.addAll(Preconditions.requireNonNull(items));
        notifyDataSetChanged();
    }

    public void replaceItem(T item, int position) {
        // Negative positions are ignored; a position at or past the list size makes remove throw
        // IndexOutOfBoundsException.
        if (position >= 0) {
            items.remove(position);
            items.add(position, item);
            notifyItemChanged(position);
        }
    }

    public void replaceItems(List<T> items) {
        // Clearing first leaves the list holding only the new items, in their given order.
        this.items.clear();
        this.items.addAll(Preconditions.requireNonNull(items));
        notifyDataSetChanged();
    }

    /**
     * 清空对象数组并更新
     */
    public void clearItems() {
        Preconditions.requireNonNull(items).clear();
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public VH createItemViewHolder(final ViewGroup parent, final int viewType) {
        // The inflater comes from the adapter's context, not from the parent view.
        View itemView = inflateItemView(parent, viewType, LayoutInflater.from(context));
        VH holder = newViewHolder(itemView, viewType);
        return holder;
    }

    public void bindItemViewHolder(final VH holder, final int position) {
        onBindItem(holder, position);
    }

    protected abstract View inflateItemView(final ViewGroup parent, int viewType, LayoutInflater inflater);

    public abstract VH newViewHolder(View itemView, int viewType);

    protected abstract void onBindItem(final VH holder, final int position);

}
