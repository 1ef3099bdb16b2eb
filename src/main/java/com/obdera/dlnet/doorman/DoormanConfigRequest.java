/*
 * Gateway call that fetches the app's options and loads them into the configurator; it uses the
 * default path and base URL, and COMMON_PARAMS when no params are set.
 */
package com.obdera.dlnet.doorman;

import com.obdera.b.config.AppContext;
import com.obdera.framework.utils.log.Logger;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Start-up call of the gateway (AppService): fetches the app's options ({@code +/doorman/getConfig})
 * and puts each of them into AppConfig.
 */
public class DoormanConfigRequest extends DoormanClient {

    public DoormanConfigRequest() {
        method("+/doorman/getConfig");
    }

    @Override
    protected void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (!json.optBoolean("success")) {
                Logger.log("DoormanConfigRequest", json.optString("errorMsg"));
                return;
            }
            // optString also returns a nested object as JSON text, so result parses whether it
            // arrives as an object or as a string.
            JSONObject options = new JSONObject(json.optString("result"));
            Iterator<String> keys = options.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep their JSON types, so a numeric TIME_OUT_SECONDS arrives as a Number,
                // which is what HttpManager.getClient needs to apply it.
                AppContext.getConfigurator().putOption(key, options.get(key));
            }
        } catch (Exception e) {
            Logger.log("DoormanConfigRequest", e.toString());
        }
    }
}
