/*
 * Shows past login devices in a RecyclerView and reuses the authorised-device row layout. It fills
 * only the device name and login time. The screen replaces the whole list through setItems, which
 * triggers a full redraw.
 */
package com.obdera.zikao365.gcpj.register.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.register.model.entity.PastEquipment;

import java.util.List;

// 历史登录设备适配器
public class PastEquipmentAdapter extends RecyclerView.Adapter<PastEquipmentAdapter.PastEquipmentViewHolder> {

    private List<PastEquipment.MlistBean> items;

    public PastEquipmentAdapter() {
    }

    @Override
    public PastEquipmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.equipment_safety_recycler_adapter_layout, null);
        return new PastEquipmentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PastEquipmentViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getMname());
        // The marker view from the shared layout is not touched here, so it keeps the visibility
        // the layout gives it.
        holder.contentView.setText(items.get(position).getLoginTime());
    }

    @Override
    public int getItemCount() {
        // A null list, before setItems is called, yields zero rows.
        return null == items ? 0 : items.size();
    }

    public void setItems(List<PastEquipment.MlistBean> list) {
        // The list is stored by reference, and notifyDataSetChanged rebinds every visible row.
        this.items = list;
        notifyDataSetChanged();
    }

    public class PastEquipmentViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView contentView;
        private final TextView phoneView;

        public PastEquipmentViewHolder(View item) {
            super(item);
            titleView = (TextView) item.findViewById(R.id.tv_phone_title);
            contentView = (TextView) item.findViewById(R.id.tv_phone_content);
            phoneView = (TextView) item.findViewById(R.id.tv_my_phone);
        }
    }
}
