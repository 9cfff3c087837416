package com.vivo.ad.view;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/** Lottie's view with what the ad templates add: an animation type, a shake watcher, loading from a cached file. */
public class LottieAnimationView extends com.airbnb.lottie.LottieAnimationView {
    private int type;
    private ShakeManager shakeManager;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShakeManager(ShakeManager shakeManager) {
        this.shakeManager = shakeManager;
    }

    /** Plays the animation in the file; the key names it in Lottie's cache. */
    public void setAnimationFile(String path, String cacheKey) throws FileNotFoundException {
        setAnimation(new FileInputStream(path), cacheKey);
        playAnimation();
    }

    public void stopAnimation() {
        cancelAnimation();
        if (shakeManager != null) {
            shakeManager.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shakeManager != null) {
            shakeManager.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (shakeManager != null) {
            shakeManager.stop();
        }
        super.onDetachedFromWindow();
    }
}
