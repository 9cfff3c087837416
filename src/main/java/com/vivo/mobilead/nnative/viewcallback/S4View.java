package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view whose clicks count for click area 4. */
public interface S4View {
}
