/*
 * Lists a mixed sequence of courses, chapters and videos in one flat RecyclerView, where each row
 * shows the one of three sub-layouts that matches the item's runtime type. Check icons follow
 * showCheckBox and each item's checked flag. For video rows, the download state is worked out from
 * the DownloadController's task set and DownloadManager2's current task. A video in the set is
 * either the one downloading now or waiting; a video outside it with status 4 is paused; anything
 * else gets empty progress and status text. Any row tap passes the raw item to the listener.
 */
package com.obdera.zikao365.gcpj.download.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.dldownload.download.down.DownloadController;
import com.obdera.dldownload.download.down.DownloadManager2;
import com.obdera.download.core.DownloadIndex;
import com.obdera.download.core.DownloadTask;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;
import com.obdera.zikao365.gcpj.study.entities.Cware;

import java.util.ArrayList;

/**
 * 功能：下载正在下载适配器
 */
public class DownloadingAdapter extends RecyclerView.Adapter<DownloadingAdapter.DownloadingViewHolder> {
    private Context context;
    /**
     * Raw list that may hold Cware, VideoChapterBean and VideoBean objects; an item of any other
     * type gets only the click handler when bound.
     */
    private ArrayList items;
    /**
     * Must be non-null before a video row is bound, since its task set is read there.
     */
    private DownloadController downloader;
    /**
     * Set by the constructor and by setShowCheckBox, and it takes effect on rows bound afterwards.
     */
    private boolean showCheckBox;

    public interface DownloadingClickListener {
        void onItemClick(Object item);
    }

    private DownloadingClickListener listener;
    public void setListener(DownloadingClickListener listener) {
        this.listener = listener;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public DownloadingAdapter(ArrayList items, DownloadController downloader, boolean showCheckBox) {
        this.items = items;
        this.downloader = downloader;
        this.showCheckBox = showCheckBox;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public DownloadingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder, which reads the status strings through it.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.download_downloading_video_item, parent, false);
        return new DownloadingViewHolder(view);
    }

    /**
     * One layout holds all three sub-layouts plus the progress views, so a single holder type
     * serves every item type and binding toggles which block is visible.
     */
    class DownloadingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cwareLayout;
        ImageView cwareIconView;
        TextView cwareNameView;
        TextView subjectNameView;

        LinearLayout chapterLayout;
        ImageView chapterCheckView;
        TextView chapterNameView;

        LinearLayout videoLayout;
        ImageView videoCheckView;
        TextView videoNameView;

        ImageView progressIconView;
        RelativeLayout progressLayout;
        TextView progressTextView;
        TextView statusTextView;

