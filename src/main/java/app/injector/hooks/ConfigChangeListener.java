package app.injector.hooks;

// Told about configuration changes and pay usage; getTotalUsage gives the usage counted so far.
public interface ConfigChangeListener {
    void onConfigChanged();

    void onUsageAdded(int amount);

    int getTotalUsage();
}
