/*
 * Checks that PluginManager.reInit calls reInit on every listed extension, including one listed
 * after an extension that is already loaded. The test fills the private extNames list and the
 * loadedExts map by reflection, then counts the reInit calls on two Extension subclasses.
 */
package app.boot;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import app.plugin.Extension;
import app.plugin.PluginManager;

import static org.junit.Assert.assertEquals;

// PluginManager.reInit used to return at the first extension that was already
// loaded, so the extensions listed after it were never started.
@RunWith(RobolectricTestRunner.class)
public class PluginReInitTest {

    /**
     * An instance goes into loadedExts before reInit, so this is the already loaded case.
     */
    public static class Loaded extends Extension {
        static int reInits;

        @Override
        public void init(Application application) {
        }

        @Override
        public void reInit(Application application) {
            reInits++;
        }
    }

    public static class Listed extends Extension {
        /**
         * The counter is static because the test gives Listed only by class name, so whatever
         * instance reInit calls is not one the test holds.
         */
        static int reInits;

        @Override
        public void init(Application application) {
        }

        @Override
        public void reInit(Application application) {
            reInits++;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void reInitStartsTheExtensionsAfterAnAlreadyLoadedOne() throws Exception {
        PluginManager plugins = new PluginManager();
        ((List<String>) field("extNames").get(plugins)).add(Loaded.class.getName());
        ((List<String>) field("extNames").get(plugins)).add(Listed.class.getName());
        ((HashMap<String, Extension>) field("loadedExts").get(plugins)).put(Loaded.class.getName(), new Loaded());

        // Each counter at 1 shows that reInit reached each listed extension exactly once.
        plugins.reInit();

        assertEquals(1, Loaded.reInits);
        assertEquals(1, Listed.reInits);
    }

    /**
     * Opens a private PluginManager field by name for reading.
     */
    private static Field field(String name) throws Exception {
        Field field = PluginManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
