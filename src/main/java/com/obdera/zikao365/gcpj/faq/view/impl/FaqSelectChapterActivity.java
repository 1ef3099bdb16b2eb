/*
 * Collects where in the textbook a question belongs before moving on to the ask screen. initViews
 * reads the ask info, chapter info, titles and category from the intent. Each FaqInfo mode then
 * decides which inputs the shared FaqSelectChapterView shows: a chapter picker and page, question
 * or section fields. Tapping the picker opens a dimmed popup whose selection fills chapterNum and
 * chapterName. The next button validates each visible field in turn and hands the values to
 * FaqAskActivity, and a RESULT_OK returned to this activity is passed back before it finishes.
 */
package com.obdera.zikao365.gcpj.faq.view.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqAskChapter;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqAskInfo;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqChapterInfo;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqChapterMsg;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqInfo;
import com.obdera.zikao365.gcpj.faq.view.widget.FaqChapterPopup;
import com.obdera.zikao365.gcpj.faq.view.widget.FaqSelectChapterView;

import java.util.List;

/**
 * 选择章节界面
 */
public class FaqSelectChapterActivity extends BaseModelPresenterTLTFragmentActivity implements View.OnClickListener {
    private LinearLayout chapterContainer;
    private FaqSelectChapterView chapterView;
    private FaqAskInfo askInfo;
    private List<FaqInfo> faqInfoList;
    private List<FaqChapterMsg> chapterMsgList;

    /**
     * Selections and inputs start empty, so a field whose input stays hidden is passed on as an
     * empty string.
     */
    private String chapterNum = "";
    private String chapterName = "";
    private String pageNum = "";
    private String questionNum = "";
    private String measureNum = "";

    /**
     * At most one popup is held. It is cleared when an item click dismisses it or when a new one
     * replaces it.
     */
    private FaqChapterPopup chapterPopup;
    private FaqChapterInfo chapterInfo;

