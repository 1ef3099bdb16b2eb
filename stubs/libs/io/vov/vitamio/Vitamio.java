// Stand-in for Vitamio (io.vov.vitamio): its native libraries are not here, so it is never initialised.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return false;
    }
}
