/*
 * Builds the request descriptors for the login, account and password flows, each pairing a numeric
 * request id, a host and a path with a parameter set that RequestParams builds under that same id.
 * Every method except cancelEquipmentBinding returns a SignedParams with sign type 3, which
 * presenters pass to LoginModel.request; cancelEquipmentBinding returns a finished URL string
 * built by StringUtil2.buildUrl. The ids 1 through 14 are each used by exactly one method. Adding
 * a request therefore means choosing an unused id and passing it in both places.
 */
package com.obdera.zikao365.gcpj.login.presenter;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.b.config.host.HostConfig;
import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.login.model.params.RequestParams;

public class LoginRequests {

    /**
     * Package-private, like getSiteSwitchRequest, so only classes in this package can build it; it
     * uses a fixed host rather than HostConfig.
     */
    static SignedParams getFaceRegisterRequest(String version, String phone) {
        return new SignedParams(11, "http://manage.mobile.example", "/school/school/equipment/getIsRegisterFace", RequestParams.getInstance().buildParams(11, version, phone)).setSignType(3);
    }

    static SignedParams getSiteSwitchRequest(String phone) {
        return new SignedParams(13, HostConfig.getMemberUrl(), "+/login/getSiteSwitch", RequestParams.getInstance().buildParams(13, phone)).setSignType(3);
    }


    /**
     * Shares its path with loginBindPhoneRequest but uses id 1 and also sends the app version, so
     * the two differ in the parameter list that RequestParams builds.
     */
    public static SignedParams loginBindRequest(String phone, String password, String version, String imsi) {
        return new SignedParams(1, HostConfig.getMemberUrl(), "+/login/loginBind", RequestParams.getInstance().buildParams(1, phone, password, version, imsi)).setSignType(3);
    }

    public static SignedParams loginBindPhoneRequest(String phone, String password, String imsi) {
        return new SignedParams(9, HostConfig.getMemberUrl(), "+/login/loginBind", RequestParams.getInstance().buildParams(9, phone, password, imsi)).setSignType(3);
    }

    public static SignedParams getAccessTokenRequest(String memberId) {
        return new SignedParams(7, HostConfig.getMemberUrl(), "mapi/login/getAccessToken", RequestParams.getInstance().buildParams(7, memberId)).setSignType(3);
    }


    public static SignedParams checkBindWeChatRequest(String openId) {
        return new SignedParams(8, HostConfig.getMemberUrl(), "+/login/checkBindWeChat", RequestParams.getInstance().buildParams(8, openId)).setSignType(3);
    }

    public static SignedParams weChatLoginRequest(String openId, String username, String password) {
        return new SignedParams(10, HostConfig.getMemberUrl(), "+/login/weChatLogin", RequestParams.getInstance().buildParams(10, openId, username, password)).setSignType(3);
    }


    public static SignedParams sendMessageRequest(String phone) {
        return new SignedParams(2, HostConfig.getMemberUrl(), "+/login/sendMessage", RequestParams.getInstance().buildParams(2, phone)).setSignType(3);
    }

    public static SignedParams checkRandCodeRequest(String phone, String randomCode) {
        return new SignedParams(3, HostConfig.getMemberUrl(), "+/login/checkRandCode", RequestParams.getInstance().buildParams(3, phone, randomCode)).setSignType(3);
    }

    public static SignedParams getMemberIdRequest(String phone, String randomCode, String memberId) {
        return new SignedParams(4, HostConfig.getMemberUrl(), "+/login/getMemberID", RequestParams.getInstance().buildParams(4, phone, randomCode, memberId)).setSignType(3);
    }

    public static SignedParams retrievePasswordRequest(String memberId, String password) {
        return new SignedParams(5, HostConfig.getMemberUrl(), "+/login/retrievePassword", RequestParams.getInstance().buildParams(5, memberId, password)).setSignType(3);
    }

    /**
     * Arguments go on in the order user id, new password, old password. PasswordResetPresenter
     * passes them in that order, so swapping them would send the passwords in each other's slots.
     */
    public static SignedParams modifyPasswordRequest(String userId, String newPwd, String oldPwd) {
        return new SignedParams(6, HostConfig.getMemberUrl(), "+/user/modifyPassword", RequestParams.getInstance().buildParams(6, userId, newPwd, oldPwd)).setSignType(3);
    }


    /**
     * Returns a URL rather than SignedParams, so no sign type is set; id 12 is still passed to
     * buildParams.
     */
    public static String cancelEquipmentBinding(String imsi, String phone) {
        return StringUtil2.buildUrl(HostConfig.getMemberUrl() + "/mobilewap/wap/gckh/bangding/cancleEquipment.shtm", RequestParams.getInstance().buildParams(12, imsi, phone));
    }
    public static SignedParams getOffLineUseTimeRequest(String memberId) {
        return new SignedParams(14, "http://manage.mobile.example",
                "/analysisApi/downloadclass/getOffLineUseTime.shtm", RequestParams.getInstance().buildParams(14, memberId)).setSignType(3);
    }

}
