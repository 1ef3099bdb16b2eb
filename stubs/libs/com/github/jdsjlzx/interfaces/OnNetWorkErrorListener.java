// Stand-in for LRecyclerView (com.github.jdsjlzx): the listener that the network-error footer calls when tapped.
package com.github.jdsjlzx.interfaces;

public interface OnNetWorkErrorListener {
    void reload();
}
