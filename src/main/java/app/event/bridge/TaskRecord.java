package app.event.bridge;

/**
 * An ad task event for the game, posted on the EventBus and forwarded by DorveBexActivity.adevent: pages 0 is a click
 * (AdClickedCall with the id), pages 3 a result (AdResultCall, success when level is 0).
 */
public class TaskRecord {
    private String id;
    private String version;
    private String title;
    private String source;
    private String summary;
    private String extra;
    private boolean enabled;
    private String type;
    private int level;
    private int pages;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getVersion() { return version; }
    public String getTitle() { return title; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getSummary() { return summary; }
    public String getExtra() { return extra; }
    public boolean getEnabled() { return enabled; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getPages() { return pages; }
    public void setPages(int pages) { this.pages = pages; }

    @Override
    public String toString() {
        return "TaskRecord{id=" + id + ", version=" + version + ", title=" + title + ", source=" + source
                + ", summary=" + summary + ", extra=" + extra + ", enabled=" + enabled + ", type=" + type
                + ", level=" + level + ", pages=" + pages + "}";
    }
}
