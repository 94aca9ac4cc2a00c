/*
 * Immutable url-and-name pair parsed from a server JSON reply. parse returns null unless the reply
 * has code 1 and a "result" object holding both fields.
 */
package pj.fontmarket.storage;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadInfo {

	public final String url;

	public final String name;

	private DownloadInfo(String url, String name)
	{
		this.url = url;
		this.name = name;
	}

	public static DownloadInfo parse(String json)
	{
		if (!isSuccess(json))
		{
			return null;
		}
		try
		{
			JSONObject obj = new JSONObject(json);
			obj = obj.getJSONObject("result");

			String url = obj.getString("url");
			// The JSON text is parsed twice, once in isSuccess and again above. Both strings are
			// URL-decoded with the platform default charset; for example, "a%20b" becomes "a b".
			url = URLDecoder.decode(url);

			String name = obj.getString("name");
			name = URLDecoder.decode(name);

			return new DownloadInfo(url, name);
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	/**
	 * Malformed JSON, a missing "code" or any value other than 1 all give false.
	 */
	private static boolean isSuccess(String json)
	{
		try
		{
			JSONObject obj = new JSONObject(json);
			if (obj.has("code") && obj.getInt("code") == 1) { return true; }
		}
		catch (JSONException e)
		{}
		return false;
	}

}
