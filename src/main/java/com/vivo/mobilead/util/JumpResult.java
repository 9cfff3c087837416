package com.vivo.mobilead.util;

/** Outcome of a click jump: opened or not, with a code and message for the report. */
public class JumpResult {
    public boolean success;
    public int code;
    public String message;
}
