/*
 * Holds one notice's fields, each with a plain getter and setter that does no checking. Fields
 * never set keep the Java defaults: null for the strings and 0 for the ints.
 */
package app.info;

/**
 * One notice parsed by NoticeDialog.
 */
public class ItemInfo {
    private String name;
    private String url;
    private String title;
    /**
     * An id that was never set reads as 0, the same as a real id of 0.
     */
    private int id;
    /**
     * Stored exactly as given, like showLimit and buttonAction: no range is checked here, so
     * negative or unknown codes reach whatever reads them.
     */
    private int displayMode;
    private int showLimit;
    private int buttonAction;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    public int getButtonAction() {
        return buttonAction;
    }

    public void setButtonAction(int buttonAction) {
        this.buttonAction = buttonAction;
    }
}
