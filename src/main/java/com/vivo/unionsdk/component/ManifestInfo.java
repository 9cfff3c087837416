/*
 * Plain holder that collects manifest entries into nine separate lists, one for each adder, and
 * hands each list back through its getter. The lists start empty, keep insertion order and keep
 * duplicates; nothing is checked or merged between them.
 */
package com.vivo.unionsdk.component;

import java.util.ArrayList;

/**
 * The SDK's bundled manifest description: what the host must declare, must not declare, and the
 * names it must not take.
 */
public class ManifestInfo {
    private final ArrayList<ActivityEntry> activities = new ArrayList<>();
    private final ArrayList<ActivityEntry> excludedActivities = new ArrayList<>();
    private final ArrayList<ActivityEntry> conflictActivities = new ArrayList<>();
    private final ArrayList<ComponentInfo> requiredComponents = new ArrayList<>();
    private final ArrayList<ComponentInfo> excludedComponents = new ArrayList<>();
    private final ArrayList<MetaEntry> metaEntries = new ArrayList<>();
    private final ArrayList<String> resourceNames = new ArrayList<>();
    private final ArrayList<String> otherResourceNames = new ArrayList<>();
    private final ArrayList<String> extraResourceNames = new ArrayList<>();

    public void addActivity(ActivityEntry entry) {
        activities.add(entry);
    }

    /**
     * Adds to excludedActivities, which getExcludedActivities returns.
     */
    public void addUnexportedActivity(ActivityEntry entry) {
        excludedActivities.add(entry);
    }

    /**
     * Adds to conflictActivities, which getConflictActivities returns.
     */
    public void addUnexportedEntry(ActivityEntry entry) {
        conflictActivities.add(entry);
    }

    public void addComponent(ComponentInfo info) {
        requiredComponents.add(info);
    }

    /**
     * Adds to excludedComponents, while addComponent fills requiredComponents.
     */
    public void addUnexportedComponent(ComponentInfo info) {
        excludedComponents.add(info);
    }

    public void addMetaData(MetaEntry entry) {
        metaEntries.add(entry);
    }

    /**
     * Permission names go to resourceNames, which getResourceNames returns.
     */
    public void addPermission(String name) {
        resourceNames.add(name);
    }

    /**
     * Uses-permission names go to otherResourceNames.
     */
    public void addUsesPermission(String name) {
        otherResourceNames.add(name);
    }

    /**
     * Uses-feature names go to extraResourceNames.
     */
    public void addUsesFeature(String name) {
        extraResourceNames.add(name);
    }

    /**
     * Returns the live list, not a copy, as every getter here does, so a caller that changes it
     * changes this object.
     */
    public ArrayList<ActivityEntry> getActivities() {
        return activities;
    }

    public ArrayList<ActivityEntry> getExcludedActivities() {
        return excludedActivities;
    }

    public ArrayList<ActivityEntry> getConflictActivities() {
        return conflictActivities;
    }

    public ArrayList<ComponentInfo> getRequiredComponents() {
        return requiredComponents;
    }

    public ArrayList<ComponentInfo> getExcludedComponents() {
        return excludedComponents;
    }

    public ArrayList<MetaEntry> getMetaEntries() {
        return metaEntries;
    }

    public ArrayList<String> getResourceNames() {
        return resourceNames;
    }

    public ArrayList<String> getOtherResourceNames() {
        return otherResourceNames;
    }

    public ArrayList<String> getExtraResourceNames() {
        return extraResourceNames;
    }
}
