/*
 * Shows the signed-in user's own questions as a strip of subject tabs over a swipeable pager, with
 * a dropdown list as a second way to pick a subject. onContentCreate first inflates the layout,
 * binds the views and starts the presenter's free-count request, then wires the dropdown icon.
 * After that, loadSubjects builds the subject list and either creates the indicator, pager and
 * SubjectPagerAdapter on the first run or pushes the new list into the existing adapter.
 * currentIndex is the shared selection, updated by page swipes, indicator taps and dropdown picks.
 * Pages hand a tapped question back as JSON through detailsCallback, which opens the detail
 * screen.
 */
package com.obdera.zikao365.gcpj.faq.view.impl;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.indicator.view.indicator.Indicator;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;
import com.obdera.cache.ApiException;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.fragment.BaseModelFragment;
import com.obdera.zikao365.gcpj.faq.model.entity.CourseSubject;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqQuestionDetailsResponse;
import com.obdera.zikao365.gcpj.faq.presenter.FaqPresenter;
import com.obdera.zikao365.gcpj.faq.upload.JsonParser;
import com.obdera.zikao365.gcpj.faq.view.adapter.IndicatorTitleAdapter;
import com.obdera.zikao365.gcpj.faq.view.adapter.SubjectPagerAdapter;
import com.obdera.zikao365.gcpj.faq.view.widget.MViewPager;
import com.obdera.zikao365.gcpj.login.helper.LoginNavigator;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.mine.util.ToastUtil;
import com.obdera.zikao365.gcpj.study.entities.Course;

import java.util.ArrayList;
import java.util.List;

