/*
 * Decides which device data items the anti-fraud library may collect, and starts that library. A
 * wrapped controller answers each permission question from the host app's controller or from a
 * fallback default. init turns those answers into a set of excluded items through applyPermission,
 * which combines each answer with one of four stored mask/value pairs chosen by the ad manager's
 * enabled state and mode. setCustomController loads the pairs from AdConfigManager and the save
 * methods replace and persist them, so they only shape the excluded set on a later init. A server
 * id delivered by the library's callback is kept together with the time it arrived.
 */
package com.vivo.mobilead.util;

import android.app.Application;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import java.util.HashSet;
import java.util.Set;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AntiFraudManager {

    /**
     * Items the library is told not to collect. It is cleared and rebuilt on each init, and as a
     * Set it keeps an item added twice only once.
     */
    private Set<String> notCollect = new HashSet<>();

    private static volatile AntiFraudManager instance;

    /**
     * Mask/value pairs, one for each combination of enabled state and mode (see applyPermission).
     * The values start at 0, so until stored flags are loaded every decision falls back to the
     * controller's answer.
     */
    private volatile int mask1 = 3903;
    private volatile int value1 = 0;

    private volatile int mask2 = 3351;
    private volatile int value2 = 0;

    private volatile int mask3 = 3903;
    private volatile int value3 = 0;

    private volatile int mask4 = 3359;
    private volatile int value4 = 0;

    /**
     * Host-supplied controller. It stays null until setCustomController is called, and while it is
     * null delegateController uses its defaults.
     */
    private VCustomController customController;

    /**
     * Last id passed to the server id callback, with the System.currentTimeMillis() value at which
     * it arrived; they stay null and 0 until then.
     */
    private String smid;
    private long smidTime;

    /**
     * 对应用调用方接入的接口进行包装，使用sdk设置的许可做防作弊规则判断
     */
    private VCustomController delegateController = new VCustomController() {
        // Every override follows one pattern: ask customController when it is set, and use a
        // default when it is null or throws, so a failing host controller cannot abort init. Here
        // location falls back to the ad manager's enabled state.
        @Override
        public boolean isCanUseLocation() {
            try {
                if (customController != null) {
                    return customController.isCanUseLocation();
                }
            } catch (Exception e) {
            }
            return AdManager2.getInstance().isEnabled();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (customController != null) {
                    return customController.getLocation();
                }
            } catch (Exception e) {
            }
            // Without a host controller, the base class location is returned.
            return super.getLocation();
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (customController != null) {
                    return customController.isCanUsePhoneState();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (customController != null) {
                    return customController.isCanPersonalRecommend();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (customController != null) {
                    return customController.isCanUseWriteExternal();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanUseAndroidId() {
            try {
                if (customController != null) {
                    return customController.isCanUseAndroidId();
                }
            } catch (Exception e) {
            }
            return AdManager2.getInstance().isEnabled();
        }

        @Override
        public String getImei() {
            try {
                if (customController != null) {
                    return customController.getImei();
                }
            } catch (Exception e) {
            }
            return super.getImei();
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (customController != null) {
                    return customController.isCanUseApplist();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanUseIp() {
            try {
                if (customController != null) {
                    return customController.isCanUseIp();
                }
            } catch (Exception e) {
            }
            // Without a host controller, IP use is allowed in every mode except mode 1.
            return !(AdManager2.getInstance().getMode() == 1);
        }

        @Override
        public boolean isCanUseMac() {
            try {
                if (customController != null) {
                    return customController.isCanUseMac();
                }
            } catch (Exception e) {
            }
            // Without a host controller, MAC (and IMSI below) default to denied, unlike the other
            // flags that default to allowed.
            return false;
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (customController != null) {
                    return customController.isCanUseImsi();
                }
            } catch (Exception e) {
            }
            return false;
        }
    };

    /**
     * Double-checked creation. The volatile instance field makes the fully built object visible to
     * threads that skip the lock.
     */
    public static AntiFraudManager getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new AntiFraudManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until the library's server id callback has succeeded once.
     */
    public String getSmid() {
        return this.smid;
    }

    public long getSmidTime() {
        return smidTime;
    }


    /**
     * Rebuilds the excluded set from the current controller answers and stored flags, then hands
     * it in the options to VivoAntiFraud.create. Flags loaded or saved after this call have no
     * effect until init runs again.
     */
    public void init(Application application) {
        // Clearing first drops exclusions from an earlier init, so permissions that were relaxed
        // since then take effect.
        notCollect.clear();
        initDefaultFlags();
        VivoAntiFraud.VivoOption voption = new VivoAntiFraud.VivoOption();
        voption.setOrganization(StringDecoder.decode(new byte[]{}, 123));
        voption.setAppId(StringDecoder2.decode(new byte[]{}, 5));
        voption.setPublicKey(StringDecoder.decode(new byte[]{}, 0));
        voption.setUrl(StringDecoder.decode(new byte[]{}, 250));
        voption.setConfUrl(StringDecoder2.decode(new byte[]{}, 199));
        voption.setNotCollect(notCollect);

        // The create result is only logged, and the callback below is registered whether or not
        // create succeeded.
        boolean create = VivoAntiFraud.create(application, voption);
        String msg = StringDecoder2.decode(new byte[]{}, 32) + create;
        LogUtils.verbose(StringDecoder2.decode(new byte[]{}, 39), msg);

        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String s) {
                // A later success overwrites both the id and its time, while onError keeps the
                // previous values.
                AntiFraudManager.this.smid = s;
                AntiFraudManager.this.smidTime = System.currentTimeMillis();
            }

            @Override
            public void onError(int i) {
            }
        });
    }

    /**
     * Replaces the host controller and reloads all four mask/value pairs from AdConfigManager.
     * When nothing is stored it uses the same constants as the field initializers.
     */
    public void setCustomController(VCustomController customController) {
        this.customController = customController;
        this.mask1 = AdConfigManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 101), 3903);
        this.value1 = AdConfigManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 17), 0);
        this.mask2 = AdConfigManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 84), 3351);
        this.value2 = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 60), 0);
        this.mask3 = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 70), 3903);
        this.value3 = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 227), 0);
        this.mask4 = AdConfigManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 75), 3359);
        this.value4 = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 147), 0);
    }


    /**
     * Covers indexes 1, 2, 5, 6, 9, 10 and 13. Indexes 10 and 13 pass true, so they are excluded
     * only when the chosen value bit is set and its mask bit is clear.
     */
    private void initDefaultFlags() {
        applyPermission(1, delegateController.isCanUseMac());
        applyPermission(2, delegateController.isCanUseIp());
        applyPermission(10, true);
        applyPermission(9, delegateController.isCanUseAndroidId());
        applyPermission(13, true);
        applyPermission(5, delegateController.isCanUseLocation());
        applyPermission(6, delegateController.isCanUseWriteExternal());
    }

    /**
     * Updates the pair used when the ad manager is enabled in mode 1 and persists it; like the
     * other save methods, it only matters for the next init.
     */
    public void saveFirstFlags(int mask, int value) {
        this.mask1 = mask;
        this.value1 = value;
        AdConfigManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 216), mask);
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 73), value);
    }

    /**
     * Pair used when the ad manager is disabled and in mode 1.
     */
    public void saveSecondFlags(int mask, int value) {
        this.mask2 = mask;
        this.value2 = value;
        AdConfigManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 248), mask);
        AdConfigManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 115), value);
    }

    /**
     * Pair used when the ad manager is enabled in any mode other than 1.
     */
    public void saveThirdFlags(int mask, int value) {
        this.mask3 = mask;
        this.value3 = value;
        AdConfigManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 14), mask);
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 236), value);
    }

    /**
     * Pair used when the ad manager is disabled in any mode other than 1.
     */
    public void saveFourthFlags(int mask, int value) {
        this.mask4 = mask;
        this.value4 = value;
        AdConfigManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 226), mask);
        AdConfigManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 1), value);
    }

    private boolean testBit(int value, int position) {
        return getBit(value, position) != 0;
    }

    // Marks the item as not to be collected unless the stored flag set for the current mode
    // allows it, falling back to isApply when no flag is stored for it.
    public void applyPermission(int index, boolean isApply) {
        // Pair 1 serves enabled with mode 1, pair 3 enabled with any other mode, pair 2 disabled
        // with mode 1, and pair 4 disabled otherwise. Example: enabled, mode 1, value1 = 2, mask1
        // = 3903, index 2. Bit 2 of value1 is 1, and bit 2 of 3903 is (3903 >> 1) & 1 = 1, so the
        // item is collected whatever isApply says. For index 1, bit 1 of value1 is 0, so isApply
        // alone decides.
        if (AdManager2.getInstance().isEnabled()) {
            if (AdManager2.getInstance().getMode() == 1) {
                if (testBit(value1, index)) {
                    if (!testBit(mask1, index)) {
                        addNotCollect(index);
                    }
                } else {
                    if (!isApply) {
                        addNotCollect(index);
                    }
                }
            } else {
                if (testBit(value3, index)) {
                    if (!testBit(mask3, index)) {
                        addNotCollect(index);
                    }
                } else {
                    if (!isApply) {
                        addNotCollect(index);
                    }
                }
            }
        } else {
            if (AdManager2.getInstance().getMode() == 1) {
                if (testBit(value2, index)) {
                    if (!testBit(mask2, index)) {
                        addNotCollect(index);
                    }
                } else {
                    if (!isApply) {
                        addNotCollect(index);
                    }
                }
            } else {
                if (testBit(value4, index)) {
                    if (!testBit(mask4, index)) {
                        addNotCollect(index);
                    }
                } else {
                    if (!isApply) {
                        addNotCollect(index);
                    }
                }
            }
        }
    }

    /**
     * Index 1 excludes three entries and the other indexes one each; an index without a case adds
     * nothing.
     */
    private void addNotCollect(int index) {
        switch (index) {
            case 2:
                notCollect.add(StringDecoder.decode(new byte[]{}, 60));
                break;
            case 1:
                notCollect.add(StringDecoder2.decode(new byte[]{}, 71));
                notCollect.add(StringDecoder.decode(new byte[]{}, 52));
                notCollect.add(StringDecoder.decode(new byte[]{}, 42));
                break;
            case 5:
                notCollect.add(StringDecoder2.decode(new byte[]{}, 157));
                break;
            case 6:
                notCollect.add(StringDecoder2.decode(new byte[]{}, 118));
                break;
            case 9:
                notCollect.add(StringDecoder.decode(new byte[]{}, 229));
                break;
            case 10:
                notCollect.add(StringDecoder2.decode(new byte[]{}, 221));
                break;
            case 13:
                notCollect.add(StringDecoder.decode(new byte[]{}, 195));
                break;
        }
    }

    // position is 1-based
    private int getBit(int value, int position) {
        // Positions 1 to 32 map to bits 0 to 31. Example: getBit(3903, 9) shifts right by 8 to get
        // 15 and masks it to 1.
        return (value >> (position - 1)) & 1;
    }

}
