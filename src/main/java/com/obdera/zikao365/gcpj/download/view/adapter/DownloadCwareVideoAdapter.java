/*
 * Shows one course's chapters as expandable groups with their videos as children, for choosing
 * videos to download. Rows are bound from the list given to setChapters. Check icons come from
 * each bean's checked flag and download status, and a child row also looks up the
 * DownloadController's task set. Taps go to the listener: the chapter check icon reports its
 * chapter, and a whole video row reports its chapter and video. setChapters and setDownloader must
 * be called before rows are bound, while the listener may be set at any time because it is read on
 * click.
 */
package com.obdera.zikao365.gcpj.download.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.dldownload.download.down.DownloadController;
import com.obdera.download.core.DownloadIndex;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;
import com.obdera.zikao365.gcpj.study.entities.Cware;

import java.util.List;

/**
 * 功能：下载单科种视频列表的适配器
 */
public class DownloadCwareVideoAdapter extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter<DownloadCwareVideoAdapter.ChapterViewHolder, DownloadCwareVideoAdapter.CwareVideoViewHolder> {

    /**
     * Supplies the course id that is paired with each video id to build the download task key in
     * onBindChildViewHolder.
     */
    private Cware cware;
    private List<VideoChapterBean> chapters;
    private DownloadCwareClickListener listener;
    /**
     * Read on every child bind, so it must be set through setDownloader before any child row is
     * bound.
     */
    private DownloadController downloader;

    public interface DownloadCwareClickListener {
        void onChapterClick(VideoChapterBean chapter);

        void onVideoClick(VideoChapterBean chapter, VideoBean video);
    }

    public void setListener(DownloadCwareClickListener listener) {
        this.listener = listener;
    }

    public DownloadCwareVideoAdapter(Cware cware) {
        this.cware = cware;
        // The ids reported to the library are the plain positions returned by getGroupId and
        // getChildId.
        setHasStableIds(true);
    }

    public void setDownloader(DownloadController downloader) {
        this.downloader = downloader;
    }

    public void setChapters(List<VideoChapterBean> chapters) {
        this.chapters = chapters;
    }

    // Defines the number of groups
    @Override
    public int getGroupCount() {
        return chapters == null ? 0 : chapters.size();
    }

    // Defines the number of children within a group
    @Override
    public int getChildCount(int groupPosition) {
        // Reached only for positions below getGroupCount, so chapters is non-null here; a chapter
        // with a null video list counts as having no children.
        VideoChapterBean chapter = chapters.get(groupPosition);
        return chapter.getVideoList() == null ? 0 : chapter.getVideoList().size();
    }

    // Gets the row ID for the group at the specified position.
    @Override
    public long getGroupId(int groupPosition) {
        // Group n has id n, and the child at index k has id k in whichever group it sits.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Holds the three views of a chapter row; the expand state flags read during binding come from
     * the library base class.
     */
    class ChapterViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {
        public ImageView expandIconView;
        public TextView chapterNameView;
        public ImageView chapterCheckView;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            chapterNameView = (TextView) itemView.findViewById(R.id.tv_chapter_name);
            chapterCheckView = (ImageView) itemView.findViewById(R.id.iv_chapter_checked);
            expandIconView = (ImageView) itemView.findViewById(R.id.iv_open_or_close);
        }
    }

    class CwareVideoViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {
        private TextView videoNameView;
        private ImageView videoCheckView;

        public CwareVideoViewHolder(View itemView) {
            super(itemView);
            videoNameView = (TextView) itemView.findViewById(R.id.tv_video_name);
            videoCheckView = (ImageView) itemView.findViewById(R.id.iv_video_checked);
        }
    }

    @Override
    public ChapterViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_video_group_item, parent, false);
        return new ChapterViewHolder(itemView);
    }

    @Override
    public CwareVideoViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_video_child_item, parent, false);
        return new CwareVideoViewHolder(itemView);
    }

    @Override
    public void onBindGroupViewHolder(ChapterViewHolder holder, int groupPosition, int viewType) {
        final VideoChapterBean chapter = chapters.get(groupPosition);
        holder.chapterNameView.setText(chapter.getPartName());
        // The check icon starts hidden and is shown only when at least one video in the chapter
        // has download status 0. For example, a chapter whose videos have statuses 1 and 4 shows
        // no chapter check icon.
        holder.chapterCheckView.setVisibility(View.INVISIBLE);
        if (chapter.getVideoList() != null) {
            for (VideoBean video : chapter.getVideoList()) {
                if (video.getDownloadStatus() == 0) {
                    holder.chapterCheckView.setVisibility(View.VISIBLE);
                    if (chapter.isChecked()) {
                        holder.chapterCheckView.setImageResource(R.drawable.download_list_btn_duoxuan_s);
                    } else {
                        holder.chapterCheckView.setImageResource(R.drawable.download_list_btn_duoxuan_uns);
                    }
                    // One status-0 video is enough to show the icon, so the scan stops at the
                    // first one.
                    break;
                }
            }
        }

        final int expandState = holder.getExpandStateFlags();
        // 4 is the expanded state flag
        if ((expandState & 4) != 0) {
            holder.expandIconView.setImageResource(R.drawable.list_shouqi_n);
        } else {
            holder.expandIconView.setImageResource(R.drawable.list_zhankai_n);
        }

        // The listener is looked up when the icon is tapped, so one set after binding still gets
        // the event, with the chapter captured at bind time.
        holder.chapterCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DownloadCwareVideoAdapter.this.listener != null) {
                    DownloadCwareVideoAdapter.this.listener.onChapterClick(chapter);
                }
            }
        });
    }

    @Override
    public void onBindChildViewHolder(CwareVideoViewHolder holder, int groupPosition, int childPosition, int viewType) {
        final VideoChapterBean chapter = chapters.get(groupPosition);
        // The index comes from getChildCount, so the video list is non-null here.
        final VideoBean video = (VideoBean) chapter.getVideoList().get(childPosition);
        holder.videoNameView.setText(video.getVideoName());
        if (video.isChecked()) {
            holder.videoCheckView.setImageResource(R.drawable.download_list_btn_duoxuan_s);
        } else {
            holder.videoCheckView.setImageResource(R.drawable.download_list_btn_duoxuan_uns);
        }

        // 对不同状态进行显示或隐藏
        DownloadIndex taskKey = new DownloadIndex(cware.getCwID(), video.getVideoID(), "0");
        // A video whose key (this course's id, the video id and a fixed "0") is already in the
        // controller's task set never shows a check icon, whatever its status. Otherwise only
        // status 0 shows it, and status 1, 4 or any other value hides it.
        if ((downloader.getTasks()).contains(taskKey)) {
            holder.videoCheckView.setVisibility(View.INVISIBLE);
        } else if (video.getDownloadStatus() == 0) {
            holder.videoCheckView.setVisibility(View.VISIBLE);
        } else if (video.getDownloadStatus() == 1) {
            holder.videoCheckView.setVisibility(View.INVISIBLE);
        } else if (video.getDownloadStatus() == 4) {
            // 暂停中
            holder.videoCheckView.setVisibility(View.INVISIBLE);
        } else {
            holder.videoCheckView.setVisibility(View.INVISIBLE);
        }

        // The whole video row is the tap target, not just its check icon.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DownloadCwareVideoAdapter.this.listener != null) {
                    DownloadCwareVideoAdapter.this.listener.onVideoClick(chapter, video);
                }
            }
        });
    }

    /**
     * Every group is allowed to expand or collapse when its header is tapped.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(ChapterViewHolder holder, int groupPosition, int childPosition, int viewType, boolean isExpanding) {
        return true;
    }
}
