package com.obdera.zikao365.gcpj.mine.view.widget.verticaltab;

/**
 * Source of the tabs of a {@link VerticalTabLayout}: how many, and each one's badge, icon, title
 * and background (a drawable id; -1 or 0 for none). A null badge, icon or title leaves it out.
 */
public interface TabAdapter {
    int getCount();

    TabStyle.TabBadge getBadge(int position);

    TabStyle.TabIcon getIcon(int position);

    TabStyle.TabTitle getTitle(int position);

    int getBackground(int position);
}
