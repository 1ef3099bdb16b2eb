/*
 * Binds a list of PaperItemBean into rows of the qbank_paper_item layout. Each row shows the
 * paper's view name, a download marker when the paper is downloaded, and a coloured completion
 * strip. Whether the strip shows, and its colour, come from the bean's three-state done flag. The
 * base adapter calls inflateItemView, newViewHolder and onBindItem, and the last two forward to
 * paper-specific methods that subclasses can override.
 */
package com.obdera.zikao365.gcpj.questionbank.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.adapter.BaseRecyclerAdapter;
import com.obdera.zikao365.gcpj.common.view.adapter.RecyclerViewHolder;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperItemBean;

import java.util.List;

public class PaperAdapter extends BaseRecyclerAdapter<PaperItemBean, RecyclerViewHolder> {

    public PaperAdapter(Context context, List<PaperItemBean> items) {
        super(context, items);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.qbank_paper_item, parent, false);
    }

    @Override
    public RecyclerViewHolder newViewHolder(View view, int viewType) {
        // Routed through newPaperViewHolder so that the cast in onBindItem holds; a subclass
        // overriding one of these must keep both consistent.
        return newPaperViewHolder(view, viewType);
    }
    public PaperViewHolder newPaperViewHolder(View view, int viewType) {
        return new PaperViewHolder(view);
    }

    @Override
    protected void onBindItem(RecyclerViewHolder holder, int position) {
        bindPaperItem((PaperViewHolder) holder, position);
    }

    protected void bindPaperItem(PaperViewHolder holder, int position) {
        PaperItemBean bean = items.get(position);
        holder.titleText.setText(items.get(position).getPaperViewName());
        // Both indicators are reset before the bean decides, so a recycled row does not keep the
        // previous item's state.
        holder.downloadText.setVisibility(View.INVISIBLE);
        holder.completeStatusView.setVisibility(View.INVISIBLE);
        if (bean.isDownloaded()) {
            holder.downloadText.setVisibility(View.VISIBLE);
        } else {
            holder.downloadText.setVisibility(View.INVISIBLE);
        }
        Boolean hasDone = bean.getHasDone();
        // The Boolean is three-valued here: null hides the strip, true gives it the first colour
        // and false the second. Unboxing happens only in the else branch, so null never reaches
        // the ternary.
        if (hasDone == null) {
            holder.completeStatusView.setVisibility(View.INVISIBLE);
        } else {
            holder.completeStatusView.setVisibility(View.VISIBLE);
            holder.completeStatusView.setBackgroundColor(hasDone ? Color.parseColor("#f2b53f")
                    : Color.parseColor("#f36262"));
        }
    }

    static class PaperViewHolder extends RecyclerViewHolder {
        private TextView titleText;
        private TextView downloadText;
        private View completeStatusView;

        public PaperViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.titleTextView);
            downloadText = (TextView) itemView.findViewById(R.id.tv_is_download);
            completeStatusView = itemView.findViewById(R.id.v_complete_status);
        }
    }
}
