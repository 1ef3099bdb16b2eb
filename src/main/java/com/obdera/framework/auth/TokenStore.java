/*
 * Lazily creates a singleton that writes the token values from TokenRequester into a
 * SharedPreferences file. The file is named after the appname config property.
 */
package com.obdera.framework.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.common.util.ConfigManager;
import com.obdera.framework.common.util.StringUtil2;

import java.util.Properties;

public class TokenStore {
	private static Context context;

	// 声明Shared Preferences
	public SharedPreferences prefs;
	// 类对象
	private static TokenStore instance;
	private static String appName;

	protected TokenStore() {
		initPrefs(BaseVolleyApplication.appContext);
	}

	/**
	 * prefs is assigned only when the config exists and StringUtil2.isNotNull accepts appName.
	 * saveToken dereferences prefs, so it relies on that setting.
	 */
	private void initPrefs(Context context) {
		TokenStore.context = context;
		Properties properties = ConfigManager.getInstance().getConfig();
		if (properties != null) {
			appName = properties.getProperty("appname");
			if (StringUtil2.isNotNull(appName)) {
				prefs = TokenStore.context.getSharedPreferences(appName, Context.MODE_PRIVATE);
			}
		}

	}

	public static TokenStore getInstance() {
		if (instance == null) {
			instance = new TokenStore();
		}
		return instance;
	}

	/**
	 * 保存token
	 */
	public void saveToken(String token, String longtime, String timeOut) {
		// All three values go into one editor and are committed together, so they are always
		// written as one set.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("token_new", token);
		editor.putString("longtime_new", longtime);
		editor.putString("token_timeout_new", timeOut);
		// commit writes synchronously, so a read after saveToken returns sees the new token.
		editor.commit();
	}

}
