/*
 * Parses one server response into a list of FontItem and the total page count. The response is
 * parsed twice: isResultOk first checks that it is JSON with code equal to 1, and a response that
 * fails this check gives an empty list.
 */
package pj.fontmarket.online;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个接口数据页面.
 */
final class FontPage {

    /** 数据内容. */
    @SuppressWarnings(value = "rawtypes")
    List fonts;

    /** 总页数. */
    int pageCount = -1;

    /**
     * 根据服务器返回的数据准备页面内容.
     * @param response 服务器返回的页面数据
     */
    @SuppressWarnings(value = {"unchecked", "rawtypes"})
    FontPage(String response) {
        if (isResultOk(response)) {
            try {
                JSONObject jsonData = new JSONObject(response);
                JSONArray array = jsonData.getJSONArray("result");
                int length = array.length();
                fonts = new ArrayList(length);
                for (int i = 0; i < length; i++) {
                    fonts.add(i, new FontItem(this, array.getJSONObject(i)));
                    // pagecount is read once per item, so an empty result array leaves pageCount
                    // at -1, which NotifyPageRunnable treats as the last page.
                    pageCount = jsonData.getInt("pagecount");
                }
            } catch (JSONException jsonException) {
                // 解析失败时保留已经解析出的内容.
            }
        } else {
            fonts = new ArrayList(0);
        }
    }

    /**
     * 判断服务器返回结果是否正常.
     * @param response 需要判断的内容
     * @return 返回结果是否正常
     */
    private static boolean isResultOk(String response) {
        boolean ok;
        try {
            JSONObject jsonData = new JSONObject(response);
            // A missing code, a code other than 1, or text that is not JSON all count as failure.
            ok = jsonData.has("code") && jsonData.getInt("code") == 1;
        } catch (JSONException exception) {
            ok = false;
        }
        return ok;
    }

}
