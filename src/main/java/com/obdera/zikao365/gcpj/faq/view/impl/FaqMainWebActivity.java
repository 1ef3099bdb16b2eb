/*
 * Hosts the answer-board home page in a web view and lets that page call back into native screens.
 * initViews reads the extras first, then builds the page URL from them and loads it. It then
 * registers a bridge object under the name "JavaScriptInterface". The bridge's four callbacks open
 * a question's detail screen, open major or course selection to ask a question, and start or stop
 * voice playback. The shared VoicePlayer is stopped in onPause and released in onDestroy.
 */
package com.obdera.zikao365.gcpj.faq.view.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.dlwebveiw.webview.bridge.BaseJsInterface;
import com.obdera.dlwebveiw.webview.ui.X5ProgressWebView;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelFragmentActivity;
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
 * 答疑板首页
 */
public class FaqMainWebActivity extends BaseModelFragmentActivity {
    private X5ProgressWebView webView;
    private BaseJsInterface jsInterface;
    /**
     * These "" defaults are replaced in readIntentExtras, and getStringExtra gives null for any
     * extra the caller did not set.
     */
    private String boardId = "";
    private String cwId = "";
    private String subjectId = "";
    private String eduSubjectId ="";
    private String faqTitle;

    private VoicePlayer voicePlayer;

