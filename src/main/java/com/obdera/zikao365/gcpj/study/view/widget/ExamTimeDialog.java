/*
 * Dialog built entirely in code: a title, a StudyPickerView fed a copy of the given exam times,
 * and cancel and confirm buttons sharing one row. While the user scrolls, the picker's select
 * callback keeps selectedExamTime current. Confirm dismisses the dialog and then calls the
 * listener, which passes no value, so the listener reads the choice through getSelectedExamTime.
 * Cancel only dismisses; selectedExamTime keeps whatever was last scrolled to.
 */
package com.obdera.zikao365.gcpj.study.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.study.entities.StudyExamTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试时间选择对话框：滚动选择一个考试时间，点"确定"后通知监听者
 */
public class ExamTimeDialog extends Dialog {

    private StudyExamTime selectedExamTime;
    private OnExamTimeSelectedListener onExamTimeSelectedListener;

    public ExamTimeDialog(Context context, List<StudyExamTime> examTimes) {
        super(context);
        // The picker rotates its list while scrolling, so it gets a copy of the course's list.
        final List<StudyExamTime> items = new ArrayList<>(examTimes);
        // Starts on the middle item before any scroll: 5 items give index 5/2 = 2, the third; 4
        // items also give index 2. An empty list throws IndexOutOfBoundsException here, so callers
        // must pass at least one exam time.
        selectedExamTime = items.get(items.size() / 2);
        // Used to turn the dp sizes below into pixels, e.g. 12 dp of padding at density 2 is 24
        // px.
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText(R.string.study_select_exam_time_str);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#222222"));
        title.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        root.addView(title);

        StudyPickerView picker = new StudyPickerView(context);
        picker.setData(items);
        picker.setOnSelectListener(new StudyPickerView.OnSelectListener() {
            @Override
            public void onSelect(StudyExamTime examTime) {
                selectedExamTime = examTime;
            }
        });
        root.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (180 * density)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = createButton(context, R.string.study_cancel_str, density);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView ok = createButton(context, R.string.study_ok_str, density);
        ok.setTextColor(Color.parseColor("#3083d0"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onExamTimeSelectedListener != null) {
                    onExamTimeSelectedListener.onExamTimeSelected();
                }
            }
        });
        // Each button has zero width and weight 1, so the row is split evenly between the two.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Shared look for both buttons: centered grey text with 12 dp of vertical padding; the confirm
     * button then overrides the color.
     */
    private TextView createButton(Context context, int text, float density) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#666666"));
        button.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        return button;
    }

    public StudyExamTime getSelectedExamTime() {
        return selectedExamTime;
    }

    /**
     * Optional; if it is never set, confirming just closes the dialog.
     */
    public void setOnExamTimeSelectedListener(OnExamTimeSelectedListener listener) {
        this.onExamTimeSelectedListener = listener;
    }

    public interface OnExamTimeSelectedListener {
        void onExamTimeSelected();
    }
}
