package app.download.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;

import app.assets.loader.Logger;
import app.assets.loader.PrefsHelper;
import app.notify.builder.NotificationHelper;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManager2 {

    public static DownloadManager2 instance;
    public Context context;
    public HashMap<Long, DownloadTask> tasks;
    public HashMap<Long, TaskCallback> callbacks;
    public HashMap<String, Boolean> notifyMap;
    public HashMap<String, Boolean> resumeMap;

    public DownloadManager2(Context context) {
        this.context = context;
        tasks = new HashMap<>();
        notifyMap = new HashMap<>();
        resumeMap = new HashMap<>();
        callbacks = new HashMap<>();
        EventBus.getDefault().register(this);
    }

    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    public void cancelTask(String urlOf) {
        try {
            long key = 0L;
            if (tasks != null) {
                for (long taskKey: tasks.keySet()) {
                    DownloadTask downloadTask = tasks.get(taskKey);
                    String url = DownloadTask.getUrl(downloadTask);
                    if (TextUtils.isEmpty(url)) continue;
                    if (urlOf.equals(url)) {
                        key = taskKey;
                        break;
                    }
                }
            }

            boolean canResume = false;
            if (resumeMap != null && resumeMap.containsKey(urlOf)) {
                canResume = resumeMap.get(urlOf);
            }

            if (canResume) {
                NotificationHelper.getInstance(context).remove(urlOf);
            }

            // Cancela a solicitação do WorkManager
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(key));

            // Remove os callbacks e a tarefa
            if (callbacks != null) {
                if (callbacks.containsKey(key)) callbacks.remove(key);
            }

            if (tasks != null) {
                if (tasks.containsKey(key)) tasks.remove(key);
            }

            if (notifyMap != null) {
                if (notifyMap.containsKey(urlOf)) notifyMap.remove(urlOf);
            }

            if (resumeMap != null) {
                if (resumeMap.containsKey(urlOf)) resumeMap.remove(urlOf);
            }
        } catch (IllegalArgumentException ignored) {
        }
    }

    public final long enqueue(DownloadTask downloadTask) {
        // Configura o diretório de destino
        String customDest = null;
        boolean enableRetry = DownloadTask.getAllowResume(downloadTask);
        String fileName = DownloadTask.getName(downloadTask);
        int maxRetryCount = DownloadTask.getMaxRetries(downloadTask);
        boolean enableNotification = DownloadTask.getNotify(downloadTask);
        int priorityLevel = DownloadTask.getPriority(downloadTask);
        String sha1 = DownloadTask.getChecksum(downloadTask);
        String url = DownloadTask.getUrl(downloadTask);

        String title = "";
        if (url.indexOf(StringDecoder2.decode(new byte[]{}, 126)) != -1) {
            title = url.substring(url.lastIndexOf(StringDecoder.decode(new byte[]{}, 255)) + 1);
        }

        if (title.contains(StringDecoder.decode(new byte[]{}, 227))) {
            title = title.replaceAll(StringDecoder2.decode(new byte[]{}, 27), "");
        }

        Logger.logPlain(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 11) + title);


        if (!TextUtils.isEmpty(DownloadTask.getDirectory(downloadTask))) {
            customDest = DownloadTask.getDirectory(downloadTask);
        }

        File dest;
        if (customDest != null) {
            dest = new File(customDest, title);
        } else {
            dest = new File(getDownloadDir(context), title);
        }

        if (!dest.exists()) {
            dest.mkdirs();
        }


        int hash = (int) (NotificationHelper.getInstance(context).computeHash(url.getBytes()) & 0xffffffffL);

        // Cancel the task if it already exists before enqueueing it again
        if (tasks.containsKey((long) hash)) {
            cancelWork((long) hash);
        }

        // Armazena o URL e estado inicial
        tasks.put((long) hash, downloadTask);

        // Configura os parâmetros de entrada para o Worker
        Data inputData = new Data.Builder()
                .putString(StringDecoder2.decode(new byte[]{}, 212), url)
                .putString(StringDecoder.decode(new byte[]{}, 136), dest.getPath())
                .putLong(StringDecoder2.decode(new byte[]{}, 225), hash)
                .putBoolean(StringDecoder2.decode(new byte[]{}, 24), enableRetry)
                .putInt(StringDecoder2.decode(new byte[]{}, 155), priorityLevel)
                .putInt(StringDecoder2.decode(new byte[]{}, 245), maxRetryCount)
                .putBoolean(StringDecoder2.decode(new byte[]{}, 80), enableNotification)
                .putString(StringDecoder.decode(new byte[]{}, 130), fileName)
                .putString(StringDecoder.decode(new byte[]{}, 230), sha1)
                .build();

        // Configura a solicitação de trabalho único
        OneTimeWorkRequest downloadWorkRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(hash)) // Tagueando a solicitação para controle
                .setInputData(inputData)
                .build();

        // Enfileira a solicitação usando um nome único para evitar duplicação
        WorkManager.getInstance(context).enqueueUniqueWork(
                String.valueOf(hash), // Nome único da tarefa
                ExistingWorkPolicy.KEEP,  // Manter a tarefa existente se uma com o mesmo nome estiver sendo enfileirada
                downloadWorkRequest
        );

        PrefsHelper.putString(StringDecoder.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 25), String.valueOf(hash));

        return hash;
    }

    public void registerCallback(long downloadId, TaskCallback listener) {
        callbacks.put(downloadId, listener);
    }

    public final String getDownloadDir(@NonNull Context context) {
        String targetDir;
        File rootDir = context.getExternalCacheDir();
        if (rootDir == null) {
            rootDir = context.getCacheDir();
        }
        targetDir = rootDir.getPath() + StringDecoder.decode(new byte[]{}, 46);
        return targetDir;
    }

    public long submit(DownloadTask downloadTask) {

        long hash = 0L;
        if (downloadTask != null) {

            String urlOf = DownloadTask.getUrl(downloadTask);

            notifyMap.put(urlOf, DownloadTask.getNotify(downloadTask));
            resumeMap.put(urlOf, DownloadTask.getAllowResume(downloadTask));

            if (TextUtils.isEmpty(DownloadTask.getName(downloadTask))) {
                long time = System.currentTimeMillis();
                downloadTask.setName(String.valueOf(time));
            }

            hash = enqueue(downloadTask);
        }
        return hash;
    }

    // Cancela a tarefa
    public final void cancelWork(long hash) {

        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(hash));

        // Remove o callback
        if (callbacks != null) {
            if (callbacks.containsKey(hash)) callbacks.remove(hash);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent event) {
        if (event != null) {
            TaskCallback downloadCallback = callbacks.get(event.getTaskId());
            if (downloadCallback != null) {
                downloadCallback.onTaskEvent(event);
            }
        }
    }

    public interface TaskCallback {
        void onTaskEvent(DownloadEvent downloadEvent);
    }

    public static class DownloadTask {

        public String url;
        public String name;
        public String directory = "";
        public boolean notify;
        public boolean allowResume;
        public int priority = 1;
        public int maxRetries = 1;
        public String checksum = "";

        public DownloadTask(String url) {
            this.url = url;
        }

        public static String getDirectory(DownloadTask downloadTask) {
            return downloadTask.directory;
        }

        public static int getMaxRetries(DownloadTask downloadTask) {
            return downloadTask.maxRetries;
        }

        public static boolean getAllowResume(DownloadTask downloadTask) {
            return downloadTask.allowResume;
        }

        public static String getChecksum(DownloadTask downloadTask) {
            return downloadTask.checksum;
        }

        public static int getPriority(DownloadTask downloadTask) {
            return downloadTask.priority;
        }

        public static String getUrl(DownloadTask downloadTask) {
            return downloadTask.url;
        }

        public static String getName(DownloadTask downloadTask) {
            return downloadTask.name;
        }

        public static boolean getNotify(DownloadTask downloadTask) {
            return downloadTask.notify;
        }

        public DownloadTask setName(String name) {
            this.name = name;
            return this;
        }

        public DownloadTask setAllowResume(boolean allowResume) {
            this.allowResume = allowResume;
            return this;
        }

        public DownloadTask setNotify(boolean notify) {
            this.notify = notify;
            return this;
        }

        public DownloadTask setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public DownloadTask setChecksum(String checksum) {
            this.checksum = checksum;
            return this;
        }

        public DownloadTask setPriority(int priority) {
            this.priority = priority;
            return this;
        }

    }
}
