/*
 * Shows authorised login devices in a RecyclerView. Each row gets the device name and login time,
 * and a marker view appears only when the entry's beself flag equals "1". The owning screen pushes
 * a new list through setItems, which redraws every row.
 */
package com.obdera.zikao365.gcpj.register.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.register.model.entity.EquipmentSafety;

import java.util.List;

// 授权设备适配器
public class EquipmentSafetyAdapter extends RecyclerView.Adapter<EquipmentSafetyAdapter.EquipmentSafetyViewHolder> {

    private List<EquipmentSafety.MlistBean> items;

    public EquipmentSafetyAdapter() {
    }

    @Override
    public EquipmentSafetyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the row's root are not
        // applied against the RecyclerView.
        View itemView = View.inflate(parent.getContext(), R.layout.equipment_safety_recycler_adapter_layout, null);
        return new EquipmentSafetyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EquipmentSafetyViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getMname());
        holder.contentView.setText(items.get(position).getLoginTime());
        // TextUtils.equals accepts a null beself, which then hides the marker. Rows are recycled,
        // so both branches must set the visibility.
        if(TextUtils.equals(items.get(position).getBeself(),"1")){
            holder.phoneView.setVisibility(View.VISIBLE);
        }else {
            holder.phoneView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Before setItems is called, items is null and the list reports zero rows instead of
        // failing.
        return null == items ? 0 : items.size();
    }

    public void setItems(List<EquipmentSafety.MlistBean> list) {
        // The list is kept by reference; later outside changes show only after another notify
        // call.
        this.items = list;
        notifyDataSetChanged();
    }

    public class EquipmentSafetyViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView contentView;
        private final TextView phoneView;

        public EquipmentSafetyViewHolder(View item) {
            super(item);
            titleView = (TextView) item.findViewById(R.id.tv_phone_title);
            contentView = (TextView) item.findViewById(R.id.tv_phone_content);
            phoneView = (TextView) item.findViewById(R.id.tv_my_phone);
        }
    }
}
