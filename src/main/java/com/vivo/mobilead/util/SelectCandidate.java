/*
 * Holds the result of one source. id and success are fixed at construction, and the other fields
 * are set through setters that return this, so they can be chained, as in new SelectCandidate(3,
 * false).setError(code, message). Fields left unset stay null or 0.
 */
package com.vivo.mobilead.util;

/** The result of one ad source in a selection (AdSelectTask): loaded, or failed with a code. */
public class SelectCandidate {

    /**
     * Boxed, so it can be null; getId returns this same object.
     */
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

    public SelectCandidate setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    /**
     * The array is returned as stored, so the caller shares it with this object.
     */
    public int[] getPreferredIds() {
        return preferredIds;
    }

    public SelectCandidate setPreferredIds(int[] preferredIds) {
        this.preferredIds = preferredIds;
        return this;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public SelectCandidate setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
        return this;
    }

    public int getSourceType() {
        return sourceType;
    }

    public SelectCandidate setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    public SelectCandidate setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Sets the code and message together; neither has a setter of its own.
     */
    public SelectCandidate setError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        return this;
    }
}
