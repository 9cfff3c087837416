package util.link.log;

/** Whether the link helper logs. */
public class LogSwitch {
    private static volatile boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
