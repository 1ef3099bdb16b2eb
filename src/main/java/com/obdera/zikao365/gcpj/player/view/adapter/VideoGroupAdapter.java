/*
 * Drives a second expandable chapter list, with chapters as groups and VideoBean entries as
 * children, using the player layouts. Group rows show the chapter name and hide the top divider on
 * the first chapter. Child rows show the video name in white, or in the accent colour when it
 * matches currentVideoId. A tap on the child menu forwards the video to the ResultCallback.
 * onCheckCanExpandOrCollapseGroup returns false, so taps do not toggle groups through the library.
 * setChapterList only stores the list, and setCurrentVideoId also redraws.
 */
package com.obdera.zikao365.gcpj.player.view.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.player.a.PlayerColors;
import com.obdera.zikao365.gcpj.player.a.ResultCallback;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;
import com.obdera.zikao365.gcpj.player.view.holder.GroupViewHolder;
import com.obdera.zikao365.gcpj.player.view.holder.VideoItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;

import java.util.ArrayList;

/**
 * 课程目录章节列表适配器
 */
public class VideoGroupAdapter extends AbstractExpandableItemAdapter<GroupViewHolder, VideoItemViewHolder> {
    /**
     * Held by reference, and null until setChapterList runs, in which case no groups are reported.
     */
    private ArrayList<VideoChapterBean> chapterList;
    private String currentVideoId;
    private ResultCallback<VideoBean> listener;

    public VideoGroupAdapter(ResultCallback<VideoBean> listener) {
        // Group and child IDs are plain positions, as getGroupId and getChildId show.
        setHasStableIds(true);
        this.listener = listener;
    }

    /**
     * Does not call notifyDataSetChanged(), so the caller must notify after replacing the list.
     */
    public void setChapterList(ArrayList<VideoChapterBean> chapterList) {
        this.chapterList = chapterList;
    }

    @Override
    public int getGroupCount() {
        return chapterList == null ? 0 : chapterList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A null list, a null chapter or a null video list gives zero children. Otherwise the chapter's video list is
        // read directly.
        return chapterList == null || chapterList.get(groupPosition) == null || chapterList.get(groupPosition).getVideoList() == null ? 0 : chapterList.get(groupPosition).getVideoList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_video_group_item, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public VideoItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_video_child_item, parent, false);
        return new VideoItemViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        if (chapterList != null) {
            VideoChapterBean chapterBean = chapterList.get(groupPosition);
            holder.chapterName.setText(chapterBean.getPartName());
            // Both branches set visibility because holders are recycled. Otherwise a reused
            // first-row holder would keep its divider hidden at a later position.
            if (groupPosition == 0) {
                holder.lineTop.setVisibility(View.GONE);
            }else {
                holder.lineTop.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBindChildViewHolder(VideoItemViewHolder holder, int groupPosition, int childPosition, int viewType) {
        if(this.chapterList != null) {
            // Only the chapter list is null-checked here. The video list is read directly because
            // children are bound only after getChildCount() counted them.
            final VideoBean video = chapterList.get(groupPosition).getVideoList().get(childPosition);
            holder.videoName.setText(video.getVideoName());
            // A null currentVideoId matches nothing, and every other row is reset to white so
            // recycled rows lose an old highlight.
            if (this.currentVideoId != null && this.currentVideoId.equals(video.getVideoID())) {
                holder.videoName.setTextColor(PlayerColors.ACCENT_COLOR);
            } else {
                holder.videoName.setTextColor(Color.WHITE);
            }
            // Only the child menu view takes the click, not the whole row.
            holder.childMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onResult(video);
                }
            });
        }
    }

    public void setCurrentVideoId(String currentVideoId) {
        // The id is stored before notifyDataSetChanged() runs, so anything it reads already sees the new value.
        this.currentVideoId = currentVideoId;
        notifyDataSetChanged();
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Returning false stops the library from expanding or collapsing a group when its row is
        // tapped.
        return false;
    }
}
