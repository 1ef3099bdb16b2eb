/*
 * Shows one question's details in a web page and offers buttons to ask a follow-up or to see
 * related questions. initConfig reads all the extras and, when an FAQ ID is given, marks that FAQ
 * as read through FaqPresenter. initViews then sets the title and the visibility of the question
 * fragment area and the button bar before loading the page. The page URL carries the board and
 * question numbers, plus topic, FAQ and user IDs when fromType is 0. The script bridge here only
 * handles voice playback, and the Ask button opens FaqAskActivity with a FaqAskInfo built from the
 * extras.
 */
package com.obdera.zikao365.gcpj.faq.view.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.cache.ApiException;
import com.obdera.dlwebveiw.webview.bridge.JsBridge;
import com.obdera.dlwebveiw.webview.ui.X5ProgressWebView;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqAskInfo;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqVoicePlayResponse;
import com.obdera.zikao365.gcpj.faq.presenter.FaqPresenter;
import com.obdera.zikao365.gcpj.faq.upload.FaqHttpClient;
import com.obdera.zikao365.gcpj.faq.upload.JsonParser;
import com.obdera.zikao365.gcpj.faq.upload.VoicePlayer;
import com.obdera.zikao365.gcpj.faq.view.callback.FaqAskView;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.mine.util.DebugLog;
import com.obdera.zikao365.gcpj.mine.util.ToastUtil;

import java.util.Map;
import java.util.WeakHashMap;

