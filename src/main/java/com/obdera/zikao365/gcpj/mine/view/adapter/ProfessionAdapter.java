/*
 * Shows a single-choice list of professions inside ModifyProfessionalActivity. Creating a holder
 * casts the parent's context to that activity and stores it, and bindItem later uses it for text
 * colours, so the RecyclerView must live in that activity. A tap reports the position to the
 * activity, records it as selectedPosition and rebinds every row, so the highlight moves to the
 * tapped row.
 */
package com.obdera.zikao365.gcpj.mine.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.mine.model.entity.ProfessionalInfoBean;
import com.obdera.zikao365.gcpj.mine.view.impl.ModifyProfessionalActivity;

import java.util.List;

/**
 * 功能：选择职业适配器
 */

public class ProfessionAdapter extends RecyclerView.Adapter {

    private List<ProfessionalInfoBean.ResultBean.ProListBean> items;
    private ModifyProfessionalActivity activity;
    /**
     * -1 means nothing is selected; it matches no row, because adapter positions start at 0.
     */
    private int selectedPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ProfessionViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createProfessionViewHolder(parent,viewType);
    }

    public void setItems(List<ProfessionalInfoBean.ResultBean.ProListBean> items) {
        this.items = items;
        // The selection is reset because an index into the old list would highlight an unrelated
        // row in the new one.
        selectedPosition=-1;
    }

    public ProfessionViewHolder createProfessionViewHolder(ViewGroup parent, int viewType) {
        // A ClassCastException is thrown here if the list is hosted by any other context.
        activity = (ModifyProfessionalActivity) parent.getContext();
        View view = LayoutInflater.from(activity).inflate(R.layout.select_profession_item, parent, false);
        final ProfessionViewHolder holder = new ProfessionViewHolder(view);
        // The listener is attached once per holder and reads getAdapterPosition at tap time, so it
        // follows the holder as it is recycled to other rows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap tells the activity, so the profession posted is the highlighted one.
                activity.selectProfessional(holder.getAdapterPosition());
                selectedPosition = holder.getAdapterPosition();
                holder.selectedIcon.setVisibility(View.VISIBLE);
                // A full rebind clears the icon and colour on the previously selected row.
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    public void bindItem(ProfessionViewHolder holder, int position) {
        ProfessionalInfoBean.ResultBean.ProListBean proListBean = items.get(position);
        holder.nameText.setText(proListBean.getPro_name());
        // With selectedPosition 2, row 2 shows the icon and the main colour; every other row hides
        // the icon while keeping its space (INVISIBLE) and uses dark grey text.
        if (position ==selectedPosition) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.main_color));
        } else {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.black_333333));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the RecyclerView can be attached before setItems is
        // called.
        return items==null?0:items.size();
    }

    class ProfessionViewHolder extends RecyclerView.ViewHolder {

        ImageView selectedIcon;
        TextView nameText;
        LinearLayout itemLayout;

        public ProfessionViewHolder(View view) {
            super(view);
            selectedIcon = view.findViewById(R.id.iv_select_site);
            nameText = view.findViewById(R.id.tv_site_name);
            itemLayout = view.findViewById(R.id.ll_item_view);
        }
    }
}
