/*
 * Common base for the player presenters. It limits the view type to BasePlayerView and supplies
 * the PlayerDataSource.getInstance() result as the model.
 */
package com.obdera.zikao365.gcpj.player.b;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.player.model.PlayerDataSource;
import com.obdera.zikao365.gcpj.player.view.contract.BasePlayerView;

public class PlayerBasePresenter<V extends BasePlayerView> extends BasePresenter {

    public PlayerDataSource createModel() {
        return PlayerDataSource.getInstance();
    }
}
