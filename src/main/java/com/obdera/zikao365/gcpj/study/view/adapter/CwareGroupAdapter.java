/*
 * Shows a single row, holding two nested lists, whenever the course ware list is non-empty. Each
 * bind builds two CwareAdapter instances over the same list, one with request type 1602 and one
 * with 1603, both carrying the current status, and sizes the two description layouts from the list
 * length. setCwares and setStatus only store values, so their effect shows at the next bind.
 */
package com.obdera.zikao365.gcpj.study.view.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.framework.common.util.DensityUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.study.entities.Cware;

import java.util.List;

public class CwareGroupAdapter extends RecyclerView.Adapter<CwareGroupAdapter.GroupViewHolder> {

    private Context context;
    private List<Cware> cwares;
    /**
     * Rebuilt on every bind; only the most recent pair is kept in these fields.
     */
    private CwareAdapter handoutAdapter;
    private CwareAdapter examAdapter;
    private LinearLayoutManager examLayoutManager;
    private LinearLayoutManager handoutLayoutManager;
    private int status;  //1 表示课程未开通

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getItemCount() {
        // Returns 1 rather than the list size because every entry is rendered inside the nested
        // lists of that one row.
        return cwares != null && cwares.size() > 0 ? 1 : 0;
    }


    public void setCwares(List<Cware> cwares) {
        this.cwares = cwares;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.study_item_assist_service,
                parent, false);

        return new GroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        initLayoutManagers(holder);
        // Both nested adapters share this same list and the status as it stands at bind time.
        examAdapter = new CwareAdapter(cwares, 1602, status);
        handoutAdapter = new CwareAdapter(cwares, 1603, status);
        // The 1602 adapter goes into handoutList and the 1603 adapter into examSummaryList.
        holder.handoutList.setAdapter(examAdapter);
        holder.examSummaryList.setAdapter(handoutAdapter);
        LinearLayout.LayoutParams handoutLayoutParams = (LinearLayout.LayoutParams) holder.handoutDescLayout.getLayoutParams();
        // Height grows with the entry count: with 4 entries it becomes 4 times dp2px(45). The same
        // count feeds both layouts since both nested lists show every entry.
        handoutLayoutParams.height = cwares.size()* DensityUtil.dp2px(45);

        LinearLayout.LayoutParams examLayoutParams = (LinearLayout.LayoutParams) holder.examSummaryLayout.getLayoutParams();
        examLayoutParams.height = cwares.size()* DensityUtil.dp2px(45);

    }

    /**
     * Each layout manager is created and attached once per holder, when that holder's nested list
     * has none yet.
     */
    private void initLayoutManagers(GroupViewHolder holder) {
        if (holder.handoutList.getLayoutManager() == null) {
            examLayoutManager = new LinearLayoutManager(context);
            holder.handoutList.setLayoutManager(examLayoutManager);
        }
        if (holder.examSummaryList.getLayoutManager() == null) {
            handoutLayoutManager = new LinearLayoutManager(context);
            holder.examSummaryList.setLayoutManager(handoutLayoutManager);
        }
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout examSummaryLayout;
        RelativeLayout handoutDescLayout;
        RecyclerView examSummaryList;
        RecyclerView handoutList;

        public GroupViewHolder(View view) {
            super(view);
            examSummaryLayout = (RelativeLayout) view.findViewById(R.id.rl_exam_sumary_desc_layout);
            handoutDescLayout = (RelativeLayout) view.findViewById(R.id.rl_cware_handout_desc_layout);
            examSummaryList = (RecyclerView) view.findViewById(R.id.rv_cware_exam_sumary_list);
            handoutList = (RecyclerView) view.findViewById(R.id.rv_cware_handout_list);
        }
    }

}
