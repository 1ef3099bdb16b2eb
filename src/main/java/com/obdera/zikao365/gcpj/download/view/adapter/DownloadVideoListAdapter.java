/*
 * Shows chapters as expandable groups with their videos as children, with check icons that appear
 * only while setShowCheckBox is on. Rows are bound from the list passed to setChapters, and each
 * icon shows the bean's own checked flag. For each non-null bean, the icon's visibility is set on
 * every bind, so recycled rows do not keep an old state. Taps on a chapter's check icon and on a
 * video row go to the listener, which is read at click time. No download task lookup decides
 * whether an icon appears.
 */
package com.obdera.zikao365.gcpj.download.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;

import java.util.List;

/**
 * 功能：下载视频列表的适配器
 */
public class DownloadVideoListAdapter extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter<DownloadVideoListAdapter.ChapterItemViewHolder, DownloadVideoListAdapter.VideoItemViewHolder> {

    private List<VideoChapterBean> chapters;
    /**
     * Saved from the parent in onCreateGroupViewHolder and reused by onCreateChildViewHolder.
     */
    private Context context;
    private ChapterClickListener listener;
    /**
     * Off until setShowCheckBox(true). A change affects only rows bound afterwards, so the caller
     * has to ask for a rebind.
     */
    private boolean showCheckBox;

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public interface ChapterClickListener {
        void onChapterClick(VideoChapterBean chapter);

        void onVideoClick(VideoChapterBean chapter, VideoBean video);
    }

    public void setListener(ChapterClickListener listener) {
        this.listener = listener;
    }

    public DownloadVideoListAdapter() {
        // The ids reported to the library are the plain positions returned by getGroupId and
        // getChildId.
        setHasStableIds(true);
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
        // Only called for positions below getGroupCount, so chapters is non-null; a null video
        // list counts as no children.
        VideoChapterBean chapter = chapters.get(groupPosition);
        return chapter.getVideoList() == null ? 0 : chapter.getVideoList().size();
    }

    // Gets the row ID for the group at the specified position.
    @Override
    public long getGroupId(int groupPosition) {
        // Group n has id n, and the child at index k has id k in any group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public ChapterItemViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Stores the context for onCreateChildViewHolder to use.
        context = parent.getContext();
        View itemView;
        itemView = LayoutInflater.from(context).inflate(R.layout.download_video_group_item, parent, false);
        return new ChapterItemViewHolder(itemView);
    }

    @Override
    public VideoItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context saved by onCreateGroupViewHolder, so a group holder has to be
        // created before the first child holder.
        View itemView = LayoutInflater.from(context).inflate(R.layout.download_video_child_item, parent, false);
        return new VideoItemViewHolder(itemView);
    }

    @Override
    public void onBindGroupViewHolder(ChapterItemViewHolder holder, int groupPosition, int viewType) {
        final VideoChapterBean chapter = chapters.get(groupPosition);
        // Null chapter entries are skipped.
        if (chapter != null) {
            holder.chapterNameView.setText(chapter.getPartName());
            // With check boxes on, the icon shows the chapter's own checked flag and does not look
            // at its videos.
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

            final int expandState = holder.getExpandStateFlags();
            // 4 is the expanded state flag
            if ((expandState & 4) != 0) {
                holder.expandIconView.setImageResource(R.drawable.list_shouqi_n);
            } else {
                holder.expandIconView.setImageResource(R.drawable.list_zhankai_n);
            }

            // The listener is read at tap time and receives the chapter captured at bind time.
            holder.chapterCheckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DownloadVideoListAdapter.this.listener != null) {
                        DownloadVideoListAdapter.this.listener.onChapterClick(chapter);
                    }
                }
            });
        }
    }

    @Override
    public void onBindChildViewHolder(VideoItemViewHolder holder, int groupPosition, int childPosition, int viewType) {
        final VideoChapterBean chapter = chapters.get(groupPosition);
        // This list was counted by getChildCount, so it is non-null; a null video entry is
        // skipped.
        final VideoBean video = (VideoBean) chapter.getVideoList().get(childPosition);
        if (video != null) {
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

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DownloadVideoListAdapter.this.listener != null) {
                        DownloadVideoListAdapter.this.listener.onVideoClick(chapter, video);
                    }
                }
            });
        }
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(ChapterItemViewHolder holder, int groupPosition, int childPosition, int viewType, boolean isExpanding) {
        // Every group is allowed to expand or collapse on a header tap.
        return true;
    }

    class ChapterItemViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {
        public ImageView expandIconView;
        public TextView chapterNameView;
        public ImageView chapterCheckView;

        public ChapterItemViewHolder(View itemView) {
            super(itemView);
            chapterNameView = (TextView) itemView.findViewById(R.id.tv_chapter_name);
            chapterCheckView = (ImageView) itemView.findViewById(R.id.iv_chapter_checked);
            expandIconView = (ImageView) itemView.findViewById(R.id.iv_open_or_close);
        }
    }

    class VideoItemViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {
        private TextView videoNameView;
        private ImageView videoCheckView;

        public VideoItemViewHolder(View itemView) {
            super(itemView);
            videoNameView = (TextView) itemView.findViewById(R.id.tv_video_name);
            videoCheckView = (ImageView) itemView.findViewById(R.id.iv_video_checked);
        }
    }
}
