package core.sdk.base.common.report;

import android.content.Context;

import java.util.HashMap;

// Where the attribution plugin reports its events once; nothing in the app sets a reporter.
public final class ReportProxy {
    public interface Reporter {
        void reportEvent(Context context, String name, HashMap<String, String> params);
    }

    public static Reporter reporter;

    private ReportProxy() {
    }
}
