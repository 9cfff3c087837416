/*
 * Range checks over download status codes. The four tests do not overlap, and a code such as 190
 * or 600 matches none of them.
 */
package com.vivo.ic.dm;

/**
 * 下载状态码（190 等待，192 下载中，193-196 暂停，2xx 成功，4xx/5xx 失败）
 */
public final class Downloads {
    public static final class Impl {
        public static final int STATUS_RUNNING = 192;

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            // Both 4xx and 5xx count, so 404 and 503 are errors, while 600 is not.
            return status >= 400 && status < 600;
        }

        public static boolean isStatusPause(int status) {
            return status >= 193 && status <= 196;
        }

        public static boolean isDownloading(int status) {
            return status == STATUS_RUNNING;
        }
    }
}
