/*
 * Wraps a list of LatestCatalogueBean so it can serve as a BaseListModel. getList returns the same
 * stored list the setter received, not a copy, and returns null until a list is set.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import com.obdera.zikao365.gcpj.common.data.model.BaseListModel;

import java.util.List;

/**
 * 最新考点
 */

public class LatestCatalogueBeans  extends BaseListModel<LatestCatalogueBean> {
    private List<LatestCatalogueBean> latestCatalogueBeans;

    public List<LatestCatalogueBean> getLatestCatalogueBeans() {
        return latestCatalogueBeans;
    }

    public void setLatestCatalogueBeans(List<LatestCatalogueBean> latestCatalogueBeans) {
        this.latestCatalogueBeans = latestCatalogueBeans;
    }

    @Override
    public List<LatestCatalogueBean> getList() {
        return latestCatalogueBeans;
    }
}
