/*
 * Turns an encoded request string back into text. It maps '.', '-' and '_' to '+', '/' and '=' to
 * restore standard Base64, decodes it, decrypts the bytes and builds a string with the platform
 * charset. Empty input or any exception yields an empty string.
 */
package com.obdera.b.storage;

import com.obdera.framework.storage.crypto.Decryptor;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.Base64Utils;
import com.obdera.framework.common.util.StringUtil2;

/**
 * 获取请求数据
 */
public class RequestDecoder {

    public static String decodeRequestData(String requestData) {
        String returnData = "";
        try {
            if (StringUtil2.isNotEmpty(requestData)) {
                Decryptor decrypt = new Decryptor();
                requestData = requestData.replace(".", "+").replace("-", "/").replace("_", "=");
                returnData = new String(decrypt.decrypt(Base64Utils.decode(requestData)));
            }
        } catch (Exception e) {
            Logger.log("getRequestData", e.toString());
        }
        return returnData;
    }
}
