/*
 * Wraps three player network requests as RxJava Observables. Each builds an HTTP request from
 * SignedParams, maps the response string on an IO thread and delivers the result on the Android
 * main thread. Chapter responses go straight to PlayerDataParser. Point-test and question
 * responses are also written to the local database inside the map step, using IDs read back from
 * the same params, before the result is emitted. Each batch write runs between a begin call and an
 * end call, with the success call made only after every row is saved.
 */
package com.obdera.zikao365.gcpj.player.model.params;

import com.obdera.b.storage.GsonHelper;
import com.obdera.framework.utils.log.Logger;
import com.obdera.net.http.request.HttpRequest;
import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.common.data.remote.RemoteRequest;
import com.obdera.zikao365.gcpj.player.model.cache.VideoPointTestDao;
import com.obdera.zikao365.gcpj.player.model.cache.VideoQuestionDao;
import com.obdera.zikao365.gcpj.player.model.entity.PlayerQuesBean;
import com.obdera.zikao365.gcpj.player.model.entity.QuestionsListBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoPointTestBean;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class PlayerDataRepository extends RemoteRequest {

    //私有化构造方法
    private PlayerDataRepository() {

    }

    public static PlayerDataRepository getInstance() {
        return PlayerDataRepositoryHolder.instance;
    }

    /**
     * Chapters are parsed with the cwID read from the request params, so the params must hold that
     * key as a String, or the cast throws ClassCastException.
     */
    public Observable getChapters(final SignedParams params) {
        return HttpRequest.create()
                .name(params.getName())
                .salt(params.getSalt())
                .params(params.getParams())
                .build()
                .get().map(new Function<String, ArrayList<VideoChapterBean>>() {
                    @Override
                    public ArrayList<VideoChapterBean> apply(String s) throws Exception {
                        return PlayerDataParser.parseChapters(s, (String) params.getParams().get("cwID"));
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable getPointTests(final SignedParams params) {
        return HttpRequest.create()
                .name(params.getName())
                .salt(params.getSalt())
                .params(params.getParams())
                .build()
                .get().map(new Function<String, List<VideoPointTestBean.PointTestTimeListBean>>() {
                    @Override
                    public List<VideoPointTestBean.PointTestTimeListBean> apply(String s) throws Exception {
                        // The response is parsed with Gson, and the whole list is stored under the
                        // subject and courseware IDs from the params before the same list is
                        // emitted.
                        VideoPointTestBean pointTestBean = GsonHelper.getInstance().fromJson
                                (VideoPointTestBean.class, s);
                        if (pointTestBean != null) {
                            String eduSubjectID = (String) params.getParams().get("eduSubjectID");
                            String cwareID = (String) params.getParams().get("cwareID");
                            savePointTests(eduSubjectID, cwareID, pointTestBean);
                        }
                        return pointTestBean.getPointTestTimeList();
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * This request is a POST, unlike the two GETs above. The parsed bean is emitted even when it
     * is null or has no questions, in which case only a log entry is written.
     */
    public Observable getPlayerQuestions(final SignedParams params) {
        return HttpRequest.create()
                .name(params.getName())
                .salt(params.getSalt())
                .params(params.getParams())
                .build().post().map(new Function<String, PlayerQuesBean>() {
                    @Override
                    public PlayerQuesBean apply(String s) throws Exception {
                        PlayerQuesBean playerQuesBean = PlayerDataParser.parseQuestions(s);
                        if (playerQuesBean != null) {
                            List<QuestionsListBean> questionsList = playerQuesBean.getQuestionsList();
                            if (questionsList != null && questionsList.size() > 0) {
                                String cwareID = (String) params.getParams().get("cwareID");
                                String videoID = (String) params.getParams().get("videoID");
                                saveQuestions(cwareID, videoID, questionsList);
                            } else {
                                Logger.log("PlayerClient", "apply: questionsList size=0");
                            }
                        } else {
                            Logger.log("PlayerClient", "apply: playerQuesBean null");
                        }
                        return playerQuesBean;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * One transaction covers the whole batch: it is marked successful only after every question is
     * saved, and endTransaction in finally closes it either way. An exception is printed and not
     * rethrown, so the bean is still emitted.
     */
    private void saveQuestions(String cwareID, String videoID, List<QuestionsListBean> questionsList) {
        VideoQuestionDao.beginTransaction();
        try {
            for (QuestionsListBean bean : questionsList) {
                VideoQuestionDao.saveQuestion(cwareID, videoID, bean);
            }
            VideoQuestionDao.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            VideoQuestionDao.endTransaction();
        }
    }

    /**
     * Mirrors saveQuestions: clearTestPoints runs before the loop, releaseTestPoints only after
     * every point is saved, and resetTestPoints in finally even when a save throws. The exception
     * is printed and not passed on.
     */
    private void savePointTests(String eduSubjectID, String cwareID, VideoPointTestBean pointTestBean) {
        VideoPointTestDao.clearTestPoints();
        try {
            for (VideoPointTestBean.PointTestTimeListBean pointTest : pointTestBean.getPointTestTimeList()) {
                VideoPointTestDao.saveTestPoint(eduSubjectID, cwareID, pointTest);
            }
            VideoPointTestDao.releaseTestPoints();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            VideoPointTestDao.resetTestPoints();
        }
    }

    /**
     * Holder idiom: the repository is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class PlayerDataRepositoryHolder {
        private static final PlayerDataRepository instance = new PlayerDataRepository();
    }
}
