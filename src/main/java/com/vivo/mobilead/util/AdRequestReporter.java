/*
 * Reports that an ad request was sent, as a "request" event built by AdReportUtil2.report.
 */
package com.vivo.mobilead.util;

/** Report of an ad request being sent (AdLoadTask). */
public class AdRequestReporter {

    public static void reportRequest(String adSource, String requestId, String positionId, String appId,
                                     int sourceType, int loadMode, int templateType, int retry, int count,
                                     int timeout, int maxCount, int extraType, boolean hasExtras) {
        // No AdInfo is passed, so the request and position ids appear only as these query
        // parameters; hasExtras is sent as 1 or 0.
        AdReportUtil2.report("request", null, "source", adSource, "request", requestId, "position", positionId,
                "appId", appId, "sourceType", sourceType, "loadMode", loadMode, "template", templateType,
                "retry", retry, "count", count, "timeout", timeout, "maxCount", maxCount, "extraType", extraType,
                "extras", hasExtras ? 1 : 0);
    }
}
