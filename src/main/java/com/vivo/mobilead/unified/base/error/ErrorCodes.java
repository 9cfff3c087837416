package com.vivo.mobilead.unified.base.error;

/** Error codes the SDK reports to the app. */
public class ErrorCodes {
    /** Any player failure is reported as the one "video play error" code. */
    public static final int VIDEO_PLAY_ERROR = 40220;

    public static int toAdErrorCode(int playerError) {
        return VIDEO_PLAY_ERROR;
    }
}
