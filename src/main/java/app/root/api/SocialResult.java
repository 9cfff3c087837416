package app.root.api;

import java.util.HashMap;

// A social platform's result: its code, its text output and its values. setExtras copies the values into the
// caller's map.
public class SocialResult {
    private final int code;
    private final String output;
    private final HashMap<String, String> values = new HashMap<>();

    public SocialResult(int code, String output) {
        this.code = code;
        this.output = output;
    }

    public String getOutput() {
        return output;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void setExtras(HashMap<String, String> map) {
        map.putAll(values);
    }
}
