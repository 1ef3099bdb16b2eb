/*
 * Shows viewing history as an expandable list, where each group is a date header and each child is
 * a LastPosition record giving the courseware name, video name and resume time. The caller
 * supplies the group list through setHistoryGroups, and the count, id and bind methods all read
 * that same list, returning zero counts while it is null. Tapping a child row calls startPlayer,
 * which packs the record's fields into a Cware and launches CoursePlayerActivity at the saved
 * start time. The Context used for child binding and for the launch is captured when a group
 * holder is created.
 */
package com.obdera.zikao365.gcpj.study.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.player.model.entity.LastPosition;
import com.obdera.zikao365.gcpj.player.view.impl.CoursePlayerActivity;
import com.obdera.zikao365.gcpj.study.entities.CourseHistoryGroup;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.util.TimeFormatter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import java.util.List;

/**
 * 浏览记录
 */
public class CourseHistoryAdapter extends AbstractExpandableItemAdapter<CourseHistoryAdapter.GroupViewHolder,
        CourseHistoryAdapter.ChildViewHolder> {
    /**
     * Every count and bind method reads this list. setHistoryGroups replaces it whole and does not
     * itself tell the list view that anything changed.
     */
    private List<CourseHistoryGroup> historyGroups;
    /**
     * Set only in onCreateGroupViewHolder, so child binding and the player launch rely on a group
     * holder having been created before any child is bound.
     */
    private Context context;

    public void setHistoryGroups(List<CourseHistoryGroup> historyGroups) {
        this.historyGroups = historyGroups;
    }

    /**
     * With stable ids on, the list identifies rows by the values from getGroupId and getChildId
     * rather than by adapter position alone.
     */
    public CourseHistoryAdapter() {
        super();
        setHasStableIds(true);  //开启稳定ID
    }

    @Override
    public int getGroupCount() {
        return historyGroups == null ? 0 : historyGroups.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A null group list and a group whose history list is null both count as zero children, so
        // such a group shows no rows.
        return historyGroups == null ? 0 : (historyGroups.get(groupPosition).getHistoryList() == null ? 0 : historyGroups
                .get(groupPosition).getHistoryList().size());
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the position itself, so the third group gets id 2.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the child position alone and does not include the group position.
        return childPosition;
    }

    public class GroupViewHolder extends AbstractExpandableItemViewHolder {

        public TextView dateView;
        public ImageView groupIcon;

        public GroupViewHolder(View v) {
            super(v);
            dateView = (TextView) v.findViewById(R.id.tv_history_date);
            groupIcon = (ImageView) v.findViewById(R.id.hsitory_group_icon);
        }

    }

    public class ChildViewHolder extends AbstractExpandableItemViewHolder {

        public TextView cwareNameView;
        public TextView videoNameView;
        public TextView progressView;

        public ChildViewHolder(View v) {
            super(v);
            cwareNameView = (TextView) v.findViewById(R.id.tv_history_cwarename);
            videoNameView = (TextView) v.findViewById(R.id.tv_history_videoname);
            progressView = (TextView) v.findViewById(R.id.tv_history_progress);
        }

    }

    /**
     * 分组始终可以展开或收起
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder groupViewHolder, int groupPosition, int x,
                                                   int y, boolean expand) {
        return true;
    }


    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Captured here for later use by onBindChildViewHolder and startPlayer.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.study_course_history_group_item, parent, false);
        return new GroupViewHolder(v);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.study_course_history_item, parent, false);
        return new ChildViewHolder(v);
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        holder.dateView.setText(historyGroups.get(groupPosition).getDate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Example: a collapsed group with 3 children gets list_zhankai_n, while an expanded group,
        // or a collapsed group with 0 children, gets list_shouqi_n. Any exception is printed and
        // leaves the icon as it was.
        try {
            // 4：分组已展开
            if ((holder.getExpandStateFlags() & 4) != 0) {
                holder.groupIcon.setBackgroundResource(R.drawable.list_shouqi_n);
            } else if (getChildCount(groupPosition) > 0) {
                holder.groupIcon.setBackgroundResource(R.drawable.list_zhankai_n);
            } else {
                holder.groupIcon.setBackgroundResource(R.drawable.list_shouqi_n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // The record is held in a final local so that the click listener launches the entry bound
        // now, even if the holder is rebound later.
        final LastPosition lastPosition = historyGroups.get(groupPosition).getHistoryList().get(childPosition);
        holder.cwareNameView.setText(lastPosition.getCwareName());
        holder.videoNameView.setText(lastPosition.getVideoName());
        // The resume text is study_to_str followed by nextBegineTime, formatted by TimeFormatter
        // with its flag set to true.
        holder.progressView.setText(context.getString(R.string.study_to_str) + TimeFormatter.formatDuration(lastPosition.getNextBegineTime(), true));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Course id and point name are passed as empty strings, and the saved
                // nextBegineTime becomes the player's start time.
                startPlayer(context, lastPosition.getEduSubjectID(), "", lastPosition.getVideoID()
                        , lastPosition.getCwID(),
                        lastPosition.getCwareUrl(), lastPosition.getCwareID(), lastPosition.getCwareName(),
                        lastPosition.getCwareImg(), "", lastPosition.getNextBegineTime());
            }
        });
    }

    /**
     * Builds the player Intent: the video id and start time go in as plain extras, and the
     * courseware fields are packed into a new Cware passed under "cware". cwID must not be null
     * because it is trimmed.
     */
    public static void startPlayer(Context mContext, String edusubjectID, String Courseid, String videoid,
                                   String cwID, String cwareurl, String CwareID, String cwName, String cwImg,
                                   String pointName, int nextbegintime) {
        Intent intent = new Intent(mContext, CoursePlayerActivity.class);
        mContext.sendBroadcast(new Intent("dlmusic.action_media_realise"));
        intent.putExtra("videoID", videoid);
        intent.putExtra("nextbegintime", nextbegintime);
        Cware cware = new Cware();
        cware.setEduSubjectID(edusubjectID);
        cware.setCwareUrl(cwareurl);
        cware.setCwID(cwID.trim());
        cware.setCwareID(CwareID);
        cware.setCwClassName(cwName);
        cware.setCwImg(cwImg);
        intent.putExtra("courseid", Courseid);
        intent.putExtra("cware", cware);
        // pointName is stored under the key "subjectid", while edusubjectID travels inside the
        // Cware.
        intent.putExtra("subjectid", pointName);
        intent.putExtra("isdownload", false);
        mContext.startActivity(intent);
    }

}
