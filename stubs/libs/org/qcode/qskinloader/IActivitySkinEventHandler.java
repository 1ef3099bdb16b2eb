// Stand-in for QSkinLoader (org.qcode.qskinloader): ties an activity's skin to its lifecycle.
package org.qcode.qskinloader;

import android.app.Activity;

public interface IActivitySkinEventHandler {
    IActivitySkinEventHandler setSwitchSkinImmediately(boolean immediately);

    IActivitySkinEventHandler setSupportSkinChange(boolean support);

    IActivitySkinEventHandler setWindowBackgroundResource(int resId);

    IActivitySkinEventHandler setNeedDelegateViewCreate(boolean delegate);

    /** Call before the activity's super.onCreate, so the views it inflates are seen. */
    void onCreate(Activity activity);

    void onStart();

    void onViewCreated();

    void onResume();

    void onWindowFocusChanged(boolean hasFocus);

    void onPause();

    void onStop();

    void onDestroy();
}
