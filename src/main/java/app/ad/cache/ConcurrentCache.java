/*
 * Holds one process-wide concurrent map from strings to strings.
 */
package app.ad.cache;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentCache {

    public static ConcurrentHashMap<String, String> entries = new ConcurrentHashMap<>();
}
