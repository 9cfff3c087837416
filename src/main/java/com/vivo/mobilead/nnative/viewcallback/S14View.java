package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view whose clicks count for click area 14. */
public interface S14View {
}
