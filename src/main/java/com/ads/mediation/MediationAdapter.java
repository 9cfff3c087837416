package com.ads.mediation;

/** The mediation's sampling rates that AdReporter sends with its rate report (percent; 0 while no config sets them). */
public class MediationAdapter {
    public static int x5_rate;
    public static int x6_rate;
}
