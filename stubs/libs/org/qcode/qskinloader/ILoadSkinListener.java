// Stand-in for QSkinLoader (org.qcode.qskinloader): told how loading a skin went.
package org.qcode.qskinloader;

public interface ILoadSkinListener {
    void onLoadStart(String skinIdentifier);

    void onLoadSuccess(String skinIdentifier);

    void onLoadFail(String skinIdentifier);
}
