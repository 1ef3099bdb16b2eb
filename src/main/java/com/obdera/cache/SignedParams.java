/*
 * Bundles a parameter map with a name, salt and version, and computes a signature over them. The
 * public constructor sets the sign type to 2; setSignType overrides it and returns this for
 * chaining.
 */
package com.obdera.cache;

import com.obdera.framework.storage.crypto.Encryptor;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SignedParams {

    private String salt;

    private String name;

    private WeakHashMap params;

    private Integer version;

    //签名参数类别标志
    private int signType;

    private SignedParams() {
    }

    public SignedParams(Integer version, String name, String salt, WeakHashMap params) {
        this.salt = salt;
        this.name = name;
        this.params = params;
        this.version = version;
        signType = 2;
    }

    public String getName() {
        return name;
    }

    public String getSalt() {
        return salt;
    }

    /**
     * Concatenates key then value for each entry except time, ltime, pkey and random, in the map's
     * iteration order. It then appends the salt and passes the result to Encryptor.encrypt. For
     * example, {a=1, time=5} with salt "s" gives "a1s". A null map passes an empty string.
     */
    public String computeSign() {
        String tmp = "";
        if (params != null) {
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry pairs = (Map.Entry) iterator.next();
                if (!"time".equals(pairs.getKey()) && !"ltime".equals(pairs.getKey()) && !"pkey".equals(pairs.getKey()) && !"random".equals(pairs.getKey())) {
                    tmp += pairs.getKey();
                    tmp += pairs.getValue();
                }
            }
            tmp += salt;
        }
        return Encryptor.encrypt(tmp);
    }

    public SignedParams setSignType(int signType) {
        this.signType = signType;
        return this;
    }

    public int getSignType() {
        return this.signType;
    }

    public WeakHashMap getParams() {
        return this.params;
    }

    public Integer getVersion() {
        return version;
    }
}
