/*
 * Class loader for the plugin dex; its fallback is installed after construction through
 * setFallbackLoader, and until then prefix routing is off and any load failure surfaces as
 * ClassNotFoundException.
 */
package com.vivo.unionsdk.client.loader;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 指定前缀的类交给备用ClassLoader加载，其余先按DexClassLoader加载，失败后再由备用ClassLoader兜底
 */
public class PluginClassLoader extends DexClassLoader {
    /**
     * Null until setFallbackLoader is called; both paths in loadClass check it.
     */
    private ClassLoader fallbackLoader;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader loader) {
        super(dexPath, optimizedDirectory, librarySearchPath, loader);
    }

    public void setFallbackLoader(ClassLoader loader) {
        fallbackLoader = loader;
    }

    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Matching names skip this dex and its parent entirely, and the resolve flag is not passed
        // on.
        if (fallbackLoader != null && !TextUtils.isEmpty(name) && name.startsWith(StringDecoder2.decode(new byte[]{}, 13))) {
            return fallbackLoader.loadClass(name);
        }

        try {
            return super.loadClass(name, resolve);
        } catch (Throwable e) {
            String placeholder = StringDecoder2.decode(new byte[]{}, 210) + name;
            LOG.d(StringDecoder.decode(new byte[]{}, 135), placeholder);
            if (fallbackLoader == null) {
                throw new ClassNotFoundException(name, e);
            }

            return fallbackLoader.loadClass(name);
        }
    }
}
