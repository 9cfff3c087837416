package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view whose clicks count for click area 7. */
public interface S7View {
}
