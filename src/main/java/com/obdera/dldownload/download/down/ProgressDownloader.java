/*
 * Reports download progress to a caller-supplied handler as maps holding only percent (what 5),
 * posting only when none is pending. It signals the end with what 11 and an empty map once the
 * downloaded bytes reach the total size. It takes no part in server selection, since verifyServer
 * always returns false.
 */
package com.obdera.dldownload.download.down;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.download.base.BaseDownloader;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件下载辅助类
 */
public class ProgressDownloader extends BaseDownloader {

	private Handler handler;

	private Map<String, Object> params = null;

	public ProgressDownloader(String downloadUrl, String savePath,
			String fileName, int threadCount, Handler handler, Context context) {
		this.context = context;
		this.handler = handler;
		this.downloadUrl = downloadUrl;
		this.savePath = savePath;
		this.fileName = fileName;
		this.threadCount = threadCount;
	}

	@Override
	public void onStart() {
		// Skipped while a progress message is still queued, so messages never pile up.
		if (!handler.hasMessages(5)) {
			params = new HashMap<String, Object>();
			params.put("percent", progress);
			sendProgressMessage(params, 5);
		}
	}

	@Override
	public void onProgress() throws Exception {

		// A pause stops the run; completion is still checked below.
		if (paused) {
			running = false;
		} else {
			if (!handler.hasMessages(5) && progress < 100) {

                params = new HashMap<String, Object>();
                params.put("percent", progress);
                sendProgressMessage(params, 5);
            }
		}
		if (downloaded >= getTotalSize()) {
			params = new HashMap<String, Object>();
            // The end message carries an empty map, with no index or sizes.
            sendProgressMessage(params, 11);
			running = false;
			stop(true);
		}
	}

	@Override
	public boolean verifyServer(String downloadUrl, URL url, boolean suggestStatus) {
		return false;
	}

	private void sendProgressMessage(Map<String, Object> params, int what) {
		if (params != null) {
			Message message = new Message();
			message.what = what;
			message.obj = params;
			handler.sendMessage(message);
		}
	}

}
