package com.vivo.mobilead.model;

/** What AdSelectTask picked among the sources of one request, for the report. */
public class SelectResult {
    public int winnerId = -1;
    public String messageText;
    public String selectedIdText;
    public String templateId;
    public int selectedId = -1;
    public String requestId;
    public String posId;
    public String sourceTag;
    public int sourceType;
    public String codes;
}
