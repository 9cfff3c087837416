/*
 * Carries the fields of one native ad and turns them into a flat JSON object string. The
 * constructor sets the package, app name, description and click URL, and update fills in label,
 * url, icon URL and type later. If toJson runs before update, JSONObject.put leaves out the null
 * string fields and type is written as 0.
 */
package ad.mediation.base;

import org.json.JSONException;
import org.json.JSONObject;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class NativeAdInfo {

    public String packageName;
    public String appName;
    public String description;
    public String clickUrl;
    public String label;
    public String url;
    public String iconUrl;
    /**
     * Set only by update, so it stays 0 until update runs.
     */
    public int type;

    public NativeAdInfo(String pName, String appName, String desc, String url) {
        this.packageName = pName;
        this.appName = appName;
        this.description = desc;
        this.clickUrl = url;
    }

    public void update(String label, String url, String iconUrl, int type) {
        this.label = label;
        this.url = url;
        this.iconUrl = iconUrl;
        this.type = type;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * If put throws a JSONException, the stack trace is printed and an empty string is returned
     * instead of partial JSON.
     */
    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decodeString(new byte[]{}, 30), type);
            obj.put(StringDecoder2.decode(new byte[]{}, 1), label);
            obj.put(StringDecoder.decodeString(new byte[]{}, 127), url);
            obj.put(StringDecoder.decodeString(new byte[]{}, 89), iconUrl);
            obj.put(StringDecoder2.decode(new byte[]{}, 44), packageName);
            obj.put(StringDecoder2.decode(new byte[]{}, 209), appName);
            obj.put(StringDecoder.decodeString(new byte[]{}, 191), description);
            obj.put(StringDecoder.decodeString(new byte[]{}, 35), clickUrl);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
