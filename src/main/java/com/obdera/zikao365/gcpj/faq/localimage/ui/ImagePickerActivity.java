/*
 * Reads its options from the starting Intent and fills images once from MediaStore. It then binds
 * images to the grid, and selected decides which cells show a check mark. Taps go through toggle,
 * which applies the single-select and limit rules and then redraws the grid and the count title.
 * done returns selected with RESULT_OK, and cancel returns RESULT_CANCELED with no data. images
 * and selected are the state that the click handlers, the adapter and the title all share.
 */
package com.obdera.zikao365.gcpj.faq.localimage.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obdera.baseui.picture.imagewidget.model.ImageParams;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.faq.localimage.bean.Define;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The local image picker opened by ImagePicker: a grid of the device's images (MediaStore), up to
 * maxCount chosen (one with singleSelect), returned as paths under {@link Define#INTENT_PATH}.
 * Long-press previews an image when preview is enabled. The ask screen offers the camera itself,
 * so the grid holds gallery images only.
 */
public class ImagePickerActivity extends Activity {
    /**
     * Filled only by loadImages, before the adapter is set, and never changed after, so grid
     * positions, click positions and preview indexes all point into the same entries.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Starts as the paths passed in, which need not be among images; such a path counts toward the
     * limit and is returned, though no cell shows it.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private boolean singleSelect;
    private boolean previewEnabled;
    private String limitMessage;
    private String emptyMessage;
    private TextView titleText;
    private ImageAdapter adapter;
    private LocalImagePopup previewPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_image_picker);
        Intent intent = getIntent();
        // With maxCount 0, adding by tap in multi-select is always refused, because size 0 >= 0
        // already holds.
        maxCount = intent.getIntExtra(Define.MAX_COUNT, 9);
        singleSelect = intent.getBooleanExtra(Define.SINGLE_SELECT, false);
        previewEnabled = intent.getBooleanExtra(Define.PREVIEW_ENABLED, false);
        limitMessage = intent.getStringExtra(Define.LIMIT_MESSAGE);
        emptyMessage = intent.getStringExtra(Define.EMPTY_MESSAGE);
        ArrayList<String> already = intent.getStringArrayListExtra(Define.INTENT_PATH);
        if (already != null) {
            selected.addAll(already);
        }
        // The check keeps the layout's own bar color when no theme color was given, instead of
        // painting the bar with the default 0.
        if (intent.hasExtra(Define.THEME_COLOR)) {
            findViewById(R.id.ll_image_picker_bar).setBackgroundColor(intent.getIntExtra(Define.THEME_COLOR, 0));
        }

        titleText = (TextView) findViewById(R.id.tv_image_picker_title);
        GridView grid = (GridView) findViewById(R.id.gv_image_picker);
        grid.setNumColumns(intent.getIntExtra(Define.COLUMN_COUNT, 4));
        // Must run before the empty-view check and before the adapter is built, because both read
        // images.
        loadImages();
        findViewById(R.id.tv_image_picker_empty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(images.get(position));
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!previewEnabled) {
                    return false;
                }
                ImageParams params = new ImageParams();
                // The whole gallery list is handed over, so the preview can swipe from the pressed
                // image to any other.
                params.imagePaths = images;
                params.isLocal = true;
                params.index = position;
                // A new popup is made for each long press; the field keeps the latest one for
                // onBackPressed.
                previewPopup = new LocalImagePopup(ImagePickerActivity.this, params);
                previewPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                return true;
            }
        });
        findViewById(R.id.tv_image_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.tv_image_picker_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        updateTitle();
    }

    /**
     * Image files of the device, newest first; entries whose file is gone are skipped.
     */
    private void loadImages() {
        String[] columns = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves images empty, so the empty view shows.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void toggle(String path) {
        // Deselection is checked first, so a chosen image can always be removed, even at the
        // limit; single-select replaces the choice without consulting maxCount. With maxCount 3
        // and three images chosen, tapping a fourth shows the toast and returns before any redraw.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (singleSelect) {
            selected.clear();
            selected.add(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, limitMessage == null ? "最多选择" + maxCount + "张" : limitMessage, Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        // Rebinds every cell so the check marks match selected; the title then shows the new
        // count.
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void updateTitle() {
        // In single-select the denominator is 1 whatever maxCount says, so one choice reads "1/1".
        titleText.setText(selected.size() + "/" + (singleSelect ? 1 : maxCount));
    }

    private void done() {
        // An empty selection never finishes the activity; the user must pick an image or cancel.
        if (selected.isEmpty()) {
            Toast.makeText(this, emptyMessage == null ? "请选择图片" : emptyMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(Define.INTENT_PATH, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview; only a back press with no preview showing leaves the
        // picker, through the default path.
        if (previewPopup != null && previewPopup.isShowing()) {
            previewPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid offers one.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(ImagePickerActivity.this).inflate(R.layout.view_faq_image_picker_item, parent, false);
            String path = images.get(position);
            Glide.with(ImagePickerActivity.this).load(new File(path))
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.p_mrt_bg2_2))
                    .into((ImageView) view.findViewById(R.id.iv_image_picker_item));
            // Set on every bind because a recycled cell still shows the previous image's mark.
            view.findViewById(R.id.tv_image_picker_check).setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