    private String title;
    private String showTitle;
    /**
     * Read with a default of 0 and forwarded unchanged to the ask screen.
     */
    private int faqCategoryType;

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_faq_chapter_select);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns no presenter; everything shown comes from the intent extras read in initViews.
        return null;
    }

    @Override
    protected void initViews() {
        chapterContainer = (LinearLayout) findViewById(R.id.lly_faqselect);
        chapterView = new FaqSelectChapterView(this);
        chapterContainer.addView(chapterView);

        askInfo = (FaqAskInfo) this.getIntent().getSerializableExtra("askinfo");
        chapterInfo = (FaqChapterInfo) this.getIntent().getSerializableExtra("chapterInfo");
        title = this.getIntent().getStringExtra("title");
        showTitle = this.getIntent().getStringExtra("showTitle");
        faqCategoryType = this.getIntent().getIntExtra("faq_category_type", 0);

        // chapterInfo must be present in the intent. Its mode list is walked in order and each
        // entry may reveal more inputs, so several can be visible at once.
        faqInfoList = chapterInfo.getFaqInfoList();
        if (faqInfoList != null && faqInfoList.size() > 0) {
            for (FaqInfo faqinfo : faqInfoList) {
                initSelectModes(faqinfo);
            }
        }
        titleView.getTitleText().setText(showTitle);
    }

    @Override
    protected void initListeners() {
        // onClick tells the clicks apart by comparing the clicked view with the subviews that
        // FaqSelectChapterView exposes.
        chapterView.setOnClickListener(this);
    }

    // 带着所选章节进入提问界面
    private void startAskWithChapter(FaqAskChapter faqAskChapter) {
        String askOfTitle = title;
        // The incoming title is used as the ask title, along with the board, category and major
        // IDs taken from askInfo.
        FaqAskActivity.startFromChapter(this,faqCategoryType,askOfTitle ,askInfo.getBoardID(),
                askInfo.getCategoryID(), askInfo.getMajorID(), faqAskChapter);
    }

    /**
     * 显示选择框
     */
    private void showChapterPopup() {
        // Any earlier popup is dismissed if showing and then dropped, so a fresh one is always
        // built from the current chapterMsgList.
        if (chapterPopup != null) {
            if (chapterPopup.isShowing()) {
                chapterPopup.dismiss();
                chapterPopup = null;
            }
            chapterPopup = null;
        }
        chapterPopup = new FaqChapterPopup(this,
                chapterMsgList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Dismissing here also fires the dismiss listener, which restores full window
                // alpha before the choice is recorded.
                chapterPopup.dismiss();
                chapterPopup = null;
                FaqChapterMsg item = (FaqChapterMsg) parent.getItemAtPosition(position);
                // The chapter ID and name are kept for submitChapter, and the name is also written
                // into the chapter field.
                chapterNum = item.getChapterID();
                chapterName = item.getChapterName();
                chapterView.setETchapteText(chapterName);

            }
        });
        chapterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the window whichever way the popup closes.
                setBackgroundAlpha(1f);
            }
        });
        // 设置背景透明度
        setBackgroundAlpha(0.5f);
        // The window is dimmed to half before the popup drops below the chapter row.
        if (!chapterPopup.isShowing()) {
            chapterPopup.showAsDropDown(chapterView.getEtChapterLl());
        }
    }

    /**
     * 改变activity窗口的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Window attributes must be read, changed and set back, because editing lp alone has no
        // effect until setAttributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 初始化选择框
     */
    private void initSelectModes(FaqInfo faqInfo) {
        String modeView = faqInfo.getModeView();
        // Mode view "0" turns on the chapter picker and loads its choices from chapterInfo. It is
        // checked before modeName, so it applies even when the name is empty.
        if ("0".equals(modeView)) {
            chapterMsgList = chapterInfo.getChapterInfoList();
            chapterView.showChapterSelect();
        }

        String modeName = faqInfo.getModeName();
        if (modeName == null || "".equals(modeName)) {
            return;
        }
        // Names are compared exactly: "页码" shows the page field, "题号" the question field and "节"
        // the section field. Any other name adds nothing.
        if ("页码".equals(modeName)) {
            chapterView.showPageInput();

        } else if ("题号".equals(modeName)) {
            chapterView.showQuestionInput();
        } else if ("节".equals(modeName)) {
            chapterView.showMeasureInput();
        }
    }

    @Override
    public void showError(ApiException exception) {

    }

    @Override
    public void onClick(View v) {
        // The image button and the chapter field both open the picker, hiding the keyboard first
        // so it does not cover the list.
        if (v == chapterView.getImageButton()) {
            hideKeyboard();
            showChapterPopup();
        } else if (v == chapterView.getEtchapter()) {
            hideKeyboard();
            showChapterPopup();
        } else if (v == chapterView.getBt_next()) {
            submitChapter();
        }
    }

    /**
     * 进入提交问题的界面
     */
    private void submitChapter() {
        // Checks run in the order chapter, page, question, section, and hidden fields are skipped.
        // The first failing field shows its toast and stops the submit.
        if (chapterView.getEtchapterll().getVisibility() == View.VISIBLE) {
            // The chapter name is re-read from the field, overriding the popup's value, while
            // chapterNum keeps the ID from the last popup pick.
            chapterName = chapterView.getChapterNumber();
            if (!(StringUtil2.isNotEmpty(chapterName))) {
                ToastUtil.showToast(activityContext, "请选择章节");
                return;
            }
        }
        if (chapterView.getEtpage().getVisibility() == View.VISIBLE) {
            pageNum = chapterView.getPageNumber();
            // Length is checked before emptiness. "123456" (6 characters) is rejected as a wrong
            // page number and "" as missing, while up to 5 characters pass.
            if (pageNum.length() > 5) {
                ToastUtil.showToast(activityContext, "请输入正确的页码");
                return;
            }
            if (!(StringUtil2.isNotEmpty(pageNum))) {
                ToastUtil.showToast(activityContext, "请输入页码");
                return;
            }
        }
        if (chapterView.getEtnumber().getVisibility() == View.VISIBLE) {
            questionNum = chapterView.getQuestionrNumber();
            // Question numbers allow one more character than pages: up to 6, so "1234567" is
            // rejected.
            if (questionNum.length() > 6) {
                ToastUtil.showToast(activityContext, "请输入正确的题号");
                return;
            }
            if (!(StringUtil2.isNotEmpty(questionNum))) {
                ToastUtil.showToast(activityContext, "请输入题号");
                return;
            }
        }
        if (chapterView.getEtmeasure().getVisibility() == View.VISIBLE) {
            // The section input is only checked for being non-empty, with no length limit.
            measureNum = chapterView.getMeasureNumber();
            if (!(StringUtil2.isNotEmpty(measureNum))) {
                ToastUtil.showToast(activityContext, "请输入小节号");
                return;
            }
        }
        hideKeyboard();
        FaqAskChapter faqAskChapter = new FaqAskChapter();
        faqAskChapter.setChapterName(chapterName);
        faqAskChapter.setChapterNum(chapterNum);
        faqAskChapter.setMeasureNumber(measureNum);
        faqAskChapter.setPageNum(pageNum);
        faqAskChapter.setQuestionNum(questionNum);

        startAskWithChapter(faqAskChapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK closes this screen, passing the same code back to its caller. Any other
        // result leaves the user here to choose again.
        if (resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    // 隐藏软键盘
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to use, so nothing is hidden.
        if (getCurrentFocus() != null) {
            assert imm != null;
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
