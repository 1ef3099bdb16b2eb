/*
 * Loads one of two lecture pages into a web view and exposes a script bridge for opening the
 * course ask screen and playing voice answers. newInstance packs the lecture ID, page type and
 * subject ID into arguments. onContentCreate reads them, creates the voice player, builds the URL
 * and bridge through initJsBridge, and registers the bridge. onResume calls initJsBridge again,
 * which reloads the page and replaces the jsBridge field. onPause stops playback and onDestroy
 * releases the player.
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
import com.obdera.zikao365.gcpj.faq.model.entity.FaqVoicePlayResponse;
import com.obdera.zikao365.gcpj.mine.util.DebugLog;
import com.obdera.framework.common.util.ToastUtil;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的讲义/在线讲义
 */
public class FaqLectureFragment extends BaseViewFragment {
    private X5ProgressWebView webView;
    /**
     * 1 selects the online lecture page and 0 the user's own lecture page; no other value selects
     * a page path.
     */
    private int urlType;
    private String lectureId;
    /**
     * Holds the subjectId passed to newInstance, which is stored under the "type" key.
     */
    private String type;
    private VoicePlayer voicePlayer;
    private JsBridge jsBridge;

    /**
     * The int parameter named type becomes urlType, while subjectId is saved under "type". For
     * example, newInstance("L1", 0, "S9") requests the my-lecture page with serachID=L1 and
     * type=S9.
     */
    public static FaqLectureFragment newInstance(String lectureId, int type, String subjectId) {
        Bundle bundle = new Bundle();
        bundle.putInt("urlType", type);
        bundle.putString("lectureID", lectureId);
        bundle.putString("type", subjectId);
        FaqLectureFragment faqLectureFragment = new FaqLectureFragment();
        faqLectureFragment.setArguments(bundle);
        return faqLectureFragment;
    }

    @Override
    public BaseView createTitleView() {
        return null;
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_faq_about_layout);

        if (getArguments() != null) {
            // get returns Object, so this cast unboxes the stored value; the arguments must
            // therefore include urlType.
            urlType = (int) getArguments().get("urlType");
            lectureId = (String) getArguments().get("lectureID");
            type = (String) getArguments().get("type");
        }
        webView = (X5ProgressWebView) this.findViewById(R.id.web_faq_about);
        voicePlayer = new VoicePlayer(webView.x5WebView, getActivity());
        // initJsBridge both loads the page and assigns jsBridge, so it must run before
        // addJavascriptInterface.
        initJsBridge();
        webView.x5WebView.addJavascriptInterface(jsBridge, "JavaScriptInterface");

    }

    private void initJsBridge() {
        WeakHashMap<String, String> hashMap = new WeakHashMap<>();
        hashMap.put("serachID", lectureId);
        hashMap.put("type", type);
        String url = null;

        // Picks the page path from urlType. For example, urlType 1 requests getFaqLecture.shtm and
        // 0 requests getMyFaqLecture.shtm, both with the same two parameters.
        if (urlType == 1) {
            FaqHttpClient faqHttpClient = new FaqHttpClient();
            url = faqHttpClient.fetch("/mobilewap/wap/school/faq/getFaqLecture.shtm", hashMap);
        } else if (urlType == 0) {
            FaqHttpClient faqHttpClient = new FaqHttpClient();
            url = faqHttpClient.fetch("/mobilewap/wap/school/faq/getMyFaqLecture.shtm", hashMap);
        }

        webView.x5WebView.loadUrl(url);

        jsBridge = new JsBridge(webView.x5WebView) {

            @JavascriptInterface
            public void jumpAskboard(String faqStr) {
                DebugLog.d(">>>>jumpAskboard faqStr " + faqStr);
                try {
                    JSONObject json = new JSONObject(faqStr);
                    // Unlike the detail fragment, an empty or missing eduSubjectID still opens the
                    // course screen, with an empty subjectID extra.
                    String courseEduId = json.optString("eduSubjectID");

                    Intent faqCourseIntent = new Intent(FaqLectureFragment.this.getActivity(), FaqCourseActivity.class);
                    faqCourseIntent.putExtra("subjectID", courseEduId);
                    FaqLectureFragment.this.startActivity(faqCourseIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void startPlayVoice(String jsonString) {
                DebugLog.d(">>>>startPlayVoice jsonString" + jsonString);
                // An empty payload means there is no asked question to play, so a toast prompts
                // the user to ask one instead.
                if (!StringUtil2.isNotEmpty(jsonString)) {
                    ToastUtil.show("您还没有提问过，点击提问吧");
                } else {
                    // Parse failures of any kind are caught. Playback needs a non-null response
                    // with a non-empty voice value.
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
                DebugLog.d(">>>>stopPlayVoice jsonString " + jsonString);
                if (voicePlayer != null) {
                    voicePlayer.stop();
                }
            }

        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the request parameters and reloads the page, and the newly built
        // bridge object replaces jsBridge.
        initJsBridge();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops playback. The player itself is released only in onDestroy.
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (voicePlayer != null) {
            voicePlayer.release();
        }
    }
}
