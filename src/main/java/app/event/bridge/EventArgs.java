package app.event.bridge;

/**
 * Holds an integer code together with an optional array of arguments.
 */
public class EventArgs {
    public int code;
    public Object[] args;

    /**
     * @param code Code of the event.
     * @param args Optional positional payload.
     */
    public EventArgs(int code, Object... args) {
        this.code = code;
        // args is the caller's array, not a copy. With no extra arguments it is empty rather than
        // null.
        this.args = args;
    }

    /** @return The code passed to the constructor. */
    public int getCode() { return code; }
    /** @return The arguments passed to the constructor. */
    public Object[] getArgs() { return args; }
}
