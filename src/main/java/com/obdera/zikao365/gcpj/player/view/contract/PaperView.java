/*
 * View contract whose only extra call asks the paper to refresh.
 */
package com.obdera.zikao365.gcpj.player.view.contract;

public interface PaperView extends BasePlayerView {
    void refreshPaper();
}
