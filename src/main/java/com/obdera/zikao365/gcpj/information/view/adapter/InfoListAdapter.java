/*
 * RecyclerView adapter for a news list, where each row shows a title, a formatted time and an
 * optional first image. setData replaces the list and refreshes every row. Clicks reach the
 * OnItemClickListener with the position stored in the row's tag. Every view type is built as a
 * NewsViewHolder, which is why onBindViewHolder can cast.
 */
package com.obdera.zikao365.gcpj.information.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.information.util.DateUtil;
import com.obdera.zikao365.gcpj.information.model.entity.InfoBean;

import java.util.ArrayList;
import java.util.List;

public class InfoListAdapter extends RecyclerView.Adapter {


    private List<InfoBean.ResultBean.NewsListBean> items = new ArrayList<>();
    private OnItemClickListener listener;
    private Context context;

    public InfoListAdapter(Context context) {

        this.context = context;
    }

    public void setData(List<InfoBean.ResultBean.NewsListBean> data) {
        // The given list is stored as it is, and a null list gives a count of zero.
        this.items = data;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates NewsViewHolder.
        bindNews((NewsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNewsViewHolder(parent, viewType);
    }

    public void bindNews(final NewsViewHolder holder, int position) {
        final InfoBean.ResultBean.NewsListBean item = items.get(position);
        holder.titleView.setText(item.getNewsTitle());
        holder.timeView.setText(DateUtil.formatTime(item.getNewsTime()));
        String imageUrl = item.getNewsImage();
        // The image field holds comma-separated URLs and only the first is loaded; for example
        // "a.jpg,b.jpg" shows a.jpg, and an empty field gives zero URLs.
        String[] imageUrls = TextUtils.isEmpty(imageUrl) ? new String[0] : imageUrl.split(",");
        //如果没有图片，图片部分不显示
        if (imageUrls.length > 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            // Images are centre-cropped, the launcher icon shows while loading and on error, and
            // the request runs at high priority.
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).priority(Priority.HIGH);
            com.bumptech.glide.Glide.with(context).load(imageUrls[0]).apply(options).into(holder.imageView);
        } else {
            // The image is hidden for rows without images, so a recycled row does not keep showing
            // space for one.
            holder.imageView.setVisibility(View.GONE);
        }

        // The click listener is attached only when a listener exists at bind time, so a listener
        // set later reaches only rows bound after that.
        if (null != listener) {
            // The position is saved in the tag at bind time and read back when the row is clicked.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    public NewsViewHolder createNewsViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inform_show_view_item, parent, false);
        return new NewsViewHolder(v);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the title, time and image views from the row layout, looked up once per holder.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView timeView;
        public final ImageView imageView;

        public NewsViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tv_news_title);
            timeView = (TextView) v.findViewById(R.id.tv_news_time);
            imageView = (ImageView) v.findViewById(R.id.iv_pic);
        }
    }
}
