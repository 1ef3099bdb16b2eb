/*
 * Records chat voice clips to AMR files in the app cache and uploads a voice or image file as a
 * multipart form POST. A recording runs from startRecording to stopRecording, reset releases the
 * MediaRecorder, and onSent deletes a finished file. Uploads are static and block the calling
 * thread. The reply, or an empty string after an I/O failure, reaches the page as a handler
 * message with the reply under "json" and the caller's path under "name".
 */
package com.obdera.zikao365.gcpj.chatservice.util;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 在线客服的语音录制与上传：录音存到缓存目录，上传（语音或图片，multipart/form-data）的应答
 * 经 handler 送回页面（消息数据 "json" 为应答，"name" 为发送完要清理的本地文件）。
 */
public class VoiceRecorder {

    private static final String TAG = "VoiceRecorder";

    private final Context context;
    private MediaRecorder recorder;
    /**
     * Path of the latest recording. reset does not clear it, so stopRecording still returns it.
     */
    private String recordPath;

    public VoiceRecorder(Context context) {
        this.context = context;
    }

    public String getRecordPath() {
        return recordPath;
    }

    /**
     * 开始录音（AMR 格式），返回是否已开始。
     */
    public boolean startRecording() {
        // Releases any earlier recorder first, so two never hold the microphone at once.
        reset();
        File file = new File(context.getCacheDir(), "chat_voice_" + System.currentTimeMillis() + ".amr");
        recordPath = file.getAbsolutePath();
        try {
            // The MediaRecorder setters must run in this order: source, output format, encoder,
            // file, then prepare and start. If any step throws, the catch frees the half-built
            // recorder and returns false.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            Log.w(TAG, "record failed", e);
            reset();
            return false;
        }
    }

    /**
     * 结束录音，返回录音文件路径。
     */
    public String stopRecording() {
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws when no valid audio was captured, for example right
                // after start. The error is only logged and the path is still returned. The
                // recorder is not released here; reset does that.
                recorder.stop();
            } catch (Exception e) {
                Log.w(TAG, "stop failed", e);
            }
        }
        return recordPath;
    }

    /** 释放录音器 */
    public void reset() {
        if (recorder != null) {
            try {
                recorder.release();
            } catch (Exception e) {
                Log.w(TAG, "release failed", e);
            }
            // Nulling the field makes a second reset, or a stop after reset, do nothing.
            recorder = null;
        }
    }

    /** 已发送（或太短不发送）：删除本地文件 */
    public void onSent(String path) {
        if (path != null) {
            File file = new File(path);
            // A file that is already gone is not an error; only a failed delete of an existing
            // file is logged.
            if (file.exists() && !file.delete()) {
                Log.w(TAG, "cannot delete " + path);
            }
        }
    }

    /**
     * Both helpers send the file under the form field "file" and differ only in the part's content
     * type.
     */
    public static void postAudio(String url, Map<String, String> params, String filePath, Handler handler, String path) {
        post(url, params, "file", filePath, "audio/amr", handler, path);
    }

    public static void postImage(String url, Map<String, String> params, String imagePath, Handler handler, String path) {
        post(url, params, "file", imagePath, "image/jpeg", handler, path);
    }

    /**
     * 相册返回的 uri 转成文件路径。
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null, and the finally block closes the cursor in every case.
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    private static void post(String url, Map<String, String> params, String fileField, String filePath,
                             String contentType, Handler handler, String path) {
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection connection = null;
        try {
            File file = new File(filePath);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            // Each text field becomes its own part: boundary line, Content-Disposition header,
            // blank line, UTF-8 value, CRLF.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    out.writeBytes("--" + boundary + "\r\n");
                    out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                    out.write(entry.getValue().getBytes("UTF-8"));
                    out.writeBytes("\r\n");
                }
            }
            // The file part comes after the text parts and is streamed in 4 KB chunks, so the
            // whole file is never held in memory.
            out.writeBytes("--" + boundary + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + file.getName() + "\"\r\n");
            out.writeBytes("Content-Type: " + contentType + "\r\n\r\n");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            // The boundary followed by "--" marks the end of the multipart body.
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.flush();
            out.close();

            // Status codes of 400 and up are read from the error stream, so the server's error
            // body is still passed on as "json".
            String body = readBody(connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream());
            Message message = handler.obtainMessage();
            Bundle data = new Bundle();
            data.putString("json", body);
            data.putString("name", path);
            message.setData(data);
            handler.sendMessage(message);
        } catch (IOException e) {
            Log.w(TAG, "upload failed: " + url, e);
            // After an I/O failure the page still gets a message, with "json" empty and the same
            // "name".
            Message message = handler.obtainMessage();
            Bundle data = new Bundle();
            data.putString("json", "");
            data.putString("name", path);
            message.setData(data);
            handler.sendMessage(message);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readBody(InputStream stream) throws IOException {
        // getErrorStream can return null, and that case reads as an empty reply.
        if (stream == null) {
            return "";
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        StringBuilder builder = new StringBuilder();
        String line;
        // readLine drops line breaks, so a multi-line reply is joined into one line.
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        reader.close();
        return builder.toString();
    }
}
