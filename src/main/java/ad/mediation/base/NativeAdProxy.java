/*
 * Lazily created singleton that forwards native-ad calls to one NativeAdManager. If the manager's
 * constructor throws, api stays null and every method does nothing, returning null or false where
 * a result is expected. Each forwarded call catches Throwable, so no failure reaches the caller.
 * Some failures print a stack trace and others are swallowed silently.
 */
package ad.mediation.base;

import ad.nativead.manager.NativeAdManager;
import app.assets.loader.Logger;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class NativeAdProxy {

    public static String logTag = "NativeDispachProxy";
    public static NativeAdProxy instance;
    public NativeAdManager api = null;

    public NativeAdProxy() {
        try {
            api = new NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the instance on the first call and returns that same object on later calls.
     */
    public static NativeAdProxy getInstance() {
        if (instance == null) {
            instance = new NativeAdProxy();
        }
        return instance;
    }

    /**
     * Always passes 1 and null as the second and third arguments to eventCallBack.
     */
    public void fireEventCallback(int dataMapId) {
        if (api != null) {
            try {
                api.eventCallBack(dataMapId, 1, null);
            } catch (Throwable e) {
            }
        }
    }

    public void putNativeData(int id, Object str) {
        if (api != null) {
            try {
                api.putNativeData(id, str);
            } catch (Throwable e) {
            }
        }
    }

    public void closeNativeAdById(int id) {
        if (api != null) {
            try {
                api.closeNativeAdById(id);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A null result can mean there is no manager, the lookup threw, or the manager returned null
     * for that id.
     */
    public Object getNativeData(int id) {
        if (api != null) {
            try {
                return api.getNativeDataById(id);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean openEmbeddedAd(ad.core.mediation.nativeview.NativeAdData item, AdHost adHost) {
        if (api != null) {
            try {
                return api.openEmbeddedAd(item, adHost);
            } catch (Throwable e) {
            }
        }
        return false;
    }

    public boolean closeEmbeddedAd(AdItem item) {
        if (api != null) {
            try {
                return api.closeEmbeddedAd(item);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the manager's result. A thrown error is logged at debug level with its message,
     * printed as a stack trace, and turned into false.
     */
    public boolean dispatchNativeAd(AdItem item, AdHost adHost) {
        if (api != null) {
            try {
                return api.dispatchNativeAd(item, adHost);
            } catch (Throwable e) {
                Logger.logDebug(logTag, StringDecoder2.decode(new byte[]{}, 199) + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    public void closeNativeAd(String id) {
        if (api != null) {
            try {
                api.closeNativeAD(id);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * The debug line is written before the null check, so it is logged even when no manager
     * exists.
     */
    public void removeNativeData(int id) {
        Logger.logDebug(logTag, StringDecoder.decodeString(new byte[]{}, 236));
        if (api != null) {
            try {
                api.removeNativeData(id);
            } catch (Throwable e) {
            }
        }
    }

}
