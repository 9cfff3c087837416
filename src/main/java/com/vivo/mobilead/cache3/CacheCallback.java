package com.vivo.mobilead.cache3;

import java.io.IOException;
import java.io.OutputStream;

/** Writes the content of a cache entry (DiskCache.put). */
public interface CacheCallback {
    void write(OutputStream out) throws IOException;
}
