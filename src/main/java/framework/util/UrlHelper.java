/*
 * Size formatting, cache-name and query-string operations, implemented by DefaultUrlHelper.
 */
package framework.util;

import java.util.HashMap;

public interface UrlHelper {
	public double formatSize(long byteCount, SizeUnit unit);

	public String toSafeName(String url);

	public String appendParams(String url, HashMap paramMap);
}
