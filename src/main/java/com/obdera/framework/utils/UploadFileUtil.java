/*
 * Sends a multipart/form-data POST over HttpURLConnection with the body written by hand. Each
 * entry of params becomes a text part. Then one file part is streamed from sd_file_path in 1 KB
 * chunks and labelled image/jpeg. The closing delimiter follows, and the first line of the
 * response is returned. Any exception along the way is caught, leaving the empty string as the
 * result.
 */
package com.obdera.framework.utils;

import com.obdera.framework.utils.log.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class UploadFileUtil {
	/**
	 * 以 multipart/form-data 方式上传表单参数和一张 JPEG 图片，返回服务端响应的第一行，失败时为空串
	 */
	public static String postFile(String url, Map<String, String> params,
			String filename, String sd_file_path) {
		// This boundary appears in the Content-Type header and in the closing delimiter. The file
		// part's opening delimiter spells out the same boundary literally, so the two must be kept
		// in step.
		String FragmentBoundary = "---------------------------239738083042818571953359096";
		String endline = "--" + FragmentBoundary + "--\r\n";
		HttpClient httpClient = new DefaultHttpClient();

		httpClient.getConnectionManager().closeIdleConnections(20,
				TimeUnit.SECONDS);
		String result = "";
		try {
			URL uri = new URL(url); 
			HttpURLConnection conn = (HttpURLConnection) uri.openConnection();

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Connecting times out after 6 s and reading after 25 s. Either timeout throws an
			// exception, which is caught below.
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(25000);
			conn.setRequestMethod("POST");

			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data"
					+ "; boundary=" + FragmentBoundary);
			StringBuilder textEntity = new StringBuilder();

			// Each text part has its delimiter line, a Content-Disposition line with the key, a
			// blank line, the value, and CRLF. A null params map throws, and the catch below turns
			// that into an empty result.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				textEntity.append("--");
				textEntity.append(FragmentBoundary);
				textEntity.append("\r\n");
				textEntity.append("Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"" + "\r\n" + "\r\n");
				textEntity.append(entry.getValue());
				textEntity.append("\r\n");
			}

			DataOutputStream outputStream = new DataOutputStream(
					conn.getOutputStream());
			outputStream.write(textEntity.toString().getBytes());

			StringBuffer sb = new StringBuffer();

			sb.append("-----------------------------239738083042818571953359096\r\n");
			// The file part uses the form field name hello. The filename sent is the letter a
			// followed by the filename argument.
			sb.append("Content-Disposition: form-data; name=" + "\"" +
					"hello" + "\"" + "; filename=\"a" + filename + "\"" + "\r\n");
			sb.append("Content-Type: image/jpeg" + "\r\n");
			sb.append("\r\n");
			String head = sb.toString();
			outputStream.writeBytes(head);

			FileInputStream fStream = new FileInputStream(sd_file_path);
			try {
				byte[] buffer = new byte[1024];
				int length = -1;
				while ((length = fStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, length);
				}
			} finally {
				fStream.close();
			}
			// The CRLF ends the file bytes, so the closing delimiter starts on its own line as
			// multipart framing requires.
			outputStream.writeBytes("\r\n");

			outputStream.writeBytes(endline);

			outputStream.flush();

			// Reading the response is the step that completes the request. Anything not flushed
			// before this point would be missing from the body.
			InputStream inputStream = conn.getInputStream();
			InputStreamReader iread = new InputStreamReader(inputStream, "utf-8");
			BufferedReader buffReader = new BufferedReader(iread);
			String receiveText;
			try {
				// Only the first line is kept. readLine gives null on an empty response body, so
				// result can then be null rather than the empty string.
				receiveText = buffReader.readLine();
			} finally {
				buffReader.close();
				outputStream.close();
				conn.disconnect();
			}
			
			result = receiveText;
		} catch (Exception e) {
		}
		Logger.debug("imgUpload", result);
		return result;
	}
}
