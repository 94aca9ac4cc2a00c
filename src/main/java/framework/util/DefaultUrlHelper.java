/*
 * Stateless helper for size formatting, cache file names and query strings, reached through a
 * single instance created on first use.
 */
package framework.util;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class DefaultUrlHelper implements UrlHelper {

	private static UrlHelper instance;

	private DefaultUrlHelper() {
	}

	public static UrlHelper getInstance() {
		if (instance == null) {
			instance = new DefaultUrlHelper();
		}
		return instance;
	}

	public final double formatSize(long byteCount, SizeUnit unit) {
		double result = 0.0;
		switch (unit) {
		case KB:
			// At or below this count the result stays 0.0. Otherwise, for example, 1536 bytes
			// gives 1536 / 1024 = 1.5.
			if (byteCount > 102) {
				result = new BigDecimal(byteCount)
						.divide(new BigDecimal(1024)).setScale(1, BigDecimal.ROUND_HALF_UP)
						.doubleValue();
			}
			break;
		case MB:
			// Same rule in MB: 1572864 bytes gives 1.5.
			if (byteCount > 104857) {
				result = new BigDecimal(byteCount)
						.divide(new BigDecimal(1048576)).setScale(1, BigDecimal.ROUND_HALF_UP)
						.doubleValue();
			}
			break;
		}
		return result;
	}

	public final String toSafeName(String url) {
		String key = url.substring(7).replace("/", "~!#~");
		key = key.replace(":", "~#!~");
		return key;
	}

	public final String appendParams(String initialUrl, HashMap params) {
		String url = initialUrl;
		Set keys = params.keySet();
		Iterator keyIterator = keys.iterator();
		while (keyIterator.hasNext()) {
			String key = (String) keyIterator.next();
			String value = (String) params.get(key);
			if (value != null) {
				if (url.contains("?")) {
					url += "&";
				} else {
					url += "?";
				}
				url += key + "=" + value;
			}
			// Every key is removed, so the caller's map is empty afterwards. Keys with null values
			// are skipped in the URL but still removed.
			keyIterator.remove();
		}
		return url;
	}
}
