/*
 * Feeds an expandable list with one group row per major, labeled with getCourseEduName, and one
 * child row per entry of that major's subject list, labeled with the subject name. Both kinds of
 * row use the same TextView layout, and leading spaces set the children off. Counts and rows read
 * courses on each call, so the adapter shows whatever list it currently holds.
 */
package com.obdera.zikao365.gcpj.faq.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.faq.model.entity.CoursesMsg;
import com.obdera.zikao365.gcpj.faq.model.entity.SubjectList;

import java.util.List;

/**
 * Majors (groups) and their subjects (children) of the major list.
 */
public class FaqMajorAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CoursesMsg> courses;

    public FaqMajorAdapter(Context context, List<CoursesMsg> courses) {
        this.context = context;
        this.courses = courses;
    }

    /**
     * Only swaps the reference; the list view redraws after the caller calls notifyDataSetChanged.
     */
    public void setCourses(List<CoursesMsg> courses) {
        this.courses = courses;
    }

    /**
     * Shared lookup for the child methods; it may return null, which getChildrenCount turns into
     * zero children.
     */
    private List<SubjectList> subjects(int groupPosition) {
        return courses.get(groupPosition).getSubjectLists();
    }

    @Override
    public int getGroupCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<SubjectList> subjects = subjects(groupPosition);
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courses.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return subjects(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, matching hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = row(convertView, parent);
        view.setText(courses.get(groupPosition).getCourseEduName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = row(convertView, parent);
        // Four leading spaces indent each subject row under its major.
        view.setText("    " + subjects(groupPosition).get(childPosition).getEduSubjectName());
        return view;
    }

    private TextView row(View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; otherwise the row layout is
        // inflated, and its root must be a TextView for the cast to work.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        return (TextView) LayoutInflater.from(context).inflate(R.layout.view_faq_list_item, parent, false);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on subject rows reach the child click listener.
        return true;
    }
}
