/*
 * Callbacks for a screen that shows FAQ data. It receives chapter info, a major list, and board
 * and category lists. It is also told when to show or hide loading and when there is nothing to
 * show.
 */
package com.obdera.zikao365.gcpj.faq.view.callback;

import com.obdera.zikao365.gcpj.faq.model.entity.FaqBoardListEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqCategoryListEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqChapterInfo;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqMajorListEntivity;

import java.util.List;

public interface FaqDataView extends FaqMessageView {
    void showChapterInfo(FaqChapterInfo info);

    void showMajorList(FaqMajorListEntivity entivity);

    void showBoardList(List<FaqBoardListEntivity.Board> entivity);

    void showCategoryList(List<FaqCategoryListEntivity.FaqCategoryListBean> entivity);

    void showLoading();

    void hideLoading();

    void showNoData();
}
