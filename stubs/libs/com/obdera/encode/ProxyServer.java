package com.obdera.encode;

/**
 * Stand-in for the native local proxy that serves a protected stream to the player: it keeps the
 * upstream base URL and the on/off state; start() runs it (Encode.isRun() then reports 1) when it
 * is enabled and has a base URL, stop() ends it.
 */
public class ProxyServer {
    private String baseUrl;
    private boolean enabled = true;

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void start() {
        Encode.running = enabled && baseUrl != null && baseUrl.length() > 0;
    }

    public void stop() {
        Encode.running = false;
    }
}
