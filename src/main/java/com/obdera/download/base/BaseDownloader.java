package com.obdera.download.base;

import android.content.Context;

import com.obdera.download.core.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one file over HTTP into {@code savePath/fileName}. A file part already on disk is
 * continued with a Range request. {@link #download()} blocks until the file is whole, the
 * download is stopped, or it fails (then it throws). While it runs, {@link #onProgress()} is
 * called every {@link #POLL_MS} ms from the calling thread; a subclass ends the download from
 * there by clearing {@code running} (or calling {@link #stop(boolean)}).
 */
public abstract class BaseDownloader {

    protected static final int POLL_MS = 200;
    private static final int TIMEOUT_MS = 30000;
    /** Length stand-in while the server sends none: larger than any count of bytes on disk. */
    protected static final int UNKNOWN_SIZE = Integer.MAX_VALUE;

    protected Context context;
    protected String downloadUrl;
    protected String fileName;
    protected String savePath;
    protected int threadCount;
    /** Bytes on disk. */
    protected volatile int downloaded;
    /** Percent of totalSize on disk. */
    protected volatile int progress;
    /** Length of the whole file; {@link #UNKNOWN_SIZE} until the server or the last byte tells it. */
    protected volatile int totalSize = UNKNOWN_SIZE;
    protected volatile boolean running;
    protected volatile boolean paused;
    protected DownloadTask task;
    protected HttpURLConnection connection;

    private volatile Exception failure;
    private volatile boolean transferDone;

    /** Called once the connection is open and the total length is known. */
    public abstract void onStart();

    /** Called every {@link #POLL_MS} ms while the download runs, and once after the last byte. */
    public abstract void onProgress() throws Exception;

    /**
     * Called when the URL does not answer 200: may point {@code downloadUrl} at another server
     * and returns whether a usable one was found ({@code suggestStatus} is the answer so far).
     */
    public abstract boolean verifyServer(String downloadUrl, URL url, boolean suggestStatus);

    public int getTotalSize() {
        return totalSize;
    }

    public void download() throws Exception {
        running = true;
        paused = false;
        String original = downloadUrl;
        URL url = new URL(original);
        if (getResponseCode(original, url) != HttpURLConnection.HTTP_OK
                && !verifyServer(original, url, false)) {
            running = false;
            throw new IOException("no server answers " + original);
        }
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File file = new File(dir, fileName);
        long offset = file.exists() ? file.length() : 0;

        connection = open(downloadUrl);
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        int code = connection.getResponseCode();
        if (code == 416 && offset > 0) {
            // the part on disk does not fit the file the server has: fetch it whole again
            release();
            file.delete();
            offset = 0;
            connection = open(downloadUrl);
            code = connection.getResponseCode();
        }
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            release();
            running = false;
            throw new IOException("HTTP " + code + " for " + downloadUrl);
        }
        if (code == HttpURLConnection.HTTP_OK) {
            offset = 0; // the server sends the whole file
        }
        long length = connection.getContentLength();
        totalSize = length < 0 ? UNKNOWN_SIZE : (int) (offset + length);
        downloaded = (int) offset;
        updateProgress();
        onStart();

        final long start = offset;
        transferDone = false;
        failure = null;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                transfer(file, start);
            }
        }, "download-" + fileName);
        reader.start();
        try {
            while (running) {
                Exception e = failure;
                if (e != null) {
                    throw e;
                }
                if (transferDone && totalSize == UNKNOWN_SIZE) {
                    totalSize = downloaded;
                    updateProgress();
                }
                if (transferDone && downloaded < totalSize) {
                    throw new IOException("connection closed at " + downloaded + " of " + totalSize);
                }
                onProgress();
                if (running) {
                    Thread.sleep(POLL_MS);
                }
            }
        } finally {
            running = false;
            reader.join(TIMEOUT_MS);
            release();
        }
    }

    private void transfer(File file, long start) {
        RandomAccessFile out = null;
        InputStream in = null;
        try {
            out = new RandomAccessFile(file, "rw");
            out.setLength(start);
            out.seek(start);
            in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int n;
            while (running && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                downloaded += n;
                updateProgress();
            }
        } catch (Exception e) {
            if (running) {
                failure = e;
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
            transferDone = true;
        }
    }

    private void updateProgress() {
        progress = totalSize > 0 && totalSize != UNKNOWN_SIZE ? (int) (downloaded * 100L / totalSize) : 0;
    }

    /** Ends the download; {@code pause} marks it as paused by the user rather than finished. */
    public void stop(boolean pause) {
        paused = pause;
        running = false;
    }

    /** Closes the connection. */
    public void release() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /** Answer code of a HEAD-like probe of {@code url} (a GET whose body is not read). */
    protected int getResponseCode(String downloadUrl, URL url) throws IOException {
        HttpURLConnection probe = (HttpURLConnection) url.openConnection();
        probe.setConnectTimeout(TIMEOUT_MS);
        probe.setReadTimeout(TIMEOUT_MS);
        try {
            return probe.getResponseCode();
        } catch (IOException e) {
            return -1;
        } finally {
            probe.disconnect();
        }
    }

    /** Opens {@code connection} to the URL and tells whether it answers 200. */
    protected boolean isValidUrl(String downloadUrl) throws IOException {
        connection = open(downloadUrl);
        return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
    }

    private HttpURLConnection open(String downloadUrl) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(downloadUrl).openConnection();
        c.setConnectTimeout(TIMEOUT_MS);
        c.setReadTimeout(TIMEOUT_MS);
        c.setRequestProperty("Accept-Encoding", "identity");
        return c;
    }
}
