/*
 * Holds the views of one chapter group row, looked up once when the holder is built so the
 * expandable adapter only fills them: the name text, the group icon, and the top and bottom
 * divider lines.
 */
package com.obdera.zikao365.gcpj.player.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;

public class GroupViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {

    public TextView chapterName;
    public ImageView groupIcon;
    public View line, lineTop;

    public GroupViewHolder(View v) {
        super(v);
        chapterName = (TextView) v.findViewById(R.id.chapter_name);
        groupIcon = (ImageView) v.findViewById(R.id.group_icon);
        line = v.findViewById(R.id.line);
        lineTop = v.findViewById(R.id.line_top);
    }
}
