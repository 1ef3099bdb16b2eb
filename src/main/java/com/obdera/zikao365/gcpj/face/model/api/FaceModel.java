/*
 * Holds one shared instance of a RemoteRequest subclass. The nested holder class creates it on the
 * first getInstance call.
 */
package com.obdera.zikao365.gcpj.face.model.api;

import com.obdera.zikao365.gcpj.common.data.remote.RemoteRequest;

public class FaceModel extends RemoteRequest {

    private FaceModel() {
    }

    private static class FaceModelHolder {
        private static final FaceModel INSTANCE = new FaceModel();
    }

    public static FaceModel getInstance() {
        return FaceModelHolder.INSTANCE;
    }
}