        public DownloadingViewHolder(View itemView) {
            super(itemView);
            cwareLayout = (LinearLayout) itemView.findViewById(R.id.ll_cware_layout);
            cwareIconView = (ImageView) itemView.findViewById(R.id.iv_cware);
            cwareNameView = (TextView) itemView.findViewById(R.id.tv_cware_name);
            subjectNameView = (TextView) itemView.findViewById(R.id.tv_subject_name);

            chapterLayout = (LinearLayout) itemView.findViewById(R.id.ll_chapter_layout);
            chapterCheckView = (ImageView) itemView.findViewById(R.id.iv_chapter);
            chapterNameView = (TextView) itemView.findViewById(R.id.tv_chapter_name);

            videoLayout = (LinearLayout) itemView.findViewById(R.id.ll_video_layout);
            videoCheckView = (ImageView) itemView.findViewById(R.id.iv_video);
            videoNameView = (TextView) itemView.findViewById(R.id.tv_video_name);

            progressIconView = (ImageView) itemView.findViewById(R.id.iv_download_progress);
            progressLayout = (RelativeLayout) itemView.findViewById(R.id.rl_progress_layout);
            progressTextView = (TextView) itemView.findViewById(R.id.tv_download_progress);
            statusTextView = (TextView) itemView.findViewById(R.id.tv_download_status);
        }
    }

    @Override
    public void onBindViewHolder(DownloadingViewHolder holder, int position) {
        final Object item = items.get(position);
        // The handler is attached before the type checks, so a row of any type reports its item
        // when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });

        if (item instanceof Cware) {
            Cware cware = (Cware) item;
            holder.cwareLayout.setVisibility(View.VISIBLE);
            holder.chapterLayout.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.GONE);
            holder.cwareNameView.setText(cware.getCwClassName());
            holder.subjectNameView.setText(cware.getEduSubjectName());
            if (showCheckBox) {
                holder.cwareIconView.setVisibility(View.VISIBLE);
                if (cware.isChecked()) {
                    holder.cwareIconView.setImageResource(R.drawable.download_list_btn_duoxuan_s);
                } else {
                    holder.cwareIconView.setImageResource(R.drawable.download_list_btn_duoxuan_uns);
                }
            } else {
                holder.cwareIconView.setVisibility(View.INVISIBLE);
            }
        } else if (item instanceof VideoChapterBean) {
            VideoChapterBean chapter = (VideoChapterBean) item;
            holder.cwareLayout.setVisibility(View.GONE);
            holder.chapterLayout.setVisibility(View.VISIBLE);
            holder.videoLayout.setVisibility(View.GONE);

            holder.chapterNameView.setText(chapter.getPartName());
            if (showCheckBox) {
                holder.chapterCheckView.setVisibility(View.VISIBLE);
                if (chapter.isChecked()) {
                    holder.chapterCheckView.setImageResource(R.drawable.download_list_btn_duoxuan_s);
                } else {
                    holder.chapterCheckView.setImageResource(R.drawable.download_list_btn_duoxuan_uns);
                }
            } else {
                holder.chapterCheckView.setVisibility(View.INVISIBLE);
            }
        } else if (item instanceof VideoBean) {
            VideoBean video = (VideoBean) item;
            holder.cwareLayout.setVisibility(View.GONE);
            holder.chapterLayout.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.videoNameView.setText(video.getVideoName());
            if (showCheckBox) {
                holder.videoCheckView.setVisibility(View.VISIBLE);
                if (video.isChecked()) {
                    holder.videoCheckView.setImageResource(R.drawable.download_list_btn_duoxuan_s);
                } else {
                    holder.videoCheckView.setImageResource(R.drawable.download_list_btn_duoxuan_uns);
                }
            } else {
                holder.videoCheckView.setVisibility(View.INVISIBLE);
            }

            holder.progressIconView.setBackgroundResource(R.drawable.download_btn_downloading);
            // The task being downloaded right now, or null when there is none; it is compared with
            // this video's key below.
            DownloadTask currentTask = DownloadManager2.getCurrentTask();
            // The key is built from the video's own course id, its video id and a fixed "0", then
            // looked up in the controller's task set and compared with the current task's index.
            DownloadIndex taskKey = new DownloadIndex(video.getCwID(), video.getVideoID(), "0");

            if ((downloader.getTasks()).contains(taskKey)) {
                // 等待或正在下载
                if (currentTask != null && (currentTask.getDownloadIndex()).equals(taskKey)) {
                    // 当前正在下载
                    if (video.getDownloadSize() > 0) {
                        // 有过下载进度
                        int progress = video.getPercent();
                        // A stored percent of 0 is not taken as final, so progress is computed
                        // from sizes instead. For example, 300 downloaded of 1200 gives 1200 / 100
                        // = 12, then 300 / 12 = 25%.
                        if (progress == 0) {
                            progress = computeProgressPercent(video);
                        }
                        holder.progressTextView.setText(progress + "%");
                    } else {
                        // 没有下载进度
                        holder.progressTextView.setText("0%");
                    }
                    // In the set and equal to the current task means this video is the one
                    // downloading now.
                    holder.statusTextView.setText(context.getString(R.string.download_downloading_str));
                } else {
                    // 等待中
                    if (video.getDownloadSize() > 0) {
                        // 有过下载进度
                        holder.progressTextView.setText(computeProgressPercent(video) + "%");
                    } else {
                        // 没有下载进度
                        holder.progressTextView.setText("0%");
                    }
                    // In the set but not the current task means the video is queued behind another
                    // one.
                    holder.statusTextView.setText(context.getString(R.string.download_waiting_str));
                }
            } else if (video.getDownloadStatus() == 4) {
                // 暂停中
                holder.progressTextView.setText(computeProgressPercent(video) + "%");
                // Status 4 outside the task set shows the paused text, with progress computed from
                // sizes.
                holder.statusTextView.setText(context.getString(R.string.download_pause_str));
            } else {
                // Neither queued nor paused, so both texts are cleared and a recycled row does not
                // keep old values.
                holder.progressTextView.setText("");
                holder.statusTextView.setText("");
            }
        }
    }

    // 计算视频下载进度百分比
    private int computeProgressPercent(com.obdera.dldownload.download.DownloadItem item) {
        // Stays 0 unless the file size is at least 100, because the divisor is fileSize / 100 in
        // integer division and must be non-zero.
        int progress = 0;
        try {
            // Integer math: 500 downloaded of 2000 gives 2000 / 100 = 20, then 500 / 20 = 25, with
            // any remainder dropped.
            if (item.getFileSize() > 0 && (item.getFileSize() / 100) != 0) {
                progress = item.getDownloadSize() / (item.getFileSize() / 100);
            }
        } catch (ArithmeticException e) {
            // Any ArithmeticException is printed and the method returns 0.
            e.printStackTrace();
        }
        return progress;
    }
}
