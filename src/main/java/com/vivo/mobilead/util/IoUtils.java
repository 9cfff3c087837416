/*
 * Small helpers that close streams quietly and read a whole file as UTF-8 text.
 */
package com.vivo.mobilead.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Stream and file helpers of the SDK (apart from the disk cache's own vm.cache.IoUtils). */
public final class IoUtils {

    /**
     * Null is skipped and any exception from close is swallowed, so this can sit in a finally
     * block without hiding the error that got there first.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Closes each item in turn; a failure on one does not stop the rest.
     */
    public static void close(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            closeQuietly(closeable);
        }
    }

    /**
     * Loads the whole file into memory and decodes it as UTF-8. The stream is closed even when a
     * read throws, and the IOException still reaches the caller.
     */
    public static String readFileToString(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            closeQuietly(in);
        }
    }
}
