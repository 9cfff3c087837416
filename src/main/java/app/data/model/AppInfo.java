package app.data.model;

import java.io.Serializable;

/**
 * A page or download description: ActivityLauncher fills tag/extra, WebViewActivity's download handler the rest.
 */
public class AppInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String tag;
    public String extra;
    public String brief;
    public String url;
    public int type;
    public int code;
    public int title;
    public int version;
}
