/*
 * Writes log lines to one file through a single-thread executor. Each level method wraps its
 * arguments in a WriteTask, which checks the file, creates it if missing, and turns the writer off
 * when that fails. The task then adds the entry to a static list shared by all instances. When the
 * list reaches maxQueueSize it is written at once; otherwise a delayed message on a main-looper
 * handler calls flush() after flushIntervalMs. LogFlusher writes each entry as a timestamped line,
 * starting the file anew once it has reached maxFileSize, and clears the list only after every
 * line is written.
 */
package com.vivo.httpdns.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public final class LogWriter {

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    private static final long DEFAULT_MAX_FILE_SIZE = 5 * 1024 * 1024;

    private static final int MSG_FLUSH = 1;
    /**
     * Static and created lazily with the LogWriter that first schedules a flush, so later
     * instances' delayed flushes go through that first instance.
     */
    private static Handler sHandler;
    /**
     * Static, so entries from every LogWriter instance land in one list and are written by
     * whichever instance flushes.
     */
    private static LinkedList<LogEntry> sEntries = new LinkedList<>();


    private String tag;
    private File logFile;
    private long maxFileSize = DEFAULT_MAX_FILE_SIZE;
    /**
     * Example: with 31 entries pending, the next one makes the size 32, which is not below 32, so
     * that task writes the list at once.
     */
    private int maxQueueSize = 32;
    /**
     * 60 * 1000 ms, one minute.
     */
    private long flushIntervalMs = 60 * 1000;
    private ExecutorService executor;

    /**
     * Set to false by WriteTask when the file is unusable and never set back to true here, so
     * later calls are dropped in enqueue.
     */
    private boolean enabled = true;

    public LogWriter(File logFile, String tag) {
        this.logFile = logFile;
        this.tag = tag;
        // One thread and an unbounded queue run writes, flushes and deletes one at a time, in
        // submission order, for this instance.
        this.executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public void verbose(String tag, String msg) {
        // Each level passes its own label, from StringDecoder, as the entry's category.
        enqueue(StringDecoder.decodeString(new byte[]{}, 131), tag, msg, null);
    }

    public void debug(String tag, String msg) {
        enqueue(StringDecoder2.decodeString(new byte[]{}, 183), tag, msg, null);
    }

    public void info(String tag, String msg) {
        enqueue(StringDecoder.decodeString(new byte[]{}, 55), tag, msg, null);
    }

    public void warn(String tag, String msg) {
        enqueue(StringDecoder2.decodeString(new byte[]{}, 233), tag, msg, null);
    }

    public void error(String tag, String msg) {
        enqueue(StringDecoder2.decodeString(new byte[]{}, 77), tag, msg, null);
    }

    /**
     * The Throwable variants keep tr so its stack trace is printed after the line.
     */
    public void verbose(String tag, String msg, Throwable tr) {
        enqueue(StringDecoder2.decodeString(new byte[]{}, 92), tag, msg, tr);
    }

    public void debug(String tag, String msg, Throwable tr) {
        enqueue(StringDecoder.decodeString(new byte[]{}, 165), tag, msg, tr);
    }

    public void info(String tag, String msg, Throwable tr) {
        enqueue(StringDecoder.decodeString(new byte[]{}, 111), tag, msg, tr);
    }

    public void warn(String tag, String msg, Throwable tr) {
        enqueue(StringDecoder2.decodeString(new byte[]{}, 141), tag, msg, tr);
    }

    public void error(String tag, String msg, Throwable tr) {
        enqueue(StringDecoder.decodeString(new byte[]{}, 152), tag, msg, tr);
    }

    public void deleteLogFile() {
        FileDeleter deleter = new FileDeleter();
        // Queued behind any pending writes, so those tasks run before the file is removed.
        executor.execute(deleter);
    }

    public void flush() {
        LogFlusher flusher = new LogFlusher();
        executor.execute(flusher);
    }

    public void setMaxFileSize(long maxFileSize) {
        // Read at the next flush, which decides from it whether to append or start the file anew.
        this.maxFileSize = maxFileSize;
    }

    public void setMaxQueueSize(int maxQueueSize) {
        this.maxQueueSize = maxQueueSize;
    }

    public void setFlushIntervalMs(long flushIntervalMs) {
        this.flushIntervalMs = flushIntervalMs;
    }

    private void enqueue(String level, String tag, String msg, Throwable tr) {
        // Checked when the call is made; tasks already queued still run their own file checks.
        if (enabled) {
            WriteTask task = new WriteTask(level, tag, msg, tr);
            executor.execute(task);
        }
    }

    public class FileDeleter implements Runnable {

        @Override
        public void run() {
            // A missing file or a non-file path leaves nothing to delete.
            if (logFile == null || !logFile.exists() || !logFile.isFile()) {
                return;
            }
            try {
                boolean result = logFile.delete();
                if (!result) {
                    // A failed delete only prints to standard output, and the writer stays
                    // enabled.
                    System.out.println(StringDecoder2.decodeString(new byte[]{}, 215));
                }
            } catch (Exception e) {
            }
        }
    }

    public class WriteTask implements Runnable {

        public WriteTask(String level, String tag, String msg, Throwable tr) {
            this.entry = new LogEntry(level, tag, msg, tr);
        }

        private LogEntry entry;

        @Override
        public void run() {
            // Logging is switched off for good when the log file cannot be used.
            do {
                if (logFile == null) {
                    enabled = false;
                    break;
                }
                // A directory or other non-file at the path cannot be written to.
                if (logFile.exists() && !logFile.isFile()) {
                    enabled = false;
                    break;
                }
                try {
                    if (!logFile.exists()) {
                        // createNewFile returns false if the file already exists by then, and that
                        // case also turns the writer off.
                        boolean result = logFile.createNewFile();
                        if (!result) {
                            enabled = false;
                        }
                    }
                } catch (Exception ignored) {
                    enabled = false;
                }
            } while (false);

            if (!enabled) {
                return;
            }

            // Entries are written once the queue is full, otherwise after the flush interval.
            sEntries.add(entry);
            if (sEntries.size() < maxQueueSize) {
                if (sHandler == null) {
                    sHandler = new MainHandler(LogWriter.this);
                }
                // Only one delayed flush is pending at a time; entries added before it fires are
                // written with it.
                if (!sHandler.hasMessages(MSG_FLUSH)) {
                    Message msg = sHandler.obtainMessage(MSG_FLUSH);
                    sHandler.sendMessageDelayed(msg, flushIntervalMs);
                }
            } else {
                if (sHandler != null) {
                    // The pending delayed flush is cancelled because this write empties the list
                    // now.
                    sHandler.removeMessages(MSG_FLUSH);
                }
                LogFlusher logFlusher = new LogFlusher();
                // Run inline on the executor thread rather than queued, so the list is written
                // before the next task starts.
                logFlusher.run();
            }
        }
    }

    public static class MainHandler extends Handler {

        private WeakReference<LogWriter> writerRef;

        public MainHandler(LogWriter writer) {
            // Messages are handled on the main thread, but flush() only queues a LogFlusher on the
            // executor.
            super(Looper.getMainLooper());
            // A weak reference keeps the static handler from holding the writer; if the writer is
            // gone, the delayed flush does nothing.
            writerRef = new WeakReference<>(writer);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FLUSH) {
                LogWriter writer = writerRef.get();
                if (writer != null) {
                    writer.flush();
                }
            } else {
                super.handleMessage(msg);
            }
        }
    }

    public class LogFlusher implements Runnable {

        @Override
        public void run() {
            // On an exception the list is not cleared, so the same entries are written again by
            // the next flush.
            int size = sEntries.size();
            if (size <= 0) {
                return;
            }
            PrintWriter writer = null;
            try {
                // The file is started anew once it has reached the size limit.
                boolean append = logFile.length() < maxFileSize;
                writer = new PrintWriter(new FileOutputStream(logFile, append));
                String timeFormat = StringDecoder2.decodeString(new byte[]{}, 85);
                // The pattern comes from StringDecoder, and the fixed locale keeps the output
                // independent of the device locale.
                SimpleDateFormat format = new SimpleDateFormat(timeFormat, Locale.CHINA);
                for (int i = 0; i < size; i++) {
                    LogEntry entry = sEntries.get(i);
                    long time = entry.timestamp;
                    // Each line holds the time, the process id and this writer's tag, then the
                    // entry's category, message and detail. Because of the argument order in
                    // enqueue, message holds the caller's tag and detail holds the caller's msg.
                    String s = format.format(new Date(time))
                            + StringDecoder.decodeString(new byte[]{}, 253) + android.os.Process.myPid()
                            + StringDecoder.decodeString(new byte[]{}, 88) + tag
                            + StringDecoder.decodeString(new byte[]{}, 155) + entry.category
                            + StringDecoder.decodeString(new byte[]{}, 240) + entry.message
                            + StringDecoder.decodeString(new byte[]{}, 190) + entry.detail;
                    writer.write(s);
                    String line = StringDecoder2.decodeString(new byte[]{}, 215);
                    writer.write(line);
                    if (entry.throwable != null) {
                        entry.throwable.printStackTrace(writer);
                    }
                    // Flushing after each entry pushes every line to the file before the next one
                    // is built.
                    writer.flush();
                }
                sEntries.clear();
            } catch (Exception ignored) {
            } finally {
                if (writer != null) {
                    // Closing the PrintWriter also closes the FileOutputStream under it.
                    writer.close();
                }
            }
        }
    }

    public static class LogEntry {

        /**
         * Holds the level label passed by the level methods.
         */
        private String category;
        private String message;
        private String detail;
        private Throwable throwable;
        private long timestamp;

        public LogEntry(String category, String message, String detail, Throwable throwable) {
            // Stamped when enqueue builds the WriteTask on the caller's thread, so the logged time
            // is the call time, not the flush time.
            this.timestamp = System.currentTimeMillis();
            this.category = category;
            this.message = message;
            this.detail = detail;
            this.throwable = throwable;
        }
    }

    private static final String stringH;
    private static final String stringI;
    private static final String stringJ;
    private static final String stringK;
    private static final String stringL;

    static {
        byte[] bytes = {};
        int k = 89;
        stringJ = StringDecoder.decodeString(bytes,k);
        bytes = new byte[]{};
        k = 204;
        stringH = StringDecoder2.decodeString(bytes,k);
        bytes = new byte[]{};
        k = 167;
        stringL = StringDecoder2.decodeString(bytes,k);
        bytes = new byte[]{};
        k = 200;
        stringK = StringDecoder2.decodeString(bytes,k);
        bytes = new byte[]{};
        k = 126;
        stringI = StringDecoder2.decodeString(bytes,k);
    }
}
