/*
 * Routes each signed request for the registration flow to the remote data manager and picks the
 * class the response is parsed into. The version field of the request selects both the response
 * type and whether a JSON or a GET request is made. The model is a lazily created singleton. It
 * returns null for its local observable and for its cache state.
 */
package com.obdera.zikao365.gcpj.register.model;

import com.obdera.mvp.BaseModel;
import com.obdera.cache.CacheState;
import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.register.model.session.RegisterSession;
import com.obdera.zikao365.gcpj.register.model.data.RegisterDataManager;
import com.obdera.zikao365.gcpj.register.model.entity.ChangePhone;
import com.obdera.zikao365.gcpj.register.model.entity.EquipmentSafety;
import com.obdera.zikao365.gcpj.register.model.entity.PastEquipment;
import com.obdera.zikao365.gcpj.register.model.entity.RegisterPhoneCode;
import com.obdera.zikao365.gcpj.register.model.entity.RegisterSuccess;
import com.obdera.zikao365.gcpj.register.model.entity.SiteInfo;

import io.reactivex.Observable;

/**
 * 注册相关请求的model
 */
public class RegisterModel extends BaseModel {
    /**
     * 远程数据源
     */
    private RegisterDataManager remoteSource = RegisterDataManager.getInstance();
    /**
     * 本地数据源
     */
    private RegisterSession localSource = RegisterSession.getInstance();


    /**
     * 单例
     */

    private RegisterModel() {
    }

    public static RegisterModel getInstance() {

        return SingletonHolder.instance;
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the singleton is built
     * lazily and once, relying on JVM class-initialization guarantees.
     */
    private static class SingletonHolder {
        private static final RegisterModel instance = new RegisterModel();
    }

    /**
     * 按请求类型从远程数据源获取数据
     *
     * @param params 请求实体
     */
    @Override
    protected Observable
    getRemoteObservable(SignedParams params) {
        Observable t = null;
        // Versions 1 and 6 both parse into RegisterPhoneCode. Versions 4 and 5 go through
        // requestGet, and the other listed versions go through requestJson. For example, version 2
        // yields requestJson parsed as SiteInfo.
        switch (params.getVersion()) {
            case 1:
                t = remoteSource.requestJson(params, RegisterPhoneCode.class);
                break;

            case 2:
                t = remoteSource.requestJson(params, SiteInfo.class);
                break;

            case 3:
                t = remoteSource.requestJson(params, RegisterSuccess.class);
                break;
            case 4:
                t = remoteSource.requestGet(params, EquipmentSafety.class);
                break;
            case 5:
                t = remoteSource.requestGet(params, PastEquipment.class);
                break;
            case 6:
                t = remoteSource.requestJson(params, RegisterPhoneCode.class);
                break;
            case 7:
                t = remoteSource.requestJson(params, ChangePhone.class);
                break;
            // Any version outside 1 to 7 leaves t null, so the method returns null.
            default:
                break;
        }
        return t;
    }

    @Override
    protected Observable getLocalObservable(SignedParams params) {
        return null;
    }

    /**
     * 需要本地缓存的时候才需要重写
     */
    @Override
    protected CacheState getCacheState(SignedParams params) {
        return null;
    }
}
