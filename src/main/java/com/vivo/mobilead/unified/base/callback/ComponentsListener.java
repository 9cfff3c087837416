package com.vivo.mobilead.unified.base.callback;

/** Listener of an ad page's light components (the page's JS interface reports to it). */
public interface ComponentsListener {
}
