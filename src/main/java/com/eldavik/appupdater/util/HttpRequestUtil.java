/*
 * Sends one request and reads the whole answer body into memory as UTF-8 text. A bad url, a
 * network error or a status other than 200 each end in null. In every case the finally block
 * closes the input stream and disconnects, so callers need only a null check.
 */
package com.eldavik.appupdater.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Plain HTTP request to the update server. Without parameters it is a GET; with them a
 * form-encoded POST.
 */
public class HttpRequestUtil {

	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * @return the answer's body as text, or null when the request fails or the answer is not 200
	 */
	public static String request(String url, Map params) {
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (params != null && !params.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				Iterator it = params.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					if (sb.length() > 0) {
						sb.append('&');
					}
					// Each key and value is url-encoded on its own and pairs are joined in the
					// map's iteration order; for example {a=1, b=x y} becomes a=1&b=x+y.
					sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
				byte[] body = sb.toString().getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			// Any status other than 200 returns null without reading the body, even another 2xx
			// such as 204.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			return new String(bos.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
