/*
 * Callback for a click on a list row, given the row view and its position.
 */
package com.obdera.zikao365.gcpj.common.view.adapter;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View itemView, int position);
}
