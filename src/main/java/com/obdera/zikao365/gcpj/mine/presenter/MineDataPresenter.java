package com.obdera.zikao365.gcpj.mine.presenter;

import com.obdera.zikao365.gcpj.mine.model.MineDataSource;
import com.obdera.zikao365.gcpj.mine.model.entity.MineUserDataEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.RecommendAppEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.UnreadMsgCountBean;
import com.obdera.zikao365.gcpj.mine.util.DebugLog;
import com.obdera.zikao365.gcpj.mine.view.contract.MineFragmentView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MineDataPresenter extends MinePresenter<MineFragmentView> {

    /**
     * Only code "1" reaches the view. Other codes, a null body and errors produce no view call.
     */
    public void loadUserData(String memberId) {
        ((MineDataSource) model).request(MineApi.userInfoRequest(memberId)).subscribe(new Observer<MineUserDataEntity>() {
            @Override
            public void onNext(MineUserDataEntity mineUserDataEntity) {
                if (mineUserDataEntity != null && "1".equals(mineUserDataEntity.getCode())) {
                    ((MineFragmentView) view).showUserData(mineUserDataEntity);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registered under DISPOSABLE_KEY so the presenter can dispose the request; the
                // other requests here use the same key.
                addDisposable(DISPOSABLE_KEY, d);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void loadRecommendApps() {
        ((MineDataSource) model).request(MineApi.recommendListRequest()).subscribe(recommendAppObserver());
    }

    private Observer<RecommendAppEntity> recommendAppObserver() {
        return new Observer<RecommendAppEntity>() {
            @Override
            public void onNext(RecommendAppEntity recommendApps) {
                DebugLog.d(">>>>");
                // A null body calls onRecommendEmpty. A null or empty list calls onUnreadEmpty.
                // Anything else shows the list.
                if (recommendApps == null) {
                    ((MineFragmentView) view).onRecommendEmpty();
                } else if (recommendApps.getReccommendList()== null || recommendApps.getReccommendList().size() == 0) {
                    ((MineFragmentView) view).onUnreadEmpty();
                } else {
                    ((MineFragmentView) view).showRecommendApps(recommendApps.getReccommendList());
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(DISPOSABLE_KEY, d);
            }

            // Shows the error message, or fallback text when the throwable is null, then calls
            // onRecommendEmpty.
            @Override
            public void onError(Throwable e) {
                ((MineFragmentView) view).showMessage(e == null ? "获取推荐应用数据失败" : e.getMessage());
                ((MineFragmentView) view).onRecommendEmpty();
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Only code "1" updates the unread count. Other codes and errors leave the view unchanged.
     */
    public void loadUnreadMsgCount(String memberId, String siteId) {
        ((MineDataSource) model).request(MineApi.unreadMsgCountRequest(memberId, siteId)).subscribe(new Observer<UnreadMsgCountBean>() {
            @Override
            public void onNext(UnreadMsgCountBean unreadMsgCountBean) {
                if (unreadMsgCountBean != null && "1".equals(unreadMsgCountBean.getCode())) {
                    ((MineFragmentView) view).showUnreadCount(unreadMsgCountBean);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(DISPOSABLE_KEY, d);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


}
