/*
 * Holds the outcome of one resolver step and ties it to the chain. Builder fills the fields.
 * build() then stamps the current target and the elapsed time from the chain, runs the parser, and
 * calls commit(). commit() writes the source or the flags into the record's status and records the
 * response as the chain's failure unless it is valid.
 */
package com.vivo.httpdns.response;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.i.parser.ResponseParser;
import com.vivo.httpdns.interceptor.Interceptors;

/**
 * 解析链一个环节的结果。未标记为有效的结果记为链上的失败，链据此进入下一环节
 */
public class DnsResponse {
    /**
     * The chain given to the Builder, which is the one the producing step received; commit()
     * writes the failure there.
     */
    private Interceptors.Chain<DnsResponse> chain;
    private DnsRecord record;
    private int code;
    private String message;
    private int statusCode;
    private String server;
    private String host;
    private long lookupCost;
    private int flags;
    private int source;
    private boolean valid;

    public DnsRecord getRecord() {
        return record;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getServer() {
        return server;
    }

    public long getLookupCost() {
        return lookupCost;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public DnsResponse setValid(boolean valid) {
        this.valid = valid;
        return this;
    }

    public DnsResponse setSource(int source) {
        this.source = source;
        return this;
    }

    public DnsResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResponse setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public DnsResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    /** 把来源写入记录状态，并把结果登记到链上（无效即失败） */
    public DnsResponse commit() {
        // Source wins over flags: source 2 with flags 4 gives status 2, and source 0 with flags 4
        // gives 4; a status of zero leaves the record's status as it was.
        int status = source != 0 ? source : flags;
        if (record != null && status != 0) {
            record.updateStatus(status);
        }
        if (chain != null) {
            // A valid response clears any failure carried down, so a later proceed past the end
            // returns null. Setters called after build() do not register again; commit() must run
            // again to update the chain.
            chain.setFailure(valid ? null : this);
        }
        return this;
    }

    public static class Builder {
        private final DnsResponse response = new DnsResponse();
        private String data;
        private ResponseParser parser;
        private boolean fromCache;

        /**
         * The interceptor argument is not stored.
         */
        public Builder(Interceptors.Chain<DnsResponse> chain, Interceptors<DnsResponse> interceptor) {
            response.chain = chain;
        }

        public Builder setCode(int code) {
            response.code = code;
            return this;
        }

        public Builder code(int code) {
            return setCode(code);
        }

        public Builder setMessage(String message) {
            response.message = message;
            return this;
        }

        public Builder message(String message) {
            return setMessage(message);
        }

        public Builder setStatusCode(int statusCode) {
            response.statusCode = statusCode;
            return this;
        }

        /**
         * Parsing waits until build() and happens only when a chain was given.
         */
        public Builder setData(String data, ResponseParser parser) {
            this.data = data;
            this.parser = parser;
            return this;
        }

        /**
         * A record set here is replaced by the parser's result whenever build() runs a parser.
         */
        public Builder setRecord(DnsRecord record) {
            response.record = record;
            return this;
        }

        /**
         * Defaults to false and is written onto any record in build(), overriding the record's own
         * flag.
         */
        public Builder setFromCache(boolean fromCache) {
            this.fromCache = fromCache;
            return this;
        }

        public Builder setFlags(int flags) {
            response.flags = flags;
            return this;
        }

        public Builder setValid(boolean valid) {
            response.valid = valid;
            return this;
        }

        public Builder setSource(int source) {
            response.source = source;
            return this;
        }

        public DnsResponse build() {
            Interceptors.Chain<DnsResponse> chain = response.chain;
            if (chain != null) {
                response.server = chain.getContext().getRequest().getCurrentTarget();
                // Milliseconds since the chain was created, which was just before its step
                // started.
                response.lookupCost = System.currentTimeMillis() - chain.getCreateTime();
                if (parser != null) {
                    response.record = parser.parse(response, chain.getContext().getRequest(), chain.getContext().getConfig(), data);
                }
            }
            if (response.record != null) {
                response.record.setFromCache(fromCache);
            }
            // commit() runs last, so the status and the chain's failure reflect the finished
            // fields.
            return response.commit();
        }
    }
}
