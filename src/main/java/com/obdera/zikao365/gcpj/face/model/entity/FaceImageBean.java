package com.obdera.zikao365.gcpj.face.model.entity;

import java.io.Serializable;

/**
 * Reply of getFaceImage: the url of the registered face picture.
 */
public class FaceImageBean implements Serializable {

    private String code;
    private String faceImgUrl;

    public String getCode() {
        return code;
    }

    public String getFaceImgUrl() {
        return faceImgUrl;
    }
}
