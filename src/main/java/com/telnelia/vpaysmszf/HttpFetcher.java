/*
 * Fetches a web page as one string over HttpURLConnection, deciding at construction whether to
 * route through the CMWAP gateway. The constructor calls checkNetworkType, which sets apnName to
 * CMWAP only for a mobile network whose extra info is exactly "cmwap", and fetch reads apnName on
 * every request. Lines are joined without separators, and a failure or a non-200 status yields the
 * error text instead of content.
 */
package com.telnelia.vpaysmszf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {

	private Context context;
	private URL url;
	public HttpURLConnection connection = null;
	/**
	 * Inside this class only checkNetworkType writes this field, once from the constructor, so a
	 * network change after construction is not seen.
	 */
	public String apnName = "CMNET";

	public HttpFetcher(Context context) {
		this.context = context;
		checkNetworkType();
	}

	// 读取网络页面返回文档内容
	public String fetch(String urlx) {
		StringBuffer sb = new StringBuffer();
		BufferedReader br = null;
		boolean failed = false;

		try {
			url = new URL(urlx);
			Proxy.getDefaultHost();

			if (apnName.equals("CMWAP")) {
				// CMWAP 需经网关代理访问，原主机放在 X-Online-Host 中
				int pos = urlx.indexOf('/', 7);
				StringBuffer sb2 = new StringBuffer("http://").append("10.0.0.172:80")
						.append(urlx.substring(pos));
				URL url2 = new URL(sb2.toString());
				connection = (HttpURLConnection) url2.openConnection();
				connection.setRequestProperty("X-Online-Host",
						urlx.substring(7, pos));
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}

			connection.setRequestProperty("Accept", "*/*");
			connection.setRequestProperty("Pragma", "No-cache");
			connection.setRequestProperty("Cache-Control", "no-cache");
			connection.setRequestProperty("connection", "keep-alive");
			connection.setRequestProperty("accept-charset", "utf-8");

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				br = new BufferedReader(new InputStreamReader(connection
						.getInputStream()));
				String line = null;

				while ((line = br.readLine()) != null) {
					// readLine strips line terminators, so a body of several lines comes back as a
					// single line.
					sb.append(line);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		} finally {

			// Returning inside finally overrides the normal return. Whenever no reader was opened
			// (non-200 response) or an exception occurred, callers get the error text rather than
			// an empty or partial string.
			try {
				if (br != null) {
					br.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
				if (br == null || failed) {
					return "网络连接错误.";
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Returns true for wifi or mobile networks and false when there is no ConnectivityManager, no
	 * active network or another network type. The constructor ignores the return value, so only
	 * the apnName side effect matters.
	 */
	private Boolean checkNetworkType() {
		Boolean flag = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager != null) {
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();

			if (activeNetInfo != null) {
				String typeName = activeNetInfo.getTypeName();

				if (typeName != null) {
					typeName = typeName.toLowerCase();

					if (typeName.equals("wifi")) // 判断是否是wifi网络
					{
						flag = true;
					} else if (typeName.equals("mobile")) {
						String apn = activeNetInfo.getExtraInfo();

						System.out.println("APN=" + apn);

						// The match is case-sensitive, so an APN reported in any other case leaves
						// apnName at CMNET.
						if (apn != null && apn.equals("cmwap")) {
							apnName = "CMWAP";
						}

						flag = true;
					}

				}

			}

		}

		return flag;
	}
}
