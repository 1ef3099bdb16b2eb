package com.obdera.zikao365.gcpj.questionbank.model.remote;

import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.common.data.remote.RemoteRequest;
import com.obdera.zikao365.gcpj.questionbank.model.cache.QuestionBankDao;

public class RecordSubmitter extends RemoteRequest {
    private RecordSubmitter() {
    }

    public static RecordSubmitter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected void saveResponseBody(String responseBody, SignedParams params) {
        // Responses with version 16 go to the test-center paper list cache, and all other versions
        // go to the common cache.
        switch (params.getVersion()) {
            // center list request with centerType "2"
            case 16:
                QuestionBankDao.getInstance().saveTestCenterPaperListCache(params, responseBody);
                break;
            default:
                QuestionBankDao.getInstance().saveCommonCache(params, responseBody);
                break;
        }
    }

    @Override
    protected void saveResponse(String body, SignedParams params) {
        // The switch holds only a default branch, so every version lands in the common cache here.
        switch (params.getVersion()) {
            default:
                QuestionBankDao.getInstance().saveCommonCache(params, body);
                break;
        }
    }

    private static class InstanceHolder {
        private static final RecordSubmitter INSTANCE = new RecordSubmitter();
    }
}
