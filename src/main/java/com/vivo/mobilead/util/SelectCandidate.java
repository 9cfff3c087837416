package com.vivo.mobilead.util;

/** The result of one ad source in a selection (AdSelectTask): loaded, or failed with a code. */
public class SelectCandidate {

    private final Integer id;
    private final boolean success;
    private String templateId;
    private int[] preferredIds;
    private String sourceTag;
    private int sourceType;
    private String requestId;
    private int errorCode;
    private String errorMessage;

    public SelectCandidate(Integer id, boolean success) {
        this.id = id;
        this.success = success;
    }

    public Integer getId() {
        return id;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getTemplateId() {
        return templateId;
    }

    public int[] getPreferredIds() {
        return preferredIds;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
