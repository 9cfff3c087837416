/*
 * Holds one parsed activity-style entry: the name kept by ComponentInfo, plus an integer priority
 * and the intent filters attached to it. The loader fills it one filter at a time.
 */
package com.vivo.unionsdk.component;

import android.content.IntentFilter;

import java.util.ArrayList;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ActivityEntry extends ComponentInfo {

    private int priority;
    private ArrayList<IntentFilter> intentFilters = new ArrayList<>();

    public ActivityEntry(String name) {
        super(name);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public ArrayList<IntentFilter> getIntentFilters() {
        return this.intentFilters;
    }

    public int getPriority() {
        return this.priority;
    }

    @Override
    public String toString() {
        // Builds a debug string from decoded fixed pieces around the name and the filter list's
        // own toString output.
        return StringDecoder2.decode(new byte[] {}, 35)
                + getName()
                + StringDecoder2.decode(new byte[] {}, 71)
                + this.intentFilters
                + StringDecoder.decodeString(new byte[] {}, 16);
    }

    /**
     * Null filters are dropped, so the list only ever holds non-null entries.
     */
    public void addIntentFilter(IntentFilter intentFilter) {
        if (intentFilter != null) {
            this.intentFilters.add(intentFilter);
        }
    }
}
