/*
 * Drives an expandable list with chapters as groups and their VideoBean entries as children. Group
 * rows show the chapter name and an expand or collapse icon. Child rows show the video name and,
 * when displayType is video_type, a duration line plus learned time found in resultList. They also
 * show a download tag and a highlight for the current video, and a tap forwards the video to the
 * ResultCallback. setChapterList and setResultList only store references, while setCurrentVideoId
 * also redraws.
 */
package com.obdera.zikao365.gcpj.player.view.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.framework.utils.TimeUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.player.a.PlayerColors;
import com.obdera.zikao365.gcpj.player.a.ResultCallback;
import com.obdera.zikao365.gcpj.player.model.entity.PlayerCharpterInfoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;
import com.obdera.zikao365.gcpj.player.playback.PointStyler;
import com.obdera.zikao365.gcpj.player.view.holder.GroupViewHolder;
import com.obdera.zikao365.gcpj.player.view.holder.VideoItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;

import java.util.List;

/**
 * 章节列表适配器
 */
public class VideoChapterAdapter extends AbstractExpandableItemAdapter<GroupViewHolder, VideoItemViewHolder> {
    private List<VideoChapterBean> chapterList;

    /**
     * Used only as a lookup of learned time by video ID while children are bound. While it is
     * null, no 已学 line is shown.
     */
    private List<PlayerCharpterInfoBean.ResultBean> resultList;

    private String currentVideoId;
    private ResultCallback<VideoBean> listener;
    /**
     * Starts true and no method here changes it, so only displayType decides whether the duration
     * line appears.
     */
    private boolean showDuration = true;
    /**
     * video_type turns on the duration line, and handout_type makes the current video's highlight
     * unconditional.
     */
    private String displayType;

    public VideoChapterAdapter(ResultCallback<VideoBean> listener, String displayType) {
        // Group and child IDs are plain positions, for example group 2 gives ID 2 and its third
        // child gives ID 2 as well.
        setHasStableIds(true);
        this.listener = listener;
        this.displayType = displayType;
    }

    public void setChapterList(List<VideoChapterBean> chapterList) {
        this.chapterList = chapterList;
    }

    public void setResultList(List<PlayerCharpterInfoBean.ResultBean> resultList) {
        this.resultList = resultList;
    }

    @Override
    public int getGroupCount() {
        return chapterList == null ? 0 : chapterList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A null chapter list or a null video list gives 0 children, which also tells
        // onBindGroupViewHolder that the chapter is empty.
        if (chapterList != null) {
            VideoChapterBean chapterBean = chapterList.get(groupPosition);
            return chapterBean.getVideoList() == null ? 0 : chapterBean.getVideoList().size();
        }
        return 0;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_group, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public VideoItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_child, parent, false);
        return new VideoItemViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, final int groupPosition, int viewType) {
        // A null chapter entry leaves the name text as it was on the recycled holder.
        VideoChapterBean chapterBean = chapterList.get(groupPosition);
        if (chapterBean != null) {
            holder.chapterName.setText(chapterBean.getPartName());
            holder.chapterName.setTextColor(Color.BLACK);
        }

        try {
            // With bit 4 of the expand state set, the row shows list_shouqi_n. Otherwise
            // list_zhankai_n appears only when getChildCount() reports children, so an empty chapter keeps
            // list_shouqi_n.
            int expandState = holder.getExpandStateFlags();

            /**判断当前的分组是否展开*/
            if ((expandState & 4) != 0) {
                holder.groupIcon.setBackgroundResource(R.drawable.list_shouqi_n);
            } else {
                int childNum = getChildCount(groupPosition);
                if (childNum > 0) {
                    holder.groupIcon.setBackgroundResource(R.drawable.list_zhankai_n);
                } else {
                    holder.groupIcon.setBackgroundResource(R.drawable.list_shouqi_n);
                }
            }
        } catch (Exception e) {
            // Any exception while reading the flags or setting the icon is printed and swallowed,
            // so the icon keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public void onBindChildViewHolder(VideoItemViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // A child is bound only when getChildCount() counted it, which requires a non-null video list.
        final VideoBean video = chapterList.get(groupPosition).getVideoList().get(childPosition);
        if (video != null) {
            PlayerCharpterInfoBean.ResultBean videoForID = null;
            if (resultList != null) {
                // Linear scan over resultList for each bound child. The first matching entry wins
                // and the loop stops there.
                for (int i = 0; i < resultList.size(); i++) {
                    String videoID = resultList.get(i).getVideoID();
                    // For example, a result ID of 123 is compared as 0123, while IDs of any other
                    // length are compared unchanged.
                    if (videoID.length() == 3) {  //三位的ID前补0
                        videoID = "0" + resultList.get(i).getVideoID();
                    }
                    if (video.getVideoID().equals(videoID)) {
                        videoForID = resultList.get(i);
                        break;
                    }
                }
            }
            holder.videoName.setText(video.getVideoName());
            if (showDuration && "video_type".equals(displayType)) {
                holder.tapLayout.setVisibility(View.VISIBLE);
                // Type 3 shows 仅讲义 in place of a duration and does not touch the learned-time
                // line.
                if ("3".equals(video.getVideoType())) {
                    holder.videoLength.setText("仅讲义");
                } else {
                    String sumTime = TimeUtil.getString(video.getLength());
                    holder.videoLength.setText("时长:" + sumTime);
                    //添加已学时间
                    if (videoForID != null) {
                        // The effect time is formatted with the same TimeUtil.getString as the
                        // length, so both labels use one format.
                        String lastPlayTime = TimeUtil.getString(videoForID.getEffectTime());
                        holder.lastPositionText.setText("已学：" + lastPlayTime);
                        holder.lastPositionText.setVisibility(View.VISIBLE);
                    } else {
                        holder.lastPositionText.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.tapLayout.setVisibility(View.GONE);
            }
            // 显示是否下载

            if (video.getDownloadStatus() == 1) {
                holder.downloadTag.setVisibility(View.VISIBLE);
            } else {
                holder.downloadTag.setVisibility(View.GONE);
            }


            //绑定当前知识点的状态
            PointStyler.applyPointStyle(holder.pointIcon, 2);
            // The icon and text colour are reset on every bind before the current-video check, so
            // a recycled row does not keep an old highlight.
            holder.videoName.setTextColor(Color.BLACK);

            // A null currentVideoId never matches. The current video gets style 4 and the accent
            // colour only if its demotype is 1 or the adapter is in handout_type mode, and
            // otherwise it looks like the other rows.
            if (video.getVideoID().equals(currentVideoId)) {
                /**讲义*/
                if ("1".equals(video.getDemotype())||"handout_type".equals(displayType)) {
                    PointStyler.applyPointStyle(holder.pointIcon, 4);
                    holder.videoName.setTextColor(PlayerColors.ACCENT_COLOR);
                }

            }
            // 显示是否下载

            if (video.getDownloadStatus() == 1) {
                holder.downloadTag.setVisibility(View.VISIBLE);
            } else {
                holder.downloadTag.setVisibility(View.GONE);
            }
            // The click passes the VideoBean captured at bind time to the callback given to the
            // constructor.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Lets the library expand or collapse any group when it is tapped.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return true;
    }
}
