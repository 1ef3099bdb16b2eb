/*
 * Binds NotificationItemBean rows into a RecyclerView through BaseRecyclerAdapter, which supplies
 * items, context and itemClickListener. Each row shows time, title, content and an optional image
 * loaded with Glide, and its icon, labels and background follow the item's read and pinned flags.
 * A long press opens an action strip on a single row, and tapping an opened row closes the strip
 * instead of reporting a click. The strip's two buttons write the wanted read and pinned state
 * into the item's alter fields, then report through the same itemClickListener, so the listener
 * tells the actions apart by the View it receives.
 */
package com.obdera.zikao365.gcpj.mine.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.adapter.BaseRecyclerAdapter;
import com.obdera.zikao365.gcpj.common.view.adapter.RecyclerViewHolder;
import com.obdera.zikao365.gcpj.mine.model.entity.NotificationItemBean;

import java.util.List;

/**
 * 功能：消息通知适配器
 */
public class NotificationAdapter extends BaseRecyclerAdapter<NotificationItemBean, NotificationAdapter.NotificationViewHolder> {

    public NotificationAdapter(Context context, List<NotificationItemBean> items) {
        super(context, items);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.notification_list_item, parent, false);
    }

    @Override
    public NotificationViewHolder newViewHolder(View view, int viewType) {
        return new NotificationViewHolder(view);
    }

    @Override
    protected void onBindItem(final NotificationViewHolder holder, final int position) {
        // The listeners below close over this item and this bind-time position.
        final NotificationItemBean item = items.get(position);
        holder.timeText.setText(item.getCreateTime());
        holder.titleText.setText(item.getMsgTitle());
        holder.contentText.setText(item.getMsgCont());
        // The strip's visibility comes from the item's flag, not from the view, so a recycled view
        // shows the right state for its new item.
        if (item.islongClickVisibility()) {
            holder.longClickLayout.setVisibility(View.VISIBLE);
        } else {
            holder.longClickLayout.setVisibility(View.GONE);
        }
        // A read item gets the read icon and offers "标记未读" (mark unread); an unread item offers
        // "标记已读" (mark read).
        if (item.isReadFlag()) {
            holder.readFlagIcon.setImageResource(R.drawable.wd_img_yd);
            holder.readFlagText.setText("标记未读");
        } else {
            holder.readFlagIcon.setImageResource(R.drawable.wd_img_wd);
            holder.readFlagText.setText("标记已读");

        }
        // Pinned items get a tinted row background and the "取消置顶" (unpin) label; the else branch
        // restores white because views are recycled.
        if (item.isIsStick()) {
            holder.nameLayout.setBackgroundResource(R.color.white_fff5e0);
            holder.stickText.setText("取消置顶");
        } else {
            holder.nameLayout.setBackgroundResource(R.color.white_ffffff);
            holder.stickText.setText("置顶消息");
        }
        String msgImg = item.getMsgImg();
        // TextUtils.isEmpty treats null and "" alike, and both hide the image; any other value is
        // loaded center-cropped, with the launcher icon as placeholder and on error.
        if (!TextUtils.isEmpty(msgImg)) {
            holder.msgImageView.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_launcher)   //预加载的默认图片
                    .error(R.drawable.ic_launcher)   //出错的时候显示的图片
                    .priority(Priority.HIGH);  //优先级
            com.bumptech.glide.Glide.with(context).load(msgImg)
                    .apply(requestOptions)
                    .into(holder.msgImageView);
        } else {
            holder.msgImageView.setVisibility(View.GONE);
        }

        // When the strip is open, a tap only closes it and clears the flag; the item click is
        // reported only when the strip is closed.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.islongClickVisibility()) {
                    holder.longClickLayout.setVisibility(View.GONE);
                    item.setIslongClickVisibility(false);
                } else {
                    // With no listener set, taps on a closed row do nothing.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Every item's flag is cleared before this item's is set, so at most one strip is
                // open; notifyDataSetChanged then rebinds all rows, which hides a strip opened
                // earlier on another row.
                for (int i = 0; i < items.size(); i++) {
                    NotificationItemBean notificationItemBean = items.get(i);
                    notificationItemBean.setIslongClickVisibility(false);
                }
                //此处设置notificationItemBean集合中元素是否被标记为长按的状态
                item.setIslongClickVisibility(true);
                //长按事件不需要跳转,直接显示修改消息状态的布局就可以了。注意：这里需要刷新适配器
                notifyDataSetChanged();
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });
        holder.readFlagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this holder's strip is hidden, with no list refresh, and the item flag is
                // cleared so a later rebind keeps it closed.
                holder.longClickLayout.setVisibility(View.GONE);
                item.setIslongClickVisibility(false);
                // With no listener, the strip closes but the alter fields are left unchanged.
                if (itemClickListener != null) {
                    // The read flag is inverted into readFlagAlter, and the current pinned state
                    // is copied into stickAlter, so the listener gets a full wanted state: read
                    // true and pinned false give readFlagAlter false and stickAlter false.
                    // readFlag itself is not changed here.
                    if (item.isReadFlag()) {
                        item.setReadFlagAlter(false);
                        item.setStickAlter(item.isIsStick());
                    } else {
                        item.setReadFlagAlter(true);
                        item.setStickAlter(item.isIsStick());
                    }
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.stickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.longClickLayout.setVisibility(View.GONE);
                item.setIslongClickVisibility(false);
                if (itemClickListener != null) {
                    // This mirrors the read button for pinning: pinned false and read true give
                    // stickAlter true and readFlagAlter true.
                    if (item.isIsStick()) {
                        item.setStickAlter(false);
                        item.setReadFlagAlter(item.isReadFlag());
                    } else {
                        item.setStickAlter(true);
                        item.setReadFlagAlter(item.isReadFlag());
                    }
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Looks up every row view once per inflation, so binding only sets values.
     */
    static class NotificationViewHolder extends RecyclerViewHolder {

        private LinearLayout layout;
        private ImageView readFlagIcon;
        private ImageView msgImageView;
        private TextView titleText;
        private TextView contentText;
        private TextView navText;
        private TextView timeText;

        private LinearLayout nameLayout;
        private LinearLayout longClickLayout;
        private TextView stickText;
        private TextView readFlagText;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            readFlagIcon = itemView.findViewById(R.id.iv_read_flag);
            msgImageView = itemView.findViewById(R.id.iv_msg_img);
            titleText = itemView.findViewById(R.id.tv_msg_title);
            contentText = itemView.findViewById(R.id.tv_msg_cont);
            timeText = itemView.findViewById(R.id.tv_create_time);
            navText = itemView.findViewById(R.id.tv_nav);
            nameLayout = itemView.findViewById(R.id.ll_name);
            longClickLayout = itemView.findViewById(R.id.ll_is_long_click);
            stickText = itemView.findViewById(R.id.tv_is_stick);
            readFlagText = itemView.findViewById(R.id.tv_is_read_flag);
        }
    }
}
