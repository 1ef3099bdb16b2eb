/*
 * Carries the reply that says where a picture is uploaded: a code and msg, and a nested
 * PicParamBean with the file server address and the time, origin and securecode values that go
 * with the upload. Only getters are declared, so code here reads these values but never sets them.
 */
package com.obdera.zikao365.gcpj.face.model.entity;

import java.io.Serializable;

/**
 * Reply of getUploadParam: where and with which signed fields a picture is uploaded.
 */
public class FaceUploadParamsBean implements Serializable {

    private String code;
    private String msg;
    private PicParamBean picParam;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public PicParamBean getPicParam() {
        return picParam;
    }

    public static class PicParamBean implements Serializable {
        private String fileServerUrl;
        private String time;
        private String origin;
        private String securecode;

        public String getFileServerUrl() {
            return fileServerUrl;
        }

        public String getTime() {
            return time;
        }

        public String getOrigin() {
            return origin;
        }

        public String getSecurecode() {
            return securecode;
        }
    }
}
