/*
 * Immutable description of one cached item: its key, size and file path, plus an expiry time that
 * stays mutable. The four-argument constructor sets the expiry time, and the three-argument one
 * leaves it at 0.
 */
package com.vivo.mobilead.cache3;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 描述一个缓存条目
 */
public class CacheEntry {

    // key
    public final String key;
    // 大小
    public final long size;
    // 路径
    public final String path;
    // 过期时间
    public long expireTime;

    public CacheEntry(String key, long size, String path) {
        // Delegates to the full constructor with an expiry time of 0.
        this(key, size, path, 0);
    }

    public CacheEntry(String key, long size, String path, long expireTime) {
        this.key = key;
        this.size = size;
        this.path = path;
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        // Joins decoded label fragments with the four field values. Only the key and the path are
        // followed by a single quote.
        return StringDecoder2.decode(new byte[]{}, 32) + key + "'" + StringDecoder.decodeString(new byte[]{}, 253) + size + StringDecoder2.decode(new byte[]{}, 87) + path + "'" + StringDecoder.decodeString(new byte[]{}, 64) + expireTime + "'}";
    }
}
