/*
 * Shows a FAQ detail web page for one course and lets the page's script trigger native actions.
 * onContentCreate binds the web view and voice player, reads the course and flags from the
 * arguments, builds and loads the request URL, and then registers the bridge as
 * "JavaScriptInterface". The bridge object is created inside loadPage, so registration has to
 * follow that call. Script calls open the major or course ask screens, pass a course JSON string
 * to the listener, or start and stop voice playback. onPause stops playback and onDestroy releases
 * the player.
 */
package com.obdera.zikao365.gcpj.faq.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.baseui.activity.views.BaseView;
import com.obdera.dlwebveiw.webview.bridge.JsBridge;
import com.obdera.dlwebveiw.webview.ui.X5ProgressWebView;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.fragment.BaseViewFragment;
import com.obdera.zikao365.gcpj.faq.upload.FaqHttpClient;
import com.obdera.zikao365.gcpj.faq.upload.JsonParser;
import com.obdera.zikao365.gcpj.faq.upload.VoicePlayer;
import com.obdera.zikao365.gcpj.faq.model.entity.CourseSubject;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqVoicePlayResponse;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.mine.util.DebugLog;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FaqDetailFragment extends BaseViewFragment {
    private X5ProgressWebView webView;
    /**
     * Receives course clicks from the page. It must be set before the page calls
     * jumpDYDetailClass, because that method uses it without a null check.
     */
    private OnDetailClassListener detailClassListener;
    private VoicePlayer voicePlayer;
    private JsBridge jsBridge;
    private CourseSubject courseSubject;
    private boolean isMyFaq;
    private boolean isBuy;

    public void setOnDetailClassListener(OnDetailClassListener onDetailClassListener) {
        this.detailClassListener = onDetailClassListener;
    }

    public interface OnDetailClassListener {
        //网页中点击课程时的回调
        void onDetailClassSelected(String jsonString);
    }

    @Override
    public BaseView createTitleView() {
        return null;
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_faq_detail);
        initWebView();
        readArguments();
        loadPage();
        // Must run after loadPage, which assigns jsBridge; registering any earlier would hand over
        // a field that is still unset.
        webView.x5WebView.addJavascriptInterface(jsBridge, "JavaScriptInterface");
    }

    private void initWebView() {
        webView = (X5ProgressWebView) this.findViewById(R.id.web_faq_detail);
        // The player is created before the page loads, so the bridge's voice methods find it
        // already in place.
        voicePlayer = new VoicePlayer(webView.x5WebView, getActivity());
    }

    private void readArguments() {
        if (getArguments() != null) {
            //课程对象
            courseSubject = (CourseSubject) getArguments().getSerializable("subject");
            // Missing keys fall back to true for isMyFaq and false for isBuy. Without an arguments
            // bundle the fields keep their Java defaults of false and null.
            isMyFaq = getArguments().getBoolean("isMyFaq", true);
            isBuy = getArguments().getBoolean("isBuy", false);
        }
    }

    private void loadPage() {
        WeakHashMap<String, String> hashMap = new WeakHashMap<>();
        // My-FAQ mode sends the board, subject and course IDs plus type "1". Otherwise only the
        // subject ID and a free flag are sent.
        if (isMyFaq) {
            hashMap.put("boradId", courseSubject.getBoardID());
            hashMap.put("eduSubjectID", courseSubject.getCourseEduID());
            hashMap.put("type", "1");
            hashMap.put("courseID", courseSubject.getEduSubjectID());
        } else {
            // A logged-out user is always treated as not having bought. For example, isBuy true
            // gives isFree "0" when logged in but "1" when logged out.
            if (!SessionStore.isLoggedIn()) isBuy = false;
            hashMap.put("subjectID", courseSubject.getEduSubjectID());
            hashMap.put("isFree", isBuy ? "0" : "1");
        }

        FaqHttpClient faqHttpClient = new FaqHttpClient();
        // fetch combines the page path and parameters into the URL string that the web view loads.
        String url = faqHttpClient.fetch("/mobilewap/wap/school/faq/dybInitNew.shtm", hashMap);
        webView.x5WebView.loadUrl(url);

        // The anonymous subclass adds the methods the page can call. Each is exposed through
        // @JavascriptInterface and takes a JSON string.
        jsBridge = new JsBridge(webView.x5WebView) {
            @JavascriptInterface
            public void jumpDYDetailClass(String jsonString) {
                DebugLog.d(">>>>jumpDYDetailClass jsonString " + jsonString);
                detailClassListener.onDetailClassSelected(jsonString);
            }

            @JavascriptInterface
            public void jumpAskboard(String jsonString) {
                DebugLog.d(">>>>jumpAskboard jsonString " + jsonString);

                try {
                    JSONObject json = new JSONObject(jsonString);
                    json.optString("boardID");
                    // optString yields an empty string for a missing key, so a payload without
                    // eduSubjectID opens the major screen instead of a course.
                    String courseEduId = json.optString("eduSubjectID");
                    //没有课程ID时进入专业界面，否则进入课程界面
                    if (TextUtils.isEmpty(courseEduId)) {
                        Intent faqMajorIntent = new Intent(FaqDetailFragment.this.getActivity(), FaqMajorActivity.class);
                        FaqDetailFragment.this.startActivity(faqMajorIntent);
                    } else {
                        Intent faqCourseIntent = new Intent(FaqDetailFragment.this.getActivity(), FaqCourseActivity.class);
                        faqCourseIntent.putExtra("subjectID", courseEduId);
                        FaqDetailFragment.this.startActivity(faqCourseIntent);
                    }
                } catch (JSONException e) {
                    // Malformed JSON only logs the stack trace, and no screen is opened.
                    e.printStackTrace();
                }

            }

            @JavascriptInterface
            public void startPlayVoice(String jsonString) {
                DebugLog.d(">>>>startPlayVoice jsonString" + jsonString);
                // Empty input is ignored and any parse failure is caught below. Playback starts
                // only when the parsed response carries a non-empty voice value.
                if (StringUtil2.isNotEmpty(jsonString)) {
                    try {
                        FaqVoicePlayResponse faqVoicePlayResource
                                = JsonParser.parseJson(jsonString, FaqVoicePlayResponse.class);
                        if (faqVoicePlayResource != null) {
                            if (!TextUtils.isEmpty(faqVoicePlayResource.getVoice())) {
                                if (voicePlayer != null) {
                                    voicePlayer.play(faqVoicePlayResource.getVoice());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @JavascriptInterface
            public void stopPlayVoice(String jsonString) {
                // The argument is only logged; stopping does not depend on it.
                DebugLog.d(">>>>stopPlayVoice jsonString " + jsonString);
                if (voicePlayer != null) {
                    voicePlayer.stop();
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (voicePlayer != null) {
            // Unlike onPause, which only stops playback, destruction releases the player.
            voicePlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
    }

}
