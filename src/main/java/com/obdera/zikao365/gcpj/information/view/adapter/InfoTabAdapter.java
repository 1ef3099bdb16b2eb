/*
 * Pages one InfoListFragment per column, passing the column id in a bundle under "id", and builds
 * custom tab views that show the column name in the tab layout's text colours. Because it extends
 * BaseFragmentPagerAdapter, a fragment made for a position is found again by tag and reused.
 */
package com.obdera.zikao365.gcpj.information.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.information.model.entity.InfoTabBean;
import com.obdera.zikao365.gcpj.information.view.presenter.InfoListFragment;

import java.util.List;

public class InfoTabAdapter extends BaseFragmentPagerAdapter {
    private List<InfoTabBean.ResultBean.ColumnListBean> columns;
    private XTabLayout tabLayout;
    private Context context;


    public InfoTabAdapter(FragmentManager fm, Context context, XTabLayout tabLayout, List<InfoTabBean.ResultBean.ColumnListBean> columns) {
        super(fm);
        this.context = context;
        this.tabLayout = tabLayout;
        this.columns = columns;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // The item id defaults to the position, so if the columns are reordered, the fragment
        // already stored for that position is reused instead of calling getItem.
        bundle.putInt("id", columns.get(position).getId());
        return InfoListFragment.newInstance(bundle);
    }

    @Override
    public int getCount() {
        return columns == null ? 0 : columns.size();
    }

    /**
     * 用于设置自定义的tabitem 布局
     *
     * @param position
     * @return view
     */
    public View getTabView(int position) {
        // The view is inflated without a parent, so the root layout params in the XML are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.inform_item_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tab_desc);
        textView.setText(columns.get(position).getClassName());
        // The text takes the tab layout's colour state list, so a custom tab changes colour when
        // selected, like a plain one.
        textView.setTextColor(tabLayout.getTabTextColors());
        return view;
    }
}
