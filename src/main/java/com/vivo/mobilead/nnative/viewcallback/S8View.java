package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view whose clicks count for click area 8. */
public interface S8View {
}
