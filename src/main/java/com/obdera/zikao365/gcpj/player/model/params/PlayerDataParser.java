/*
 * Turns server JSON into player model objects. parseQuestions reads a response whose "code" is "1"
 * into a PlayerQuesBean holding one QuestionsListBean per question. parseChapters checks the
 * numeric code, decodes the "ret" payload with RequestDecoder and parses the chapter list. It
 * persists the result through VideoChapterDao as it goes: first it deletes the course's old rows,
 * then saves each video as it is built, and then that video's chapter. Both methods catch
 * exceptions, print them and return what they have, so callers get a partial, empty or null result
 * instead of an exception.
 */
package com.obdera.zikao365.gcpj.player.model.params;

import android.text.TextUtils;

import com.obdera.framework.common.util.NumberUtil;
import com.obdera.b.storage.RequestDecoder;
import com.obdera.zikao365.gcpj.player.model.cache.VideoChapterDao;
import com.obdera.zikao365.gcpj.player.model.entity.PlayerQuesBean;
import com.obdera.zikao365.gcpj.player.model.entity.QuestionsListBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerDataParser {
    private static final String TAG = PlayerDataParser.class.getSimpleName();

    /**
     * Returns a bean even for empty or malformed input. code is set whenever res parses, and the
     * question list is attached only when code is "1" and testQuestionList has at least one
     * element; otherwise the bean keeps whatever list PlayerQuesBean holds by default.
     */
    public static PlayerQuesBean parseQuestions(String res) {
        PlayerQuesBean bean = new PlayerQuesBean();
        List<QuestionsListBean> mQuestionsList = new ArrayList<>();
        try {

            if (!TextUtils.isEmpty(res)) {
                JSONObject jsonObject = new JSONObject(res);
                String code = jsonObject.optString("code");
                bean.setCode(code);
                if ("1".equals(code)) {
                    JSONArray jsonArray = jsonObject
                            .optJSONArray("testQuestionList");

                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            QuestionsListBean questionsListBean = new QuestionsListBean();
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            // Keeps the whole question object as JSON text alongside the three ids
                            // picked out of it, so fields not read here stay available to later
                            // parsing.
                            questionsListBean.setQuestionStr(jsonObject2.toString());
                            String quesID = jsonObject2.optString("questionID");
                            String pointTestID = jsonObject2
                                    .optString("pointTestID");
                            String unitTestID = jsonObject2
                                    .optString("unitTestID");
                            questionsListBean.setUnitTestID(unitTestID);
                            questionsListBean.setQuestionID(quesID);
                            questionsListBean.setPointTestID(pointTestID);
                            mQuestionsList.add(questionsListBean);
                        }
                        // Attached only after the loop finishes. A JSONException on any element,
                        // for example a non-object entry at index 2, leaves the bean without a
                        // list even though earlier questions were read.
                        bean.setQuestionsList(mQuestionsList);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 获取小节返回的json解析
     *
     * @param cwID    课件id
     */
    public static ArrayList<VideoChapterBean> parseChapters(String jsonStr, String cwID) {
        // Stays null unless a non-empty chapter list is reached. Null therefore covers empty
        // input, a code other than 1, an empty list and a failure before the list is created, so
        // callers must check for it.
        ArrayList<VideoChapterBean> PartList = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObjects = new JSONObject(jsonStr);
                // optInt yields 0 for a missing code, and 0 fails the check below.
                int code = jsonObjects.optInt("code");
                if (code == 1) {
                    String result = jsonObjects.optString("ret");
                    // The "ret" string is decoded before it is parsed as JSON. A payload without
                    // "chapterlist" leaves list null; list.length() then throws into the outer
                    // catch, and null is returned.
                    String decodeStr = RequestDecoder.decodeRequestData(result);
                    JSONObject jsonObject = new JSONObject(decodeStr);
                    JSONArray list = jsonObject.optJSONArray("chapterlist");
                    jsonObject.optString("updateTime");
                    int length = list.length();

                    // Old rows are deleted only when the new list has entries, so an empty
                    // response keeps the stored course. Deleting before any save keeps the new
                    // rows from being removed.
                    if (length > 0) {
                        //先删除旧的章和视频
                        VideoChapterDao.deleteCourse(cwID);

                        PartList = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            // Any exception inside one chapter ends the whole parse and returns
                            // the chapters added so far; a non-object video entry that makes
                            // jsonObject3 null is one such case. Videos of the failing chapter
                            // that were saved before the error stay in storage, while its chapter
                            // row is never saved.
                            try {
                                VideoChapterBean mVPart = new VideoChapterBean();
                                JSONObject jsonObject2 = list.optJSONObject(i);
                                String chapterName = jsonObject2.optString("chaptertname");
                                String chapterID = jsonObject2.optString("chapterid");
                                mVPart.setPartID(chapterID);
                                mVPart.setPartName(chapterName);
                                String order = jsonObject2.optString("order");
                                mVPart.setOrder(order);
                                String outChapterID = jsonObject2
                                        .optString("outchapterID");
                                mVPart.setOutchapterID(outChapterID);
                                mVPart.setCwID(cwID);
                                JSONArray videoList = jsonObject2
                                        .optJSONArray("videoChapterList");
                                // A chapter without videoChapterList gets no video list and keeps
                                // its default demotype, but it is still added and saved.
                                int vlength = videoList == null ? 0 : videoList.length();
                                if (vlength > 0) {
                                    List<VideoBean> mVList = new ArrayList<>();
                                    for (int j = 0; j < vlength; j++) {
                                        VideoBean vBean = new VideoBean();
                                        vBean.setChapterName(chapterName);
                                        JSONObject jsonObject3 = videoList.optJSONObject(j);
                                        // The trimmed name only picks the branch. The stored name
                                        // is the untrimmed videoname, and a blank or
                                        // whitespace-only name falls back to title.
                                        String vName = jsonObject3.optString("videoname").trim();
                                        if (!"".equals(vName)) {
                                            vBean.setVideoName(jsonObject3.optString("videoname"));
                                        } else {
                                            vBean.setVideoName(jsonObject3.optString("title"));
                                        }
                                        vBean.setPointname(jsonObject3.optString("pointname"));
                                        // Every parsed video, and every chapter that has videos,
                                        // gets demotype "1"; the chapter value is rewritten once
                                        // per video and is the same each time.
                                        vBean.setDemotype("1");
                                        mVPart.setDemotype("1");
                                        vBean.setPointid(jsonObject3.optString("pointid"));
                                        vBean.setVideoOrder(jsonObject3.optString("videoOrder"));
                                        vBean.setZipVideoUrl(jsonObject3.optString("videozipurl"));
                                        vBean.setZipVideoHDUrl(jsonObject3.optString("videoHDzipurl"));
                                        // Overwritten below by the parent chapter's id, so each
                                        // video ends up pointing at the chapter it was listed
                                        // under.
                                        vBean.setChapterID(jsonObject3.optString("chapterid"));
                                        vBean.setAudioUrl(jsonObject3.optString("audiourl"));
                                        vBean.setVideoUrl(jsonObject3.optString("videourl"));
                                        vBean.setModTime(jsonObject3.optString("modTime"));
                                        vBean.setTitle(jsonObject3.optString("title"));
                                        vBean.setZipAudioUrl(jsonObject3.optString("audiozipurl"));
                                        // The video id comes from the NodeID key.
                                        vBean.setVideoID(jsonObject3.optString("NodeID"));
                                        vBean.setVideoHDUrl(jsonObject3.optString("videoHDurl"));
                                        vBean.setLength(NumberUtil.parseNumber(jsonObject3.optString("length")));
                                        vBean.setVideoType(jsonObject3.optString("videotype"));
                                        vBean.setChapterID(mVPart.getPartID());
                                        vBean.setCwID(cwID);

                                        mVList.add(vBean);

                                        // Each video is written as soon as it is built and before
                                        // its chapter, so storage holds the videos even when the
                                        // chapter save is never reached.
                                        VideoChapterDao.saveVideo(vBean);
                                    }

                                    mVPart.setVideoList(mVList);

                                }

                                PartList.add(mVPart);

                                // Saved after all of its videos, with the fixed argument "0".
                                VideoChapterDao.saveChapter(mVPart, "0");
                            } catch (Exception e) {
                                e.printStackTrace();
                                return PartList;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Covers failures outside the per-chapter try, including decoding and JSON errors;
            // PartList is returned as it stands, which is null if no chapter list was created.
            e.printStackTrace();
        }
        return PartList;

    }


}
