/*
 * Builds a configuration of groups of items, entries and rules from JSON text. load first tries
 * JSON read from an asset file and falls back to JSON text stored in the first matching element of
 * an XML file in the app's files directory. fromString creates an instance and runs parseConfig,
 * which fills the three lists and the enabled flag and may overwrite the static extraInfo. Each
 * nested class parses its own JSON object, and parents add a child only when its parseObject
 * returns true. Lookups such as findItem and getConfigString read the state left by the last
 * successful parse.
 */
package app.splash.promo;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import app.assets.loader.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 配置加载工具：优先读取 assets 中的 JSON 配置，
 * 若不可用或未启用，则回退读取应用 files 目录下 XML 文件中保存的 JSON 配置。
 */
public class RemoteConfig {
    /**
     * Static, so every parse that reaches the extra-info key overwrites it for all instances, and
     * getExtraInfo returns the value from the most recent such parse.
     */
    public static String extraInfo = "";

    /**
     * The three lists are final and are cleared and refilled by parseGroups, parseEntries and
     * parseRules, so a later parse replaces their contents rather than appending.
     */
    public final GroupList groups = new GroupList();
    public final EntryList entries = new EntryList();
    public final RuleList rules = new RuleList();
    /**
     * Holds the raw JSON text only after fromString has parsed it successfully; getConfigString
     * re-reads it, and it stays null for an instance built directly.
     */
    public String source;
    /**
     * Stays false unless the parsed JSON holds the flag with the integer value 1; load uses it to
     * decide whether the asset config wins.
     */
    public boolean enabled = false;

    public static class RuleList extends ArrayList<Rule> {
    }

    public static class GroupList extends ArrayList<ConfigGroup> {
    }

    /**
     * A list of string keys plus an optional list of integer indices, both read from JSON arrays.
     */
    public static class Rule {
        public final ArrayList<String> keys = new ArrayList<>();
        public final ArrayList<Integer> indices = new ArrayList<>();

        public Rule() {
        }

