package com.obdera.encode;

/**
 * Stand-in for the native local-file decoder that serves an encoded video to the player: it keeps
 * the key; setEnabled(false) stops it while the caller rewrites the file, and start() runs it again
 * (Encode.isRun() then reports 1) when it has a key.
 */
public class Encoder {
    private String key;

    public void setKey(String key) {
        this.key = key;
    }

    public void setEnabled(boolean enabled) {
        if (!enabled) {
            Encode.running = false;
        }
    }

    public void start() {
        Encode.running = key != null && key.length() > 0;
    }

    /** Stops it and forgets the key. */
    public void reset() {
        key = null;
        Encode.running = false;
    }
}
