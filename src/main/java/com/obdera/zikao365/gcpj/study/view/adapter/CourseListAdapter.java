/*
 * Lists courses with their exam time, book details and a circular score progress bar, and lets
 * each row switch between a button panel and a book info panel. The open or closed state lives in
 * the Course object itself, so onBindViewHolder can restore it after a holder is recycled, and the
 * listeners from bindClickListeners keep the views and that flag in step on each click. Two
 * buttons record an analytics event and then start an activity with the course as an extra. The
 * Context is captured in onCreateViewHolder and used by bind and by the listeners.
 */
package com.obdera.zikao365.gcpj.study.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.common.util.DensityUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.study.entities.Course;
import com.obdera.zikao365.gcpj.study.view.activity.StudyAssistServiceActivity;
import com.obdera.zikao365.gcpj.study.view.activity.StudyExamContentActivity;
import com.obdera.zikao365.gcpj.study.view.widget.CircleProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.CourseViewHolder> {

    /**
     * Set from the parent in onCreateViewHolder and shared by every later bind and click handler.
     */
    private Context context;
    private List<Course> courses;


    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.study_item_subject,
                parent, false);
        return new CourseViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(CourseViewHolder holder, final int position) {
        final Course course = courses.get(position);
        holder.subjectName.setText(course.getCourseName());
        holder.selectTime.setText(course.getExamTimeName());
        // Each book field goes through a format string resource with the value as its single
        // argument.
        holder.bookName.setText(context.getString(R.string.study_book_name_str, course.getBookName()));
        holder.bookEditor.setText(context.getString(R.string.study_book_editor_str, course.getBookEditor()));
        holder.bookVersion.setText(context.getString(R.string.study_book_version_str, course.getBookVersion()));
        holder.bookPress.setText(context.getString(R.string.study_book_press_str, course.getBookPress()));


        // The course total score is passed straight to the progress bar as its progress value.
        holder.progressBar.setProgress(course.getCourseTotalScore());
        // Visibility is set in both branches because a recycled holder may still show the panels
        // of the course it held before.
        if (course.isExpandable()) {
            holder.btnPanel.setVisibility(View.INVISIBLE);
            holder.selectTime.setVisibility(View.INVISIBLE);
            holder.bookInfoLayout.setVisibility(View.VISIBLE);
        } else {
            holder.btnPanel.setVisibility(View.VISIBLE);
            holder.selectTime.setVisibility(View.VISIBLE);
            holder.bookInfoLayout.setVisibility(View.INVISIBLE);
        }


        // Listeners are reattached on every bind so they capture this position's course and holder
        // rather than those of an earlier bind.
        bindClickListeners(holder, course);
    }

    private void bindClickListeners(final CourseViewHolder holder, final Course course) {
        // Records the analytics event before opening the exam content screen for this course.
        holder.examContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "kh_01");
                openExamContent(context, course);
            }
        });

        holder.assistService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "fz_01");
                openAssistService(context, course);
            }
        });

        // Flips the course's flag and swaps the two panels in place; the same flag is read back in
        // onBindViewHolder, so the row keeps its state when scrolled away and back.
        holder.iconBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (course.isExpandable()) {   //书信息打开，要关闭
                    course.setExpandable(false);
                    holder.btnPanel.setVisibility(View.VISIBLE);
                    holder.selectTime.setVisibility(View.VISIBLE);
                    holder.bookInfoLayout.setVisibility(View.INVISIBLE);
                } else {    //书信息关闭，要打开
                    course.setExpandable(true);
                    holder.btnPanel.setVisibility(View.INVISIBLE);
                    holder.selectTime.setVisibility(View.INVISIBLE);
                    holder.bookInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tapping elsewhere on the row only collapses an open book panel; a closed row stays as it
        // is.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (course.isExpandable()) {
                    course.setExpandable(false);
                    holder.btnPanel.setVisibility(View.VISIBLE);
                    holder.selectTime.setVisibility(View.VISIBLE);
                    holder.bookInfoLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    /**
     * The course travels as an Intent extra under the key "course", so Course must be Serializable
     * or Parcelable for putExtra to accept it.
     */
    private void openAssistService(Context context, Course course) {
        Intent intent = new Intent(context, StudyAssistServiceActivity.class);
        intent.putExtra("course", course);
        context.startActivity(intent);
    }

    /**
     * Same pattern as openAssistService, with the exam content activity as the target.
     */
    private void openExamContent(Context context, Course course) {
        Intent intent = new Intent(context, StudyExamContentActivity.class);
        intent.putExtra("course", course);
        context.startActivity(intent);
    }


    /**
     * Looks up every child view once per inflated row, so binds only set values and listeners.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout courseLayout;
        private TextView subjectName;
        private TextView selectTime;
        private TextView examContent;
        private TextView assistService;
        private TextView iconBook;
        private LinearLayout bookInfoLayout;
        private TextView bookName;
        private TextView bookEditor;
        private TextView bookVersion;
        private TextView bookPress;
        private RelativeLayout btnPanel;
        private CircleProgressBar progressBar;

        public CourseViewHolder(View itemView) {
            super(itemView);
            courseLayout = (RelativeLayout) itemView.findViewById(R.id.rl_course_layout);
            subjectName = (TextView) itemView.findViewById(R.id.tv_subject_name);
            selectTime = (TextView) itemView.findViewById(R.id.tv_select_time);
            examContent = (TextView) itemView.findViewById(R.id.tv_exam_content);
            assistService = (TextView) itemView.findViewById(R.id.tv_assist_service);
            iconBook = (TextView) itemView.findViewById(R.id.tv_icon_book);
            // Enlarges the book icon's touch area by 40 on each side so the small icon that
            // toggles the book panel is easier to hit.
            DensityUtil.expandTouchArea(iconBook,40,40,40,40);
            bookInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_book_name_and_author);
            bookName = (TextView) itemView.findViewById(R.id.tv_book_name);
            bookEditor = (TextView) itemView.findViewById(R.id.tv_book_editor);
            bookVersion = (TextView) itemView.findViewById(R.id.tv_book_version);
            bookPress = (TextView) itemView.findViewById(R.id.tv_book_press);
            btnPanel = (RelativeLayout) itemView.findViewById(R.id.rl_btn_panel);
            progressBar = (CircleProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }
}
