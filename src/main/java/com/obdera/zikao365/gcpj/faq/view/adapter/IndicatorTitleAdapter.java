/*
 * Feeds a list one TextView row per CourseSubject showing its name, reusing a recycled TextView
 * when one is given and otherwise inflating view_faq_list_item. The row at selectedPosition gets
 * main_color text and all others black. setSelectedPosition only stores the new index, so the
 * caller must refresh the list afterwards for the colours to change.
 */
package com.obdera.zikao365.gcpj.faq.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.faq.model.entity.CourseSubject;

import java.util.List;

/**
 * Rows of the subject popup on "my questions"; the selected subject is drawn in the main colour.
 */
public class IndicatorTitleAdapter extends BaseAdapter {
    private List<CourseSubject> subjects;
    private Context context;
    /**
     * A list index, not a subject id; a value outside 0..count-1, for example -1, leaves every row
     * black.
     */
    private int selectedPosition;

    public IndicatorTitleAdapter(List<CourseSubject> subjects, Context context, int selectedPosition) {
        this.subjects = subjects;
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is already a TextView, so the root of
        // view_faq_list_item must be a TextView for the cast in the inflate branch to hold.
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.view_faq_list_item, parent, false);
        view.setText(subjects.get(position).getEduSubjectName());
        view.setTextColor(context.getResources().getColor(position == selectedPosition ? R.color.main_color : R.color.black));
        return view;
    }
}
