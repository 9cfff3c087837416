package sdk.pay.core.model;

// A login step's result: its name and code (0 done, 1 failed or cancelled, 2 privacy not agreed).
public class ResultEvent {
    public final String name;
    public final int code;

    public ResultEvent(String name, int code) {
        this.name = name;
        this.code = code;
    }
}
