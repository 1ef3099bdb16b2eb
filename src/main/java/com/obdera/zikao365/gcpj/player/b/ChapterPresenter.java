/*
 * Loads a courseware's chapter list and chapter info through PlayerDataSource and pushes the
 * results to a ChapterView. For video courseware, the chapter request is zipped with the
 * point-test request, so chapters arrive only after both calls emit; for any other courseware, the
 * chapter request runs alone. Each chapter list that arrives also fires a request to save the
 * login count, named after the view's current chapter. Every observer registers its Disposable
 * under the shared DISPOSABLE_KEY, and most callbacks dereference mView without a null check, so
 * the view must be attached before a load call.
 */
package com.obdera.zikao365.gcpj.player.b;

import android.text.TextUtils;

import com.obdera.cache.ApiException;
import com.obdera.zikao365.gcpj.player.model.PlayerDataSource;
import com.obdera.zikao365.gcpj.player.model.entity.PlayerCharpterInfoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoPointTestBean;
import com.obdera.zikao365.gcpj.player.view.contract.ChapterView;
import com.obdera.zikao365.gcpj.study.entities.CommonBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChapterPresenter extends PlayerBasePresenter<ChapterView> {

    /**
     * 获取章节列表
     *
     * @param IsNeedPoint    是否需要点
     */
    public void loadChapters(String videoId, String cwareId, String edu_Subject_ID,
                             String courseId, String cwareName, boolean IsNeedPoint) {
        // Only the literal cwareName "video_type" takes the zipped path; any other value,
        // including null, goes to the plain chapter request.
        if ("video_type".equals(cwareName)) {
            //视频课件
            Observable.zip(((PlayerDataSource) mModel).request(
                    CourseApi.getVideoChapter(cwareId, edu_Subject_ID, IsNeedPoint)
            ), ((PlayerDataSource) mModel).request(
                    CourseApi.getGckhPointTest(edu_Subject_ID, courseId, videoId)
            ), new BiFunction<ArrayList<VideoChapterBean>, List<VideoPointTestBean.PointTestTimeListBean>, ArrayList<VideoChapterBean>>() {
                @Override
                public ArrayList<VideoChapterBean> apply(ArrayList<VideoChapterBean> chapters,
                                                         List<VideoPointTestBean.PointTestTimeListBean> pointTestTimeListBeans) throws Exception {
                    // The point-test list is only checked for non-null, and its contents are
                    // discarded. Example: 3 chapters with an empty point-test list yields the 3
                    // chapters, while 0 chapters yields null.
                    if (chapters != null && chapters.size() > 0 && pointTestTimeListBeans != null) {
                        return chapters;
                    } else {
                        return null;
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createChaptersObserver());
        } else {
            ((PlayerDataSource) mModel).request(
                    CourseApi.getVideoChapter(cwareId, edu_Subject_ID, IsNeedPoint)
            ).subscribe(createChaptersObserver());
        }

    }

    /**
     * Requests chapter info for one courseware ID; the response is handled by
     * createCharpterInfoObserver.
     */
    public void loadCharpterInfo(String cwareaId) {
        ((PlayerDataSource) mModel).request(
                CourseApi.getChapterInfo(cwareaId)
        ).subscribe(createCharpterInfoObserver());
    }

    /**
     * Shared by both loadChapters branches. showLoading runs on subscribe. On error, the view gets
     * an ApiException with code -2001 before loading is hidden.
     */
    private Observer<ArrayList<VideoChapterBean>> createChaptersObserver() {
        return new Observer<ArrayList<VideoChapterBean>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(DISPOSABLE_KEY, disposable);
                ((ChapterView) mView).showLoading();
            }

            // The login-count save is started before the chapters are shown and runs on its own,
            // so its outcome never delays showChapters.
            @Override
            public void onNext(ArrayList<VideoChapterBean> videoChapterBeans) {
                ((PlayerDataSource) mModel).request(
                        CourseApi.saveCwareLoginCount(((ChapterView) mView).getCurrentChapterName())
                ).subscribe(createSaveLoginObserver());
                ((ChapterView) mView).showChapters(videoChapterBeans);
            }

            @Override
            public void onError(Throwable throwable) {
                ((ChapterView) mView).showError(new ApiException("未获取到全部章节", -2001));
                ((ChapterView) mView).hideLoading();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Reports only failures. A response whose code is not the string "1" shows its message, and a
     * null response is ignored. An error shows its message, or a fixed fallback when that message
     * is empty.
     */
    private Observer<CommonBean> createSaveLoginObserver() {
        return new Observer<CommonBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(DISPOSABLE_KEY, disposable);
            }

            @Override
            public void onNext(CommonBean entities) {
                if (entities != null) {
                    if (!"1".equals(entities.getCode())) {
                        if (null != mView) {
                            ((ChapterView) mView).showError(entities.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (null != mView && null != throwable) {
                    ((ChapterView) mView).showError(TextUtils.isEmpty(throwable.getMessage()) ? "保存登录次数失败" : throwable.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Passes chapter info to the view without checks. On error, it shows the throwable's message,
     * or a fixed fallback text when that message is empty.
     */
    private Observer<PlayerCharpterInfoBean> createCharpterInfoObserver() {
        return new Observer<PlayerCharpterInfoBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(DISPOSABLE_KEY, disposable);
            }

            @Override
            public void onNext(PlayerCharpterInfoBean playerCharpterInfoBeans) {
                ((ChapterView) mView).showChapterInfo(playerCharpterInfoBeans);


            }

            @Override
            public void onError(Throwable throwable) {
                if (null != mView && null != throwable) {
                    ((ChapterView) mView).showError(TextUtils.isEmpty(throwable.getMessage()) ? "获取章节信息失败" : throwable.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        };
    }

}
