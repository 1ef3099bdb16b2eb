package com.obdera.framework;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holder of the application context, the site domain ("@siteN.example") and the Volley request
 * queue of the framework classes. DLCoreApplication fills the fields at start-up.
 */
public class BaseVolleyApplication {
    public static Context appContext;
    public static String domain;

    private static BaseVolleyApplication instance;
    private RequestQueue requestQueue;

    public static synchronized BaseVolleyApplication getInstance() {
        if (instance == null) {
            instance = new BaseVolleyApplication();
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        synchronized (this) {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(appContext);
            }
        }
        requestQueue.add(request);
    }
}
