/*
 * Posts text fields and one JPEG file to a URL as a multipart/form-data request over
 * HttpURLConnection, then reads the reply as a JSON array. The map entries are written as form
 * parts first, the file follows as the part named "hello", and a closing boundary ends the body.
 * The returned string is the "url" field of the reply's first element.
 */
package com.obdera.zikao365.gcpj.face.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;

public class MultipartUploader {

    /**
     * Blocks on network I/O, so it must run off the Android main thread; throws on connection,
     * file or JSON errors, including a reply that is not an array.
     */
    public static String uploadFileForUrl(String url, WeakHashMap<String, String> wp, File file) throws Exception {

        int res = 0;

        FileInputStream fis;

        DataOutputStream ds;

        String urlStr = url;

        /**
         * 换行符
         */
        String newLine = "\r\n";


        /**
         * 定义数据分隔线
         */
        String BOUNDARY = "---------------------------";

        int bytesRead, bytesAvailable;

        byte[] buffer;

        URL urls = new URL(urlStr);

        HttpURLConnection conn = (HttpURLConnection) urls.openConnection();
        /* 输入 */
        conn.setDoInput(true);
        /* 输出 */
        conn.setDoOutput(true);
        /* 不允许缓存 */
        conn.setUseCaches(false);
        /* 6s */
        conn.setConnectTimeout(6000);
        // Connect timeout is 6 s and read timeout 25 s, so a server silent for 25 seconds ends the
        // call with an exception.
        conn.setReadTimeout(25 * 1000);
        /* 设置传送的method为POST */
        conn.setRequestMethod("POST");
        //请求头包含的信息
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        // The header boundary is BOUNDARY plus a fixed digit suffix; every part delimiter below
        // repeats that exact string after "--", and the closing one adds a trailing "--".
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY + "239738083042818571953359096");

        StringBuilder sb = new StringBuilder();
        // Each entry becomes its own form-data part, in the map's iteration order.
        for (Map.Entry<String, String> entry : wp.entrySet()) {
            sb.append("--");
            sb.append(BOUNDARY + "239738083042818571953359096");
            sb.append(newLine);
            /**
             * 发送表单字段
             */
            sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + newLine + newLine);
            sb.append(entry.getValue());
            sb.append(newLine);
        }

        ds = new DataOutputStream(conn.getOutputStream());
        ds.write(sb.toString().getBytes());


        // The field name "hello" and filename a.jpg are fixed whatever File is passed in.
        ds.writeBytes("--" + BOUNDARY + "239738083042818571953359096" + newLine
                + "Content-Disposition: form-data; "
                + "name=\"hello\"; filename=\""
                + "a.jpg" + "\"" + newLine
                + "Content-Type: image/jpeg" + newLine + newLine);


        fis = new FileInputStream(file);
        try {
        bytesAvailable = fis.available();

        buffer = new byte[1024];

        long total = 0;
        // Copies the file in 1024-byte chunks until read returns -1.
        while ((bytesRead = fis.read(buffer)) != -1) {
            total += bytesRead;
            ds.write(buffer, 0, bytesRead);
        }
        ds.writeBytes(newLine);
        ds.writeBytes("--" + BOUNDARY + "239738083042818571953359096" + "--" + newLine);


        ds.flush();
        } catch (Exception e) {
            // On a failure while writing the body, the file stream and connection are closed
            // before the exception is rethrown.
            fis.close();
            conn.disconnect();
            throw e;
        }

        /**
         * 关闭文件流
         */
        fis.close();

        long a = System.currentTimeMillis() / 1000;
        res = conn.getResponseCode();
        Log.i("checkBill", "ResposneCode=" + res);
        Log.i("checkBill", "响应时间1：" + (System.currentTimeMillis() / 1000 - a) + "秒");
        InputStream is;
        // Non-200 responses read the error stream instead, and that body goes through the same
        // JSON parsing.
        if (res == 200) {
            is = conn.getInputStream();
            Log.i("checkBill", "响应时间2：" + (System.currentTimeMillis() / 1000 - a) + "秒");
        } else {
            Log.i("checkBill", "响应时间3(异常)" + (System.currentTimeMillis() / 1000 - a) + "秒");
            is = conn.getErrorStream();
        }

        InputStreamReader isr = new InputStreamReader(is, "utf-8");
        BufferedReader br = new BufferedReader(isr);

        String resultMsg = null;
        StringBuilder resultBuffer = new StringBuilder();

        // Lines are joined with their line breaks removed before parsing.
        while ((resultMsg = br.readLine()) != null) {
            resultBuffer.append(resultMsg);
        }

        //查看结果
        String m = resultBuffer.toString();

        is.close();
        isr.close();
        br.close();
        conn.disconnect();

        JSONArray jsonArray = new JSONArray(m);
        // optString yields an empty string when the first object has no "url" key.
        return jsonArray.getJSONObject(0).optString("url");
    }
}
