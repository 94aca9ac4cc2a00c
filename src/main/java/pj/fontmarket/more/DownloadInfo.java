/*
 * Parses a JSON response into an app name and a download URL. parse first requires that the
 * top-level code field equals 1. It then reads result.name and result.downurl and URL-decodes
 * both. Any failure yields null instead of an exception.
 */
package pj.fontmarket.more;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载页面信息。
 */
public final class DownloadInfo {
    public final String name;
    public final String downloadUrl;

    private DownloadInfo(String name, String downloadUrl) {
        this.name = name;
        this.downloadUrl = downloadUrl;
    }

    /**
     * For example, {"code":1,"result":{"name":"A%20B","downurl":"x"}} gives the name "A B". A code
     * of 0, a missing code, malformed text or a missing field all return null.
     */
    public static DownloadInfo parse(String jsonText) {
        DownloadInfo info = null;
        if (isSuccessResponse(jsonText)) {
            try {
                JSONObject resultNode = new JSONObject(jsonText);
                JSONObject contentNode = resultNode.getJSONObject("result");
                // 应用名称
                String name = URLDecoder.decode(contentNode.getString("name"));
                // 应用下载地址
                String downloadUrl = URLDecoder.decode(contentNode.getString("downurl"));
                // 下载APK信息
                info = new DownloadInfo(name, downloadUrl);
            } catch (JSONException e) {
            }
        }
        return info;
    }

    private static boolean isSuccessResponse(String jsonText) {
        if (jsonText != null) {
            try {
                JSONObject root = new JSONObject(jsonText);
                // code 为 1 表示成功
                return root.has("code")
                        && root.getInt("code") == 1;
            } catch (JSONException e) {
                return false;
            }
        } else {
            return false;
        }
    }
}
