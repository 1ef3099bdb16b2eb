/*
 * Turns a JSON string into an object of the given class using the shared Gson instance, returning
 * null instead of throwing when parsing fails.
 */
package com.obdera.zikao365.gcpj.faq.upload;

import com.obdera.b.storage.GsonHelper;

public class JsonParser {

	/**
	 * json简单解析工具
	 */
	public static <T> T parseJson(String json, Class<T> clazz) throws Exception {
		Object result = null;
		try {
			result = GsonHelper.getInstance().getGson().fromJson(json, clazz);
		} catch (Exception e) {
			result = null;
		}
		return (T) result;
	}

}
