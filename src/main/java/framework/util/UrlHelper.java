package framework.util;

import java.util.HashMap;

/**
 * Helpers for size display, cache file naming and query strings.
 */
public abstract interface UrlHelper {
	public abstract double formatSize(long byteCount, SizeUnit unit);

	public abstract String toSafeName(String url);

	public abstract String appendParams(String url, HashMap paramMap);
}
