/*
 * Holds the reply of the upload-parameter request: a code string and a PicParamBean with the file
 * server address and the time, origin and securecode that go with an upload.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

/**
 * 类名称：上传服务器参数（getUploadParam.shtm）
 */
public class FaqUploadImageUrlEntivity {
    /**
     * Unlike FaceUploadParamsBean, this reply keeps no msg, only code.
     */
    private String code;
    private PicParamBean picParam;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public PicParamBean getPicParam() {
        return picParam;
    }

    public void setPicParam(PicParamBean picParam) {
        this.picParam = picParam;
    }

    /**
     * Has the same four fields as FaceUploadParamsBean.PicParamBean, but with setters and without
     * Serializable, so neither type can stand in for the other.
     */
    public static class PicParamBean {
        private String fileServerUrl;
        private String time;
        private String origin;
        private String securecode;

        public String getFileServerUrl() {
            return fileServerUrl;
        }

        public void setFileServerUrl(String fileServerUrl) {
            this.fileServerUrl = fileServerUrl;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getSecurecode() {
            return securecode;
        }

        public void setSecurecode(String securecode) {
            this.securecode = securecode;
        }
    }
}
