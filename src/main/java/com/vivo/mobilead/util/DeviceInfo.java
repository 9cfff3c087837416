/*
 * Gates device identifier and permission queries through four persisted allow policies and an
 * optional app-supplied controller. Each public getter passes an info type number and one default
 * per policy to resolveString or resolveBoolean. Those methods pick one of four bits/mask pairs
 * from AdManager2's enabled flag and mode. A type whose bit is set in the chosen bits is decided
 * by the mask; otherwise the default decides. Allowed strings are fetched from DeviceInfoLoader by
 * type, and denied ones yield the caller's fallback. The pairs start from built-in values, are
 * reloaded from AdConfigManager in setCustomController and are written back there by the
 * set*Policy methods.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * Process-wide singleton reached only through getInstance; the eight policy ints are volatile so
 * resolve calls on any thread see the latest value written by setCustomController or a set*Policy
 * method.
 */
public class DeviceInfo {
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the published
     * object fully constructed for other threads.
     */
    private static volatile DeviceInfo instance;
    /**
     * Set only by setCustomController and may stay null, in which case controllerProxy answers
     * from its own defaults.
     */
    private VCustomController appController;
    /**
     * Override flags for the pair used when AdManager2 is enabled and mode is 1: bit n-1 set means
     * type n is decided by primaryMask instead of the caller's default. Zero means no type is
     * overridden.
     */
    private volatile int primaryBits = 0;
    /**
     * 3903 has bits 0-5 and 8-11 set, so overridden types 1-6 and 9-12 are allowed and 7, 8 and
     * anything above 12 are denied.
     */
    private volatile int primaryMask = 3903;
    /**
     * Flags for the pair used when AdManager2 is disabled and mode is 1.
     */
    private volatile int secondaryBits = 0;
    /**
     * 3351 sets bits 0, 1, 2, 4, 8, 10 and 11, so overridden types 1, 2, 3, 5, 9, 11 and 12 are
     * allowed and types 4, 6 and 10 are denied.
     */
    private volatile int secondaryMask = 3351;
    /**
     * Flags for the pair used when AdManager2 is enabled and mode is not 1; its mask defaults to
     * the same 3903 as the primary pair.
     */
    private volatile int tertiaryBits = 0;
    private volatile int tertiaryMask = 3903;
    /**
     * Flags for the pair used when AdManager2 is disabled and mode is not 1.
     */
    private volatile int quaternaryBits = 0;
    /**
     * 3359 is 3351 plus bit 3, so this pair also allows an overridden type 4.
     */
    private volatile int quaternaryMask = 3359;
    // Delegates to the app's controller; falls back to defaults when none is set or it throws.
    private VCustomController controllerProxy = new VCustomController() {
        @Override
        public boolean isCanUseApplist() {
            try {
                if (DeviceInfo.this.appController != null) {
                    return DeviceInfo.this.appController.isCanUseApplist();
                }
            } catch (Exception ignored) {
            }
            // A controller that throws is treated like an absent one, so its exceptions never
            // leave these getters.
            return true;
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (DeviceInfo.this.appController != null) {
                    return DeviceInfo.this.appController.isCanUsePhoneState();
                }
            } catch (Exception ignored) {
            }
            return true;
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if (DeviceInfo.this.appController != null) {
                    return DeviceInfo.this.appController.isCanUseLocation();
                }
            } catch (Exception ignored) {
            }
            // Without a usable controller, location permission follows AdManager2's enabled flag
            // instead of a fixed value.
            return AdManager2.getInstance().isEnabled();
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (DeviceInfo.this.appController != null) {
                    return DeviceInfo.this.appController.isCanUseWriteExternal();
                }
            } catch (Exception ignored) {
            }
            return true;
        }

        @Override
        public boolean isCanUseAndroidId() {
            try {
                if (DeviceInfo.this.appController != null) {
                    return DeviceInfo.this.appController.isCanUseAndroidId();
                }
            } catch (Exception ignored) {
            }
            return AdManager2.getInstance().isEnabled();
        }

        @Override
        public boolean isCanUseMac() {
            try {
                if (DeviceInfo.this.appController != null) {
                    return DeviceInfo.this.appController.isCanUseMac();
                }
            } catch (Exception ignored) {
            }
            // MAC and IMSI are denied by default.
            return false;
        }

        @Override
        public boolean isCanUseIp() {
            try {
                if (DeviceInfo.this.appController != null) {
                    return DeviceInfo.this.appController.isCanUseIp();
                }
            } catch (Exception ignored) {
            }
            // IP is allowed by default in every AdManager2 mode except 1.
            return AdManager2.getInstance().getMode() != 1;
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (DeviceInfo.this.appController != null) {
                    return DeviceInfo.this.appController.isCanUseImsi();
                }
            } catch (Exception ignored) {
            }
            return false;
        }

        @Override
        public String getImei() {
            try {
                if (DeviceInfo.this.appController != null) {
                    return DeviceInfo.this.appController.getImei();
                }
            } catch (Exception ignored) {
            }
            // Falls back to the base VCustomController's IMEI.
            return super.getImei();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (DeviceInfo.this.appController != null) {
                    return DeviceInfo.this.appController.getLocation();
                }
            } catch (Exception ignored) {
            }
            return super.getLocation();
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (DeviceInfo.this.appController != null) {
                    return DeviceInfo.this.appController.isCanPersonalRecommend();
                }
            } catch (Exception ignored) {
            }
            return true;
        }
    };

    private DeviceInfo() {
    }

    /**
     * Double-checked: the unsynchronized read skips locking once the instance exists, and the
     * second check stops two racing first callers from both constructing.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }

        return instance;
    }

    /**
     * Stores the controller, hands AdManager2's context to DeviceInfoLoader and reloads all eight
     * policy ints from AdConfigManager. The field initializer values are used where nothing is
     * stored. Until this runs, only the in-memory defaults apply.
     */
    public void setCustomController(VCustomController controller) {
        this.appController = controller;
        DeviceInfoLoader.getInstance().setContext(AdManager2.getInstance().getContext());
        this.primaryMask = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 204), 3903);
        this.primaryBits = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 169), 0);
        this.secondaryMask = AdConfigManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 67), 3351);
        this.secondaryBits = AdConfigManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 99), 0);
        this.tertiaryMask = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 72), 3903);
        this.tertiaryBits = AdConfigManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 213), 0);
        this.quaternaryMask = AdConfigManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 83), 3359);
        this.quaternaryBits = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 241), 0);
    }

    /**
     * Updates the in-memory pair and persists both values in AdConfigManager, so a later
     * setCustomController reload returns them.
     */
    public void setPrimaryPolicy(int mask, int bits) {
        this.primaryMask = mask;
        this.primaryBits = bits;
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 76), mask);
        AdConfigManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 7), bits);
    }

    /**
     * Same as setPrimaryPolicy for the disabled, mode 1 pair.
     */
    public void setSecondaryPolicy(int mask, int bits) {
        this.secondaryMask = mask;
        this.secondaryBits = bits;
        AdConfigManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 132), mask);
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 142), bits);
    }

    /**
     * Same as setPrimaryPolicy for the enabled, non-mode-1 pair.
     */
    public void setTertiaryPolicy(int mask, int bits) {
        this.tertiaryMask = mask;
        this.tertiaryBits = bits;
        AdConfigManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 46), mask);
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 150), bits);
    }

    /**
     * Same as setPrimaryPolicy for the disabled, non-mode-1 pair.
     */
    public void setQuaternaryPolicy(int mask, int bits) {
        this.quaternaryMask = mask;
        this.quaternaryBits = bits;
        AdConfigManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 182), mask);
        AdConfigManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 182), bits);
    }

    private boolean isBitSet(int value, int type) {
        // Type -101, passed by getOaidVendorStatus, has no bit of its own and reuses position 10,
        // so it follows the OAID policy entry.
        if (type == -101) {
            type = 10;
        }

        return this.getBit(value, type) != 0;
    }

    // Reads the bit at the 1-based position given by the info type.
    private int getBit(int value, int position) {
        // Precedence makes this (value >> (position - 1)) & 1; for example, value 3351 at position
        // 4 gives 3351 >> 3 = 418, which is even, so 0.
        return value >> position - 1 & 1;
    }

    public VLocation getLocation() {
        // No policy check here; getLocationString is the gated form.
        return this.controllerProxy.getLocation();
    }

    public String getMacAddress() {
        // The fallback is empty, and the proxy's MAC permission (false without a controller) is
        // the default for all four pairs.
        return this.resolveString(1, "", this.controllerProxy.isCanUseMac(), this.controllerProxy.isCanUseMac(), this.controllerProxy.isCanUseMac(), this.controllerProxy.isCanUseMac());
    }

    public String getLocationString() {
        // The controller's location is used to build the fallback as longitude, a separator
        // string, then latitude. A denied request therefore still returns the controller's
        // coordinates, while an allowed one returns DeviceInfoLoader's location string. A null
        // location gives an empty fallback.
        VLocation location = this.getLocation();
        String coordinates = location != null ? location.getLng() + StringDecoder.decode(new byte[]{}, 53) + location.getLat() : "";
        return this.resolveString(5, coordinates, this.controllerProxy.isCanUseLocation(), this.controllerProxy.isCanUseLocation(), this.controllerProxy.isCanUseLocation(), this.controllerProxy.isCanUseLocation());
    }

    public String resolveImei() {
        // Same pattern: the controller's IMEI is the fallback when denied, and DeviceInfoLoader's
        // IMEI is returned when allowed.
        return this.resolveString(4, this.readImei(), this.controllerProxy.isCanUsePhoneState(), this.controllerProxy.isCanUsePhoneState(), this.controllerProxy.isCanUsePhoneState(), this.controllerProxy.isCanUsePhoneState());
    }

    public String readImei() {
        // Raw controller or base value, with no policy check.
        return this.controllerProxy.getImei();
    }

    public String getAndroidId() {
        // Default follows the proxy's Android ID permission; a denied request returns empty.
        return this.resolveString(9, "", this.controllerProxy.isCanUseAndroidId(), this.controllerProxy.isCanUseAndroidId(), this.controllerProxy.isCanUseAndroidId(), this.controllerProxy.isCanUseAndroidId());
    }

    public String getOaid() {
        // Allowed by default in all four pairs, so only a set flag with a clear mask bit withholds
        // it.
        return this.resolveString(10, "", true, true, true, true);
    }

    public String getVaid() {
        // Same as getOaid except the secondary default is false. When AdManager2 is disabled in
        // mode 1 and secondaryBits leaves type 11 unset, the VAID is withheld.
        return this.resolveString(11, "", true, false, true, true);
    }

    public String getOaidVendorStatus() {
        // A denied request yields the string "-1" rather than empty.
        return this.resolveString(-101, String.valueOf(-1), true, true, true, true);
    }

    public String getCarrier() {
        // Carrier, user agent and SIM operator (types 14, 12, 13) are allowed by default. No
        // built-in mask has bit 12 or 13 set, so types 13 and 14 are denied once their flag is set
        // with an unchanged mask.
        return this.resolveString(14, "", true, true, true, true);
    }

    public String getUserAgent() {
        return this.resolveString(12, "", true, true, true, true);
    }

    public String getSimOperator() {
        return this.resolveString(13, "", true, true, true, true);
    }

    public boolean isMacAllowed() {
        // The boolean checks reuse the string getters' type numbers and pair selection, but return
        // the decision instead of fetching a value.
        return this.resolveBoolean(1, this.controllerProxy.isCanUseMac(), this.controllerProxy.isCanUseMac(), this.controllerProxy.isCanUseMac(), this.controllerProxy.isCanUseMac());
    }

    public boolean isLocationAllowed() {
        return this.resolveBoolean(5, this.controllerProxy.isCanUseLocation(), this.controllerProxy.isCanUseLocation(), this.controllerProxy.isCanUseLocation(), this.controllerProxy.isCanUseLocation());
    }

    public boolean isIpAllowed() {
        // IP is type 2 and has no string getter here.
        return this.resolveBoolean(2, this.controllerProxy.isCanUseIp(), this.controllerProxy.isCanUseIp(), this.controllerProxy.isCanUseIp(), this.controllerProxy.isCanUseIp());
    }

    public boolean isAppListAllowed() {
        return this.resolveBoolean(3, this.controllerProxy.isCanUseApplist(), this.controllerProxy.isCanUseApplist(), this.controllerProxy.isCanUseApplist(), this.controllerProxy.isCanUseApplist());
    }

    public boolean isPhoneStateAllowed() {
        return this.resolveBoolean(4, this.controllerProxy.isCanUsePhoneState(), this.controllerProxy.isCanUsePhoneState(), this.controllerProxy.isCanUsePhoneState(), this.controllerProxy.isCanUsePhoneState());
    }

    public boolean isOaidAllowed() {
        return this.resolveBoolean(10, true, true, true, true);
    }

    public boolean isWriteExternalAllowed() {
        return this.resolveBoolean(6, this.controllerProxy.isCanUseWriteExternal(), this.controllerProxy.isCanUseWriteExternal(), this.controllerProxy.isCanUseWriteExternal(), this.controllerProxy.isCanUseWriteExternal());
    }

    public boolean isPersonalRecommendEnabled() {
        // No bits/mask policy applies; only the controller or its default decides.
        return this.controllerProxy.isCanPersonalRecommend();
    }

    public boolean isNetworkAllowed() {
        // Requires both IP (type 2) and MAC (type 1) to pass under the current pair.
        return this.isIpAllowed() && this.isMacAllowed();
    }

    private String resolveString(int type, String fallback, boolean primaryDefault, boolean secondaryDefault, boolean tertiaryDefault, boolean quaternaryDefault) {
        // Enabled with mode 1 uses the primary pair, enabled otherwise uses tertiary, disabled
        // with mode 1 uses secondary, and disabled otherwise uses quaternary. Each default
        // argument belongs to the pair in the same position. Example: enabled, mode 2, type 5 and
        // tertiaryBits 0 means tertiaryDefault decides.
        if (AdManager2.getInstance().isEnabled()) {
            return AdManager2.getInstance().getMode() == 1 ? this.resolveStringByBits(this.primaryBits, this.primaryMask, type, fallback, primaryDefault) : this.resolveStringByBits(this.tertiaryBits, this.tertiaryMask, type, fallback, tertiaryDefault);
        } else {
            return AdManager2.getInstance().getMode() == 1 ? this.resolveStringByBits(this.secondaryBits, this.secondaryMask, type, fallback, secondaryDefault) : this.resolveStringByBits(this.quaternaryBits, this.quaternaryMask, type, fallback, quaternaryDefault);
        }
    }

    // When the type's bit is set in bits, the mask decides; otherwise the given default does.
    private String resolveStringByBits(int bits, int mask, int type, String fallback, boolean defaultAllowed) {
        if (this.isBitSet(bits, type)) {
            // Example: type 4 with bits 8 and mask 3351; bit 3 is set in bits but clear in the
            // mask, so the fallback is returned even when the default would allow it.
            return this.isBitSet(mask, type) ? this.getInfoByType(type) : fallback;
        } else {
            return defaultAllowed ? this.getInfoByType(type) : fallback;
        }
    }

    public boolean resolveBoolean(int type, boolean primaryDefault, boolean secondaryDefault, boolean tertiaryDefault, boolean quaternaryDefault) {
        // Same pair selection and flag/mask rule as resolveString, returning the decision
        // directly.
        if (AdManager2.getInstance().isEnabled()) {
            return AdManager2.getInstance().getMode() == 1 ? (this.isBitSet(this.primaryBits, type) ? this.isBitSet(this.primaryMask, type) : primaryDefault) : (this.isBitSet(this.tertiaryBits, type) ? this.isBitSet(this.tertiaryMask, type) : tertiaryDefault);
        } else {
            return AdManager2.getInstance().getMode() == 1 ? (this.isBitSet(this.secondaryBits, type) ? this.isBitSet(this.secondaryMask, type) : secondaryDefault) : (this.isBitSet(this.quaternaryBits, type) ? this.isBitSet(this.quaternaryMask, type) : quaternaryDefault);
        }
    }

    private String getInfoByType(int type) {
        String info;
        // Types 2, 3, 6 and any other number without a case give an empty string, so those are
        // only useful through resolveBoolean.
        switch (type) {
            case -101:
                info = String.valueOf(DeviceInfoLoader.getInstance().getVendorStatus());
                break;
            case 1:
                info = DeviceInfoLoader.getInstance().getMacAddress();
                break;
            case 4:
                info = DeviceInfoLoader.getInstance().getImei();
                break;
            case 5:
                info = DeviceInfoLoader.getInstance().getLocation();
                break;
            case 9:
                info = DeviceInfoLoader.getInstance().getSettingsValue();
                break;
            case 10:
                info = DeviceInfoLoader.getInstance().getOaid();
                break;
            case 11:
                info = DeviceInfoLoader.getInstance().getVaid();
                break;
            case 12:
                info = DeviceInfoLoader.getInstance().getUserAgent();
                break;
            case 13:
                info = DeviceInfoLoader.getInstance().getSimOperator();
                break;
            case 14:
                info = DeviceInfoLoader.getInstance().getCarrier();
                break;
            default:
                info = "";
        }

        return info;
    }

    public int getPersonalRecommendFlag() {
        // 1 when the controller, or the default true without one, allows personal recommendation;
        // otherwise 0.
        return this.controllerProxy.isCanPersonalRecommend() ? 1 : 0;
    }

    public String getSafeImei() {
        // Starts from the policy-checked IMEI. If that is empty or equals one marker string, it
        // falls back to the IMEI stored in AdConfigManager. If the result is still empty or equals
        // a second marker, a fixed constant is returned.
        String imei = this.resolveImei();
        if (TextUtils.isEmpty(imei) || StringDecoder.decode(new byte[]{}, 122).equals(imei)) {
            imei = AdConfigManager.getInstance().getImei();
        }

        if (TextUtils.isEmpty(imei) || TextUtils.equals(StringDecoder.decode(new byte[]{}, 72), imei)) {
            imei = StringDecoder2.decode(new byte[]{}, 228);
        }

        return imei;
    }

    public void collectAll() {
        // Each getter runs once and its result is discarded; every lookup passes the same policy
        // checks as a direct call.
        this.getMacAddress();
        this.resolveImei();
        this.getLocationString();
        this.getAndroidId();
        this.getOaid();
        this.getVaid();
        this.getOaidVendorStatus();
        this.getCarrier();
        this.getSimOperator();
        this.getUserAgent();
    }

    // DUID, DMD5 and AAID come from the vendor's id service, which this SDK build does not carry
    public String getDuid() {
        return "";
    }

    public String getDmd5() {
        return "";
    }

    public String getAaid() {
        return "";
    }

    /** A random id of this install, made once per run. */
    public synchronized String getUuid() {
        // synchronized guards the lazy creation so concurrent first callers receive the same id.
        if (uuid == null) {
            uuid = IdGenerator.newStrippedUuid();
        }
        return uuid;
    }

    public int getDeviceType() {
        // No policy check; DeviceInfoUtils is given AdManager2's context.
        return DeviceInfoUtils.getDeviceType(AdManager2.getInstance().getContext());
    }

    private String uuid;
}
