package app.counter;

// The time (ms) of the last counted page event (PreferenceStore).
public class Counter {
    private static final Counter instance = new Counter();
    public long value;

    public static Counter getInstance() {
        return instance;
    }
}
