package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view whose clicks count for click area 3. */
public interface S3View {
}
