/*
 * Helpers for the cache code: the single charset that LineReader accepts, emptying a directory
 * recursively, and a close that ignores checked exceptions.
 */
package com.vivo.mobilead.cache;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 实用方法，用于处理流和文件。
 */
public final class IoUtils {
    /**
     * {@link LineReader} 唯一接受的字符集。
     */
    public static final Charset CHARSET = Charset.forName(StringDecoder.decodeString(new byte[]{}, 126));

    static {
        // The returned Charset is thrown away; this lookup only makes class initialization fail if
        // the name is unsupported on the device.
        Charset.forName(StringDecoder2.decodeString(new byte[]{}, 21));
    }

    /**
     * Empties a directory depth-first but keeps the directory itself; throws if it cannot be
     * listed, and stops at the first child that fails to delete.
     */
    public static void deleteRecursively(File file) throws IOException {
        File[] files = file.listFiles();
        if (files == null) {
            throw new IOException(StringDecoder2.decodeString(new byte[]{}, 203) + file);
        }
        for (File child : files) {
            if (child.isDirectory()) {
                deleteRecursively(child);
            }
            if (!child.delete()) {
                throw new IOException(StringDecoder2.decodeString(new byte[]{}, 95) + child);
            }
        }
    }

    /**
     * 关闭流，忽略除 RuntimeException 以外的异常。
     */
    public static void closeQuietly(Closeable closeable) {
        // Checked exceptions from close are dropped; runtime exceptions are rethrown, and Errors
        // are never caught.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }
}
