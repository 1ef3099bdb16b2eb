/*
 * Lists the user's downloaded courses, one row each with name, subject, a count of downloaded
 * videos, their total size and a course icon. The count and size are fetched from DownloadDao each
 * time a row is bound, using the course id and the session's getUusid value. The icon is loaded
 * through Glide when the course image string passes the URL check. Tapping a row hands its Cware
 * to the listener, which is read at click time.
 */
package com.obdera.zikao365.gcpj.download.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.obdera.framework.utils.ListUtils;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.download.cache.db.DownloadDao;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.study.entities.Cware;

import java.util.ArrayList;

/**
 * 功能：下载我的视频适配器
 */
public class MyVideoAdapter extends RecyclerView.Adapter<MyVideoAdapter.CwareViewHolder> {
    private static final String TAG = MyVideoAdapter.class.getSimpleName();

    private Context context;
    /**
     * Replaced as a whole by setCwares, so the caller has to ask the adapter to rebind after
     * changing it.
     */
    public ArrayList<Cware> cwares;
    private CwareClickListener listener;

    public interface CwareClickListener {
        void onCwareClick(Cware cware);
    }

    public void setListener(CwareClickListener listener) {
        this.listener = listener;
    }

    public void setCwares(ArrayList<Cware> cwares) {
        this.cwares = cwares;
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(cwares);
    }

    @Override
    public CwareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder, which uses it for string resources and Glide.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.download_item_my_video, parent, false);
        return new CwareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CwareViewHolder holder, int position) {
        // Nothing is bound while the list is empty.
        if (!ListUtils.isEmpty(cwares)) {
            int index = Math.max(0, Math.min(position, getItemCount()));
            final Cware cware = cwares.get(index);
            holder.cwareNameView.setText(cware.getCwClassName());
            holder.subjectNameView.setText(cware.getEduSubjectName());
            // The string resource is a format pattern that receives the downloaded-video count as
            // text.
            String countInfo = String.format(context.getString(R.string.download_video_counts_desc_str), 
                    String.valueOf(DownloadDao.countDownloadedVideos(cware.getCwID(), SessionStore.getUusid())));
            holder.countView.setText(countInfo);
            String sizeInfo = String.format(context.getString(R.string.download_video_size_desc_str),
                    String.valueOf(Math.round(DownloadDao.sumDownloadedVideoSize(cware.getCwID(), SessionStore.getUusid()))));
            holder.sizeView.setText(sizeInfo);

            String cwareIconUrl = cware.getCwImg();
            // Only a non-empty value that passes the URL check is loaded. An empty or invalid value
            // gets the default course icon.
            if (StringUtil2.isNotEmpty(cwareIconUrl)) {
                if (StringUtil2.isValidUrl(cwareIconUrl)) {
                    try {
                        // The placeholder shows while loading, the same icon stands in if loading
                        // fails, and HIGH priority asks Glide to serve this request ahead of
                        // normal ones.
                        RequestOptions options = new RequestOptions().centerCrop()
                                .placeholder(R.drawable.download_main_class_icon)
                                .error(R.drawable.download_main_class_icon)
                                .priority(Priority.HIGH);
                        com.bumptech.glide.Glide.with(context).load(cwareIconUrl).apply(options).into(holder.cwareIconView);
                    } catch (Exception e) {
                        // A failure while starting the load is printed, and the rest of the row
                        // still binds.
                        e.printStackTrace();
                    }
                } else {
                    // Clearing first cancels any Glide load still pending for this recycled view,
                    // so it cannot later overwrite the default icon.
                    com.bumptech.glide.Glide.with(context).clear(holder.cwareIconView);
                    holder.cwareIconView.setImageResource(R.drawable.download_main_class_icon);
                }
            } else {
                holder.cwareIconView.setImageResource(R.drawable.download_main_class_icon);
            }

            // The listener is read at tap time and receives the Cware captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyVideoAdapter.this.listener != null) {
                        MyVideoAdapter.this.listener.onCwareClick(cware);
                    }
                }
            });
        }
    }

    /**
     * Holds the five views of a course row that onBindViewHolder fills in.
     */
    class CwareViewHolder extends RecyclerView.ViewHolder {
        TextView cwareNameView;
        ImageView cwareIconView;
        TextView subjectNameView;
        TextView countView;
        TextView sizeView;

        public CwareViewHolder(View itemView) {
            super(itemView);
            cwareNameView = (TextView) itemView.findViewById(R.id.tv_download_cware_name);
            cwareIconView = (ImageView) itemView.findViewById(R.id.iv_grid_class_teaimg);
            subjectNameView = (TextView) itemView.findViewById(R.id.tv_subject_name);
            countView = (TextView) itemView.findViewById(R.id.tv_num);
            sizeView = (TextView) itemView.findViewById(R.id.tv_size);
        }
    }
}
