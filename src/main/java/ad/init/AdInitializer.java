/*
 * Subclasses are created by reflection in AdInitManager, and only those whose init returns true
 * stay registered.
 */
package ad.init;

import android.content.Context;

public abstract class AdInitializer {
    public abstract boolean init(Context context);
}
