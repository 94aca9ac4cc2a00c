/*
 * Holds one font parsed from an entry of the server's result array, with a link back to the
 * FontPage it came from. A missing key makes the constructor throw JSONException, which FontPage
 * catches to stop parsing. The name is URL-decoded, while the preview URL and pkpage string are
 * kept as sent.
 */
package pj.fontmarket.online;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个字体的数据.
 */
final class FontItem {

    /** 所属的页对象. */
    final FontPage page;

    /** 字体id. */
    long fontId;

    /** 字体名称. */
    String fontName;

    /** 字体预览图的url地址. */
    String previewUrl;

    /** 字体的pkpage数据. */
    String pkPage;

    /**
     * 构造函数.
     * @param p 所属的页对象
     * @param json 数据
     * @throws JSONException json格式错误
     */
    FontItem(FontPage p, JSONObject json) throws JSONException {
        page = p;

        // Init data from json.
        fontId = json.getLong("font_id");
        String name = json.getString("font_name");
        fontName = URLDecoder.decode(name);
        previewUrl = json.getString("font_img");
        pkPage = json.getString("pkpage");
    }

}
