/*
 * Receives lecture HTML, time points, an empty-time-list notice or a failure from PaperLoader.
 */
package com.obdera.classplayer.paper;

import java.util.List;

public interface PaperCallback {
    void onTimeListLoaded(List<TimeNode> timeNodeList);

    void onPaperLoaded(String paper);

    void onLoadFailed();

    void onTimeListEmpty();
}
