package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view whose clicks count for click area 9. */
public interface S9View {
}
