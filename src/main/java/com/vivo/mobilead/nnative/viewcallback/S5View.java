package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view whose clicks count for click area 5. */
public interface S5View {
}
