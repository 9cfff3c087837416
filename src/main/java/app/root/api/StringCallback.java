package app.root.api;

// Receives a text value once it is known (the WeChat app id).
public interface StringCallback {
    void onResult(String value);
}
