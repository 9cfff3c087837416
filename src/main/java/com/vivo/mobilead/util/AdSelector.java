/*
 * Picks which ad models to use for a placement key, using the ad data held by the AdManager
 * singleton, and answers related lookups from that same data. selectAds does a weighted random
 * draw with fallbacks and never returns an empty map. isAdAvailable builds on that draw, while
 * getAdTypeNames and getRequestTimeout read entry names and per-type timeouts.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdEntry;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.config.constants.AdConfig;
import com.vivo.mobilead.config.constants.AdType;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.AdData;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import util.strings.StringDecoder;

public class AdSelector {

    /**
     * Each call rolls afresh, so two calls with the same key can return different sets. Models are
     * keyed by id, so models that share an id collapse to the last one put. If an exception stops
     * the draw, whatever was already put is kept, and only the placeholder step at the end can
     * still run.
     */
    public static HashMap<Integer, AdModel> selectAds(String adKey) {
        AdData adData = AdManager.getInstance().getAdData();
        HashMap<Integer, AdModel> selectedAds = new HashMap<>();
        if (adData != null) {
            try {
                if (adData.type != AdType.NONE) {
                    List<AdEntry> list = adData.entries;
                    if (list != null && list.size() > 0) {
                        HashMap<String, List<AdModel>> groupedModels = adData.groupedModels;
                        if (groupedModels != null) {
                            Random rand = new Random();
                            List<AdModel> ads = groupedModels.get(adKey);
                            if (ads != null && ads.size() > 0) {
                                for (int i = 0; i < ads.size(); i ++) {
                                    AdModel ad = ads.get(i);
                                    // nextInt(100) gives 0 to 99, and an ad passes when the roll
                                    // is at most weight*100. For example, weight 0.3 passes on
                                    // rolls 0 to 30, which is 31 chances in 100, and a weight of
                                    // 0.99 or more always passes. Ratio only has to be positive
                                    // here; its size does not count.
                                    if (ad.weight > 0 && ad.ratio > 0 && rand.nextInt(100) <= ad.weight * 100) {
                                        selectedAds.put(ad.id, ad);
                                    }
                                }

                                // nothing picked by weight: take the default id if present
                                if (selectedAds.isEmpty()) {
                                    for (AdModel ad : ads) {
                                        if (ad.id == AdConfig.defaultAdId.intValue()) {
                                            selectedAds.put(ad.id, ad);
                                            break;
                                        }
                                    }
                                }

                                // The last in-list fallback is the first model for the key, so a
                                // non-empty list always yields at least one entry by this point.
                                if (selectedAds.isEmpty()) {
                                    AdModel ad = ads.get(0);
                                    selectedAds.put(ad.id, ad);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 18), "" + ex.getMessage());
            }
        }

        // always return at least one entry
        if (selectedAds.isEmpty()) {
            // Reached when there is no data, the type is NONE, there are no entries, no grouped
            // models or no models for the key, or when an exception hit before anything was put.
            AdModel ad = new AdModel();
            ad.id = AdConfig.defaultAdId;
            ad.weight = 1.0;
            ad.ratio = 1.0f;
            ad.key = adKey;
            selectedAds.put(ad.id, ad);
        }

        return selectedAds;
    }

    public static boolean isAdAvailable(String adKey) {
        HashMap<Integer, AdModel> ads = AdSelector.selectAds(adKey);
        // This check always passes because selectAds never returns an empty map, so the outcome
        // rests on isAvailable of the drawn models, which may be the placeholder.
        if (!ads.isEmpty()) {
            for (AdModel ad : ads.values()) {
                if (ad != null && ad.isAvailable()) {
                    return true;
                }
            }
        }

        return false;
    }

    public static HashMap<Integer, String> getAdTypeNames() {
        AdData adData = AdManager.getInstance().getAdData();
        HashMap<Integer, String> selectedNames = new HashMap<>();
        // Otherwise each entry's id maps to its name, and a later entry with the same id replaces
        // the earlier name.
        if (adData == null || adData.type == AdType.NONE) {
            return selectedNames;
        }

        List<AdEntry> list = adData.entries;
        for (AdEntry entry : list) {
            selectedNames.put(entry.id, entry.name);
        }

        return selectedNames;
    }

    public static Long getRequestTimeout(int adType) {
        AdData adData = AdManager.getInstance().getAdData();
        // The per-type values below apply only when the data and its timeouts map exist but the
        // map has no value for this type. For example, type 2 gives 1500 when the map lacks key 2,
        // but gives the default when adData is null.
        long timeout = AdData.defaultTimeout;

        if (adData != null && adData.timeouts != null) {
            Long timeoutMS = adData.timeouts.get(adType);
            if (timeoutMS == null) {
                switch (adType) {
                    case 9:
                        timeout = 3000;
                        break;
                    case 3:
                        timeout = 3000;
                        break;
                    case 4:
                        timeout = 3000;
                        break;
                    case 5:
                        timeout = 3000;
                        break;
                    case 2:
                        timeout = 1500;
                        break;
                    default:
                        timeout = AdData.defaultTimeout;
                        break;
                }
            } else {
                timeout = timeoutMS;
            }
        }

        return timeout;
    }
}
