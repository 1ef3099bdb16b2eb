/*
 * Shows a list of sites as text rows and keeps at most one row highlighted. The owning page passes
 * the list to setData and then calls refresh. A click records the row, redraws every row so that
 * only this row shows as selected, and reports the index to SelectSiteIDActivity.
 */
package com.obdera.zikao365.gcpj.login.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.login.model.entity.SelectSiteIDBean;
import com.obdera.zikao365.gcpj.login.view.impl.SelectSiteIDActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点列表；点击一项即选中（高亮）并交给所在的站点选择页。
 */
public class SiteIdAdapter extends RecyclerView.Adapter<SiteIdAdapter.SiteHolder> {

    private List<SelectSiteIDBean.ResultBean> data = new ArrayList<>();
    /**
     * Index of the highlighted row. -1 means no row is highlighted, because it never matches a
     * real position.
     */
    private int selectedIndex = -1;

    public void setData(List<SelectSiteIDBean.ResultBean> list) {
        // A null list becomes an empty one, so getItemCount never fails. A non-null list is kept
        // by reference, not copied. The highlight is cleared because old indexes no longer apply,
        // and nothing is redrawn until refresh is called.
        data = list == null ? new ArrayList<SelectSiteIDBean.ResultBean>() : list;
        selectedIndex = -1;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public SiteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.login_site_item_layout, parent, false);
        return new SiteHolder(view);
    }

    @Override
    public void onBindViewHolder(final SiteHolder holder, int position) {
        holder.nameView.setText(data.get(position).getSiteName());
        holder.nameView.setSelected(position == selectedIndex);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than the bound one, since rows may have
                // moved after binding. A click that lands on NO_POSITION during a pending update
                // is ignored.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedIndex = index;
                notifyDataSetChanged();
                // The index is reported only when the row's context is that activity itself.
                if (v.getContext() instanceof SelectSiteIDActivity) {
                    ((SelectSiteIDActivity) v.getContext()).selectSite(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class SiteHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        SiteHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_site_name);
        }
    }
}
