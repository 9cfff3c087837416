package app.injector.hooks;

// Told when the activity's configuration changes.
public interface ConfigChangeHandler {
    void handleChange();
}
