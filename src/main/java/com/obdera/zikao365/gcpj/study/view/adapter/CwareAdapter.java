/*
 * Lists course ware entries as tappable rows for one of two request types and routes each tap to a
 * screen. The requestType and status fixed at construction decide, in handleCwareClick, whether a
 * tap opens a handout list activity, an H5 activity whose URL is built from the member host and
 * request parameters, or a toast; each path also records its own analytics event. The Context is
 * taken from the parent in onCreateViewHolder and used by the click handler.
 */
package com.obdera.zikao365.gcpj.study.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.b.config.host.HostConfig;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.params.RequestParams;
import com.obdera.zikao365.gcpj.study.view.activity.StudyH5Activity;
import com.obdera.zikao365.gcpj.study.view.activity.StudyHandoutLisActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CwareAdapter extends RecyclerView.Adapter<CwareAdapter.CwareViewHolder> {

    private Context context;
    private List<Cware> cwares;
    /**
     * Only 1602 and 1603 lead anywhere in handleCwareClick; with any other value taps do nothing.
     */
    private int requestType;
    /**
     * Checked only for entries whose class ID is "8"; when it equals 1 those entries show a toast
     * instead of opening.
     */
    private int status;


    /**
     * The list is used as given and must not be null, since getItemCount calls size() on it
     * directly.
     */
    public CwareAdapter(List<Cware> cwares, int requestType, int status) {
        this.cwares = cwares;
        this.requestType = requestType;
        this.status = status;
    }

    @Override
    public int getItemCount() {
        return cwares.size();
    }


    @Override
    public CwareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.study_item_assist_service_cware,
                parent, false);
        return new CwareViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CwareViewHolder holder, int position) {
        final Cware cware = cwares.get(position);
        holder.cwareName.setText(cware.getCwClassName());

        // The divider is hidden under the last row only: with three entries, position 2 hides it
        // and positions 0 and 1 show it. Both branches are needed because holders are reused
        // across positions.
        if (position == cwares.size()-1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // A new listener per bind captures this position's entry, so a reused holder never opens
        // the entry it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleCwareClick(cware);
                    }
                }
        );
    }

    /**
     * Both request types share one shape: class ID "8" first checks status, every other class ID
     * opens directly, and each branch sends a different analytics event name.
     */
    private void handleCwareClick(Cware cware){
        if (1602 == requestType) {
            if ("8".equals( cware.getCwClassID())) {
                MobclickAgent.onEvent(context, "fz_01_jy_02");
                if (1 == status) {
                    ToastUtil.showToast(context, context.getString(R.string.study_cj_class_un_open_tips_str));
                } else {
                    Intent intent = new Intent(context, StudyHandoutLisActivity.class);
                    intent.putExtra("cware", cware);
                    context.startActivity(intent);
                }
            } else {
                MobclickAgent.onEvent(context, "fz_01_jy_01");
                Intent intent = new Intent(context, StudyHandoutLisActivity.class);
                intent.putExtra("cware", cware);
                context.startActivity(intent);
            }
        } else if (1603 == requestType) {
            if ("8".equals( cware.getCwClassID())) {
                //【纲要】到对应的H5界面上去
                MobclickAgent.onEvent(context, "fz_01_dg_02");
                if (1 == status) {
                    ToastUtil.showToast(context, context.getString(R.string.study_cj_class_un_open_tips_str));
                } else {
                    Intent intent = new Intent(context, StudyH5Activity.class);
                    intent.putExtra("title", cware.getCwClassName());
                    // The URL joins the member host with a fixed page path and the parameters
                    // built for code 1207 and this entry's cware ID; the entry's class name
                    // becomes the page title.
                    intent.putExtra("url",
                            StringUtil2.buildUrl
                                    (HostConfig.getMemberUrl()
                                                    + "/mobilewap/wap/gckh/showExaminationSyllabus.shtm"
                                            , RequestParams.getInstance().buildParams(1207, cware.getCwareID())));
                    context.startActivity(intent);
                }
            } else {
                //【纲要】到对应的H5界面上去
                MobclickAgent.onEvent(context, "fz_01_dg_01");
                Intent intent = new Intent(context, StudyH5Activity.class);
                intent.putExtra("title", cware.getCwClassName());
                intent.putExtra("url",
                        StringUtil2.buildUrl
                                (HostConfig.getMemberUrl()
                                                + "/mobilewap/wap/gckh/showExaminationSyllabus.shtm"
                                        , RequestParams.getInstance().buildParams(1207, cware.getCwareID())));
                context.startActivity(intent);
            }
        }
    }


    class CwareViewHolder extends RecyclerView.ViewHolder {
        TextView cwareName;
        View divider;

        public CwareViewHolder(View itemView) {
            super(itemView);
            cwareName = (TextView) itemView.findViewById(R.id.tv_cware_name);
            divider = itemView.findViewById(R.id.v_line);
        }

    }
}
