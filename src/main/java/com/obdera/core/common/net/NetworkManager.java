package com.obdera.core.common.net;

import android.content.Context;

/**
 * Start-up hook of the network layer: keeps the application context for it.
 */
public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();
    private Context context;

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
