/*
 * Saves a URL's content through StreamCipher, using the given key, into videofile.dat inside the
 * directory passed as fileName. The BaseDownloader callbacks do nothing, and verifyServer always
 * returns false.
 */
package com.obdera.dldownload.download.down;

import com.obdera.download.base.BaseDownloader;
import com.obdera.framework.storage.crypto.StreamCipher;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class StreamDownloader extends BaseDownloader {

	private String key;

	public StreamDownloader(String downloadUrl, String fileName, String key) {
		this.downloadUrl = downloadUrl;
		this.fileName = fileName;
		this.key = key;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onProgress() throws Exception {

	}

	@Override
	public boolean verifyServer(String downloadUrl, URL url, boolean suggestStatus) {
		return false;
	}

	public boolean downloadToFile() throws Exception {
		boolean result = false;
		if (isValidUrl(downloadUrl)) {
			File file = new File(fileName, "videofile.dat");
			// Reads from the inherited connection only after isValidUrl accepts the URL; false is
			// returned when it rejects the URL or no stream is available.
			InputStream is = connection.getInputStream();
			if (is != null) {
				try {
					result = StreamCipher.saveStream(is, file, key);
				} finally {
					// Closed in finally, so the stream is released even when saving throws.
					is.close();
				}
			}
		}
		return result;
	}

}
