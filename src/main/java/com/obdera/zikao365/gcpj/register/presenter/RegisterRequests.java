/*
 * Builds the signed request descriptors used by the register presenters. Every factory targets the
 * member host from HostConfig and uses sign type 3. Each one passes the same number, from 1
 * through 7, as the first SignedParams argument and as the first argument of
 * RequestParamsBuilder.buildParams, followed by any user values. Only sendRegisterCode,
 * sendChangeCode and changeMobile are public; the rest are visible only inside this package.
 */
package com.obdera.zikao365.gcpj.register.presenter;

import com.obdera.cache.SignedParams;
import com.obdera.b.config.host.HostConfig;
import com.obdera.zikao365.gcpj.register.model.data.RequestParamsBuilder;

/**
 * 描述: 请求封装类
 */
public class RegisterRequests {
    /**
     * 发送短信验证码
     *
     * @param phoneNum 手机号
     */
    public static SignedParams sendRegisterCode(String phoneNum) {
        // Uses the same path as sendChangeCode. The two differ only in the number passed to the
        // constructor and builder, 1 here and 6 there.
        return new SignedParams(1, HostConfig.getMemberUrl(),
                "+/login/sendSmsCode", RequestParamsBuilder.getInstance().buildParams(1, phoneNum))
                .setSignType(3);
    }

    /**
     * 获取站点信息
     */
    static SignedParams getSiteInfo() {
        return new SignedParams(2, HostConfig.getMemberUrl(),
                "+/login/getSiteInfo", RequestParamsBuilder.getInstance().buildParams(2))
                .setSignType(3);
    }

    /**
     * 注册
     */
    static SignedParams register(String phone, String captchaCode, String verifyCode) {
        // The three values reach buildParams in the same order they are received.
        return new SignedParams(3, HostConfig.getMemberUrl(),
                "+/login/register", RequestParamsBuilder.getInstance()
                .buildParams(3, phone, captchaCode, verifyCode))
                .setSignType(3);
    }

    /**
     * * 获取授权设备
     */
    static SignedParams getEquipmentList() {
        return new SignedParams(4, HostConfig.getMemberUrl(),
                "/mapi/version40/secEqu/getEquipment", RequestParamsBuilder.getInstance()
                .buildParams(4))
                .setSignType(3);
    }

    /**
     * * 获取授权设备历史
     */
    static SignedParams getHistoryEquipmentList() {
        return new SignedParams(5, HostConfig.getMemberUrl(),
                "/mapi/version40/secEqu/getHisEquipment", RequestParamsBuilder.getInstance()
                .buildParams(5))
                .setSignType(3);
    }


    /**
     * * 发送换绑短信
     */
    public static SignedParams sendChangeCode(String phoneNum) {
        return new SignedParams(6, HostConfig.getMemberUrl(),
                "+/login/sendSmsCode", RequestParamsBuilder.getInstance().buildParams(6, phoneNum))
                .setSignType(3);
    }

    /**
     * * 换绑
     */
    public static SignedParams changeMobile(String phoneNum) {
        return new SignedParams(7, HostConfig.getMemberUrl(),
                "+/login/changeMobile", RequestParamsBuilder.getInstance().buildParams(7, phoneNum))
                .setSignType(3);
    }

}
