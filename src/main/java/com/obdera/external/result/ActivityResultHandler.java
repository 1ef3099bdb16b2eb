package com.obdera.external.result;

import android.content.Intent;

/**
 * Relays an activity's result (onActivityResult of the base activities) to an outside SDK that
 * waits for it. No SDK in this app waits for one, so nothing is relayed.
 */
public final class ActivityResultHandler {
    private ActivityResultHandler() {
    }

    public static void dispatch(int requestCode, int resultCode, Intent data) {
    }
}
