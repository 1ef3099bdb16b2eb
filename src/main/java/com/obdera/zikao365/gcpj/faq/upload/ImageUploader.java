/*
 * Uploads one local image as a hand-built multipart/form-data POST and reports progress while the
 * file is streamed. As in the audio upload, the "fileServerUrl" entry is removed from the request
 * map to give the target, and the other entries become text fields. Nothing is returned. The
 * response body goes to loadCallback.onResult, any exception goes to loadCallback.onStart, and
 * response times are logged in whole seconds under the "checkBill" tag.
 */
package com.obdera.zikao365.gcpj.faq.upload;

import com.obdera.framework.utils.log.Logger;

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

public class ImageUploader {

    /**
     * 上传本地文件
     */
    public static void uploadImage(String filePath, Map<String, String> request, final ProgressCallback<Long> progressCallback, final LoadCallback<String> loadCallback) {
        final String NEWLINE = "\r\n";
        final String PREFIX = "--";
        final String BOUNDARY = "---------------------------239738083042818571953359096";
        final String MULTIPART_FROM_DATA = "multipart/form-data";
        final String CHARSET = "UTF-8";
        HttpURLConnection conn = null;
        InputStream fis = null;
        try {
            URL uri = new URL(request.get("fileServerUrl"));
            // The caller's map loses this key, so it cannot be reused for another upload without
            // the URL being added again.
            request.remove("fileServerUrl");
            conn = (HttpURLConnection) uri.openConnection();// 创建连接
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(25000);
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + "; boundary=" + BOUNDARY);

            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : request.entrySet()) {
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(NEWLINE);
                sb.append("Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"" + NEWLINE + NEWLINE);
                sb.append(entry.getValue());
                sb.append(NEWLINE);
            }


            // 上传文件
            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
            outputStream.write(sb.toString().getBytes());
            String mBuilder = PREFIX +
                    BOUNDARY +
                    NEWLINE +
                    "Content-Disposition: form-data; name=\"hello\"; filename=\"a.jpg\"" + NEWLINE +
                    "Content-Type: image/jpeg" + NEWLINE +
                    NEWLINE;
            outputStream.writeBytes(mBuilder);

            File file = new File(filePath);
            fis = new FileInputStream(file);
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int length = 0;
            // available() on the freshly opened file stream is used as the file size, kept as a
            // float so the division below is not integer division.
            float total = fis.available();
            long currentProgress = 0;
            while ((length = fis.read(buffer)) != -1) {
                currentProgress += length;
                outputStream.write(buffer, 0, length);
                // Reports the percentage sent so far; for example, a 2500-byte file in 1024-byte
                // chunks reports 40, 81, then 100. An empty file never enters the loop, so no
                // division by zero happens. The second argument is always 0.
                progressCallback.onProgress((long) ((currentProgress / total) * 100), 0);
            }
            outputStream.writeBytes(NEWLINE);

            // 请求结束标志
            String endTarget = PREFIX + BOUNDARY + PREFIX + NEWLINE;
            outputStream.writeBytes(endTarget);
            outputStream.flush();
            fis.close();
            // Seconds come from integer division, so any wait under a second logs as 0.
            long checkBillBeginTime = System.currentTimeMillis() / 1000;
            // 得到响应码
            InputStream is;
            // getResponseCode blocks until the server answers, so the first timing covers the
            // server's handling of the upload.
            int res = conn.getResponseCode();
            Logger.info("checkBill", "ResposneCode=" + res);
            Logger.info("checkBill", "响应时间1：" + (System.currentTimeMillis() / 1000 - checkBillBeginTime) + "秒");
            // A non-200 reply is read from the error stream; a null error stream makes the reader
            // constructor throw, which ends in onStart.
            if (res == 200) {
                is = conn.getInputStream();
                Logger.info("checkBill", "响应时间2：" + (System.currentTimeMillis() / 1000 - checkBillBeginTime) + "秒");
            } else {
                Logger.info("checkBill", "响应时间3(异常)" + (System.currentTimeMillis() / 1000 - checkBillBeginTime) + "秒");
                is = conn.getErrorStream();
            }
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuffer responseMsg = new StringBuffer();
            String msge;
            while ((msge = br.readLine()) != null) {
                responseMsg.append(msge);
            }
            String result = responseMsg.toString();
            is.close();
            isr.close();
            br.close();
            conn.disconnect();
            Logger.info("checkBill", result);
            // Any status with a readable body ends here, so onResult may receive an error reply.
            loadCallback.onResult(result);
        } catch (Exception e) {
            Logger.error("upload","上传图片异常" + e.getMessage());
            loadCallback.onStart();
            e.printStackTrace();
        } finally {
            // The finally block closes the file and disconnects again so both happen even after an
            // exception; a second close has no further effect.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
