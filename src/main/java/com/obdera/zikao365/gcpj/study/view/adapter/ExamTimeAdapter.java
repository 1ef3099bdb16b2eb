/*
 * Lists courses with their chosen exam time and lets the user pick one per course. When a course
 * lacks an exam time id or name, binding shows a prompt in a highlight colour; otherwise it shows
 * the name in black. Tapping the label opens ExamTimeDialog with that course's time options. When
 * the dialog reports a choice, the adapter writes its name and id into the course whose id matches
 * and redraws the list. The list is held by reference, so the caller's Course objects change too.
 */
package com.obdera.zikao365.gcpj.study.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.framework.common.util.DensityUtil;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.study.entities.Course;
import com.obdera.zikao365.gcpj.study.entities.StudyExamTime;
import com.obdera.zikao365.gcpj.study.view.widget.ExamTimeDialog;

import java.util.List;

/**
 * 选择考试时间适配器
 */

public class ExamTimeAdapter extends RecyclerView.Adapter<ExamTimeAdapter.ExamTimeViewHolder> {

    /**
     * Held by reference and edited in place by updateExamTime. setCourses does not notify, so the
     * caller must refresh the view after setting.
     */
    private List<Course> courses;
    /**
     * Captured in onCreateViewHolder, which always runs before binding, and reused for strings,
     * colours and the dialog.
     */
    private Context context;
    /**
     * Only the latest dialog is kept; its selection callback reads the chosen time back through
     * this field.
     */
    private ExamTimeDialog examDialog;

    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }

    @Override
    public ExamTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.study_item_select_exam_time, parent, false);
        return new ExamTimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExamTimeViewHolder holder, int position) {
        // Binding only happens for positions below getItemCount, which is zero when the list is
        // null.
        final Course course = courses.get(position);
        //科目名称
        holder.subjectName.setText(course.getCourseName());
        //考试时间的编号或名称为空时提示选择
        if (StringUtil2.isEmpty(course.getExamTimeId()) || StringUtil2.isEmpty(course.getExamTimeName())) {
            holder.selectTime.setText(context.getString(R.string.study_please_select_exam_time_str));
            holder.selectTime.setTextColor(ContextCompat.getColor(context, R.color.study_color_3083d0));
        } else {
            holder.selectTime.setText(course.getExamTimeName());
            holder.selectTime.setTextColor(ContextCompat.getColor(context, R.color.black_222222));
        }
        //考试时间选择
        holder.selectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExamTimeDialog(course.getExamTimeBindCourseModelList());
            }
        });
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    class ExamTimeViewHolder extends RecyclerView.ViewHolder {

        //科目名称
        TextView subjectName;
        //选择时间
        TextView selectTime;

        public ExamTimeViewHolder(View itemView) {
            super(itemView);
            selectTime = (TextView) itemView.findViewById(R.id.tv_select_time);
            subjectName = (TextView) itemView.findViewById(R.id.tv_subject_name);
            // Enlarges the tap area of the time label by 40 on every side.
            DensityUtil.expandTouchArea(selectTime,40,40,40,40);
        }
    }

    //显示考试时间选择的对话框
    private void showExamTimeDialog(List<StudyExamTime> list) {
        // With no options, a tap does nothing.
        if (list != null && list.size() > 0) {
            examDialog = null;
            examDialog = new ExamTimeDialog(context, list);
            examDialog.setOnExamTimeSelectedListener(new ExamTimeDialog.OnExamTimeSelectedListener() {
                @Override
                public void onExamTimeSelected() {
                    updateExamTime(examDialog.getSelectedExamTime());
                }
            });
            examDialog.show();
        }
    }

    //更新 相对应科目的考试时间
    private void updateExamTime(StudyExamTime studyExamTime) {
        if (courses != null && courses.size() > 0) {
            for (Course course : courses) {
                // The match uses the course id carried by the selected exam time, so each course's
                // id must be non-null. Every matching course is updated, and each match redraws
                // all rows.
                if (course.getCourseId().equals(studyExamTime.getCourseId())) {
                    course.setExamTimeName(studyExamTime.getExamTimeName());
                    course.setExamTimeId(studyExamTime.getExamTimeId());
                    notifyDataSetChanged();
                }
            }
        }
    }
}
