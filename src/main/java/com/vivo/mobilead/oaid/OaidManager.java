/*
 * Caches the device's OAID, VAID and a vendor status code in one process-wide instance. For
 * manufacturers that pass the name check, the values are read through DeviceIdUtil. For other
 * manufacturers, the getters call init, which starts the identifier SDK with a dynamic-proxy
 * listener and registers a callback with OaidRegistry; both of these write the cached fields, so a
 * getter may return null until one of them has run. setContext should be called first, because
 * every lookup passes the stored context. initStarted keeps init from starting again while a
 * request is pending.
 */
package com.vivo.mobilead.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.diag.IdentifierCallback;
import com.vivo.mobilead.diag.OaidRegistry;
import com.vivo.mobilead.provider.DeviceIdUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import logging.util.LogWrapper;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class OaidManager {

    /**
     * Volatile, so the double-checked locking in getInstance never lets another thread see a
     * half-built instance.
     */
    private static volatile OaidManager instance;
    /**
     * Stays null until setContext accepts a context, and lookups made before that pass null on.
     */
    private Context context;
    /**
     * -1 means not queried yet; queryVendorStatus only ever returns 1, 0 or 2.
     */
    private int vendorStatus = -1;

    private String oaid;
    private String vaid;
    private boolean loaded;

    private OaidManager() {
    }


    /**
     * Lower-cases Build.MANUFACTURER and matches if it contains the first decoded string or starts
     * with the second; an empty manufacturer never matches. Both strings are decoded again on each
     * call.
     */
    private static boolean isSupportedManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        byte[] key = {};
        String containedName = StringDecoder2.decodeString(key, 40);
        key = new byte[]{};
        String namePrefix = StringDecoder2.decodeString(key, 204);
        String lowerCase = manufacturer.toLowerCase();
        return lowerCase.contains(containedName) || lowerCase.startsWith(namePrefix);
    }

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    /**
     * Queries only once on supported devices, because the result can never be -1 again; on other
     * devices this keeps returning -1.
     */
    public int getVendorStatus() {
        if (vendorStatus == -1 && isSupportedManufacturer()) {
            // 不支持的机型不用去查询
            vendorStatus = queryVendorStatus(context);
        }
        return vendorStatus;
    }

    /**
     * An empty cached value is treated like null and looked up again on the next call. On the init
     * path the value arrives later through the listener or callback, so this call may still return
     * null.
     */
    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            if (isSupportedManufacturer()) {
                oaid = DeviceIdUtil.getOaid(context);
            } else {
                // 不支持的就直接调用sdk来获取
                init(context);
            }
        }
        return oaid;
    }

    /**
     * Ignores null contexts and contexts without an application context, keeping the previous one.
     */
    public void setContext(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        this.context = context;
    }

    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            if (isSupportedManufacturer()) {
                vaid = DeviceIdUtil.getVaid(context);
            } else {
                // 不支持的就直接调用sdk来获取
                init(context);
            }
        }
        return vaid;
    }

    /**
     * Set before the SDK starts and cleared when the listener runs or the start throws, so calls
     * made meanwhile return at once.
     */
    private volatile boolean initStarted = false;

    /**
     * 通过MSA SDK获取OAID和VAID，并注册OAID回调
     *
     * @param context 上下文
     */
    public void init(Context context) {
        if (initStarted) {
            return;
        }
        try {
            initStarted = true;
            try {
                // If any of the three probed classes is missing, Class.forName throws, InitSdk is
                // skipped, and the catch clears the flag and logs.
                Class.forName(StringDecoder.decodeString(new byte[]{}, 224));
                byte[] key = {};
                Class.forName(StringDecoder2.decodeString(key, 178));
                key = new byte[]{};
                Class.forName(StringDecoder.decodeString(key, 67));
                // The proxy answers every listener method the same way, so it does not depend on
                // the listener's exact method signature.
                MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(), new Class[]{IIdentifierListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // With one argument the supplier is at index 0, and with two it is at
                        // index 1; any other count stores nothing but still clears the flag.
                        if (args != null) {
                            if (args.length == 1) {
                                handleSupplier(args[0]);
                            } else if (args.length == 2) {
                                // 回调参数为两个时，IdSupplier位于第二个
                                handleSupplier(args[1]);
                            }
                        }
                        initStarted = false;
                        return null;
                    }

                    private void handleSupplier(Object object) {
                        // Arguments that are not an IdSupplier are ignored. If getOAID throws,
                        // getVAID is not called and the earlier VAID is kept.
                        if (object instanceof IdSupplier) {
                            IdSupplier idSupplier = (IdSupplier) object;
                            try {
                                setOaid(idSupplier.getOAID());
                                setVaid(idSupplier.getVAID());
                            } catch (Throwable t) {
                                //拿不到vaid 和 oaid
                            }
                        }
                    }
                }));
            } catch (Throwable e) {
                initStarted = false;
                byte[] key = new byte[]{};
                LogWrapper.error(StringDecoder.decodeString(key, 252),
                        StringDecoder2.decodeString(key, 117));
            }
            // Runs whether or not the SDK started; because onSuccess also writes oaid, whichever
            // reports last sets the value.
            OaidRegistry.register(context, callback);
        } catch (Exception e) {
        }
    }

    /**
     * Maps the provider's string to 1 or 0. A null result, an unknown value or any exception gives
     * 2, since the decoded constant is the receiver of equals.
     */
    private int queryVendorStatus(Context context) {
        try {
            String vendorStatusResult = DeviceIdUtil.getVendorStatus(context);
            byte[] key = new byte[]{};
            if (StringDecoder.decodeString(key, 171).equals(vendorStatusResult)) {
                return 1;
            }
            key = new byte[]{};
            if (StringDecoder.decodeString(key, 84).equals(vendorStatusResult)) {
                return 0;
            }
        } catch (Exception e) {
        }
        return 2;
    }

    /**
     * onFailure only clears loaded and leaves any stored oaid in place.
     */
    private IdentifierCallback callback = new IdentifierCallback() {

        @Override
        public void onSuccess(String oaid) {
            setLoaded(true);
            setOaid(oaid);
        }

        @Override
        public void onFailure(Exception e) {
            setLoaded(false);
        }
    };

    private void setOaid(String oaid) {
        this.oaid = oaid;
    }

    private void setVaid(String vaid) {
        this.vaid = vaid;
    }

    private void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
