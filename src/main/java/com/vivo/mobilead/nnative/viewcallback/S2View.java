package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view whose clicks count for click area 2. */
public interface S2View {
}
