package ad.sdk.core.handler;

public class AdModelBase {

    public void fail(int code) {
    }
}
