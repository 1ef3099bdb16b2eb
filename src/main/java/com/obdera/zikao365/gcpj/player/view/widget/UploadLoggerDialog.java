/*
 * Bottom-docked share sheet for sending a log file. onCreate inflates the layout, hides the third
 * option and wires cancel to dismiss. The two share rows do nothing until bindQqShare or
 * bindWxShare is called with a file path, and those calls must come after onCreate, because the
 * row fields are set there. writeUrlFile is a separate static helper that writes text into a fixed
 * file name under a directory and returns that path.
 */
package com.obdera.zikao365.gcpj.player.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.baseui.widget.BaseDialog;
import com.obdera.framework.common.util.ConfigManager;
import com.obdera.share.ShareUtil;
import com.obdera.share.WeChatShare;
import com.obdera.zikao365.gckh.R;

import java.io.File;
import java.io.FileOutputStream;

public class UploadLoggerDialog extends BaseDialog {

    private Context context;
    private LinearLayout qqLayout;
    private LinearLayout wxLayout;
    private LinearLayout otherLayout;
    private TextView cancelView;

    public UploadLoggerDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_logger_layout);
        qqLayout = (LinearLayout) findViewById(R.id.send_qq);
        wxLayout = (LinearLayout) findViewById(R.id.send_wx);
        otherLayout = (LinearLayout) findViewById(R.id.send_other);
        otherLayout.setVisibility(View.GONE);
        cancelView = (TextView) findViewById(R.id.send_cancel);
        Window dialogWindow = getWindow();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        // The width comes from the default display, so the sheet spans the full screen width.
        setWindowParams(d.getWidth(),Gravity.BOTTOM);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void bindQqShare(final String accpath) {
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQq(accpath);
            }
        });
    }

    public void bindWxShare(final String accpath) {
        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx(context, accpath);
            }
        });

    }

    /**
     * @param accpath 日志文件
     */
    public void shareToQq(String accpath) {
        // The share goes ahead only when the target package is installed and the file exists;
        // either failure shows a toast and sends nothing.
        if (!ShareUtil.isAppInstalled(context, "com.tencent.mobileqq")) {
            Toast.makeText(context, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();// 手机没有安装QQ
        } else {
            File file = new File(accpath);
            if (!file.exists()) {
                Toast.makeText(context, "路径不存在 path = " + accpath, Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.tencent.mobileqq");
            // The file goes out as a file-scheme Uri in EXTRA_STREAM, and the intent is limited to
            // activities in that one package.
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(accpath)));
            context.startActivity(intent);
        }
    }

    /**
     * @param context 目前所在的activity
     * @param accpath 日志文件
     */
    private static void shareToWx(Context context, String accpath) {
        // The app id is read from the wxappid property, and context is cast to Activity, so the
        // dialog must be built with an Activity context or this throws ClassCastException.
        String WXQID = ConfigManager.getInstance().getProperties().getProperty("wxappid");
        WeChatShare wx = new WeChatShare((Activity) context, WXQID);
        wx.shareFile(accpath);
    }

    /**
     * 把url写为文本文件
     */
    public static String writeUrlFile(String DirPath, String content) {
        String fileName = "accmobileurl.txt";
        // For example, DirPath "/sdcard/log" gives "/sdcard/log/accmobileurl.txt"; any missing
        // parent directories are created first.
        String path = DirPath + File.separator + fileName;
        try {
            File f = new File(path);
            if (!f.exists()) {
                File ff = new File(f.getParent());
                ff.mkdirs();
                f.createNewFile();
            }
            // Opening without append truncates an existing file, so each call replaces the earlier
            // content; getBytes uses the platform default charset.
            FileOutputStream out = new FileOutputStream(f);
            try {
                byte[] buy = content.getBytes();
                out.write(buy);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Any failure while creating or writing the file makes the method return null instead
            // of the path, so callers must check for null.
            path = null;
            e.printStackTrace();
        }
        return path;
    }
}
