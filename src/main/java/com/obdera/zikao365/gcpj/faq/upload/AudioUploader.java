/*
 * Uploads one audio file as a hand-built multipart/form-data POST and returns the server's
 * response body. The target address is taken from the request map's "fileServerUrl" entry. That
 * entry is removed, so every remaining entry is sent as a text field before the file part. The
 * call blocks on the calling thread. The same result string is both returned and passed to
 * onSuccess, while any exception yields "" and onCancel.
 */
package com.obdera.zikao365.gcpj.faq.upload;

import com.obdera.core.common.util.DeviceUtil2;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class AudioUploader {

    /**
     * 上传语音
     */
    public static String uploadAudio(String filePath, Map<String, String> request, final ResultCallback<String> resultCallback) {

        String result = "";

        final String NEWLINE = "\r\n";
        final String PREFIX = "--";
        // The fixed boundary separates the parts; it must not occur inside any field value or
        // inside the audio bytes, or the body would be split in the wrong place.
        final String BOUNDARY = "---------------------------239738083042818571953359096";
        final String MULTIPART_FROM_DATA = "multipart/form-data";
        final String CHARSET = "UTF-8";
        HttpURLConnection conn = null;
        FileInputStream fis = null;
        InputStream is = null;
        try {
            URL uri = new URL(request.get("fileServerUrl"));
            // Removing the key changes the caller's map; calling again with the same map finds no
            // URL, so new URL(null) throws and the catch block reports onCancel.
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
            conn.addRequestProperty("authorization", DeviceUtil2.getAuthorization());
            conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + "; boundary=" + BOUNDARY);

            StringBuilder sb = new StringBuilder();
            // Each remaining entry becomes one text part. For example, key "uid" with value "7"
            // gives "--" + BOUNDARY and CRLF, the Content-Disposition line naming "uid", a blank
            // line, then "7" and CRLF.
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
                    "Content-Disposition: form-data; name=\"media\"; filename=\"a.amr\"" + NEWLINE +
                    "Content-Type: audio/amr" + NEWLINE +
                    NEWLINE;
            // writeBytes keeps only the low byte of each char, so this header text must stay
            // ASCII.
            outputStream.writeBytes(mBuilder);

            fis = new FileInputStream(filePath);
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.writeBytes(NEWLINE);

            // 请求结束标志
            String endTarget = PREFIX + BOUNDARY + PREFIX + NEWLINE;
            outputStream.writeBytes(endTarget);
            outputStream.flush();
            fis.close();
            // 得到响应码
            int res = conn.getResponseCode();
            // Non-200 replies are read from the error stream so the server's error body is still
            // returned; if that stream is null, the reader constructor throws and the catch block
            // runs.
            if (res == 200) {
                is = conn.getInputStream();
            } else {
                is = conn.getErrorStream();
            }
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuffer responseMsg = new StringBuffer();
            String msge;
            // readLine drops line breaks, so a multi-line reply is joined into one line.
            while ((msge = br.readLine()) != null) {
                responseMsg.append(msge);
            }
            result = responseMsg.toString();
            is.close();
            isr.close();
            br.close();
            conn.disconnect();
            // Reached for any status whose body could be read, so onSuccess can receive an error
            // reply too.
            resultCallback.onSuccess(result);
        } catch (Exception e) {
            result = "";
            resultCallback.onCancel();
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) fis.close();
            } catch (Exception ignored) {
            }
            try {
                if (is != null) is.close();
            } catch (Exception ignored) {
            }
            if (conn != null) conn.disconnect();
        }
        return result;
    }
}
