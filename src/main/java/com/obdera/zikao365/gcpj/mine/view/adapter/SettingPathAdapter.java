/*
 * Lists folder path strings, each with a checkbox, for SettingPathActivity. The checked state
 * lives in checkedPaths, keyed by path text rather than by row or view, so ticks come back
 * correctly as rows are recycled. Checking a box records its path and calls activity.selectPath;
 * unchecking only removes it. Several paths can be checked at the same time.
 */
package com.obdera.zikao365.gcpj.mine.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.mine.view.impl.SettingPathActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 功能：设置路径适配器
 */

public class SettingPathAdapter extends BaseAdapter {
    private List<String> items;
    private SettingPathActivity activity;
    /**
     * Keyed by path string, so two rows that hold the same path tick and untick together.
     */
    private final Set<String> checkedPaths = new HashSet<>();

    public SettingPathAdapter(SettingPathActivity activity, List<String> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // items must not be null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PathViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout's root layout parameters are not applied.
            convertView = View.inflate(activity, R.layout.set_path_item, null);
            holder = new PathViewHolder();
            holder.folderText = convertView.findViewById(R.id.folderItemTextView);
            holder.checkBox = convertView.findViewById(R.id.pathcheckbox);
            holder.checkBox.setTag(this);
            convertView.setTag(holder);
        } else {
            holder = (PathViewHolder) convertView.getTag();
        }

        holder.folderText.setText(items.get(position));
        // The old listener is removed before setChecked; otherwise a recycled box's listener,
        // still bound to its earlier row, would fire and add or remove that row's path.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The box is ticked only if this row's path is in checkedPaths, so a new or recycled row
        // starts from the recorded state.
        holder.checkBox.setChecked(checkedPaths.contains(items.get(position)));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This fires on every change of checked state, whether checking or unchecking.
                // Only checking calls selectPath with this row's path.
                String path = items.get(position);
                if (isChecked) {
                    checkedPaths.add(path);
                    activity.selectPath(path);
                } else {
                    checkedPaths.remove(path);
                }
            }
        });
        return convertView;
    }

    class PathViewHolder {
        public TextView folderText;
        public CheckBox checkBox;

    }
}
