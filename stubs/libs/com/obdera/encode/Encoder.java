package com.obdera.encode;

/**
 * Stand-in for the native local-file decoder that serves an encoded video to the player: it keeps
 * the key and the on/off state; start() runs it (Encode.isRun() then reports 1) when it is enabled
 * and has a key.
 */
public class Encoder {
    private String key;
    private boolean enabled = true;

    public void setKey(String key) {
        this.key = key;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            Encode.running = false;
        }
    }

    public void start() {
        Encode.running = enabled && key != null && key.length() > 0;
    }

    /** Stops it and forgets the key. */
    public void reset() {
        key = null;
        Encode.running = false;
    }
}
