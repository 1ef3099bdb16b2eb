/*
 * Builds the signed version-1 request for the program hotfix query, with sign type 3, which
 * PatchManager hands to HotfixRepository.
 */
package com.obdera.zikao365.gcpj.app.model;

import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.app.model.remote.RequestSigner;

import java.util.WeakHashMap;

public class HotfixRequests {
    static SignedParams buildProgramHotfixRequest() {
        // The signer gets the same path, and that path is the only one it adds the hotfix-specific
        // fields for.
        SignedParams params = new SignedParams(1, "http://hotfix.example",
                "/analysisApi/hotfix/programHotfix.shtm",
                RequestSigner.getInstance().addSignature("/analysisApi/hotfix/programHotfix.shtm", new WeakHashMap<String, Object>()));
        return params.setSignType(3);
    }
}