        /**
         * Always returns true, so parseRules adds every rule whose JSON object could be fetched; a
         * JSONException part way through leaves whatever keys or indices were already added.
         */
        public boolean parseObject(JSONObject jObject) {
            JsonUtils.optString(jObject, StringDecoder.decode(new byte[]{}, 157), "");
            try {
                byte[] bytes = new byte[4];
                bytes[0] = -112;
                bytes[1] = -7;
                bytes[2] = -99;
                bytes[3] = -18;
                JSONArray jsonArray = jObject.getJSONArray(StringDecoder.decode(bytes, 227));
                for (int idx = 0; idx < jsonArray.length(); idx++) {
                    keys.add(jsonArray.getString(idx));
                }
                // The indices array is optional; without it the indices list stays empty.
                if (jObject.has(StringDecoder.decode(new byte[]{}, 191))) {
                    jsonArray = jObject.getJSONArray(StringDecoder.decode(new byte[]{}, 136));
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        indices.add(jsonArray.getInt(idx));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Declared as a non-static inner class, so each EntryList belongs to a RemoteConfig instance,
     * unlike GroupList and RuleList.
     */
    public class EntryList extends ArrayList<ConfigEntry> {
    }

    /**
     * A named group whose items each carry the group's name as their path.
     */
    public static class ConfigGroup {
        public final ArrayList<ConfigItem> items = new ArrayList<>();
        public String groupName;

        public ConfigGroup() {
        }

        public static String groupNameOf(ConfigGroup group) {
            return group.groupName;
        }

        /**
         * Matches names ignoring case and returns the first match in list order, or null when no
         * item matches or the list is empty.
         */
        public ConfigItem findItem(String name) {
            if (items.size() > 0) {
                for (int idx = 0; idx < items.size(); idx++) {
                    ConfigItem item = items.get(idx);
                    if (ConfigItem.nameOf(item).equalsIgnoreCase(name)) {
                        return item;
                    }
                }
            }
            return null;
        }

        public ArrayList<ConfigItem> getItems() {
            return items;
        }

        /**
         * Returns true only when the items key is present; a group without it is dropped by
         * parseGroups even though its name was read.
         */
        public boolean parseObject(JSONObject jObject) {
            groupName = JsonUtils.optString(jObject, StringDecoder.decode(new byte[]{}, 143), "");
            JsonUtils.optString(jObject, StringDecoder.decode(new byte[]{}, 182), "");
            JsonUtils.optString(jObject, StringDecoder2.decode(new byte[]{}, 165), "");
            if (jObject.has(StringDecoder.decode(new byte[]{}, 120))) {
                try {
                    JSONArray itemsArr = jObject.getJSONArray(StringDecoder.decode(new byte[]{}, 51));
                    parseItems(itemsArr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        /**
         * One bad element is logged and skipped, and the loop continues with the rest of the
         * array.
         */
        public void parseItems(JSONArray jArr) {
            for (int idx = 0; idx < jArr.length(); idx++) {
                try {
                    ConfigItem item = new ConfigItem();
                    // The path is set before parsing so that every item in this group records the
                    // group name, which must already have been read by parseObject.
                    ConfigItem.setPath(item, groupName);
                    if (item.parseObject(jArr.getJSONObject(idx))) {
                        items.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One item within a group, read from a flat JSON object of strings and integers.
     */
    public static class ConfigItem {
        public String name;
        public String title;
        public String description;
        public int level;
        public String category;
        public String path;

        public ConfigItem() {
        }

        public static String nameOf(ConfigItem item) {
            return item.name;
        }

        public static String setPath(ConfigItem item, String path) {
            item.path = path;
            return path;
        }

        public String getCategory() {
            return category;
        }

        /**
         * Always returns true; missing string keys fall back to an empty string.
         */
        public boolean parseObject(JSONObject jObject) {
            name = JsonUtils.optString(jObject, StringDecoder.decode(new byte[]{}, 180), "");
            title = JsonUtils.optString(jObject, StringDecoder.decode(new byte[]{}, 38), "");
            JsonUtils.optString(jObject, StringDecoder2.decode(new byte[]{}, 7), "");
            category = JsonUtils.optString(jObject, StringDecoder.decode(new byte[]{}, 156), "");
            JsonUtils.optInt(jObject, StringDecoder2.decode(new byte[]{}, 171), -1);
            // A level of -1 means the key was absent or unreadable.
            level = JsonUtils.optInt(jObject, StringDecoder.decode(new byte[]{}, 42), -1);
            description = JsonUtils.optString(jObject, StringDecoder2.decode(new byte[]{}, 53), "");
            return true;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }

        public int getLevel() {
            return level;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * One entry whose fixed fields and optional extras are also copied into a single string map,
     * params.
     */
    public static class ConfigEntry {
        public final HashMap<String, String> params = new HashMap<>();
        public String key;
        public String title;
        public String url;
        public int priority;
        public HashMap<String, String> extras = null;
        public String[] tags = null;

        public ConfigEntry() {
        }

        public boolean parseObject(JSONObject jObject) {
            key = JsonUtils.optString(jObject, StringDecoder.decode(new byte[]{}, 14), "");
            title = JsonUtils.optString(jObject, StringDecoder2.decode(new byte[]{}, 4), "");
            url = JsonUtils.optString(jObject, StringDecoder2.decode(new byte[]{}, 72), "");
            // Defaults to 100 when absent; it is stored in params as its decimal string, for
            // example "100".
            priority = JsonUtils.optInt(jObject, StringDecoder.decode(new byte[]{}, 236), 100);
            String strTags = JsonUtils.optString(jObject, StringDecoder.decode(new byte[]{}, 240), "");
            if (!TextUtils.isEmpty(strTags)) {
                tags = strTags.split(StringDecoder2.decode(new byte[]{}, 239));
            }
            // params mirrors the fixed fields under fixed keys, so callers can read every value as
            // a string from one map.
            params.put(StringDecoder.decode(new byte[]{}, 20), key);
            params.put(StringDecoder.decode(new byte[]{}, 124), title);
            params.put(StringDecoder.decode(new byte[]{}, 215), url);
            params.put(StringDecoder.decode(new byte[]{}, 97), "" + priority);
            if (tags != null && tags.length > 0) {
                int len = tags.length;
                String tagsLine = "";
                // Each tag is followed by the separator, and the next step removes only the last
                // character. With a one-character separator, two tags "a" and "b" build "a",
                // separator, "b", separator, and the cut leaves "a", separator, "b".
                for (int idx = 0; idx < len; idx++) {
                    tagsLine += tags[idx];
                    tagsLine += StringDecoder.decode(new byte[]{}, 223);
                }
                // drop the trailing separator
                tagsLine = tagsLine.substring(0, tagsLine.length() - 1);
                params.put(StringDecoder.decode(new byte[]{}, 68), tagsLine);
            }
            // extras is created as soon as the key exists, so it is non-null but possibly empty or
            // partly filled if reading the nested object fails.
            if (jObject.has(StringDecoder2.decode(new byte[]{}, 252))) {
                try {
                    extras = new HashMap<>();
                    // jObject is reassigned to the nested object, so later reads in this block
                    // address its keys, not the entry's.
                    jObject = jObject.getJSONObject(StringDecoder.decode(new byte[]{}, 241));
                    JSONArray jArray = jObject.names();
                    if (jArray != null) {
                        for (int idx = 0; idx < jArray.length(); idx++) {
                            extras.put(jArray.getString(idx),
                                    jObject.getString(jArray.getString(idx)));
                            // Extra keys are put after the fixed ones, so an extra whose name
                            // equals a fixed params key replaces that value.
                            params.put(jArray.getString(idx),
                                    jObject.getString(jArray.getString(idx)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    public RemoteConfig() {
        StringDecoder.decode(new byte[]{}, 85);
    }

    /**
     * Returns null for empty input or when parseConfig reports failure, so a non-null result
     * always has groups, entries and rules sections that were each present and non-empty.
     */
    public static RemoteConfig fromString(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            RemoteConfig cfg = new RemoteConfig();
            if (cfg.parseConfig(jsonString)) {
                cfg.source = jsonString;
                return cfg;
            }
        }
        return null;
    }

    /**
     * Order of preference: an enabled asset config, then any parsed file config, then the asset
     * config even if it is disabled. Returns null when neither source parses.
     */
    public static RemoteConfig load(@NonNull Context context) {
        RemoteConfig cfg = fromString(readAsset(context));
        if (cfg != null && cfg.enabled) {
            return cfg;
        }
        RemoteConfig fileCfg = fromString(readXmlFile(context));
        // When the asset config parsed but is disabled and the file yields nothing, the disabled
        // asset config is still returned.
        return fileCfg != null ? fileCfg : cfg;
    }

    /**
     * Returns the asset's text decoded as UTF-8, or null when the asset is absent from the root
     * asset listing or reading fails.
     */
    public static String readAsset(@NonNull Context context) {
        String result = null;
        String assetName = StringDecoder.decode(new byte[]{}, 10);
        try {
            boolean flag = false;
            // Checking the root listing first avoids calling open on an asset that does not exist.
            String[] files = context.getAssets().list("");
            if (files != null) {
                for (String f : files) {
                    if (f.equals(assetName)) {
                        flag = true;
                        break;
                    }
                }
            }
            if (flag) {
                InputStream is = context.getAssets().open(assetName);
                // The buffer size comes from available() and a single read call fills it.
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                result = new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the text of the first element with the expected tag under the root, or null when the
     * file is missing, cannot be parsed, or has no such element.
     */
    public static String readXmlFile(@NonNull Context context) {
        String filePath = context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 84);
        File xmlFile = new File(filePath);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            FileInputStream fis = new FileInputStream(xmlFile);
            Document doc = factory.newDocumentBuilder().parse(fis);
            Element root = doc.getDocumentElement();
            NodeList nodeList = root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 144));
            Element node = (Element) nodeList.item(0);
            if (node != null) {
                return node.getTextContent();
            }
        } catch (Exception e) {
        }
        // Any exception is swallowed, so every failure path ends in this null.
        return null;
    }

    /**
     * Needs a non-empty name and category; the category is matched against group names ignoring
     * case.
     */
    public ConfigItem findItem(String name, String category) {
        if (groups.size() > 0 && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(category)) {
            for (int idx = 0; idx < groups.size(); idx++) {
                if (groups.get(idx) != null) {
                    if (ConfigGroup.groupNameOf(groups.get(idx)).toLowerCase().equals(category.toLowerCase())) {
                        // Searches only the first group whose name matches, returning its result
                        // even when null, without looking at later groups of the same name.
                        return groups.get(idx).findItem(name);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns true whenever the input array is non-empty, even if no element produced an entry.
     */
    private boolean parseEntries(JSONArray entriesArr) {
        boolean flag = false;
        entries.clear();
        for (int idx = 0; idx < entriesArr.length(); idx++) {
            try {
                ConfigEntry entry = new ConfigEntry();
                if (entry.parseObject(entriesArr.getJSONObject(idx))) {
                    entries.add(entry);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (entriesArr.length() > 0) {
            flag = true;
        }
        return flag;
    }

    private boolean parseRules(JSONArray rulesArr) {
        boolean flag = false;
        rules.clear();
        for (int idx = 0; idx < rulesArr.length(); idx++) {
            try {
                Rule rule = new Rule();
                if (rule.parseObject(rulesArr.getJSONObject(idx))) {
                    rules.add(rule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (rulesArr.length() > 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * Reads the shared static value, so it reflects the latest parse of any instance.
     */
    public String getExtraInfo() {
        return extraInfo;
    }

    public String getSource() {
        return source;
    }

    // A top-level string value of the loaded config JSON, or the default.
    public String getConfigString(String key, String defaultValue) {
        // source is empty or null unless fromString succeeded.
        if (TextUtils.isEmpty(source)) {
            return defaultValue;
        }
        try {
            // The JSON is parsed again on each call, so repeated lookups cost a full parse each
            // time.
            return new JSONObject(source).optString(key, defaultValue);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /**
     * Same result as getConfigString.
     */
    public String getString(String key, String defaultValue) {
        return getConfigString(key, defaultValue);
    }

    /**
     * Clears earlier groups first, and, like parseEntries, reports true for any non-empty input
     * array.
     */
    private boolean parseGroups(JSONArray groupsArr) {
        boolean flag = false;
        groups.clear();
        for (int idx = 0; idx < groupsArr.length(); idx++) {
            try {
                ConfigGroup group = new ConfigGroup();
                if (group.parseObject(groupsArr.getJSONObject(idx))) {
                    groups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (groupsArr.length() > 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * Succeeds only if groups, entries and rules were each present with a non-empty array. A
     * JSONException stops the remaining steps, but flags already set still count, so a failure
     * after the rules step can still return true.
     */
    private boolean parseConfig(String jsonString) {
        boolean groupsOk = false, entriesOk = false, rulesOk = false;
        try {
            JSONObject jObj = new JSONObject(jsonString);
            if (jObj.has(StringDecoder.decode(new byte[]{}, 99))) {
                JSONArray groupsArr = jObj.getJSONArray(StringDecoder2.decode(new byte[]{}, 202));
                groupsOk = parseGroups(groupsArr);
            }
            if (jObj.has(StringDecoder.decode(new byte[]{}, 159))) {
                JSONArray entriesArr = jObj.getJSONArray(StringDecoder2.decode(new byte[]{}, 98));
                entriesOk = parseEntries(entriesArr);
            }
            if (jObj.has(StringDecoder2.decode(new byte[]{}, 16))) {
                JSONArray rulesArr = jObj.getJSONArray(StringDecoder2.decode(new byte[]{}, 134));
                rulesOk = parseRules(rulesArr);
            }
            if (jObj.has(StringDecoder2.decode(new byte[]{}, 36))) {
                // Only the exact integer 1 enables; 0, 2 or any other number leaves enabled false.
                enabled = jObj.getInt(StringDecoder.decode(new byte[]{}, 137)) == 1;
            }
            if (jObj.has(StringDecoder.decode(new byte[]{}, 252))) {
                jObj.getString(StringDecoder2.decode(new byte[]{}, 240));
            }
            if (jObj.has(StringDecoder.decode(new byte[]{}, 235))) {
                jObj.getString(StringDecoder.decode(new byte[]{}, 89));
            }
            if (jObj.has(StringDecoder.decode(new byte[]{}, 171))) {
                jObj.getString(StringDecoder.decode(new byte[]{}, 230));
            }
            if (jObj.has(StringDecoder.decode(new byte[]{}, 168))) {
                String info = jObj.getString(StringDecoder2.decode(new byte[]{}, 67));
                if (!TextUtils.isEmpty(info)) {
                    JSONObject infoObj = new JSONObject(info);
                    // The value is itself JSON text that is parsed again here, and the static
                    // field is overwritten for all instances.
                    RemoteConfig.extraInfo = infoObj.optString(StringDecoder.decode(new byte[]{}, 104));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any one of the three sections missing or empty makes fromString discard the whole
        // config.
        if (!groupsOk || !entriesOk || !rulesOk) {
            return false;
        }
        return true;
    }

    public GroupList getGroups() {
        return groups;
    }
}
