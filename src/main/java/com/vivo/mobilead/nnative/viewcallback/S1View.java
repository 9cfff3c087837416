package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view whose clicks count for click area 1. */
public interface S1View {
}