public class MyFaqFragment extends BaseModelFragment<FaqPresenter> implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ImageView selectImage;
    private TextView warningText;
    private LinearLayout indicatorLayout;
    private com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView indicatorView;//新型指示器
    private MViewPager viewPager;
    /**
     * This field is replaced by loadSubjects. The pager adapter and the dropdown adapter are given
     * this list when they are created.
     */
    List<CourseSubject> subjects = new ArrayList<>();

    private SubjectPagerAdapter subjectAdapter;
    private IndicatorViewPager indicatorController;
    private PopupWindow subjectPopup;
    private IndicatorTitleAdapter popupAdapter;
    private View dropdownAnchor;
    /**
     * The selected subject position, shared by the pager, the indicator and the dropdown. The
     * dropdown reads it to highlight its row each time it reopens.
     */
    private int currentIndex = 0;

    /**
     * Handed to SubjectPagerAdapter. Text that StringUtil2.isNotNull rejects is ignored, and a
     * parse failure is only printed, so nothing opens in that case.
     */
    private FaqDetailFragment.OnDetailClassListener detailsCallback = new FaqDetailFragment.OnDetailClassListener() {
        @Override
        public void onDetailClassSelected(String json) {
            if (StringUtil2.isNotNull(json)) {
                try {
                    FaqQuestionDetailsResponse info = JsonParser.parseJson(json
                            , FaqQuestionDetailsResponse.class);
                    openQuestionDetail(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public BaseView createTitleView() {
        return null;
    }

    @Override
    protected FaqPresenter createPresenter() {
        return new FaqPresenter();
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_faq_personal);
        findViews();
        bindListeners();
        loadSubjects();
    }

    @Override
    public void showError(ApiException exception) {

    }

    private void loadSubjects() {
        // A logged-out user gets the login prompt and a hidden indicator row. The method returns
        // before any pager or adapter is built.
        if (!SessionStore.isLoggedIn()) {
            showLoginPrompt();
            setIndicatorVisible(true);
            return;
        }
        List<Course> courses = new ArrayList<>();
        // A fixed first subject with preset board and subject ids always heads the list.
        CourseSubject courseSubjectFirst = new CourseSubject();
        courseSubjectFirst.setEduSubjectName("全部");
        courseSubjectFirst.setBoardID("1216");
        courseSubjectFirst.setCourseEduID("1500152");
        courseSubjectFirst.setEduSubjectID("1500152");


        // Each call builds a new list, so the existing adapter has to be handed it again in the
        // else branch below.
        subjects = new ArrayList<>();
        subjects.add(courseSubjectFirst);
        List<CourseSubject> courseSubjectList = new ArrayList<>();
        if (courses != null && courses.size() > 0) {
            CourseSubject courseSubject = new CourseSubject();
            for (int i = 0; i < courses.size(); i++) {
                courseSubject.setEduSubjectName(courses.get(i).getCourseName());
                courseSubject.setEduSubjectID(courses.get(i).getCourseId());
                courseSubject.setCourseEduID(courses.get(i).getCourseIdZikao());
                courseSubject.setBoardID("");
                courseSubjectList.add(courseSubjectFirst);
            }
            subjects.addAll(courseSubjectList);
        }

        if (subjects == null || subjects.isEmpty()) {
            ToastUtil.showToast("您还没有提问过，点击提问吧");
            setIndicatorVisible(true);
        } else {
            showIndicator();
            // The transition colors, the pager binding and the listeners are set up only once.
            // Later calls just swap in the new list and refresh.
            if (subjectAdapter == null) {
                indicatorView.setOnTransitionListener(new OnTransitionTextListener().//点击颜色渐变
                        setColor(getResources().getColor(R.color.main_color), getResources().getColor(R.color.text_black1_color)));
                indicatorController = new IndicatorViewPager(indicatorView, viewPager);
                viewPager.setCanScroll(true);
                indicatorView.setSplitAuto(true);
                // Keeps up to three pages on each side of the current one alive, so switching to
                // nearby subjects does not recreate their fragments.
                viewPager.setOffscreenPageLimit(3);
                // Pages receive detailsCallback so that a tapped question comes back here as JSON.
                subjectAdapter = new SubjectPagerAdapter(getChildFragmentManager(), detailsCallback, subjects, getContext());

                indicatorController.setAdapter(subjectAdapter);


                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Swipes only record the position for the dropdown highlight.
                        currentIndex = position;
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }
                });

                indicatorView.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(View selectItemView, int select, int preselect) {
                        // A tap on an indicator item records the position and moves the pager
                        // there through the controller.
                        currentIndex = select;
                        indicatorController.setCurrentItem(currentIndex, true);
                    }
                });


            } else {
                subjectAdapter.setSubjects(subjects);
                subjectAdapter.notifyDataSetChanged();
            }
        }
    }

    private void bindListeners() {
        selectImage.setOnClickListener(this);
    }

    /**
     * Besides looking up the views, this also starts the presenter's loadFreeCount request, so
     * that request runs once per content creation.
     */
    private void findViews() {
        dropdownAnchor = findView(R.id.action_sheet_select_location);
        indicatorLayout = findView(R.id.ll_my_faq_indicator);
        selectImage = findView(R.id.iv_my_faq_select);
        indicatorView = (ScrollIndicatorView) findView(R.id.siv_my_faq_indicator);
        viewPager = findView(R.id.vp_my_faq);
        warningText = findView(R.id.tv_my_faq_wraning);

        ((FaqPresenter) presenter).loadFreeCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_faq_select:
                showSubjectPopup();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismissPopup();
        // A position beyond the current subjects list only closes the popup and leaves the
        // selection as it was.
        if (subjects == null || position >= subjects.size()) {
            return;
        }
        currentIndex = position;
        // The controller exists only after loadSubjects has built the pager, so a pick made before
        // that only updates currentIndex.
        if (indicatorController != null) {
            indicatorController.setCurrentItem(currentIndex, true);
        }
    }

    /**
     * Copies each detail field into the intent under its own key. questionFlag is sent twice, the
     * second time as faq_category_type, and isEsse is always false from this screen.
     */
    private void openQuestionDetail(FaqQuestionDetailsResponse info) {
        Intent intent = new Intent(getActivity(), FaqQuestionInfoActivity.class);
        intent.putExtra("boardID", info.getBoardID());
        intent.putExtra("boardName", info.getBoardName());
        intent.putExtra("categoryID", info.getCategoryID());
        intent.putExtra("majorID", info.getMajorID());
        intent.putExtra("title", info.getTitle());
        intent.putExtra("questionID", info.getQuestionID());
        intent.putExtra("source", info.getSource());
        intent.putExtra("questionFlag", info.getQuestionFlag());
        intent.putExtra("faq_category_type", info.getQuestionFlag());
        intent.putExtra("topicID", info.getTopicID());
        intent.putExtra("faqID", info.getFaqID());
        intent.putExtra("isEsse", false);
        startActivity(intent);
    }

    /**
     * Works as a toggle. The first call builds the popup with its list adapter and shows it under
     * dropdownAnchor. Later calls close the popup if it is showing, or else refresh the
     * highlighted row from currentIndex and reopen it. With no subjects nothing happens.
     */
    private void showSubjectPopup() {
        if (subjects == null || subjects.isEmpty()) {
            return;
        }
        if (subjectPopup == null) {
            View view = inflater.inflate(R.layout.indicator_title_dialog, null);
            RelativeLayout root = (RelativeLayout) view.findViewById(R.id.root_layout);
            // Focus on the root lets it receive the back key handled below.
            root.setFocusable(true);
            root.setFocusableInTouchMode(true);
            ListView gview = (ListView) view.findViewById(R.id.gv_title_container);
            // setOverScrollMode exists only from API level 9, hence the version check.
            if (Build.VERSION.SDK_INT > 8) {
                gview.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
            }
            popupAdapter = new IndicatorTitleAdapter(subjects, getContext(), currentIndex);
            gview.setAdapter(popupAdapter);
            gview.setOnItemClickListener(this);
            // A width and height of -1 is MATCH_PARENT, so the popup fills the space below the
            // anchor. The true flag makes it focusable, so it takes key events.
            subjectPopup = new PopupWindow(view, -1, -1, true);
            subjectPopup.setOutsideTouchable(true);
            view.setBackgroundColor(0xa0b2b2b2);

            // A tap on the backdrop around the list closes the popup.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();
                }
            });

            root.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN closes the popup, and false is returned so the event still
                    // reaches other handlers.
                    if (subjectPopup != null && subjectPopup.isShowing() && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismissPopup();
                    }
                    return false;
                }
            });

            subjectPopup.showAsDropDown(dropdownAnchor);
        } else if (subjectPopup.isShowing()) {
            dismissPopup();
        } else {
            // Reopening re-highlights the row for currentIndex, since swipes or indicator taps may
            // have changed it while the popup was hidden.
            popupAdapter.setSelectedPosition(currentIndex);
            popupAdapter.notifyDataSetChanged();
            subjectPopup.showAsDropDown(dropdownAnchor);
        }
    }

    private void dismissPopup() {
        subjectPopup.dismiss();
    }

    /**
     * Passing true hides the indicator row with GONE; passing false shows it.
     */
    private void setIndicatorVisible(boolean isVisible) {
        if (isVisible) {
            indicatorLayout.setVisibility(LinearLayout.GONE);
        } else {
            showIndicator();
        }
    }

    private void showIndicator() {
        indicatorLayout.setVisibility(LinearLayout.VISIBLE);
    }

    /**
     * Not logged in: the notice line asks for login and opens the login screen when tapped.
     */
    private void showLoginPrompt() {
        warningText.setText("请先登录后查看我的答疑");
        warningText.setVisibility(View.VISIBLE);
        warningText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginNavigator.openLogin(getContext());
            }
        });
    }
}
