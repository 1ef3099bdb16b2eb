/*
 * Shows a log file in a dialog 90% of the screen wide. The layout is built in code: a path line, a
 * scrolling text area that takes the remaining height, and an upload button. showLogContent reads
 * the whole file synchronously on the calling thread and shows either its text or a message. The
 * upload action comes from the caller through setOnUploadClickListener.
 */
package com.obdera.zikao365.gcpj.mine.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.baseui.widget.BaseDialog;
import com.obdera.zikao365.gckh.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows an exported log file: its path, its text, and an upload button whose action the caller
 * sets.
 */
public class LogExportDialog extends BaseDialog {

    private final TextView pathText;
    private final TextView contentText;
    private final Button uploadButton;

    public LogExportDialog(Context context) {
        super(context);
        // 12 dp converted to pixels; for example, density 3 gives 36 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.exit_dialog_bg);
        root.setPadding(pad, pad, pad, pad);

        pathText = new TextView(context);
        pathText.setTextColor(Color.BLACK);
        root.addView(pathText);

        ScrollView scrollView = new ScrollView(context);
        contentText = new TextView(context);
        contentText.setTextColor(Color.DKGRAY);
        scrollView.addView(contentText);
        // Height 0 with weight 1 makes the text area fill the space between the path and the
        // button. The button therefore stays visible however long the log is.
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

        uploadButton = new Button(context);
        uploadButton.setText("上传日志");
        uploadButton.setGravity(Gravity.CENTER);
        root.addView(uploadButton);

        setContentView(root);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Integer arithmetic: a screen 1080 px wide gives 972 px.
        setWidthAndGravity(screenWidth * 9 / 10, Gravity.CENTER);
    }

    public void setLogPath(String logPath) {
        pathText.setText(logPath);
    }

    /**
     * Shows the text of the file at path, or a note when it can't be read.
     */
    public void showLogContent(String path) {
        File file = new File(path);
        // A missing path or a directory shows the not-found note without trying to read.
        if (!file.isFile()) {
            contentText.setText("日志文件不存在");
            return;
        }
        StringBuilder text = new StringBuilder();
        // Reads as UTF-8, one line at a time, and appends '\n' after each line. Original line
        // endings therefore become '\n' and the text always ends with one. The whole file is held
        // in memory.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
            contentText.setText(text.toString());
        } catch (IOException e) {
            // On a read error only the error message is shown, and any text read before the error
            // is dropped.
            contentText.setText("日志读取失败：" + e.getMessage());
        }
    }

    public void setOnUploadClickListener(View.OnClickListener listener) {
        uploadButton.setOnClickListener(listener);
    }
}
