/*
 * Assorted static helpers for the ad SDK. They encode and log strings, map an anti-fraud id to a
 * value, look up the current process name and package version codes, and release cached ad
 * objects. They also generate view ids, read screen orientation, rebuild an ad's sub-ad list from
 * its bid item list, and test characters for multi-byte encoding. The only state held here is the
 * atomic counter behind generated view ids. Other methods read shared state from the
 * AntiFraudManager and AdManager2 singletons.
 */
package com.vivo.mobilead.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDisplayInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdNode;
import com.vivo.mobilead.callback.AdListener;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.UnifiedAd;
import com.vivo.mobilead.unified.banner.BannerAd;
import com.vivo.mobilead.unified.base.UnifiedAdBase;
import com.vivo.mobilead.unified.interstitial.InterstitialAd;
import com.vivo.mobilead.unified.reward.RewardAd;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdUtils {
    /**
     * Holds the next id to hand out on old API levels; it starts at 1 and stays within
     * 1..16777215.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    public static String base64Encode(String str) {
        try {
            // The input is wrapped between two decoded affixes, and the wrapped text is logged at
            // verbose level before encoding.
            String wrapped = StringDecoder.decode(new byte[]{}, 136) + str + StringDecoder.decode(new byte[]{}, 191);
            String tag = StringDecoder.decode(new byte[]{}, 18);
            LogUtils.verbose(tag, StringDecoder.decode(new byte[]{}, 244) + wrapped);
            // getBytes uses the platform default charset, and NO_WRAP keeps the output on one
            // line; the bytes are turned back into text with a decoded charset name.
            byte[] encode = Base64.encode(wrapped.getBytes(), Base64.NO_WRAP);
            return new String(encode, StringDecoder2.decode(new byte[]{}, 54));
        } catch (Exception e) {
            // Any failure, such as an unknown charset name, is logged and gives "".
            LogUtils.debugWithThrowable(StringDecoder2.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 224), e);
            return "";
        }
    }

    /**
     * Starts from a decoded default and asks the manager a second time when the first smid is
     * empty.
     */
    public static String getCachedValue() {
        String value = StringDecoder.decode(new byte[]{}, 130);
        String smid = AntiFraudManager.getInstance().getSmid();
        if (TextUtils.isEmpty(smid)) {
            smid = AntiFraudManager.getInstance().getSmid();
        }
        if (!TextUtils.isEmpty(smid)) {
            // An smid with the first prefix is returned as is, one with the second prefix maps to
            // a fixed decoded value, and any other smid leaves the default.
            if (smid.startsWith(StringDecoder2.decode(new byte[]{}, 217))) {
                value = smid;
            } else if (smid.startsWith(StringDecoder2.decode(new byte[]{}, 177))) {
                value = StringDecoder.decode(new byte[]{}, 48);
            }
        }
        return value;
    }

    public static boolean isLegacyMode() {
        return false;
    }

    /**
     * Matches this process's pid against the running-process list. The result is "" when the
     * context is null, the list is null or empty, no entry matches, or any exception is thrown.
     */
    public static String getCurrentProcessName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            int myPid = Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 102))).getRunningAppProcesses();
            if (runningAppProcesses != null && !runningAppProcesses.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                    if (runningAppProcessInfo.pid == myPid) {
                        return runningAppProcessInfo.processName;
                    }
                }
                return "";
            }
            return "";
        } catch (Exception unused) {
            return "";
        }
    }

    public static int getVersionCode(Context context, String str) {
        // Context must not be null, because this call runs outside the try.
        PackageManager packageManager = context.getPackageManager();
        int i = 0;
        try {
            i = packageManager.getPackageInfo(str, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.debugWithThrowable(StringDecoder2.decode(new byte[]{}, 148), "", e);
        }
        return i;
    }

    /**
     * Releases every ad except the one stored under keepKey (a null keepKey keeps none) and
     * detaches the listeners of interstitial, reward and banner ads.
     */
    public static <T extends UnifiedAd> void releaseAds(Integer keepKey, SparseArray<T> sparseArray) {
        if (sparseArray == null || sparseArray.size() == 0) {
            return;
        }
        for (int i = 0; i < sparseArray.size(); i++) {
            if (keepKey == null || sparseArray.keyAt(i) != keepKey.intValue()) {
                T ad = sparseArray.valueAt(i);
                if (ad != null) {
                    ad.release();
                    if (ad instanceof InterstitialAd) {
                        ((InterstitialAd) ad).setAdListener(null);
                    }
                    if (ad instanceof RewardAd) {
                        ((RewardAd) ad).setAdListener(null);
                    }
                    if (ad instanceof BannerAd) {
                        ((BannerAd) ad).setAdListener(null);
                    }
                }
            }
        }
        // Clearing removes every entry, including the kept one, which is dropped from the array
        // without being released.
        sparseArray.clear();
    }

    /**
     * Same pattern as releaseAds, but each holder is destroyed and then its listener is cleared;
     * the whole array is emptied afterwards.
     */
    public static <T extends UnifiedAdBase> void releaseHolders(Integer keepKey, SparseArray<T> sparseArray) {
        if (sparseArray == null || sparseArray.size() == 0) {
            return;
        }
        for (int i = 0; i < sparseArray.size(); i++) {
            if (keepKey == null || sparseArray.keyAt(i) != keepKey.intValue()) {
                T ad = sparseArray.valueAt(i);
                if (ad != null) {
                    ad.destroy();
                    ad.setAdListener(null);
                }
            }
        }
        sparseArray.clear();
    }

    public static int generateViewId() {
        // API 17 and above use the platform generator, while older levels use the local counter.
        return Build.VERSION.SDK_INT < 17 ? nextSequenceId() : View.generateViewId();
    }

    // Fallback for View.generateViewId() on API levels below 17.
    private static int nextSequenceId() {
        int i;
        int i2;
        // Compare-and-set loop: when another thread changes the counter between get and set, the
        // value is read again. The value read is returned, so successive calls give 1, 2, 3, and
        // so on. After 16777215 the counter wraps back to 1.
        do {
            i = idCounter.get();
            i2 = i + 1;
            if (i2 > 16777215) {
                i2 = 1;
            }
        } while (!idCounter.compareAndSet(i, i2));
        return i;
    }

    public static int getScreenOrientation() {
        try {
            if (AdManager2.getInstance().getContext() == null) {
                return 1;
            }
            // Orientation value 2 is landscape; portrait, undefined, a null context and any
            // exception all give 1.
            return AdManager2.getInstance().getContext().getResources().getConfiguration().orientation == 2 ? 2 : 1;
        } catch (Exception e) {
            String message = e.getMessage();
            LogUtils.debugWithThrowable(StringDecoder.decode(new byte[]{}, 54), message, e);
            return 1;
        }
    }

    public static boolean isDayElapsed() {
        long smidTime = AntiFraudManager.getInstance().getSmidTime();
        // Integer division by 86400000 ms counts whole days, so 23h59m since the smid time gives 0
        // and false, while a stored time of 0 always gives true.
        return smidTime == 0 || (System.currentTimeMillis() - smidTime) / 86400000 >= 1;
    }

    /**
     * Only source types 3, 4 and 9 with bid info are handled; every other ad is left untouched.
     */
    public static void populateSubItems(AdInfo adInfo) {
        ArrayList arrayList;
        if (adInfo == null) {
            return;
        }
        if (adInfo.getSourceType() != 3 && adInfo.getSourceType() != 9 && adInfo.getSourceType() != 4) {
            return;
        }
        AdConfig bidInfo = adInfo.getBidInfo();
        if (bidInfo == null) {
            return;
        }
        List<AdDisplayInfo> itemList = bidInfo.getItemList();
        if (itemList != null && itemList.size() > 0) {
            ArrayList arrayList2 = new ArrayList();
            for (int i = 0; i < itemList.size(); i++) {
                AdDisplayInfo adDisplayInfo = itemList.get(i);
                // A null item is skipped, and the item at index 1 is skipped unless AdCheckUtils
                // allows the ad.
                if (adDisplayInfo != null && (AdCheckUtils.isAllowed(adInfo) || i != 1)) {
                    AdNode adNode = new AdNode();
                    adNode.setTitle(adDisplayInfo.getTitle());
                    // Fields move across positions: icon URL becomes description, button text
                    // becomes URL, and desc becomes id.
                    adNode.setDescription(adDisplayInfo.getIconUrl());
                    adNode.setUrl(adDisplayInfo.getButtonText());
                    adNode.setId(adDisplayInfo.getDesc());
                    if (i == itemList.size() - 1) {
                        if (adInfo.getSubAds() != null) {
                            adNode.setChildren(new ArrayList(adInfo.getSubAds()));
                        }
                    } else {
                        adNode.setChildren(null);
                    }
                    arrayList2.add(adNode);
                }
            }
            arrayList = arrayList2;
        } else {
            arrayList = null;
        }
        // When the ad had no sub-ad list, a new one is made and the last node is dropped. For
        // example, three items with a null list produce nodes 0, 1 and 2, and only 0 and 1 are
        // stored. An existing list instead receives all the nodes.
        if (arrayList != null && arrayList.size() > 0) {
            if (adInfo.getSubAds() == null) {
                adInfo.setSubAds(new ArrayList());
                arrayList.remove(arrayList.size() - 1);
            }
            adInfo.getSubAds().clear();
            adInfo.getSubAds().addAll(arrayList);
            return;
        }
        // With no nodes built, an existing list is emptied but kept, not set to null.
        if (adInfo.getSubAds() != null) {
            adInfo.getSubAds().clear();
        }
    }

    public static boolean isSingleByte(char c) {
        // Encodes the char with the platform default charset; under UTF-8 only ASCII characters
        // give one byte.
        return (c + "").getBytes().length == 1;
    }

    /**
     * Returns true at the first char that does not encode to exactly one byte; null or empty text
     * gives false.
     */
    public static boolean containsMultiByte(String str) {
        if (!TextUtils.isEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
                if (!isSingleByte(str.charAt(i))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Only codes 2, 3, 4, 5 and 9 have names; any other code gives "".
     */
    public static String getTypeName(int i) {
        if (i == 3) {
            return StringDecoder2.decode(new byte[]{}, 107);
        } else if (i == 4) {
            return StringDecoder.decode(new byte[]{}, 201);
        } else if (i == 5) {
            return StringDecoder2.decode(new byte[]{}, 91);
        } else if (i == 9) {
            return StringDecoder.decode(new byte[]{}, 235);
        } else if (i == 2) {
            return StringDecoder2.decode(new byte[]{}, 87);
        } else {
            return "";
        }
    }
}
