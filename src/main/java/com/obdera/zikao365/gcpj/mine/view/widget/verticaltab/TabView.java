/*
 * A tab is a FrameLayout holding one TextView, which shows the title with the icon as its left
 * compound drawable. Each setter stores its value and calls refresh, which redraws text, colour
 * and icon from the current checked state. Icon, title and checked can therefore be set in any
 * order.
 */
package com.obdera.zikao365.gcpj.mine.view.widget.verticaltab;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One tab of a {@link VerticalTabLayout}: its title with the icon on the left, drawn in the
 * selected or the normal style.
 */
public class TabView extends FrameLayout {

    private final TextView titleView;
    private TabStyle.TabIcon icon;
    private TabStyle.TabTitle title;
    private boolean checked;

    public TabView(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TabView setIcon(TabStyle.TabIcon icon) {
        this.icon = icon;
        refresh();
        return this;
    }

    public TabView setTitle(TabStyle.TabTitle title) {
        this.title = title;
        refresh();
        return this;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // setSelected updates the view's drawable state, so a selector background follows the
        // checked state.
        setSelected(checked);
        refresh();
    }

    private void refresh() {
        // A null title leaves the text and colour as they were.
        if (title != null) {
            titleView.setText(title.getContent());
            titleView.setTextColor(checked ? title.getSelectedColor() : title.getNormalColor());
        }
        // Resource id 0 removes the drawable, so a null icon or a 0 id shows no icon.
        int iconRes = icon == null ? 0 : (checked ? icon.getSelectedIcon() : icon.getNormalIcon());
        titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        titleView.setCompoundDrawablePadding(icon == null ? 0 : icon.getMargin());
    }
}
