package app.database;

import java.util.ArrayList;
import java.util.List;

import app.assets.loader.Logger;

// The events kept for the stats server (name, JSON). That server is not part of this app and none is reachable
// here, so an upload only reports what waits.
public class EventUploader {
    private static final String TAG = "EventUploader";
    private static final EventUploader instance = new EventUploader();
    private final List<String[]> records = new ArrayList<>();

    public static EventUploader getInstance() {
        return instance;
    }

    public synchronized void insertRecord(String name, String json) {
        records.add(new String[]{name, json});
    }

    public synchronized void startUpload() {
        Logger.logInfo(TAG, records.size() + " events wait for the stats server");
    }

    public synchronized void uploadLogs() {
        Logger.logInfo(TAG, "no stats server: logs kept");
    }
}
