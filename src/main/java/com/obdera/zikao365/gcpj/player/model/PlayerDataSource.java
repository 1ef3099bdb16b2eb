/*
 * Supplies RxJava Observables for player requests, choosing a data path by the integer version
 * carried in SignedParams. getRemoteObservable maps codes 3, 6, 9, 10, 11 and 12 to 14 onto
 * PlayerDataRepository calls. getLocalObservable maps only codes 3, 9 and 11 onto RequestClient
 * calls. getCacheState reports a fixed state for codes 3 and 9 and asks MobileCache for every
 * other code. One shared instance is built lazily through a nested holder class.
 */
package com.obdera.zikao365.gcpj.player.model;

import android.util.Log;

import com.obdera.cache.ApiException;
import com.obdera.cache.CacheState;
import com.obdera.cache.MobileCache;
import com.obdera.cache.SignedParams;
import com.obdera.mvp.BaseModel;
import com.obdera.zikao365.gcpj.player.model.params.PlayerDataRepository;
import com.obdera.zikao365.gcpj.player.model.remote.RequestClient;
import com.obdera.zikao365.gcpj.player.model.state.PlayerState;
import com.obdera.zikao365.gcpj.player.model.entity.NoteEntity;
import com.obdera.zikao365.gcpj.player.model.entity.PlayerCharpterInfoBean;
import com.obdera.zikao365.gcpj.player.model.entity.PlayerQuesBean;
import com.obdera.zikao365.gcpj.study.entities.CommonBean;
import com.obdera.zikao365.gcpj.study.entities.Cware;

import io.reactivex.Observable;

/**
 * Routes each request by its version code: getRemoteObservable reads through PlayerDataRepository and
 * getLocalObservable goes to RequestClient. Both methods share the same codes, and unknown codes
 * produce an error result.
 */
public class PlayerDataSource extends BaseModel {
    private static final String logTag = PlayerDataSource.class.getSimpleName();
    private RequestClient cache;
    private PlayerDataRepository historyDatabase;

    /**
     * Private, so the holder's INSTANCE is the only object; both collaborators are fetched from
     * their own shared instances once, here.
     */
    private PlayerDataSource() {
        historyDatabase = PlayerDataRepository.getInstance();
        cache = RequestClient.getInstance();
    }

    public static PlayerDataSource getInstance() {
        return PlayerDataSource.InstanceHolder.INSTANCE;
    }

    @Override
    protected Observable getRemoteObservable(SignedParams requestParams) {
        Observable observable = null;
        // Each listed code leads to exactly one repository call, and any code not listed reaches
        // the default branch.
        switch (requestParams.getVersion()) {
            case 3: {//获取章节
                observable = historyDatabase.getChapters(requestParams);
            }break;
            case 6: {//获取章节大纲
                // Chapter outline uses requestJson and parses into PlayerCharpterInfoBean, while
                // codes 10 and 11 use requestGet with their own bean types.
                observable = historyDatabase.requestJson(requestParams, PlayerCharpterInfoBean.class);
            }break;
            case 9: {//加载知识点所有考点
                observable = historyDatabase.getPointTests(requestParams);
            }break;
            case 10: {//获取视频提问数据
                observable = historyDatabase.requestGet(requestParams, PlayerQuesBean.class);
            }break;
            case 11: { //我的笔记列表
                observable = historyDatabase.requestGet(requestParams, NoteEntity.class);
            }break;
            // Codes 12, 13 and 14 fall through to the same POST call parsed as CommonBean, so any
            // difference between them lies wholly in requestParams.
            case 12:
            case 13:
            case 14:
                observable = historyDatabase.requestPost(requestParams, CommonBean.class);
                break;
            default: {
                // An unknown code returns an Observable that signals ApiException with code -1 to
                // its subscriber rather than a null Observable, and the exception is also logged
                // under the class tag.
                ApiException ex = new ApiException("接口标识配置错误", -1);
                observable = Observable.error(ex);
                Log.e(logTag, ex.toString());
            }
            break;
        }
        return observable;
    }

    @Override
    protected Observable getLocalObservable(SignedParams requestParams) {
        Cware cware = PlayerState.getInstance().getCware();
        if (cware != null) cware.getCwareID();
        Observable observable = null;
        switch (requestParams.getVersion()) {
            case 3: {
                // The params map must hold cwID and cwareID as Strings and isDown as a Boolean; a
                // missing isDown throws NullPointerException on unboxing, and a value of another
                // type fails the cast.
                String cwID = (String) requestParams.getParams().get("cwID");
                String cwareID = (String) requestParams.getParams().get("cwareID");
                boolean isDown = (Boolean) requestParams.getParams().get("isDown");
                observable = RequestClient.getInstance().getVideoUrl(cwID, cwareID,isDown);
            }break;

            case 9: {//加载知识点所有考点
                // The subject ID comes from the shared PlayerState rather than from the request
                // params, so PlayerState must be loaded before this code is requested; the third
                // argument is always an empty string.
                String eduSubjectID = PlayerState.getInstance().getEduSubjectId();
                String cwareID = (String) requestParams.getParams().get("cwareID");
                observable = RequestClient.getInstance().requestByParams(eduSubjectID,cwareID,"");
            }break;

            case 11: { //我的笔记列表
                observable = RequestClient.getInstance().request(requestParams, NoteEntity.class);
            }break;
            default: {
                ApiException ex = new ApiException("接口标识配置错误", -1);
                observable = Observable.error(ex);
                Log.e(logTag, ex.toString());
            }
            break;
        }
        return observable;
    }

    @Override
    protected CacheState getCacheState(SignedParams requestParams) {
        CacheState state=null;
        switch (requestParams.getVersion()){
            // 获取章节列表, 获取知识点所有测试
            case 3: case 9:
                state=CacheState.VAILD_CACHE;
                break;
            // Every other code, including ones both observable methods reject, is looked up in
            // MobileCache by the signature computed from the request params.
            default: state = MobileCache.getCacheState(requestParams.computeSign());
        }
        return state;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so INSTANCE is created once
     * and lazily, with class initialization guarding against concurrent creation.
     */
    private static class InstanceHolder {
        private static final PlayerDataSource INSTANCE = new PlayerDataSource();
    }
}
