package com.vivo.sdkplugin.steps;

/**
 * One step of the authentication chain; a step that passes calls {@link Context#proceed()}.
 */
public interface Step {
    interface Context {
        void proceed();
    }

    void handle(Context context);
}
