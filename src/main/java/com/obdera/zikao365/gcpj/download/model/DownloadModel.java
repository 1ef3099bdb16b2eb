package com.obdera.zikao365.gcpj.download.model;

import com.obdera.cache.ApiException;
import com.obdera.cache.CacheState;
import com.obdera.cache.SignedParams;
import com.obdera.mvp.BaseModel;
import com.obdera.zikao365.gcpj.player.model.params.PlayerDataRepository;
import com.obdera.zikao365.gcpj.player.model.remote.RequestClient;
import com.obdera.zikao365.gcpj.study.entities.CommonBean;

import io.reactivex.Observable;

/**
 * The download screens' model. Version 3 is the chapter list of a course (from the server, or
 * the chapter database when offline), version 14 the course-opened count (CommonBean).
 */
public class DownloadModel extends BaseModel {

    private static final DownloadModel INSTANCE = new DownloadModel();

    public static DownloadModel getInstance() {
        return INSTANCE;
    }

    @Override
    protected Observable getRemoteObservable(SignedParams params) {
        switch (params.getVersion()) {
            case 3:
                return PlayerDataRepository.getInstance().getChapters(params);
            case 14:
                return PlayerDataRepository.getInstance().requestPost(params, CommonBean.class);
            default:
                return Observable.error(new ApiException("接口标识配置错误", -1));
        }
    }

    @Override
    protected Observable getLocalObservable(SignedParams params) {
        if (params.getVersion() == 3) {
            String cwID = (String) params.getParams().get("cwID");
            String cwareID = (String) params.getParams().get("cwareID");
            Object isDown = params.getParams().get("isDown");
            return RequestClient.getInstance().getVideoUrl(cwID, cwareID, Boolean.TRUE.equals(isDown));
        }
        return Observable.error(new ApiException("接口标识配置错误", -1));
    }

    @Override
    protected CacheState getCacheState(SignedParams params) {
        // the chapter list is always readable from the chapter database; the count is never cached
        return params.getVersion() == 3 ? CacheState.VAILD_CACHE : null;
    }
}
