/*
 * Loads the FAQ screens' data (the major list, the question categories of a major, a board list
 * for a board and category, and the info for one question) and passes each result to the attached
 * view. Every load method builds its request with FaqRequestFactory and sends it through the
 * shared model cast to FaqModel. It then subscribes an Observer that registers its Disposable with
 * addDisposable under TAG. Each callback treats code 1 (the string "1" for chapter info) as
 * success. A null response is ignored, while errors and other codes end in showNoData, in most
 * paths together with a message.
 */
package com.obdera.zikao365.gcpj.faq.presenter;

import com.obdera.zikao365.gcpj.faq.model.entity.FaqBoardListEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqCategoryListEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqChapterInfo;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqMajorListEntivity;

import com.obdera.zikao365.gcpj.faq.model.FaqModel;
import com.obdera.zikao365.gcpj.faq.view.callback.FaqDataView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 答疑列表Presenter
 */
public class FaqListPresenter extends FaqBasePresenter<FaqDataView> {

    public List<FaqBoardListEntivity.Board> boards = new ArrayList<>();
    public List<FaqCategoryListEntivity.FaqCategoryListBean> categories = new ArrayList<>();

    /**
     * 获取课程分类
     *
     * @param majorId 课程id
     */
    public void loadCategories(String majorId) {
        ((FaqModel) model).request(FaqRequestFactory.boardAskCategoryRequest(majorId))
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Each subscription is handed to the base presenter under the same TAG, so
                        // requests from all four load methods are tracked together there.
                        addDisposable(TAG, disposable);
                    }

                    @Override
                    public void onNext(Object value) {
                        // The model emits plain Objects, so this cast relies on the category
                        // request producing a FaqCategoryListEntivity; any other type throws
                        // ClassCastException here.
                        handleCategories((FaqCategoryListEntivity) value);
                    }

                    public void handleCategories(FaqCategoryListEntivity entivity) {
                        if (entivity != null) {
                            // Any code other than 1 counts as failure; for example, code 0 shows
                            // no-data and then the failure message.
                            if (entivity.getCode() != 1) {
                                view.showNoData();
                                view.showMessage("获取数据失败");
                            } else if (entivity.getMyQueList() != null && entivity.getMyQueList().size() != 0) {
                                view.showCategoryList(entivity.getMyQueList());

                            }else{
                                // A successful but null or empty category list only hides the
                                // loading state; unlike a failure, it neither calls showNoData nor
                                // shows a message.
                                view.hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null throwable falls back to the fixed failure text; otherwise the
                        // exception's own message is shown, and that message may itself be null.
                        view.showMessage(e == null ? "获取数据失败" : e.getMessage());
                        view.showNoData();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取列表
     *
     * @param boardId    课程id
     * @param categoryId categoryId
     */
    public void loadBoards(String boardId, String categoryId) {
        ((FaqModel) model).request(FaqRequestFactory.boardListRequest(boardId, categoryId)).subscribe(createBoardCallback());
    }

    /**
     * 列表请求的回调
     */
    private Observer<FaqBoardListEntivity> createBoardCallback() {
        // Typed as FaqBoardListEntivity, so unlike the other callbacks no cast is needed in
        // onNext.
        return new Observer<FaqBoardListEntivity>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(TAG, disposable);
            }

            @Override
            public void onNext(FaqBoardListEntivity value) {
                handleBoards(value);
            }

            public void handleBoards(FaqBoardListEntivity entivity) {
                if (entivity != null) {
                    // For board lists a failed code and an empty result end the same way, with
                    // showLoading then showNoData and no message to the user.
                    if (entivity.getCode() != 1) {
                        view.showLoading();
                        view.showNoData();
                    } else if (entivity.getResult() != null && entivity.getResult().size() != 0) {
                        view.showBoardList(entivity.getResult());
                    } else {
                        view.showLoading();
                        view.showNoData();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Request errors take the same path as an empty list; the throwable itself is
                // neither shown nor logged.
                view.showLoading();
                view.showNoData();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 加载问题info
     *
     * @param questionId 问题ID
     * @param majorId    课程id
     */
    public void loadChapters(String questionId, String majorId) {
        ((FaqModel) model).request(FaqRequestFactory.faqInfoListRequest(questionId,majorId)).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(TAG, disposable);
            }

            @Override
            public void onNext(Object value) {
                handleChapterInfo((FaqChapterInfo) value);
            }

            public void handleChapterInfo(FaqChapterInfo entity) {
                if (entity != null) {
                    // The code is compared as a string here, unlike the int checks in the other
                    // callbacks; calling equals on the literal means a null code counts as failure
                    // instead of throwing.
                    if (!"1".equals(entity.getCode())) {
                        view.showNoData();
                        view.showMessage("获取数据失败");
                    } else {
                        // On success the whole entity goes to the view without its contents being
                        // checked.
                        view.showChapterInfo(entity);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(e == null ? "获取数据失败" : e.getMessage());
                view.showNoData();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取课程列表
     */
    public void loadMajors() {
        ((FaqModel) model).request(FaqRequestFactory.majorListRequest()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(TAG, disposable);
            }

            @Override
            public void onNext(Object value) {
                handleMajors((FaqMajorListEntivity) value);
            }

            public void handleMajors(FaqMajorListEntivity value) {
                if (value != null) {
                    // Same int code rule as for categories, but on success the whole entity is
                    // passed on, so an empty major list is left to the view to handle.
                    if (value.getCode() != 1) {
                        view.showNoData();
                        view.showMessage("获取数据失败");
                    } else {
                        view.showMajorList(value);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Same fallback as the category request: the exception message or the fixed text,
                // then no-data.
                view.showMessage(e == null ? "获取数据失败" : e.getMessage());
                view.showNoData();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
