/*
 * Builds the signed request descriptors for the face endpoints: face registration, face
 * validation, upload parameters, the stored face image, the bound phone lookup and sending a
 * face-login SMS. Each method pairs a host with an endpoint path and has FaceRequestParams build
 * the parameter map from that path plus an optional argument. It then wraps them in a SignedParams
 * with sign type 3. The presenters pass these objects to FaceDataManager.request.
 */
package com.obdera.zikao365.gcpj.face.api;

import com.obdera.cache.SignedParams;
import com.obdera.b.config.host.HostConfig;
import com.obdera.zikao365.gcpj.face.model.api.FaceRequestParams;

import java.util.WeakHashMap;

public class FaceApi {
    //注册人脸
    public static SignedParams registerFace(String face) {
        String url="http://manage.mobile.example";
        String key="/school/school/equipment/faceRegister";
        // The endpoint path is also the first input to buildRequestParams; the face string that
        // the upload step returned is the only extra argument.
        WeakHashMap<String, Object> params = FaceRequestParams.getInstance().buildRequestParams(key, face);
        // The leading integer differs for each method, from 6 down to 1, and is passed through
        // unchanged; all six methods use sign type 3.
        return new SignedParams(6,url,key, params).setSignType(3);
    }

    //验证人脸
    public static SignedParams validateFace(String face) {
        String url="http://manage.mobile.example";
        String key="/school/school/equipment/faceValidate";
        WeakHashMap<String, Object> params = FaceRequestParams.getInstance().buildRequestParams(key, face);
        return new SignedParams(5,url,key, params).setSignType(3);
    }

    //获取文件上传参数
    public static SignedParams getUploadParam() {
        String url="http://manage.mobile.example";
        String key="/analysisApi/activity/getUploadParam.shtm";
        WeakHashMap<String, Object> params = FaceRequestParams.getInstance().buildRequestParams(key);
        return new SignedParams(4,url,key, params).setSignType(3);
    }

    //获取人脸图片路径
    public static SignedParams getFaceImage() {
        String url="http://manage.mobile.example";
        String key="/school/school/equipment/getFaceImage";
        WeakHashMap<String, Object> params = FaceRequestParams.getInstance().buildRequestParams(key);
        return new SignedParams(3,url,key, params).setSignType(3);
    }

    //获取已绑定的手机号
    public static SignedParams getMobilePhoneByUid() {
        String url="http://manage.mobile.example";
        String key="/school/verification/code/getMobilePhoneByUid";
        WeakHashMap<String, Object> params = FaceRequestParams.getInstance().buildRequestParams(key);
        return new SignedParams(2,url,key, params).setSignType(3);
    }

    //发送短信验证码
    public static SignedParams sendLoginMessageByFace(String phone) {
        // Unlike the other five methods, this one takes its host from HostConfig.getMemberUrl()
        // rather than the fixed address.
        String url=HostConfig.getMemberUrl();
        String key="/mapi/login/sendLoginMessageByFace";
        WeakHashMap<String, Object> params = FaceRequestParams.getInstance().buildRequestParams(key,phone);
        return new SignedParams(1,url,key, params).setSignType(3);
    }
}
