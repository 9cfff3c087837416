package app.device.report;

// Told the result of the event hub's start (app.event.dispatch.EventDispatcher.safeInit): "" when it started.
public interface ErrorCallback {
    void onError(String message);
}
