/*
 * Holds the details of a failed ad load: the code and message that callers read back, plus the
 * request id, token, ad id and display priority set through the constructors or setters.
 */
package com.vivo.ad.model;

/** An ad load error: code, message and the request it belongs to. */
public class AdError {
    private int errorCode;
    private String errorMsg;
    private String requestId;
    private String token;
    private String adId;
    private int[] showPriority;

    public AdError(int errorCode, String errorMsg, String requestId, int[] showPriority) {
        // The token stays null for this form.
        this(errorCode, errorMsg, requestId, null, showPriority);
    }

    public AdError(int errorCode, String errorMsg, String requestId, String token, int[] showPriority) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.token = token;
        // The array is stored as passed, not copied, so later changes by the caller show through.
        // The ad id is set only through setADID and stays null otherwise.
        this.showPriority = showPriority;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setShowPriority(int[] showPriority) {
        this.showPriority = showPriority;
    }

    public void setADID(String adId) {
        this.adId = adId;
    }
}
