package app.root.api;

// Receives the results of launching an app or a mini program through a social platform.
public interface EventLogger {
    void onEvent(String appId, int code, String statusInfo, String launchInfo);

    void onRecord(int code, String message, String fromId);
}
