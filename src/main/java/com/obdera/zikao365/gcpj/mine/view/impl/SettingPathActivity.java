/*
 * Directory picker for an import path. The list starts with the storage roots at depth 0; tapping
 * an entry that has at least one subdirectory without a dot in its name descends into it, and Back
 * climbs one level or closes the screen at the top. currentPath, depth and the shared fileNames
 * list hold the navigation state, and both loadStoragePaths and listSubDirectories refill
 * fileNames in place. selectPath joins a chosen name to currentPath, stores the result in AppPrefs
 * and finishes with result code 200.
 */
package com.obdera.zikao365.gcpj.mine.view.impl;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.base.common.util.FileUtil2;
import com.obdera.base.common.util.StorageUtils;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.utils.SDCardInfo;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelTranslucentActivity;
import com.obdera.zikao365.gcpj.mine.view.adapter.SettingPathAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingPathActivity extends
		BaseModelTranslucentActivity {
	private TextView pathText;
	private ListView fileListView;
	private String currentPath = "";
	// Storage roots at depth 0, otherwise subdirectory names
	private List<String> fileNames;

	/**
	 * At 0 the list holds full root paths; above 0 it holds bare names that are joined to
	 * currentPath.
	 */
	private int depth = 0;
	/**
	 * Fetched once and kept; fetched again when the stored value is null or empty.
	 */
	private String[] storagePaths;

	@Override
	protected void initData() {
		setContentView(R.layout.activity_set_path_layout);
	}

	@Override
	protected void initViews() {
		super.initViews();
	}

	@Override
	protected void initParams() {
		// initParams runs before initViews, and loadStoragePaths below fills this list.
		fileNames = new ArrayList<String>();
		pathText = (TextView) findViewById(R.id.pathTextView);
		fileListView = (ListView) findViewById(R.id.fileListView);
		titleView.getTitleView().setText("\u9009\u62e9\u5bfc\u5165\u8def\u5f84");
		titleView.getRightView().setVisibility(View.GONE);
		this.pathText.setText("/");
		// Fill the file list
		loadStoragePaths();
	}

	@Override
	protected void initListeners() {
		this.fileListView.setOnItemClickListener(itemClickListener);
		titleView.getLeftView().setOnClickListener(backClickListener);
	}

	@Override
	protected void loadData() {

	}


	/**
	 * Load the storage root paths
	 */
	private void loadStoragePaths() {

		if (storagePaths == null) {
			storagePaths = StorageUtils.getStoragePaths();
		}
		if (storagePaths == null || storagePaths.length < 1) {
			storagePaths = StorageUtils.getStoragePaths();
		}

		if (fileNames != null) {
			fileNames.clear();
		}
		for (String path : storagePaths) {
			if (StringUtil2.isNotEmpty(path)) {
				String dirPath = path;
				// From API 19 on, a root where a test file cannot be created is replaced by
				// <root>/Android/data/<package>/files/zip, which is created if needed. For
				// example, /storage/sdcard1 becomes
				// /storage/sdcard1/Android/data/<package>/files/zip. If that directory still does
				// not exist, the root itself is kept.
				if (Build.VERSION.SDK_INT >= 19) {
					boolean canCreate = SDCardInfo.canCreateFile(path + "/test");
					if (!canCreate) {
						// Fall back to the app's own directory when the root is not writable
						dirPath = path + "/Android/data/" + activity.getPackageName() + "/files/zip";
						FileUtil2.createDirectory(dirPath);
						if (!new File(dirPath).exists()) {
							dirPath = path;
						}
					}
				}
				fileNames.add(dirPath);
			}
		}

		if (fileNames != null) {
			this.fileListView.setAdapter(new SettingPathAdapter(this, fileNames));
		}
	}

	/**
	 * Refresh the list with the subdirectories of the current path
	 */

	private void refreshFileList() {
		this.pathText.setText(currentPath);
		this.fileListView.setAdapter(new SettingPathAdapter(this,
				listSubDirectories()));
	}

	/**
	 * List the readable and writable subdirectories of the current path
	 * whose names contain no dot
	 * 
	 * @return List<String> subdirectory names
	 */
	private List<String> listSubDirectories() {

		// Reuses fileNames, so root paths are lost after this call; onKeyDown's depth-1 branch
		// reloads them.
		if (!fileNames.isEmpty()) {
			fileNames.clear();
		}

		File file = new File(currentPath);
		File[] files = file.listFiles();

		for (int i = 0, j = files.length; i < j; i++) {
			// Keeps only directories with no dot in the name that are both readable and writable:
			// "Music" stays, while ".thumbnails" and "a.b" are dropped.
			if (files[i].isDirectory() && !files[i].getName().contains(".")
					&& files[i].canRead() && files[i].canWrite()) {
				fileNames.add(files[i].getName());
			}
		}
		return fileNames;
	}

	/**
	 * Store the selected path and return
	 * 
	 * @param path
	 *            the selected path
	 */
	public void selectPath(String path) {
		try {
			// A leading '/' means the name already carries its separator. With currentPath /sd,
			// "/x" and "x" both become /sd/x.
			if (StringUtil2.isNotEmpty(path) && path.charAt(0) == '/') {
				path = currentPath + path;
			} else {
				path = currentPath + File.separator + path;
			}
			AppPrefs.getInstance2().setImportPath(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intentData = new Intent();
		// Result code 200 comes with an empty intent; the caller reads the path from AppPrefs.
		this.setResult(200, intentData);
		finish();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			String path;

			if (depth == 0) {
				path = fileNames.get(position);
			} else {
				path = currentPath + File.separator + fileNames.get(position);
			}

			try {
				File file = new File(path);
				// Descends only when the tapped directory has at least one subdirectory without a
				// dot. The break stops at the first match, so the loop is only a test; otherwise
				// the tap does nothing.
				if (file.exists() && file.isDirectory()) {
					File[] files = file.listFiles();
					if (files != null) {
						for (File myFile : files) {
							if (myFile.isDirectory()
									&& !myFile.getName().contains(".")) {
								currentPath = path;
								depth++;
								refreshFileList();
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (depth <= 0) {
				finish();
			} else if (depth == 1) {
				depth--;
				currentPath = "";
				this.pathText.setText("/");
				loadStoragePaths();
				this.fileListView.setAdapter(new SettingPathAdapter(this,
						fileNames));
			} else if (currentPath.contains("/")) {
				// Deeper levels drop the last segment, so /storage/emulated/0/a/b becomes
				// /storage/emulated/0/a. If the path is 8 characters or shorter the step is
				// skipped, and Back is still consumed with no change.
				int index = currentPath.lastIndexOf("/");
				if (index > 0) {
					try {
						if (currentPath.length() > 8) {
							depth--;
							currentPath = currentPath.substring(0, index);
							refreshFileList();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// Keys other than Back go to the base class.
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void releaseResources() {

	}
}
