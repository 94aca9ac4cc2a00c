/*
 * Holds the fields of the flash-script server response and derives local paths from them. The
 * constructor first lets checkResponse confirm code 1, then reads the result object. valid ends up
 * true only when both steps succeed.
 */
package pj.fontmarket.pkg;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import pj.fontmarket.storage.StoragePaths;

final class ScriptInfo {
    // True if validation retrieves successfully
    boolean valid;
    String name;
    String localPath;
    long resId;
    String resUrl;
    String md5;
    String scriptUrl;
    /**
     * Fixed download target for the script, inside the temporary directory that
     * ScriptResponseHandler later empties.
     */
    String scriptPath = StoragePaths.tmpDir + "main-script";
    String pkgName;
    String baoName;

    /**
     * Prepare info with json response
     */
    ScriptInfo(String responseText, String pkgName) {
        // When the check fails, nothing is parsed and every field except scriptPath keeps its
        // default.
        if (checkResponse(responseText)) {
            try {
                JSONObject json = new JSONObject(responseText);
                JSONObject result = json.getJSONObject("result");
                this.resId = result.getLong("res_id");
                this.resUrl = result.getString("res_url");
                this.md5 = result.getString("res_md5");
                this.scriptUrl = result.getString("script_url");
                this.baoName = result.getString("bao_name");
                // Decodes percent escapes and plus signs, so a name like a%20b+c becomes a b c.
                this.baoName = URLDecoder.decode(this.baoName);
                this.pkgName = pkgName;
                // For a package p the archive is StoragePaths.appDir + "p.lv";
                // ScriptResponseHandler checks that file's MD5.
                this.localPath = StoragePaths.appDir + pkgName + ".lv";
            } catch (JSONException e) {
                // Evaluation failed, leave it invalid
                valid = false;
            }
        }
    }

    /**
     * Checks validation result in json response text.
     *
     * @return true if the response carries code 1, and marks the info valid
     */
    private boolean checkResponse(String responseText) {
        try {
            JSONObject json = new JSONObject(responseText);

            if (!json.has("code")) {
                // Value is not valid
                return false;
            }

            if (json.getInt("code") != 1) {
                // Response code fails
                return false;
            }
        } catch (JSONException e) {
            // Invalid json format, fail
            return false;
        }

        valid = true;

        return true;
    }
}
