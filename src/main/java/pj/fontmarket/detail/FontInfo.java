/*
 * Holds one font's detail as parsed from the server's JSON. Both factories first check the
 * top-level code, then read each field from the nested result object, URL-decoding every string.
 * They return null when code is not 1 or a required key is missing or of the wrong type. They
 * differ only in firstImage: parse takes the first detail image, parseWithPreview takes the
 * caller's preview URL.
 */
package pj.fontmarket.detail;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FontInfo {
	/**
	 * Image attached to the download task when DetailLoader adds it.
	 */
	String firstImage;
	String name;
	String resUrl;
	/**
	 * 字体ID
	 */
	long id;
	/**
	 * Names the saved file (appDir + pkPage + ".lv") and is the extra passed to ActFlashPkg.
	 */
	String pkPage;
	/**
	 * 预览图列表
	 */
	String[] detailImages;

	/**
	 * Display text shown as is, not a number.
	 */
	String size;

	String sort;

	String weibo;

	/**
	 * Passed to each start call of the download service.
	 */
	String resMd5;

	private FontInfo() {
	}

	/**
	 * Expects a shape like {"code":1,"result":{"id":..,"name":..,"detail_img":[{"img":..}]}}.
	 */
	static FontInfo parse(final String result) {
		if (isResultOk(result)) {
			FontInfo info = new FontInfo();
			try {
				JSONObject obj = new JSONObject(result).getJSONObject("result");
				info.id = obj.getLong("id");
				// The one-argument URLDecoder.decode uses the platform default charset.
				info.name = URLDecoder.decode(obj.getString("name"));
				info.size = URLDecoder.decode(obj.getString("size"));
				info.pkPage = URLDecoder.decode(obj
						.getString("pkpage"));
				info.weibo = URLDecoder.decode(obj.getString("weibo"));
				info.sort = URLDecoder.decode(obj.getString("sort"));
				info.resUrl = URLDecoder.decode(obj.getString("res_url"));
				info.resMd5 = URLDecoder.decode(obj.getString("res_md5"));
				JSONArray array = obj.getJSONArray("detail_img");
				final int count = array.length();
				info.detailImages = new String[count];
				for (int i = 0; i < count; i++) {
					JSONObject item = array.getJSONObject(i);
					info.detailImages[i] = URLDecoder.decode(item
							.getString("img"));
				}
				// firstImage is the first preview image, if any, and is passed to the download task.
				info.firstImage = count > 0 ? info.detailImages[0] : null;
				return info;
			} catch (final JSONException e) {
			}
		}
		return null;
	}

	static FontInfo parseWithPreview(final String result,
			final String preview) {
		if (isResultOk(result)) {
			FontInfo info = new FontInfo();
			try {
				JSONObject obj = new JSONObject(result).getJSONObject("result");
				info.id = obj.getLong("id");
				info.name = URLDecoder.decode(obj.getString("name"));
				info.size = URLDecoder.decode(obj.getString("size"));
				info.pkPage = URLDecoder.decode(obj
						.getString("pkpage"));
				info.weibo = URLDecoder.decode(obj.getString("weibo"));
				info.sort = URLDecoder.decode(obj.getString("sort"));
				info.resUrl = URLDecoder.decode(obj.getString("res_url"));
				info.resMd5 = URLDecoder.decode(obj.getString("res_md5"));
				JSONArray array = obj.getJSONArray("detail_img");
				final int count = array.length();
				info.detailImages = new String[count];
				for (int i = 0; i < count; i++) {
					JSONObject item = array.getJSONObject(i);
					info.detailImages[i] = URLDecoder.decode(item
							.getString("img"));
				}
				// Taken from the intent; it is not checked against detailImages.
				info.firstImage = preview;
				return info;

			} catch (final JSONException e) {
			}
		}
		return null;
	}

	/**
	 * Invalid JSON or a missing code gives false; org.json's getInt also accepts a numeric string
	 * such as "1".
	 */
	private static boolean isResultOk(final String result) {
		try {
			final JSONObject obj = new JSONObject(result);
			return obj.has("code") && obj.getInt("code") == 1;
		} catch (final JSONException e) {
		}
		return false;
	}

}
