/*
 * Splits a URL at its first question mark and turns the query into a key-value map. The URL is
 * trimmed and lowercased first, so keys and values come back in lowercase, and a null URL throws
 * at trim.
 */
package com.telnelia.vpaysmszf;

import java.util.HashMap;
import java.util.Map;

public class UrlParamParser {

	public static String getPath(String urlx) {
		String result;
		urlx = urlx.trim().toLowerCase();
		String[] params = urlx.split("[?]");

		// A URL with no question mark, or only a trailing one, gives null, because split drops
		// trailing empty strings.
		if (urlx.length() > 0 && params.length > 1 && (params[0] != null)) {
			result = params[0];
		} else {
			result = null;
		}
		return result;
	}

	private static String getQuery(String urlx) {
		String result;
		urlx = urlx.trim().toLowerCase();
		String[] params = urlx.split("[?]");

		if (urlx.length() > 1 && params.length > 1 && (params[1] != null)) {
			result = params[1];
		} else {
			result = null;
		}
		return result;
	}

	public static Map parseQuery(String urlx) {
		Map map = new HashMap();
		String query = getQuery(urlx);

		if (query != null) {
			String[] params = query.split("[&]");
			for (String param : params) {

				// For example, the query a=1&b&=2&c=3=4 maps a to 1, b to an empty string, the
				// empty key to 2 and c to 3. An empty piece from && is skipped, and a repeated key
				// keeps its last value.
				String[] items = param.split("[=]");
				if (items.length > 1) {
					map.put(items[0], items[1]);
				} else if (items.length == 1 && !items[0].isEmpty()) {
					map.put(items[0], "");
				}

			}
		}

		return map;
	}
}
