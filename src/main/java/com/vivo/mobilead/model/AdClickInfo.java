/*
 * Each setter only assigns its field and returns the same object; nothing here checks or derives a
 * value. The fields are public, so some are filled by plain assignment instead of a setter. create
 * sets six fields in one chain, and every field left unset keeps Java's default of 0, false or
 * null.
 */
package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.mobilead.model.track.TrackCallback;

/**
 * Where and how an ad was clicked, carried from the clicked view to AdDispatcher and the click reports.
 * The setters return this so a view can fill it in one expression.
 */
public class AdClickInfo {
    /**
     * Of the fields in this group, only sourceType, backUrlInfo and status have setters;
     * reportKey, position, resultCode and the others are written only by direct assignment.
     */
    public String reportKey;
    public int position;
    public int resultCode;
    public int sourceType;
    public BackUrlInfo backUrlInfo;
    public String extraMsg;
    public int extraCode;
    public int loadType;
    public int defaultResult;
    public String clickExtra;
    public int fallbackResult;
    public int reportCode;
    public boolean touchEnabled;
    public boolean promptInstall;
    public String clickTag;
    public int type;
    public int status;

    /**
     * The raw and plain coordinate pairs are stored exactly as passed; nothing here converts one
     * pair into the other.
     */
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    /**
     * Offsets are doubles, unlike the int coordinates, so fractional values are kept.
     */
    public double offsetX;
    public double offsetY;
    /**
     * jumpType has its own setter and is separate from jump, which the three jump setters write.
     */
    public int jumpType;

    /**
     * There are two click-area fields: area is an int code and clickArea is a View. The two
     * setClickArea overloads each write a different one.
     */
    public int area;
    public View clickArea;
    public int jump;
    public int mode;
    public double ratio;
    public int triggerType;
    public int adType;
    public View view;
    public boolean buttonClick;
    public TrackCallback trackCallback;
    public boolean autoClick;
    public boolean autoDownload;
    public String positionId;
    public String defaultUrl;
    public int requestType;
    public String sourceAppend;
    public int reportType;
    public int clickScene;
    public int downloadState;
    public boolean exposedEnough;
    public int buttonType;
    public boolean deepLink;
    public int actionType;
    /**
     * The touch-down and touch-up points are kept apart from x and y; no method here fills one
     * from the other.
     */
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int reportPosition;

    /**
     * Only the coordinates, buttonClick and trackCallback are set. For example, create(500, 900,
     * 40, 60, true, cb) leaves area, jump and every other field at its default.
     */
    public static AdClickInfo create(int rawX, int rawY, int x, int y, boolean buttonClick, TrackCallback trackCallback) {
        return new AdClickInfo().setRawX(rawX).setRawY(rawY).setX(x).setY(y)
                .setButtonClick(buttonClick).setTrackCallback(trackCallback);
    }

    public AdClickInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public AdClickInfo setArea(int area) {
        this.area = area;
        return this;
    }

    public AdClickInfo setClickArea(View clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    /**
     * Despite its name, this overload writes area and not clickArea, so a View set earlier is
     * kept.
     */
    public AdClickInfo setClickArea(int area) {
        return setArea(area);
    }

    public AdClickInfo setJump(int jump) {
        this.jump = jump;
        return this;
    }

    /**
     * Same as setJump; it writes the same jump field.
     */
    public AdClickInfo setJumpInfo(int jump) {
        return setJump(jump);
    }

    /**
     * A third name for setJump; whichever of the three runs last decides the value of jump.
     */
    public AdClickInfo setJumpResult(int jump) {
        return setJump(jump);
    }

    public AdClickInfo setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public AdClickInfo setRatio(double ratio) {
        this.ratio = ratio;
        return this;
    }

    public AdClickInfo setOffsetX(double offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public AdClickInfo setOffsetY(double offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public AdClickInfo setTriggerType(int triggerType) {
        this.triggerType = triggerType;
        return this;
    }

    public AdClickInfo setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    /**
     * view and clickArea are separate fields; setting one leaves the other as it was.
     */
    public AdClickInfo setView(View view) {
        this.view = view;
        return this;
    }

    public AdClickInfo setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public AdClickInfo setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public AdClickInfo setX(int x) {
        this.x = x;
        return this;
    }

    public AdClickInfo setY(int y) {
        this.y = y;
        return this;
    }

    public AdClickInfo setButtonClick(boolean buttonClick) {
        this.buttonClick = buttonClick;
        return this;
    }

    public AdClickInfo setTrackCallback(TrackCallback trackCallback) {
        this.trackCallback = trackCallback;
        return this;
    }

    public AdClickInfo setAutoClick(boolean autoClick) {
        this.autoClick = autoClick;
        return this;
    }

    public AdClickInfo setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public AdClickInfo setPositionId(String positionId) {
        this.positionId = positionId;
        return this;
    }

    public AdClickInfo setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
        return this;
    }

    /**
     * Stores the reference it is given, so later changes seen through that object are shared.
     */
    public AdClickInfo setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public AdClickInfo setRequestType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    public AdClickInfo setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdClickInfo setReportType(int reportType) {
        this.reportType = reportType;
        return this;
    }

    public AdClickInfo setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public AdClickInfo setClickScene(int clickScene) {
        this.clickScene = clickScene;
        return this;
    }

    public AdClickInfo setDownloadState(int downloadState) {
        this.downloadState = downloadState;
        return this;
    }

    public AdClickInfo setExposedEnough(boolean exposedEnough) {
        this.exposedEnough = exposedEnough;
        return this;
    }

    public AdClickInfo setJumpType(int jumpType) {
        this.jumpType = jumpType;
        return this;
    }

    public AdClickInfo setButtonType(int buttonType) {
        this.buttonType = buttonType;
        return this;
    }

    public AdClickInfo setDeepLink(boolean deepLink) {
        this.deepLink = deepLink;
        return this;
    }

    public AdClickInfo setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public AdClickInfo setDownX(int downX) {
        this.downX = downX;
        return this;
    }

    public AdClickInfo setDownY(int downY) {
        this.downY = downY;
        return this;
    }

    public AdClickInfo setUpX(int upX) {
        this.upX = upX;
        return this;
    }

    public AdClickInfo setUpY(int upY) {
        this.upY = upY;
        return this;
    }

    /**
     * reportPosition is separate from position, which has no setter and is written only by direct
     * assignment.
     */
    public AdClickInfo setReportPosition(int reportPosition) {
        this.reportPosition = reportPosition;
        return this;
    }
}