public class FaqQuestionInfoActivity extends BaseModelPresenterTLTFragmentActivity
        implements View.OnClickListener, FaqAskView {
    private Button askButton, aboutButton;
    private String boardID, boardName, categoryID, majorID,
            title, questionID, faqID,
            source, questionFlag, topicID;
    private LinearLayout fragmentContainer,bottomLayout;
    private X5ProgressWebView webView;
    private JsBridge jsBridge;
    /**
     * Stays 0 unless the sender passes fromType; only 0 adds the topic, FAQ and user IDs to the
     * page URL.
     */
    private int fromType = 0;
    private boolean isEsseFlag=false;//是否显示ask和答疑按钮
    /**
     * Parsed from the faq_category_type extra and passed on in FaqAskInfo.
     */
    private int categoryType;//用于标识提问分类

    private VoicePlayer voicePlayer;

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by view ID.
        switch (v.getId()) {
            case R.id.btn_faq_details_ask:
                askQuestion();
                break;
            case R.id.btn_faq_details_about:
                openAboutPage();
                break;
            default:
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    protected FaqPresenter buildPresenter() {
        return new FaqPresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_faq_question_info);
        // Extras are read here, before initViews, because initViews and initWebView depend on
        // questionFlag, isEsseFlag, fromType and the IDs.
        readIntentExtras();
    }

    private void readIntentExtras() {
        boardID = getIntent().getStringExtra("boardID");
        boardName = getIntent().getStringExtra("boardName");
        categoryID = getIntent().getStringExtra("categoryID");
        // The senders put the question flag here as text; one that is not a number counts as 0.
        String categoryTypeText = getIntent().getStringExtra("faq_category_type");
        // Only all-digit text is parsed: "3" gives 3, while "3a", an empty string or a missing
        // extra gives 0.
        categoryType = categoryTypeText != null && categoryTypeText.matches("\\d+") ? Integer.parseInt(categoryTypeText) : 0;
        majorID = getIntent().getStringExtra("majorID");
        title = getIntent().getStringExtra("title");
        questionID = getIntent().getStringExtra("questionID");
        faqID = getIntent().getStringExtra("faqID");
        source = getIntent().getStringExtra("source");

        questionFlag = getIntent().getStringExtra("questionFlag");
        topicID = getIntent().getStringExtra("topicID");
        fromType = getIntent().getIntExtra("fromType", 0);
        isEsseFlag = getIntent().getBooleanExtra("isEsse", false);

        // The FAQ is marked read only when an FAQ ID was passed.
        if (!TextUtils.isEmpty(faqID)) {
            ((FaqPresenter) presenter).markAsRead(faqID);
        }
    }

    @Override
    protected void initViews() {
        webView = (X5ProgressWebView) findViewById(R.id.faq_ques_web);
        askButton = (Button) findViewById(R.id.btn_faq_details_ask);
        aboutButton = (Button) findViewById(R.id.btn_faq_details_about);
        fragmentContainer = (LinearLayout) findViewById(R.id.fragment_container);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_faq_details_bottom);
        // A question flag of "0" shows the original question and loads its detail through the
        // presenter. Any other value, null included, shows the answer title and hides the fragment
        // area.
        if ("0".equals(questionFlag)) {
            titleView.getTitleTextView().setText("查看原题");
            ((FaqPresenter) presenter).loadQuestionDetail(questionID);

        } else {
            titleView.getTitleTextView().setText("答疑详情");
            fragmentContainer.setVisibility(View.GONE);
        }
        // FaqQuestionAboutActivity sets isEsse to true, so detail screens opened from related
        // questions have no ask or related-question buttons.
        if(isEsseFlag){
            bottomLayout.setVisibility(View.GONE);
        }else{
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // The player must exist before initWebView registers the bridge whose voice callbacks use
        // it.
        voicePlayer = new VoicePlayer(webView.innerWebView, this);
        initWebView();

    }

    private void initWebView() {
        WeakHashMap<String, String> queries = new WeakHashMap<>();
        queries.put("siteCourseID", boardID);
        queries.put("qNo", questionID);
        // Example: fromType 0 with board 12 and question 5 sends siteCourseID, qNo, topicID, faqID
        // and userID, while any other fromType sends only siteCourseID and qNo.
        if (fromType == 0) {
            queries.put("topicID", topicID);
            queries.put("faqID", faqID);
            queries.put("userID", SessionStore.getUserId());
        }
        FaqHttpClient httpClient = new FaqHttpClient();
        String url = httpClient.fetch("/mobilewap/wap/school/faq/quesDybNew.shtm", queries);

        webView.innerWebView.loadUrl(url);
        jsBridge = new JsBridge(webView.innerWebView) {
            // Both jump callbacks only log on this page; navigation from here goes through the
            // buttons.
            @JavascriptInterface
            public void jumpDYDetailClass(String jsonString) {
                DebugLog.d(">>>>jumpDYDetailClass jsonString" + jsonString);
            }

            @JavascriptInterface
            public void jumpAskboard(String jsonString) {
                DebugLog.d(">>>>jumpAskboard jsonString" + jsonString);
            }

            @JavascriptInterface
            public void startPlayVoice(String jsonString) {
                DebugLog.d(">>>>startPlayVoice" + " jsonString" + jsonString);
                if (!StringUtil2.isNotEmpty(jsonString)) {
                    ToastUtil.showToast("您还没有提问过，点击提问吧");
                    return;
                }
                try {
                    FaqVoicePlayResponse response = JsonParser.parseJson(jsonString, FaqVoicePlayResponse.class);
                    if (response != null && !TextUtils.isEmpty(response.getVoice()) && voicePlayer != null) {
                        voicePlayer.play(response.getVoice());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }//播放音频

            @JavascriptInterface
            public void stopPlayVoice(String jsonString) {
                DebugLog.d(">>>>stopPlayVoice" + " jsonString " + jsonString);

                if (null != voicePlayer) {
                    voicePlayer.stop();
                }
            }//停止播放
        };

        webView.innerWebView.addJavascriptInterface(jsBridge, "JavaScriptInterface");
    }

    @Override
    protected void initListeners() {
        askButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
    }

    private void askQuestion() {
        // Ask type 0 and the category type are sent along with the question's board, topic,
        // category and major IDs and the user name.
        FaqAskInfo askInfo = new FaqAskInfo();
        askInfo.setAskType(0);
        askInfo.setBoardID(boardID);
        askInfo.setTopicID(topicID);
        askInfo.setUserName(SessionStore.getUserName());
        // The source text is preferred as the ask title; the question title is used only when
        // source is empty or null.
        askInfo.setAskTitle(TextUtils.isEmpty(source) ? title : source);
        askInfo.setCategoryID(categoryID);
        askInfo.setMajorID(majorID);
        askInfo.setCategoryType(categoryType);//传递分类

        // Asking needs a real board: a missing, empty or "0" board ID shows a toast and opens
        // nothing.
        if (!StringUtil2.isNotEmpty(askInfo.getBoardID()) || "0".equals(askInfo.getBoardID())) {
            ToastUtil.showToast("暂时无法提问，请向在线客服反馈");
            return;
        }
        Intent intent = new Intent(this, FaqAskActivity.class);
        intent.putExtra("askinfo", askInfo);
        // Request code 1. onActivityResult only passes the result to the superclass, so nothing
        // here changes when the ask screen returns.
        startActivityForResult(intent, 1);
    }

    private void openAboutPage() {
        Intent intent = new Intent(this, FaqQuestionAboutActivity.class);
        // Keys match what FaqQuestionAboutActivity.readIntentExtras reads.
        intent.putExtra("faq_id", faqID);
        intent.putExtra("faq_title", "相关问题");
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setVoiceMode(boolean voiceMode) {

    }

    @Override
    public void submitImages(Map<String, String> params) {

    }

    @Override
    public void submitVoice(Map<String, String> params) {

    }

    @Override
    public void onSubmitSuccess(int code) {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showError(ApiException ex) {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground; release waits for onDestroy.
        if (null != voicePlayer) {
            voicePlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != voicePlayer) {
            voicePlayer.release();
        }
    }

}
