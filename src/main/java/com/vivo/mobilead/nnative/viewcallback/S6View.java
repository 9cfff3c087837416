package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view whose clicks count for click area 6. */
public interface S6View {
}
