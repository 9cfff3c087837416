package com.vivo.mobilead.antifraud.report;

import android.content.Context;

/** The application context the anti-fraud pieces read the device through (set by VivoAntiFraud.create). */
public class ContextHolder {
    public static Context context;
}
