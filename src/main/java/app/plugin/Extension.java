package app.plugin;

import android.app.Application;

// An extension class listed in the plugin entries. PluginManager creates it by name and calls
// init/reInit once each, marking which of the two has run.
public abstract class Extension {
    public boolean isExecInit;
    public boolean isExecReInit;

    public abstract void init(Application application);

    public abstract void reInit(Application application);
}
