package crash.report;

import com.uc.crashsdk.export.ICrashClient;

// The app's client of the crash SDK, handed to it by UmengAnalytics.init; the app adds nothing to crash reports.
public class CrashReportClient implements ICrashClient {
}
