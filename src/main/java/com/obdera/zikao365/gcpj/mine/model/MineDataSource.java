/*
 * Model for the "mine" feature that turns a signed request into an RxJava Observable of a typed
 * response. The base model calls the three overrides: getRemoteObservable picks the response class
 * and the repository call from the request's version number, getLocalObservable supplies no local
 * source, and getCacheState looks up the cache status by the request's computed sign. One instance
 * exists per process. It is built lazily through a holder class and shares the repository and
 * cache singletons.
 */
package com.obdera.zikao365.gcpj.mine.model;

import com.obdera.cache.ApiException;
import com.obdera.cache.CacheState;
import com.obdera.cache.MobileCache;
import com.obdera.cache.SignedParams;
import com.obdera.mvp.BaseModel;
import com.obdera.zikao365.gcpj.mine.model.cache.MineCache;
import com.obdera.zikao365.gcpj.mine.model.entity.FeedBackBean;
import com.obdera.zikao365.gcpj.mine.model.entity.MineUserDataEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.ModifyUserInfoEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.MsgToReadOrStickBean;
import com.obdera.zikao365.gcpj.mine.model.entity.NotificationBean;
import com.obdera.zikao365.gcpj.mine.model.entity.ProfessionalInfoBean;
import com.obdera.zikao365.gcpj.mine.model.entity.RecommendAppEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.ScoreInquiryEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.UnreadMsgCountBean;
import com.obdera.zikao365.gcpj.mine.model.entity.UpdateMemberBean;
import com.obdera.zikao365.gcpj.mine.model.entity.UserInfoAllEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.UserProInfoEntity;
import com.obdera.zikao365.gcpj.mine.model.remote.MineRepository;

import io.reactivex.Observable;

public class MineDataSource extends BaseModel {
    private static final String logTag = MineDataSource.class.getSimpleName();
    /**
     * Shared singleton repository; every remote call made by this model goes through its
     * requestJson, requestPost or requestGet.
     */
    private MineRepository repository;
    private MineCache cache;

    private MineDataSource() {
        super();
        repository = MineRepository.getInstance();
        cache = MineCache.getInstance();
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE only when getInstance first touches this class,
     * and class initialization is thread-safe, so no locking is needed.
     */
    private static class InstanceHolder {
        private static final MineDataSource INSTANCE = new MineDataSource();
    }

    public static MineDataSource getInstance() {
        return InstanceHolder.INSTANCE;
    }


    @Override
    protected Observable getRemoteObservable(SignedParams request) {
        Observable postApi;
        // Each listed version picks one response class and one repository call (requestJson,
        // requestPost or requestGet); a version with no case, such as 8, falls to default.
        switch (request.getVersion()) {
            case 1://我的主页
                postApi = repository.requestJson(request, MineUserDataEntity.class);
                break;

            case 2://成绩查询
                postApi = repository.requestJson(request, ScoreInquiryEntity.class);
                break;

            case 3://获取应用数据
                postApi = repository.requestPost(request, RecommendAppEntity.class);
                break;

            case 4://个人信息
                postApi = repository
                        .requestJson(request, UserInfoAllEntity.class);
                break;

            case 5://提交反馈信息
                postApi = repository.requestPost(request, FeedBackBean.class);
                break;
            case 6://获取学业资料
                postApi = repository.requestJson(request, UserProInfoEntity.class);
                break;

            case 7://编辑学业资料
                postApi = repository.requestJson(request, ModifyUserInfoEntity.class);
                break;

            case 9://消息通知
                postApi = repository.requestPost(request, NotificationBean.class);
                break;

            case 10://消息已读或置顶
                postApi = repository.requestGet(request, MsgToReadOrStickBean.class);
                break;

            case 11://获取未读消息数量
                postApi = repository.requestPost(request, UnreadMsgCountBean.class);
                break;

            case 12://专业信息
                postApi = repository.requestPost(request, ProfessionalInfoBean.class);
                break;
            case 13:

                postApi = repository.requestPost(request, UpdateMemberBean.class);
                break;

            default:
                // Unknown versions return an error Observable with code -1 instead of throwing, so
                // the failure reaches the subscriber's onError.
                postApi = Observable.error(new ApiException("接口标识配置错误", -1));
                break;

        }
        return postApi;
    }

    @Override
    protected Observable getLocalObservable(SignedParams request) {
        // Version 1 and every other version return null, so this model never supplies a local
        // Observable.
        switch (request.getVersion()) {
            case 1:
                return null;
        }
        return null;
    }

    @Override
    protected CacheState getCacheState(SignedParams request) {
        // Cache state is keyed by the request's sign, so requests whose computeSign results are
        // equal share one cache state.
        return MobileCache.getCacheState(request.computeSign());
    }
}
