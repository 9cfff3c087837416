/*
 * Runs one download as a WorkManager job and turns its outcome into a worker Result. doWork reads
 * the job's inputs and hands them to download. download runs up to retries + 1 tries of fetch,
 * stopping early when the job is cancelled, and then checks the digest. fetch streams the body to
 * disk, resuming from the bytes already on disk when resuming is allowed. Progress and the final
 * outcome go out both as EventBus DownloadEvents and, only when notify is set, through
 * NotificationHelper.
 */
package app.download.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import app.assets.loader.Logger;
import app.notify.builder.NotificationHelper;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * The job DownloadManager2.enqueue puts on WorkManager: downloads the url into name inside the destination
 * directory (DownloadManager2 creates it), resuming with a Range request when allowed and trying again up to the
 * retry count, checks the SHA-1 when one is given, and reports through EventBus (DownloadEvent) and, when asked,
 * the download notification.
 */
public class DownloadWorker extends Worker {

    private static final String TAG = "DownloadWorker";

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // the keys DownloadManager2.enqueue writes
        Data input = getInputData();
        String url = input.getString(StringDecoder2.decode(new byte[]{}, 212));
        String path = input.getString(StringDecoder.decode(new byte[]{}, 136));
        // A missing id reads as 0, so events from such a job carry task id 0.
        long id = input.getLong(StringDecoder2.decode(new byte[]{}, 225), 0L);
        boolean resume = input.getBoolean(StringDecoder2.decode(new byte[]{}, 24), false);
        int priority = input.getInt(StringDecoder2.decode(new byte[]{}, 155), 1);
        // Counts retries after the first try, so the default of 1 allows two tries in all.
        int retries = input.getInt(StringDecoder2.decode(new byte[]{}, 245), 1);
        boolean notify = input.getBoolean(StringDecoder2.decode(new byte[]{}, 80), false);
        String name = input.getString(StringDecoder.decode(new byte[]{}, 130));
        String sha1 = input.getString(StringDecoder.decode(new byte[]{}, 230));

        Logger.logPlain(TAG, "download " + id + " priority " + priority + ": " + url);
        // The file is built from the directory and the name; the worker never creates the
        // directory itself.
        return download(url, new File(path, name), id, resume, retries, notify, sha1);
    }

    Result download(String url, File file, long id, boolean resume, int retries, boolean notify, String sha1) {
        NotificationHelper helper = NotificationHelper.getInstance(getApplicationContext());
        if (notify) {
            helper.show(file.getName(), url, url, 0, 2);
        }

        boolean done = false;
        // Example: with retries = 2, attempts 0, 1 and 2 run, and the loop ends at the first one
        // that succeeds. Only IOException counts as a failed try; any other exception leaves the
        // loop and the worker.
        for (int attempt = 0; attempt <= retries && !done; attempt++) {
            // A cancelled job stops trying, and with done still false it takes the failure path
            // below.
            if (isStopped()) break;
            try {
                fetch(url, file, id, resume, notify, helper);
                done = true;
            } catch (IOException e) {
                Logger.logError(TAG, "attempt " + (attempt + 1) + " of " + url + " failed", e);
            }
        }

        // The digest is checked only after a successful fetch, and only when a 40-character hex
        // value is given; other values skip the check.
        if (done && !TextUtils.isEmpty(sha1) && sha1.length() == 40) {
            String actual = sha1Of(file);
            // sha1Of gives "" when it cannot read the file, so an unreadable file also counts as a
            // mismatch.
            if (!sha1.equalsIgnoreCase(actual)) {
                Logger.logError(TAG, "sha1 mismatch for " + url + ": " + actual);
                // The bad file is removed so that a later resumed download cannot append to
                // corrupt bytes.
                file.delete();
                done = false;
            }
        }

        // Failure posts progress 0 and drops the notification; success below posts 100 and marks
        // the notification complete.
        if (!done) {
            if (notify) helper.remove(url);
            EventBus.getDefault().post(new DownloadEvent(id, DownloadEvent.STATUS_FAILED, 0));
            return Result.failure();
        }

        if (notify) helper.complete(file, url);
        EventBus.getDefault().post(new DownloadEvent(id, DownloadEvent.STATUS_SUCCESS, 100));
        return Result.success();
    }

    private void fetch(String url, File file, long id, boolean resume, boolean notify, NotificationHelper helper) throws IOException {
        // Resuming starts from the length of the file already on disk; a partial file left by a
        // failed try is picked up by the next one.
        long have = resume && file.exists() ? file.length() : 0L;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            // Any status other than 200 or 206 is thrown, which counts as one failed try in
            // download.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // A 200 answer carries the whole body, so the file is rewritten from the start rather
            // than appended to.
            if (code == HttpURLConnection.HTTP_OK) {
                // the server sent the whole file
                have = 0L;
            }
            long length = connection.getContentLengthLong();
            // For a 206 the content length covers only the remaining bytes, so the bytes already
            // on disk are added back in. Example: 500 on disk plus 1500 sent gives a total of
            // 2000. An unknown length gives -1, and then no progress is reported.
            long total = length > 0 ? have + length : -1L;

            InputStream in = connection.getInputStream();
            // Opens the file in append mode only when the download continues from earlier bytes.
            OutputStream out = new FileOutputStream(file, have > 0);
            try {
                byte[] buffer = new byte[8192];
                long written = have;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Cancellation during the transfer becomes an IOException, which ends this
                    // try; the next loop check in download then stops.
                    if (isStopped()) throw new IOException("stopped");
                    out.write(buffer, 0, read);
                    written += read;
                    if (total > 0) {
                        // Example: 1000 of 2000 bytes written gives 50. An event goes out only
                        // when the whole percent changes, so there are at most about 101 progress
                        // events per try.
                        int percent = (int) (written * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            if (notify) helper.updateProgress(percent, url);
                            EventBus.getDefault().post(new DownloadEvent(id, DownloadEvent.STATUS_PROGRESS, percent));
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String sha1Of(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
            } finally {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff keeps each byte to two lowercase hex digits, giving 40
                // characters to compare against the given SHA-1.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any read or digest error makes the check fail rather than throw.
            return "";
        }
    }
}
