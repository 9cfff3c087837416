package com.vivo.ad.callback;

/** Outcome of a deep-link jump (AppJumpUtils). */
public interface JumpCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
