package com.vivo.mobilead.model;

import com.vivo.ad.model.AdEntry;
import com.vivo.ad.model.AdModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The ad-source config: sources, weighted models per slot key, request timeouts per ad type (ms). */
public class AdData {
    public static long defaultTimeout = 5000;

    public int type;
    public List<AdEntry> entries;
    public HashMap<String, List<AdModel>> groupedModels;
    public Map<Integer, Long> timeouts;
}
