/*
 * Small HTTP helper shared through getInstance. postForStream sends a form-encoded POST and
 * getForStream sends a GET, each with a 6 second connect timeout. Both return the response body
 * stream only for status 200, and null for any other status or caught I/O error; callers retry or
 * fail on null. readToString drains such a stream into a GB2312 string.
 */
package app.register;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClient2 {

	public static synchronized HttpClient2 getInstance() {
		if (instance == null) {
			instance = new HttpClient2();
		}
		return instance;
	}

	/**
	 * encode names the charset passed to URLEncoder; with null, values are sent unescaped.
	 */
	public InputStream postForStream(String urlPath, Map<String, String> params,
			String encode) {
		URL url = null;
		HttpURLConnection urlConn = null;

		try {
			System.out.println("urlPath = " + urlPath);

			StringBuffer sb = new StringBuffer();
			// Builds key=value pairs joined by '&' and then drops the trailing '&', e.g.
			// {randnum=123456} becomes randnum=123456. An empty map makes deleteCharAt throw
			// StringIndexOutOfBoundsException, which none of the handlers catch, so params needs
			// at least one entry.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				System.out.println("key = " + entry.getKey());
				if (encode != null) {
					sb.append(entry.getKey()).append("=")
							.append(URLEncoder.encode(entry.getValue(), encode));
				} else {
					sb.append(entry.getKey()).append("=").append(entry.getValue());
				}
				sb.append("&");
			}
			sb.deleteCharAt(sb.length() - 1);
			String postContent = sb.toString();

			url = new URL(urlPath);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			urlConn.setRequestMethod("POST");
			urlConn.setUseCaches(false);
			urlConn.setInstanceFollowRedirects(true);
			urlConn.setConnectTimeout(6000);
			urlConn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			urlConn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			urlConn.setRequestProperty("Charset", "UTF-8");
			DataOutputStream out = new DataOutputStream(urlConn.getOutputStream());
			try {
				// writeBytes keeps only the low byte of each char; that loses nothing once values
				// are URL-encoded, because the body is then ASCII.
				out.writeBytes(postContent);
				out.flush();
			} finally {
				out.close();
			}

			// The connection stays open while the caller reads the returned stream; disconnect
			// runs only on the null paths below.
			if (HttpURLConnection.HTTP_OK == urlConn.getResponseCode()) {
				return urlConn.getInputStream();
			}
		} catch (UnsupportedEncodingException ex) {
			System.out.println("getInputStreamByPost  err1:" + ex.toString());
		} catch (MalformedURLException ex) {
			System.out.println("getInputStreamByPost  err2:" + ex.toString());
		} catch (ProtocolException ex) {
			System.out.println("getInputStreamByPost  err3:" + ex.toString());
		} catch (IOException ex) {
			System.out.println("getInputStreamByPost  err4:" + ex.toString());
		}
		if (urlConn != null) {
			urlConn.disconnect();
		}
		return null;
	}

	public InputStream getForStream(String urlPath) {
		URL url = null;
		HttpURLConnection urlConn = null;

		try {

			url = new URL(urlPath);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDoOutput(false);
			urlConn.setDoInput(true);
			urlConn.setRequestMethod("GET");
			urlConn.setUseCaches(false);
			urlConn.setInstanceFollowRedirects(true);
			urlConn.setConnectTimeout(6000);
			urlConn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			urlConn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			urlConn.setRequestProperty("Charset", "UTF-8");

			if (HttpURLConnection.HTTP_OK == urlConn.getResponseCode()) {

				return urlConn.getInputStream();
			}
		} catch (UnsupportedEncodingException ex) {
			System.out.println("getInputStreamByPost  err1:" + ex.toString());
		} catch (MalformedURLException ex) {
			System.out.println("getInputStreamByPost  err2:" + ex.toString());
		} catch (ProtocolException ex) {
			System.out.println("getInputStreamByPost  err3:" + ex.toString());
		} catch (IOException ex) {
			System.out.println("getInputStreamByPost  err4:" + ex.toString());
		}
		return null;
	}

	/**
	 * Reads 1024-byte chunks until end of stream. If an I/O error occurs, the bytes read so far
	 * are still decoded. A null stream throws NullPointerException into the second handler, and
	 * the result is an empty string.
	 */
	public String readToString(InputStream is) {
		String result = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = is.read(buffer, 0, 1024)) != -1) {
				baos.write(buffer, 0, len);
			}
		} catch (IOException e2) {
			e2.printStackTrace();

		} catch (Exception e1) {

		}

		try {
			// Decodes as GB2312 whatever charset the request used; callers then split the text on
			// '|' or read its first character.
			result = new String(baos.toByteArray(), "gb2312");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		return result;
	}

	public static HttpClient2 instance;

}