    @Override
    protected void initConfig() {
        setContentView(R.layout.fragment_faq_detail);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        webView = (X5ProgressWebView) findViewById(R.id.web_faq_detail);
        // The player is bound to the same inner web view the bridge uses, so playback started from
        // the page runs through this one instance.
        voicePlayer = new VoicePlayer(webView.x5WebView, this);
        // Must run before loadWebPage, which builds the request from the fields read here.
        readIntentExtras();
        loadWebPage();
        // jsInterface is only assigned inside loadWebPage, so this registration has to come after
        // that call.
        webView.x5WebView.addJavascriptInterface(jsInterface, "JavaScriptInterface");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void releaseResources() {

    }

    private void readIntentExtras() {
        faqTitle = getIntent().getStringExtra("faq_title");
        subjectId = getIntent().getStringExtra("subjectID");
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        boardId = getIntent().getStringExtra("boardId");
        cwId = getIntent().getStringExtra("cwID");
        titleView.getTitleTextView().setText(TextUtils.isEmpty(faqTitle) ? "答疑板" : faqTitle);
    }

    private void loadWebPage() {
        // These keys and values go to FaqHttpClient.fetch together with the page path, and the
        // returned string is loaded as the URL; "type" is always "2".
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("boradId", boardId);
        params.put("eduSubjectID", eduSubjectId);
        params.put("type", "2");
        params.put("courseID", subjectId);
        FaqHttpClient client = new FaqHttpClient();
        String url = client.fetch("/mobilewap/wap/school/faq/dybInitNew.shtm", params);
        webView.x5WebView.loadUrl(url);

        jsInterface = new BaseJsInterface(webView.x5WebView) {
            @JavascriptInterface
            public void jumpDYCourseDetailClass(String jsonString) {
                DebugLog.d(">>>>jumpDYCourseDetailClass jsonString " + jsonString);
                // An empty payload is ignored. A payload that fails to parse is printed and also
                // opens nothing.
                if (StringUtil2.isNotEmpty(jsonString)) {
                    FaqQuestionDetailsResponse questionDetailsResponse;
                    try {
                        questionDetailsResponse = JsonParser.parseJson(jsonString, FaqQuestionDetailsResponse.class);
                        openQuestionDetail(questionDetailsResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @JavascriptInterface
            public void jumpAskboard(String jsonString) {
                DebugLog.d(">>>>jumpAskboard jsonString " + jsonString);
                try {
                    JSONObject attributeInfo = new JSONObject(jsonString);
                    //这里的boardID已经不再使用了
                    String boardID = attributeInfo.optString("boardID");
                    String eduSubjectID = attributeInfo.optString("eduSubjectID");
                    // optString returns "" for a missing key, so a payload without eduSubjectID
                    // also leads to the major list.
                    if (TextUtils.isEmpty(eduSubjectID)) {//如果eduSubjectID为空，需要跳转到专业列表中去选择专业了
                        Intent intent = new Intent(FaqMainWebActivity.this, FaqMajorActivity.class);
                        startActivity(intent);

                    } else {
                        // Uses the same "subjectID" and "cwID" keys that FaqCourseActivity reads,
                        // so the course list loads boards for this subject.
                        Intent intent = new Intent(FaqMainWebActivity.this, FaqCourseActivity.class);
                        intent.putExtra("subjectID", eduSubjectID);
                        intent.putExtra("cwID", cwId);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void startPlayVoice(String jsonString) {
                DebugLog.d(">>>>startPlayVoice jsonString" + jsonString);
                // An empty payload shows a hint to ask a question instead of playing anything.
                if (!StringUtil2.isNotEmpty(jsonString)) {
                    ToastUtil.showToast("您还没有提问过，点击提问吧");
                } else {
                    FaqVoicePlayResponse voicePlayResponse;
                    try {
                        voicePlayResponse = JsonParser.parseJson(jsonString, FaqVoicePlayResponse.class);
                        // Plays only when parsing gave a response that has a non-empty voice value
                        // and the player exists; otherwise the call is silent.
                        if (voicePlayResponse != null && !TextUtils.isEmpty(voicePlayResponse.getVoice()) && voicePlayer != null) {
                            voicePlayer.play(voicePlayResponse.getVoice());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @JavascriptInterface
            public void stopPlayVoice(String jsonString) {
                DebugLog.d(">>>>stopPlayVoice jsonString " + jsonString);
                if (voicePlayer != null) {
                    // Stopping does not release the player, so playback can start again later;
                    // only onDestroy releases it.
                    voicePlayer.stop();
                }
            }
        };

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player when the screen is destroyed, after which the page's voice callbacks
        // should not be used.
        if (voicePlayer != null) {
            voicePlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (voicePlayer != null) {
            // Stops any playing voice when the screen leaves the foreground.
            voicePlayer.stop();
        }
    }

    /**
     * Copies each field of the parsed response into extras for FaqQuestionInfoActivity. The
     * question flag is sent twice, under "questionFlag" and "faq_category_type", and "isEsse" is
     * always false.
     */
    private void openQuestionDetail(FaqQuestionDetailsResponse detailsResponse) {
        Intent intent = new Intent(this, FaqQuestionInfoActivity.class);
        intent.putExtra("boardID", detailsResponse.getBoardID());
        intent.putExtra("boardName", detailsResponse.getBoardName());
        intent.putExtra("categoryID", detailsResponse.getCategoryID());
        intent.putExtra("majorID", detailsResponse.getMajorID());
        intent.putExtra("title", detailsResponse.getTitle());
        intent.putExtra("questionID", detailsResponse.getQuestionID());
        intent.putExtra("source", detailsResponse.getSource());
        intent.putExtra("questionFlag", detailsResponse.getQuestionFlag());
        intent.putExtra("faq_category_type", detailsResponse.getQuestionFlag());
        intent.putExtra("topicID", detailsResponse.getTopicID());
        intent.putExtra("faqID", detailsResponse.getFaqID());
        intent.putExtra("isEsse", false);
        startActivity(intent);
    }

    /**
     * The extra keys must match readIntentExtras exactly, including "boardId", which is written
     * differently from the "boardID" used elsewhere; title is shown in the title bar, with "答疑板"
     * used when it is empty.
     */
    public static void startMainWeb(Context context, String subjectID, String boardID, String eduSubjectID, String title, String cwId) {
        Intent intent = new Intent(context, FaqMainWebActivity.class);
        intent.putExtra("subjectID", subjectID);
        intent.putExtra("boardId", boardID);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("cwID", cwId);
        intent.putExtra("faq_title", title);
        context.startActivity(intent);
    }

}
