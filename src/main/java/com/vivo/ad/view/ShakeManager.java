/*
 * start stamps the start time and listens to the default accelerometer. Each reading becomes an
 * acceleration magnitude with gravity removed and goes to onAcceleration, whose swinging flag and
 * last shake time carry across readings. All thresholds come from setters and default to zero, so
 * they need setting before start. stop unregisters the listener and clears any swing in progress.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Watches the accelerometer: once the ad has shown for the minimum time, a swing that goes past the start
 * distance and back under the end distance (m/s², gravity removed) counts as a shake; shakes closer together than
 * the interval are dropped.
 */
public class ShakeManager implements SensorEventListener {
    private final Context context;
    private long minShowTime;
    private long intervalMs;
    private float startDistance;
    private float endDistance;
    private float touchSlop;
    private float pressSlop;
    private ShakeAnimationListener shakeListener;
    private long startedAt;
    private long lastShakeAt;
    private boolean swinging;

    public ShakeManager(Context context) {
        this.context = context;
    }

    public void setMinShowTime(long minShowTime) {
        this.minShowTime = minShowTime;
    }

    public void setIntervalMs(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void setStartDistance(float startDistance) {
        this.startDistance = startDistance;
    }

    public void setEndDistance(float endDistance) {
        this.endDistance = endDistance;
    }

    public void setTouchSlop(float touchSlop) {
        this.touchSlop = touchSlop;
    }

    public void setPressSlop(float pressSlop) {
        this.pressSlop = pressSlop;
    }

    public void setShakeListener(ShakeAnimationListener shakeListener) {
        this.shakeListener = shakeListener;
    }

    public void start() {
        // The minimum show time counts from here, so each start resets it.
        startedAt = SystemClock.elapsedRealtime();
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm != null) {
            Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                // Without a sensor service or an accelerometer nothing is registered, and no shake
                // is ever reported.
                sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void stop() {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm != null) {
            sm.unregisterListener(this);
        }
        // Clearing the flag stops a swing cut short by stop from ending as a shake after the next
        // start.
        swinging = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Magnitude minus standard gravity, made positive. A phone at rest reads about 9.81 and
        // gives about 0, while a reading of 25 gives about 15.19.
        onAcceleration(Math.abs((float) Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH));
    }

    void onAcceleration(float acceleration) {
        long now = SystemClock.elapsedRealtime();
        // Readings before the minimum show time are dropped entirely, so no swing can begin then.
        if (now - startedAt < minShowTime) {
            return;
        }
        if (!swinging) {
            // A swing starts once a value reaches startDistance. With start 15 and end 5, the
            // readings 3, 16, 12, 4 start a swing at 16 and end it at 4.
            swinging = acceleration >= startDistance;
        } else if (acceleration <= endDistance) {
            swinging = false;
            // A finished swing always clears the flag, but it is reported only if intervalMs has
            // passed since the last reported one. lastShakeAt starts at 0, far in the past on the
            // elapsed-time clock.
            if (now - lastShakeAt >= intervalMs) {
                lastShakeAt = now;
                if (shakeListener != null) {
                    // The value passed on is the reading that ended the swing, not its peak.
                    shakeListener.onShake(acceleration);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
