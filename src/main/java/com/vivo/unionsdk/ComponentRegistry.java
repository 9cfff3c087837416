/*
 * Indexes component entries by name in HashMaps, keeping activity entries in separate maps so
 * callers can look them up without type checks. Each add method writes to its own map and, for an
 * ActivityEntry, also to allActivities; the getters hand out the maps themselves, so changes made
 * by callers show up here.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.component.ActivityEntry;
import com.vivo.unionsdk.component.ComponentInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The components the installed app declares: foreground components (activities, libraries) and
 * background ones (receivers, services), by name.
 */
public class ComponentRegistry {
    private final Map<String, ComponentInfo> components = new HashMap<>();
    private final Map<String, ActivityEntry> activities = new HashMap<>();
    /**
     * Holds activity entries from both add methods; an entry with the same name as an earlier one
     * replaces it.
     */
    private final Map<String, ActivityEntry> allActivities = new HashMap<>();
    private final Map<String, ComponentInfo> backgroundComponents = new HashMap<>();
    private Bundle metaData;

    public void addComponent(ComponentInfo info) {
        components.put(info.getName(), info);
        if (info instanceof ActivityEntry) {
            activities.put(info.getName(), (ActivityEntry) info);
            allActivities.put(info.getName(), (ActivityEntry) info);
        }
    }

    public void addBackgroundComponent(ComponentInfo info) {
        backgroundComponents.put(info.getName(), info);
        if (info instanceof ActivityEntry) {
            allActivities.put(info.getName(), (ActivityEntry) info);
        }
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }

    /**
     * Returns null until setMetaData is called.
     */
    public Bundle getMetaData() {
        return metaData;
    }

    public Map<String, ComponentInfo> getComponents() {
        return components;
    }

    public Map<String, ActivityEntry> getActivities() {
        return activities;
    }

    public Map<String, ActivityEntry> getAllActivities() {
        return allActivities;
    }

    public Map<String, ComponentInfo> getExcludedComponents() {
        return backgroundComponents;
    }
}
