/*
 * A share panel that inflates its dialog layout into itself and fills a row with one tappable item
 * per entry in iconIds, labelled from the parallel labels array. A tap reports the item's 0-based
 * position to the listener given to setItemClick; the cancel text and background are exposed so
 * the host can wire its own dismissal.
 */
package com.obdera.zikao365.gcpj.information.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.common.util.DensityUtil;
import com.obdera.zikao365.gckh.R;

public class ShareView extends RelativeLayout {

    private LinearLayout container;
    private TextView cancelText;
    private RelativeLayout background;

    public interface ItemClickListener{
        void onItemClick(int position);

    }

    private ItemClickListener itemClickListener;

    /**
     * Parallel to labels: entry i gets icon iconIds[i] and text labels[i], and the loop runs over
     * iconIds, so labels must be at least as long.
     */
    private int[] iconIds=new int[]{R.drawable.zx_icon_wx,R.drawable.zx_icon_qqkj};
    private String[] labels=new String[]{"微信好友","QQ空间"};

    public ShareView(Context context) {
        super(context);
        initView();
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        View layout = inflate(this.getContext(), R.layout.view_share_dlg, this);
        container = layout.findViewById(R.id.rl_share);
        cancelText = layout.findViewById(R.id.tv_share_cancel);
        background = layout.findViewById(R.id.rl_share_bg);
        // Items are added in a posted runnable, so they appear only after the current message
        // finishes rather than during construction.
        container.post(new Runnable() {
            @Override
            public void run() {
                addItems();
            }
        });
    }

    private void addItems() {
        for (int i=0;i<iconIds.length;i++){
            View view = inflate(this.getContext(), R.layout.view_share_item, null);
            ImageView iconImg = view.findViewById(R.id.iv_share);
            TextView nameText = view.findViewById(R.id.tv_share_name);
            iconImg.setImageResource(iconIds[i]);
            nameText.setText(labels[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(135));
            params.weight=1;
            // View ids are position plus one, giving 1 and 2 for the two entries.
            view.setId(i+1);
            view.setLayoutParams(params);
            container.addView(view);
            final int position=i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setItemClick must be called before any item is tapped, since the listener is
                    // invoked without a null check.
                    itemClickListener.onItemClick(position);
                }
            });
        }
    }

    public void setItemClick(ItemClickListener itemClick){
        itemClickListener=itemClick;
    }

    public TextView getTv_cancel() {
        return cancelText;
    }

    public RelativeLayout getRl_background() {
        return background;
    }
}
