package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;
import android.util.Log;

import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

/**
 * Logs SDK errors and reports them to the report server.
 */
public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();
    private Context context;

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @param crash true for an error that broke a call of the game, false for one the SDK recovered from
     */
    public void report(Throwable throwable, boolean crash) {
        LOG.e("CrashReporter", crash ? "call failed" : "recovered", throwable);
        if (context == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("crash", String.valueOf(crash));
        map.put("stack", Log.getStackTraceString(throwable));
        ReportHelper.reportWithCode(map, context, 1, context.getPackageName(), null);
    }
}
