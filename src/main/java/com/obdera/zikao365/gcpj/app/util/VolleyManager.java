/*
 * Keeps one Volley RequestQueue for the app, created lazily by a synchronized getInstance.
 */
package com.obdera.zikao365.gcpj.app.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Volley请求管理类
 */

public class VolleyManager {

    private RequestQueue requestQueue;
    private static VolleyManager instance = null;
    private Context c;

    private VolleyManager(Context c) {
        this.c = c;
        requestQueue = Volley.newRequestQueue(c.getApplicationContext());
    }

    /**
     * Only the context from the first call is kept; later contexts are ignored. The queue is built
     * from that context's application context.
     */
    public static synchronized VolleyManager getInstance(Context c) {
        if (instance == null)
            instance = new VolleyManager(c);
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(c.getApplicationContext());
        return requestQueue;
    }

}
