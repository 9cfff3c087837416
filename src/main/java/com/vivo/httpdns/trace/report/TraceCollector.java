/*
 * Listens to interceptor task events and builds one RequestTrace for each task whose name is in a
 * fixed list of traced operations, then hands all traces to the collector as one event.
 * onTaskStarted pushes every interceptor onto activeTasks and, for traced ones, opens a trace on
 * openTraces. onTaskSucceeded fills in the top open trace from the response, and onTaskFinished
 * pops it and computes its timing. Once no task is active and reporting on idle is allowed, the
 * traces are dispatched. Starts and finishes must nest in pairs because the open trace is taken
 * from the top of a stack.
 */
package com.vivo.httpdns.trace.report;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.interceptor.Interceptors;
import com.vivo.httpdns.interceptor.TaskListener;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.collector.RequestTrace;
import com.vivo.httpdns.collector.TraceEvent;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.fetch.DnsCacheInterceptor;
import com.vivo.httpdns.f.resolve.CachedTask;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * trace的信息收集类
 */
public class TraceCollector implements TaskListener<DnsResponse> {

    private static final String LOG_TAG = null;
    /**
     * Current nesting level: raised when a traced task starts and lowered when it finishes.
     */
    private int depth = 0;
    /**
     * Every trace opened so far, in start order. Nothing in this class clears it, so each dispatch
     * sends all traces collected up to that point.
     */
    private final List<RequestTrace> traces = new ArrayList<RequestTrace>();
    /**
     * Traces of traced tasks that have started but not finished, with the innermost on top.
     */
    private final Stack<RequestTrace> openTraces = new Stack<RequestTrace>();
    /**
     * All started, unfinished interceptors, traced or not; the stack becoming empty marks the
     * moment to report.
     */
    private final Stack<Interceptors<DnsResponse>> activeTasks = new Stack<Interceptors<DnsResponse>>();
    /**
     * Last trace popped, whose total time is subtracted from the next finished trace's lookup
     * cost.
     */
    private RequestTrace previousTrace;
    /**
     * Starts true and changes only when a fallback request starts, becoming false for a
     * DnsCacheInterceptor and true for any other interceptor.
     */
    private boolean reportOnIdle = true;

    private final List<String> traceOperations;
    private final BaseCollector collector;

    /**
     * collector may be null, in which case dispatchTraces does nothing.
     */
    public TraceCollector(BaseCollector collector) {
        this.collector = collector;
        traceOperations = new ArrayList<String>();
        // Only interceptor names in this list get a trace; any other interceptor is tracked only
        // in activeTasks.
        traceOperations.add(StringDecoder.decodeString(new byte[]{}, 138));
        traceOperations.add(StringDecoder.decodeString(new byte[]{}, 221));
        traceOperations.add(StringDecoder.decodeString(new byte[]{}, 230));
        traceOperations.add(StringDecoder2.decodeString(new byte[]{}, 148));
    }

