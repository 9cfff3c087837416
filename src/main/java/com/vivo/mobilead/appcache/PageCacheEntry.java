/*
 * Plain mutable holder for a cached package: its name, the time it was added and a package-changed
 * flag, with no checks on any value.
 */
package com.vivo.mobilead.appcache;

/** A page (package) ActivityPreloadManager keeps to offer after its package is installed. */
public class PageCacheEntry {
    private String packageName;
    private long addTime;
    /**
     * Starts false until setPackageChanged is called.
     */
    private boolean packageChanged;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public boolean isPackageChanged() {
        return packageChanged;
    }

    public void setPackageChanged(boolean packageChanged) {
        this.packageChanged = packageChanged;
    }
}
