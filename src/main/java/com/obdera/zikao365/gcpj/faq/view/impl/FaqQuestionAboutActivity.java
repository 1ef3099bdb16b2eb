/*
 * Shows a web page of questions related to one FAQ entry and turns calls from that page's script
 * into native actions. initViews reads the FAQ ID and title from the intent and creates the voice
 * player. It then loads the page with the FAQ ID as a query and registers a JsBridge under the
 * name JavaScriptInterface. The page's callbacks open a question's detail screen, open
 * FaqCourseActivity for asking in a subject, or play and stop a voice recording through the shared
 * VoicePlayer. The player is stopped when the screen pauses and released when it is destroyed.
 */
package com.obdera.zikao365.gcpj.faq.view.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.cache.ApiException;
import com.obdera.dlwebveiw.webview.bridge.JsBridge;
import com.obdera.dlwebveiw.webview.ui.X5ProgressWebView;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqQuestionDetailsResponse;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqVoicePlayResponse;
import com.obdera.zikao365.gcpj.faq.upload.FaqHttpClient;
import com.obdera.zikao365.gcpj.faq.upload.JsonParser;
import com.obdera.zikao365.gcpj.faq.upload.VoicePlayer;
import com.obdera.zikao365.gcpj.mine.util.DebugLog;
import com.obdera.zikao365.gcpj.mine.util.ToastUtil;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 功能： 相关问题
 * </p>
 */
public class FaqQuestionAboutActivity extends BaseModelPresenterTLTFragmentActivity {

    private X5ProgressWebView webView;
    private JsBridge jsBridge;

    private String faqTitle;
    private String faqId;
    /**
     * Shared by the bridge's play and stop callbacks and by the lifecycle methods; it is bound to
     * the inner web view.
     */
    private VoicePlayer voicePlayer;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: all content comes from the web page and its bridge callbacks.
        return null;
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_faq_question_about);
    }

    private void readIntentExtras() {
        // Sent by FaqQuestionInfoActivity.openAboutPage, which uses 相关问题 as the title.
        faqTitle = getIntent().getStringExtra("faq_title");
        faqId = getIntent().getStringExtra("faq_id");
    }


    @Override
    protected void initViews() {

        webView = (X5ProgressWebView) findViewById(R.id.web_faq_qus_about);
        // The player is created before the bridge is registered, so the voice callbacks find one.
        // readIntentExtras must also run before the title is set and the page URL is built, since
        // both read its fields.
        voicePlayer = new VoicePlayer(webView.innerWebView, this);
        readIntentExtras();
        titleView.getTitleTextView().setText(faqTitle);
        initJsBridge();
    }

    private void initJsBridge() {
        WeakHashMap<String, String> queries = new WeakHashMap<>();
        // The FAQ ID is the only query; the URL comes from FaqHttpClient.fetch for the
        // related-questions path.
        queries.put("faqID", faqId);

        FaqHttpClient httpClient = new FaqHttpClient();
        String url = httpClient.fetch("/mobilewap/wap/school/faq/dyxgwd.shtm", queries);

        webView.innerWebView.loadUrl(url);
        // Each @JavascriptInterface method can be called from the page's script through the object
        // registered below as JavaScriptInterface.
        jsBridge = new JsBridge(webView.innerWebView) {

            @JavascriptInterface
            public void jumpDYCourseDetailClass(String jsonString) {
                DebugLog.d(">>>>jumpDYCourseDetailClass  jsonString=" + jsonString);
                if (!StringUtil2.isNotEmpty(jsonString)) {
                    ToastUtil.showToast("您还没有提问过，点击提问吧");
                    return;
                }
                try {
                    FaqQuestionDetailsResponse response = JsonParser.parseJson(
                            jsonString
                            , FaqQuestionDetailsResponse.class
                    );
                    if (null != response) {
                        openQuestionInfo(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void jumpDYDetailClass(String jsonString) {
                DebugLog.d(">>>>jumpDYDetailClass  jsonString=" + jsonString);
                if (!StringUtil2.isNotEmpty(jsonString)) {
                    ToastUtil.showToast("您还没有提问过，点击提问吧");
                    return;
                }
                try {
                    FaqQuestionDetailsResponse response = JsonParser.parseJson(
                            jsonString
                            , FaqQuestionDetailsResponse.class
                    );
                    if (null != response) {
                        openQuestionInfo(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void jumpAskboard(String jsonString) {
                DebugLog.d(">>>>jumpAskboard  faqStr=" + jsonString);

                try {
                    JSONObject jo = new JSONObject(jsonString);
                    String subjectId = jo.optString("eduSubjectID");
                    Intent intent = new Intent(FaqQuestionAboutActivity.this, FaqCourseActivity.class);
                    intent.putExtra("subjectID", subjectId);
                    FaqQuestionAboutActivity.this.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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

    }

    @Override
    public void showError(ApiException e) {

    }

    /**
     * Copies the response's fields into extras under the names FaqQuestionInfoActivity reads.
     * isEsse true makes that screen hide its ask and related-question button bar.
     */
    private void openQuestionInfo(FaqQuestionDetailsResponse response) {
        Intent intent = new Intent(this, FaqQuestionInfoActivity.class);
        intent.putExtra("boardID", response.getBoardID());
        intent.putExtra("boardName", response.getBoardName());
        intent.putExtra("categoryID", response.getCategoryID());
        intent.putExtra("majorID", response.getMajorID());
        intent.putExtra("title", response.getTitle());
        intent.putExtra("questionID", response.getQuestionID());
        intent.putExtra("source", response.getSource());
        intent.putExtra("questionFlag", response.getQuestionFlag());
        intent.putExtra("topicID", response.getTopicID());
        intent.putExtra("faqID", response.getFaqID());
        intent.putExtra("isEsse", true);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != voicePlayer) {
            voicePlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Release comes last in the lifecycle, after the stop done in onPause.
        super.onDestroy();
        if (null != voicePlayer) {
            voicePlayer.release();
        }
    }
}
