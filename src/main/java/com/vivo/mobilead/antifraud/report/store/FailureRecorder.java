package com.vivo.mobilead.antifraud.report.store;

import java.util.ArrayList;
import java.util.List;

/** Keeps the bodies of the last id requests the server refused, with their tags. */
public class FailureRecorder {
    private static final int MAX = 10;
    private static final FailureRecorder INSTANCE = new FailureRecorder();
    private final List<String[]> records = new ArrayList<>();

    public static FailureRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String body, String tag) {
        if (records.size() >= MAX) {
            records.remove(0);
        }
        records.add(new String[]{body, tag});
    }
}
