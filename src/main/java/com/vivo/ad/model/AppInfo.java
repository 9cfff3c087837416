/*
 * Parses one app's details from a JSON object in the constructor and exposes them through getters.
 * Each value is read with JsonParserUtil under a key that StringDecoder or StringDecoder2 produces
 * at run time, after the superclass AdDetail has read the same object. The permission array
 * becomes a list of Permission objects, and the flags fallback depends on the caller's source. No
 * method here reassigns a field after construction, and toString joins a subset of the fields into
 * one line.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppInfo extends AdDetail implements BaseAppInfo {

    private String appName;
    private long size;
    private int versionCode;
    private String versionName;
    private String developer;
    private String privacyUrl;
    private int flags;
    private float score;
    private String iconUrl;
    private int downloadCount;
    private String packageName;
    /**
     * The constructor overwrites this initializer and also passes -1 as the fallback, so the value
     * stays -1 when no priority is given.
     */
    private int priority = -1;
    private int category;
    private int enabledFlag;
    private List<Permission> permissions;
    private String downloadUrl;
    private String description;
    private String md5;
    private String updateTime;
    private String author;
    private String title2;
    private int silentFlag;
    private boolean downloading;

    /**
     * The source argument is used only to choose the flags fallback.
     */
    public AppInfo(JSONObject json, int source) {
        // AdDetail parses its own fields from the same object first. getAdId and getPlainContent,
        // used further down, are inherited from it.
        super(json);

        appName = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 56), json);
        size = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 107), json);
        versionCode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 169), json);
        versionName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 102), json);
        developer = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 177), json);
        // Read, but the value is not kept
        JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 128), json);
        privacyUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 151), json);
        // Default flags depend on the source
        int defaultFlags = (source == 2) ? 127 : 511;
        // A flags value present in the JSON wins. When it is absent, the fallback is 127 for
        // source 2 and 511 for any other source, such as 0 or 1.
        flags = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 127), json, defaultFlags);
        score = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 121), json, 0f);
        iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 104), json);
        downloadCount = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 81), json);
        packageName = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 137), json);
        // Reads with a third argument, as here and below, pass that argument as the fallback. The
        // reads without one leave the fallback to JsonParserUtil.
        priority = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 97), json, -1);

        category = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 52), json, 0);
        enabledFlag = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 19), json, 0);
        downloadUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 212), json);
        description = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 248), json);
        md5 = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 85), json);
        updateTime = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 87), json);

        author = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 2), json);
        title2 = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 223), json);

        // The list is created before the lookup, so a missing array leaves it empty rather than
        // null.
        permissions = new ArrayList<>();
        JSONArray array = JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[]{}, 145), json);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // An entry that cannot be read as an object, or that the Permission constructor
                // throws on, is skipped. The list can therefore be shorter than the array, though
                // it keeps the array's order.
                try {
                    Permission permission = new Permission(array.getJSONObject(i));
                    permissions.add(permission);
                } catch (Exception e) {
                    continue;
                }
            }
        }

        silentFlag = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 217), json, 0);
    }

    @Override
    public String getTitle() {
        return author;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getMd5() {
        return md5;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getPriority() {
        return priority;
    }

    public int getFlags() {
        return flags;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Any nonzero value counts here, so 2 or -1 both give true, and the constructor's fallback of
     * 0 gives false.
     */
    public boolean isEnabled() {
        return enabledFlag != 0;
    }

    public String getDeveloper() {
        return developer;
    }

    public int getCategory() {
        return category;
    }

    /**
     * The field itself is returned, so a caller that adds or removes entries changes this object's
     * list.
     */
    public List<Permission> getPermissions() {
        return permissions;
    }

    /**
     * Only exactly 1 counts. The fallback of 0, or any other value such as 2, reads as not silent,
     * unlike isEnabled.
     */
    public boolean isSilent() {
        return silentFlag == 1;
    }

    public String getDescription() {
        return description;
    }

    public float getScore() {
        return score;
    }

    public long getSize() {
        return size;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getTitle2() {
        return title2;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String toString() {
        // Each label fragment comes from a decoder call. Only appName, developer and privacyUrl
        // are followed by a quote character. Fields such as versionName, md5, description,
        // downloadUrl, priority and permissions are left out. The inherited getPlainContent() text
        // comes last, before the closing brace.
        return StringDecoder.decode(new byte[]{}, 122) + appName + '\''
                + StringDecoder2.decode(new byte[]{}, 98) + size
                + StringDecoder.decode(new byte[]{}, 35) + versionCode
                + StringDecoder.decode(new byte[]{}, 170) + developer + '\''
                + StringDecoder.decode(new byte[]{}, 188) + privacyUrl + '\''
                + StringDecoder2.decode(new byte[]{}, 168) + flags
                + StringDecoder2.decode(new byte[]{}, 191) + score
                + StringDecoder.decode(new byte[]{}, 3) + iconUrl
                + StringDecoder.decode(new byte[]{}, 249) + downloadCount
                + StringDecoder2.decode(new byte[]{}, 110) + packageName
                + StringDecoder.decode(new byte[]{}, 25) + category
                + StringDecoder2.decode(new byte[]{}, 21) + getPlainContent()
                + '}';
    }

    // The SDK core reads the app's package, id and version under these names.

    public String getAppId() {
        // String.valueOf turns the inherited ad id into text, so the app id is always the ad id's
        // text form.
        return String.valueOf(getAdId());
    }

    public int getVersionCode() {
        return versionCode;
    }

    /** No download state is parsed with the app: false. */
    public boolean isDownloading() {
        return downloading;
    }
}
