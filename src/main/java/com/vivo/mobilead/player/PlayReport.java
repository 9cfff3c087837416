package com.vivo.mobilead.player;

import com.vivo.ad.model.AdInfo;

/** What a finished playback reports as its material-cache result. */
public class PlayReport {
    public AdInfo adInfo;
    public String sceneId;
    public String requestId;
    public String sourceAppend;
    public int result;
    public String materialUrl;
    public String positionId;
    public String extra;
}
