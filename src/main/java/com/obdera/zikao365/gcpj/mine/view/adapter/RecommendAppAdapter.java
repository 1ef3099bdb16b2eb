package com.obdera.zikao365.gcpj.mine.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.mine.model.entity.RecommendAppBean;

import java.util.List;

/**
 * Fills an AdapterView with recommended apps; each row shows a picture that Glide loads from
 * getAppUrl and the app name trimmed. Rows are recycled through convertView, with an AppViewHolder
 * kept in the view's tag, so findViewById runs only when a row is first inflated. getItem always
 * returns null and getItemId returns the position, so callers read entries from their own list by
 * position.
 */
public class RecommendAppAdapter extends BaseAdapter {

    private Context context;
    private List<RecommendAppBean> apps;

    public RecommendAppAdapter(Context context, List<RecommendAppBean> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        // apps must not be null; null entries still count and occupy a row.
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent, so the layout's root layout parameters are not applied.
            convertView = View.inflate(context, R.layout.item_recommend_app_layout, null);
            holder = new AppViewHolder();
            holder.appLayout =convertView.findViewById(R.id.rl_app);
            holder.nameText = convertView.findViewById(R.id.tv_app_name);
            holder.picView = convertView.findViewById(R.id.iv_app_pic);
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }
        RecommendAppBean app = apps.get(position);
        // A null entry skips binding, so a recycled row keeps the picture and name from its
        // earlier use.
        if(app!=null){
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.p_mrt_bg2_2)   //预加载的默认图片
                    .error(R.drawable.p_mrt_bg2_2)   //出错的时候显示的图片
                    .priority(Priority.HIGH);  //优先级
            com.bumptech.glide.Glide.with(context).load(app.getAppUrl())
                    .apply(requestOptions)
                    .into(holder.picView);
            // getAppName must not be null here, since trim is called on it; trim strips leading
            // and trailing whitespace before display.
            holder.nameText.setText(app.getAppName().trim());
            // Stores the row position on the name view for code that later reads the tag.
            holder.nameText.setTag(position);
        }
        return convertView;
    }


    private static class AppViewHolder {
        RelativeLayout appLayout;
        TextView nameText;
        ImageView picView;

    }
}
