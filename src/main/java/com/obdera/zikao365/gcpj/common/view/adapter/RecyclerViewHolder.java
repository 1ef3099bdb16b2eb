/*
 * Minimal ViewHolder used as the bound for the adapter's holder type.
 */
package com.obdera.zikao365.gcpj.common.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
