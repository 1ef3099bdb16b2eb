// Stand-in for QSkinLoader (org.qcode.qskinloader): views outside activities (popup windows) that
// follow skin changes.
package org.qcode.qskinloader;

import android.view.View;

public interface IWindowViewManager {
    IWindowViewManager addWindowView(View view);

    IWindowViewManager removeWindowView(View view);

    void applySkinForViews(boolean applyChild);
}
