/*
 * Lists wrong or saved questions in a RecyclerView through BaseRecyclerAdapter. The base class
 * asks inflateItemView for the row layout and newViewHolder for a holder that caches the row's
 * child views, then calls onBindItem per row. Binding fills the holder from the shared items list:
 * the question, its type name and its last time reformatted through DateUtil2.
 */
package com.obdera.zikao365.gcpj.questionbank.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.framework.common.util.DateUtil2;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.adapter.BaseRecyclerAdapter;
import com.obdera.zikao365.gcpj.common.view.adapter.RecyclerViewHolder;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.questionbank.view.widget.SimpleQuesView;

import java.util.Date;
import java.util.List;

/**
 * 描述：错题/收藏列表适配器
 */
public class ErrorOrStoreQuesAdapter extends BaseRecyclerAdapter<PaperQuestionInfoBean, ErrorOrStoreQuesAdapter.ErrorOrStoreQuesHolder> {

    public ErrorOrStoreQuesAdapter(Context context, List<PaperQuestionInfoBean> items) {
        super(context, items);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.qbank_error_or_store_ques_list_item, parent, false);
    }

    /**
     * Delegates to createHolder, which is public and non-final, so a subclass can swap in its own
     * holder while keeping the same inflate step.
     */
    @Override
    public ErrorOrStoreQuesHolder newViewHolder(View itemView, int viewType) {
        return createHolder(itemView, viewType);
    }

    @Override
    protected void onBindItem(ErrorOrStoreQuesHolder holder, int position) {
        bindQuesItem(holder, position);
    }

    public ErrorOrStoreQuesHolder createHolder(View itemView, int viewType) {
        return new ErrorOrStoreQuesHolder(itemView);
    }

    /**
     * The question view is tagged with the question ID, so code holding that view can read the ID
     * back with getTag without knowing the row position.
     */
    protected void bindQuesItem(ErrorOrStoreQuesHolder holder, int position) {
        PaperQuestionInfoBean paperQuestionInfoBean = items.get(position);
        holder.quesView.setQuestion(paperQuestionInfoBean);
        holder.quesView.setTag(paperQuestionInfoBean.getQuestionID());
        holder.typeNameText.setText(paperQuestionInfoBean.getViewTypeName());
        // The stored time string is parsed into a Date and formatted again. What shows therefore
        // depends on the two DateUtil2 formats, not on the raw string.
        String lastTime = paperQuestionInfoBean.getLastTime();
        Date date = DateUtil2.parseDate(lastTime);
        String time = DateUtil2.formatDate(date);
        holder.lastTimeText.setText(time);
    }

    /**
     * Looks up the row's child views once per inflated layout, so each bind only sets content.
     */
    static class ErrorOrStoreQuesHolder extends RecyclerViewHolder {

        private TextView typeNameText;
        private TextView lastTimeText;
        private LinearLayout rootLayout;
        private SimpleQuesView quesView;

        public ErrorOrStoreQuesHolder(View view) {
            super(view);
            typeNameText = (TextView) view.findViewById(R.id.tv_ques_type_name);
            lastTimeText = (TextView) view.findViewById(R.id.tv_last_time);
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_root_layout);
            quesView = (SimpleQuesView) view.findViewById(R.id.simpleQuesView);
        }

    }

}
