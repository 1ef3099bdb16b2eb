// Stand-in for LRecyclerView (com.github.jdsjlzx): the load-more listener.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