    @Override
    public void onTaskFinished(Interceptors.Chain<DnsResponse> chain, Interceptors<DnsResponse> interceptor) {

        final boolean isDebug = Logger.verboseEnabled;
        if (isDebug) {
            String msg = StringDecoder2.decodeString(new byte[]{}, 176) + interceptor.getName();
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 178), msg);
        }

        // Stack.remove(Object) drops the first element that matches by equals, which need not be
        // the top of the stack.
        activeTasks.remove(interceptor);
        if (traceOperations.contains(interceptor.getName())) {
            // The finishing task is taken to own the most recent open trace, which holds when
            // traced tasks nest strictly.
            RequestTrace trace = openTraces.pop();
            if (trace != null) {
                long current = System.currentTimeMillis();
                trace.setTotalTime(current - trace.getCreateTime());

                long lastTotalCost = 0;
                if (previousTrace != null) {
                    lastTotalCost = previousTrace.getTotalTime();
                }
                // For example, a trace created at 1000 and finished at 1300, after a previous
                // total of 200, gets totalTime 300 and lookupCost 1300 - 1000 - 200 = 100. With no
                // previous trace the two values are equal. This replaces any lookup cost copied
                // from a cached response in onTaskSucceeded.
                trace.setLookupCost(current - trace.getCreateTime() - lastTotalCost);

                if (isDebug) {
                    String msg = StringDecoder2.decodeString(new byte[]{}, 69) + interceptor.getName() + StringDecoder2.decodeString(new byte[]{}, 121) + trace.getLookupCost();
                    Logger.debug(StringDecoder.decodeString(new byte[]{}, 156), msg);
                }

            }
            // Kept so the next trace to finish subtracts this one's total, and the nesting level
            // drops by one.
            previousTrace = trace;
            depth--;
        }

        // Reports only when the last active task, traced or not, has finished and fallback
        // handling has not turned idle reporting off.
        if (activeTasks.isEmpty() && reportOnIdle) {
            dispatchTraces();
        }
    }

    @Override
    public void onTaskStarted(Interceptors.Chain<DnsResponse> chain, Interceptors<DnsResponse> interceptor) {

        if (Logger.verboseEnabled) {
            String msg = StringDecoder.decodeString(new byte[]{}, 111) + interceptor.getName();
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 127), msg);
        }

        // Every interceptor is pushed, so activeTasks stays non-empty until the outermost task
        // finishes.
        activeTasks.add(interceptor);

        if (traceOperations.contains(interceptor.getName())) {
            RequestTrace trace = new RequestTrace(depth++, interceptor.getName());
            // The context request is cast to HttpRequest, so traced operations need a request of
            // that type.
            HttpRequest httpRequest = (HttpRequest) chain.getContext().getRequest();
            Config config = chain.getContext().getConfig();
            trace.setStatusCode(httpRequest.getStatusCode())
                    .setHost(httpRequest.getHost())
                    .setScheme(config.isHttps() ? StringDecoder2.decodeString(new byte[]{}, 205) : StringDecoder2.decodeString(new byte[]{}, 242))
                    .setScheme(httpRequest.getScheme())
                    .setNetType(httpRequest.getNetType())
                    .setIndex(depth);
            if (httpRequest.isSuccess()) {
                trace.setSuccess(true);
            }
            // reportOnIdle changes only for fallback requests; a start without fallback keeps the
            // previous setting.
            if (httpRequest.isFallback()) {
                trace.setFallback(true);
                //降级时，由缓存拦截器开始的任务全部结束后不立即上报
                if (interceptor instanceof DnsCacheInterceptor) {
                    reportOnIdle = false;
                } else {
                    reportOnIdle = true;
                }
            }
            // The trace goes into both collections: openTraces to pair it with its finish, and
            // traces for reporting.
            openTraces.add(trace);
            traces.add(trace);
        }
    }

    @Override
    public void onTaskSucceeded(Interceptors.Chain<DnsResponse> chain, Interceptors<DnsResponse> interceptor, DnsResponse response) {
        // A response that arrives while no trace is open is logged as a warning and dropped.
        if (openTraces.isEmpty()) {
            Logger.warn(StringDecoder.decodeString(new byte[]{}, 45), StringDecoder2.decodeString(new byte[]{}, 28));
            return;
        }
        // peek leaves the trace open. It is the innermost traced task, which is the enclosing one
        // when the responding interceptor is not traced.
        RequestTrace peek = openTraces.peek();
        if (response != null && peek != null) {
            peek.setServer(response.getServer());
            peek.setErrorCode(response.getCode());
            // Only CachedTask responses mark the trace detailed and copy the response's lookup
            // cost.
            if (interceptor instanceof CachedTask) {
                peek.setDetailed(true);
                long lookupCost = response.getLookupCost();
                peek.setLookupCost(lookupCost);
            }
            // path stays empty when the response has no record, and in that case the status code
            // is not copied either.
            String path = "";
            DnsRecord dnsRecord = response.getRecord();
            if (dnsRecord != null) {
                path = Arrays.toString(dnsRecord.getIps());
                peek.setPath(path).setStatusCode(response.getStatusCode());
            }

            // A null interceptor gets a fixed placeholder name, which is used only in the log
            // message.
            String interceptorName = interceptor != null ? interceptor.getName() : StringDecoder2.decodeString(new byte[]{}, 41);
            if (Logger.verboseEnabled) {
                String msg = StringDecoder.decodeString(new byte[]{}, 213) + interceptorName + StringDecoder2.decodeString(new byte[]{}, 169) + response.getStatusCode() + StringDecoder2.decodeString(new byte[]{}, 14) + response.getCode()
                        + StringDecoder.decodeString(new byte[]{}, 210) + response.getLookupCost() + StringDecoder.decodeString(new byte[]{}, 225) + response.getServer() + StringDecoder.decodeString(new byte[]{}, 155) + path;
                Logger.debug(StringDecoder2.decodeString(new byte[]{}, 97), msg);
            }
        }
    }


    /**
     * Wraps the whole traces list in one TraceEvent and passes it to the collector; it is called
     * from onTaskFinished once activeTasks is empty.
     */
    private void dispatchTraces() {
        if (collector != null) {
            TraceEvent traceEvent =
                    TraceEvent.create(StringDecoder2.decodeString(new byte[]{}, 246), traces);
            collector.dealEvent(traceEvent);
        }
    }

}
