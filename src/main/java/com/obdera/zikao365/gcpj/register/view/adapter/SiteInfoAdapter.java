/*
 * Lists study sites by name and reports a tapped row to a CountdownListener by calling onTick with
 * the row's position. The screen supplies the data with setItems and the callback with
 * setListener.
 */
package com.obdera.zikao365.gcpj.register.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.register.listener.CountdownListener;
import com.obdera.zikao365.gcpj.register.model.entity.SiteInfo;

import java.util.List;

// 学习站点适配器
public class SiteInfoAdapter extends RecyclerView.Adapter<SiteInfoAdapter.SiteInfoViewHolder> {

    private List<SiteInfo.ResultBean> items;
    private CountdownListener listener;

    public SiteInfoAdapter() {
    }

    @Override
    public SiteInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.register_finish_pop_recycler_item_layout, null);
        return new SiteInfoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SiteInfoViewHolder holder, final int position) {
        holder.nameView.setText(items.get(position).getSiteName());
        // A new click listener is attached on each bind and captures the position at bind time;
        // setItems redraws all rows, so a fresh list rebinds every position. setListener must be
        // called before any row is tapped, because listener is used without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onTick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until a list is set.
        return null == items ? 0 : items.size();
    }

    public void setItems(List<SiteInfo.ResultBean> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public class SiteInfoViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;

        public SiteInfoViewHolder(View item) {
            super(item);
            nameView = (TextView) item.findViewById(R.id.tv_register_finish_recycler_item);
        }
    }
}
