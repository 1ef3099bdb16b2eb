/*
 * Shows the detail screen for one question as two swipeable pages, the newest answers and related
 * answers. It also has an ask button and a close icon. The caller passes a Faq object, normally
 * built by startExamMain, and its question id is given to both FaqExamFragment pages along with
 * the "faq_from_type" extra. Tab clicks and page swipes both go through selectTab, so the
 * highlighted tab and the visible page stay in step. Asking requires a logged-in session;
 * otherwise only a toast is shown.
 */
package com.obdera.zikao365.gcpj.faq.view.impl;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelFragmentActivity;
import com.obdera.zikao365.gcpj.faq.model.entity.Faq;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 题详情(题的最新 的答疑和相关问题)页面
 */
public class FaqExamMainActivity extends BaseModelFragmentActivity implements View.OnClickListener {
    private TextView myTab;
    private TextView aboutTab;
    private ImageView closeImage;
    private Button askButton;
    private ViewPager viewPager;
    /**
     * Declared as an ArrayList so the cast in initViews holds; the pager adapter keeps a reference
     * to this same list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private Faq faq;
    private String questionId;
    private String fromType;

    @Override
    public BaseView createTitleView() {
        // Supplies no title view, as this screen draws its own tabs and close icon.
        return null;
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_faq_exam_main_layout);
        // The "faq" extra is required here, since its question id is read at once and used for
        // both pages.
        faq = (Faq) getIntent().getSerializableExtra("faq");
        questionId = faq.getQuestionID();
        fromType = getIntent().getStringExtra("faq_from_type");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        myTab = (TextView) findViewById(R.id.tv_faq_my);
        aboutTab = (TextView) findViewById(R.id.tv_faq_about);
        closeImage = (ImageView) findViewById(R.id.iv_faq_close);
        askButton = (Button) findViewById(R.id.btn_faq_ask);
        viewPager = (ViewPager) findViewById(R.id.vp_faq);
        //详情界面 最新答疑
        FaqExamFragment newInfoFragment = FaqExamFragment.newInstance(questionId, 0, fromType);
        //详情界面 相关答疑
        FaqExamFragment relativeInfoFragment = FaqExamFragment.newInstance(questionId, 1, fromType);
        fragments.add(newInfoFragment);
        fragments.add(relativeInfoFragment);
        viewPager.setAdapter(new FaqPagerAdapter(getSupportFragmentManager(), (ArrayList<Fragment>) fragments));
        viewPager.setCurrentItem(0);
        // Routes swipes through selectTab so the tab colors follow the page the user lands on.
        viewPager.setOnPageChangeListener(new PageChangeListener());

    }


    @Override
    protected void initListeners() {
        myTab.setOnClickListener(this);
        aboutTab.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        askButton.setOnClickListener(this);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_faq_my:
                selectTab(0);
                break;
            case R.id.tv_faq_about:
                selectTab(1);
                break;
            case R.id.iv_faq_close:
                finish();
                break;
            case R.id.btn_faq_ask:
                askQuestion(faq);
                break;
            default:
                break;

        }
    }

    /**
     * Colors the chosen tab white and the other black, then moves the pager. Any index other than
     * 0 or 1 is ignored.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                myTab.setTextColor(getResources().getColor(R.color.white_ffffff));
                aboutTab.setTextColor(getResources().getColor(R.color.black));
                viewPager.setCurrentItem(0);
                break;
            case 1:
                aboutTab.setTextColor(getResources().getColor(R.color.white_ffffff));
                myTab.setTextColor(getResources().getColor(R.color.black));
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Serves the two fragments from the list it was given; getCount follows that list's size, so
     * adding a fragment to the list adds a page.
     */
    private class FaqPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments;

        FaqPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {
            // Calls selectTab so a swipe recolors the tabs the same way a tab click does.
            viewPager.setCurrentItem(i);
            selectTab(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    private void askQuestion(Faq faq) {
        // A logged-out user only sees the "请先登录" toast, and no screen is opened.
        if (!SessionStore.isLoggedIn()) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();

        } else {
            // Sends the question id and the category and board ids as strings, so board 12 is
            // passed as "12".
            FaqAskActivity.startFromExam(this, 1, 3, "题", faq.getQuestionID(), "" + faq.getCategoryID(), ""+faq.getBoardID());
        }
    }


    /**
     * 跳转到答疑详情界面
     *
     */
    public static void startExamMain(Context context, String questionID,int boardID) {
        // Builds a minimal Faq with a fixed category id of 16 and "题" as title and source.
        // askQuestion later forwards that category id as "16".
        Faq faq = new Faq();
        faq.setQuestionID(questionID);
        faq.setBoardID(boardID);
        faq.setCategoryID(16);
        faq.setTitle("题");
        faq.setSource("题");
        Intent intent = new Intent(context, FaqExamMainActivity.class);
        intent.putExtra("faq", faq);
        // Marks the entry point as "question"; initConfig passes this value on to both fragments
        // as their from-type.
        intent.putExtra("faq_from_type", "question");
        context.startActivity(intent);
    }
}
