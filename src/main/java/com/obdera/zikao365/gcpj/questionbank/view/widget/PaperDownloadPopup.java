/*
 * Offers download-all and delete-all actions in a full-screen CommonPopWindow and forwards the
 * choice to an optional PaperDownloadListener. The content view is inflated once in the
 * constructor. The window is created on the first show call and reused afterwards.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdera.framework.common.util.DensityUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.widget.CommonPopWindow;

/**
 * 试卷的全部下载和删除
 */
public class PaperDownloadPopup implements View.OnClickListener {

    private Context context;
    private View contentView;
    private CommonPopWindow popupWindow;
    private PaperDownloadListener listener;

    public void setListener(PaperDownloadListener listener) {
        this.listener = listener;
    }

    public PaperDownloadPopup(Context context) {
        this.context = context;
        initView();
    }

    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.qbank_paper_downlaod_layout, null);
        contentView.findViewById(R.id.tv_download_all).setOnClickListener(this);
        contentView.findViewById(R.id.tv_delete_all).setOnClickListener(this);
        contentView.findViewById(R.id.root_view).setOnClickListener(this);
    }

    /**
     * If the window is already showing, it is dismissed and shown again, with 15dp passed for both
     * offsets.
     */
    public void show(View view) {
        if (popupWindow == null) {
            popupWindow = new CommonPopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showPopup(popupWindow, view, DensityUtil.dpToPx(15), DensityUtil.dpToPx(15));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Every click closes the popup first, including a tap on root_view, which sends no callback.
     * The two action items then notify the listener if one is set.
     */
    @Override
    public void onClick(View v) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        switch (v.getId()) {
            case R.id.tv_download_all://下载全部试卷
                if (listener != null) {
                    listener.onDownload();
                }
                break;
            case R.id.tv_delete_all://删除全部试卷
                if (listener != null) {
                    listener.onClearCache();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both callbacks run after the popup has been dismissed.
     */
    public interface PaperDownloadListener {
        void onClearCache();//删除全部

        void onDownload();//下载全部
    }
}
