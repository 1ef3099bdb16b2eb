/*
 * Base bean for list replies; subclasses return their page of items from getList.
 */
package com.obdera.zikao365.gcpj.common.data.model;

import java.util.List;

public abstract class BaseListModel<T> extends BaseBean {
    public abstract List<T> getList();
}
