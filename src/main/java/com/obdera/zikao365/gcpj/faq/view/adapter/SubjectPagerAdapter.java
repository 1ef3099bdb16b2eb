/*
 * Supplies the pager's tabs and pages from one list of CourseSubject. getTabView builds a text tab
 * with the subject's name, and getItem creates a fresh FaqDetailFragment whose arguments carry
 * that subject, with isMyFaq and isBuy both true, and hands it the shared listener. The page count
 * is the list size, and a null list counts as zero. setSubjects only swaps the list, so the caller
 * has to refresh the pager afterwards.
 */
package com.obdera.zikao365.gcpj.faq.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.faq.model.entity.CourseSubject;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqDetailFragment;

import java.util.List;

/**
 * Pages of "my questions": one tab and one FaqDetailFragment (the user's question list of that
 * subject) per subject.
 */
public class SubjectPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    /**
     * Given to every fragment that getItem creates, so all pages report to this one listener.
     */
    private FaqDetailFragment.OnDetailClassListener detailClassListener;
    private List<CourseSubject> subjects;
    private Context context;

    public SubjectPagerAdapter(FragmentManager fragmentManager, FaqDetailFragment.OnDetailClassListener detailClassListener,
                               List<CourseSubject> subjects, Context context) {
        super(fragmentManager);
        this.detailClassListener = detailClassListener;
        this.subjects = subjects;
        this.context = context;
    }

    public void setSubjects(List<CourseSubject> subjects) {
        this.subjects = subjects;
    }

    @Override
    public int getCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup container) {
        // Reuses the old tab only when it is a TextView, so the root of view_faq_list_item must be
        // a TextView for the cast to hold.
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.view_faq_list_item, container, false);
        view.setText(subjects.get(position).getEduSubjectName());
        return view;
    }

    @Override
    public Fragment getItem(int position) {
        FaqDetailFragment fragment = new FaqDetailFragment();
        Bundle args = new Bundle();
        // putSerializable takes a Serializable, so CourseSubject has to implement it; the page
        // reads the subject back under the key "subject".
        args.putSerializable("subject", subjects.get(position));
        args.putBoolean("isMyFaq", true);
        args.putBoolean("isBuy", true);
        fragment.setArguments(args);
        fragment.setOnDetailClassListener(detailClassListener);
        return fragment;
    }
}
