// Stand-in for QSkinLoader (org.qcode.qskinloader): an activity told when the skin changes.
package org.qcode.qskinloader;

public interface ISkinActivity {
    void handleSkinChange();
}
