package com.vivo.mobilead.antifraud.deviceid;

import android.os.Build;

import com.vivo.mobilead.antifraud.device.AppInfo;
import com.vivo.mobilead.antifraud.device.BatteryInfo;
import com.vivo.mobilead.antifraud.device.CellInfoCollector;
import com.vivo.mobilead.antifraud.device.DeviceRootChecker;
import com.vivo.mobilead.antifraud.device.FieldReflector;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Builds the device fingerprint sent for (or standing in for) the server id: APK signer, battery, build fields,
 * root/emulator flags and the ids kept on the device; flag 1 = emulator mode, flag 2 = with the extra info
 * (more build fields, cell info).
 */
public class DeviceIdFactory {
    private static final DeviceIdFactory INSTANCE = new DeviceIdFactory();

    public static DeviceIdFactory getInstance() {
        return INSTANCE;
    }

    public String generate(int flags) {
        final boolean extra = (flags & 2) != 0;
        JSONObject json = new JSONObject();
        // each piece on its own: one the device refuses leaves the others in
        putAll(json, new Piece() {
            @Override
            public Map<String, ?> read() {
                return AppInfo.collectApkInfo();
            }
        });
        putAll(json, new Piece() {
            @Override
            public Map<String, ?> read() {
                return BatteryInfo.getBatteryInfo();
            }
        });
        putAll(json, new Piece() {
            @Override
            public Map<String, ?> read() {
                return FieldReflector.collectStaticFields(extra);
            }
        });
        if (extra) {
            putAll(json, new Piece() {
                @Override
                public Map<String, ?> read() {
                    return new CellInfoCollector().collectCellInfo();
                }
            });
        }
        try {
            ReportInfo ids = new ReportInfo();
            IdentifierManager.getInstance().fillInfo(ids);
            JSONObject idJson = ids.toJson();
            for (Iterator<String> it = idJson.keys(); it.hasNext(); ) {
                String key = it.next();
                json.put(key, idJson.get(key));
            }
            json.put("root", DeviceRootChecker.buildFingerprint(Build.PRODUCT, Build.MANUFACTURER));
            json.put("emulator", flags & 1);
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    /** The id already kept on this device, if any. */
    public String getLocalId() {
        return IdentifierManager.getInstance().getFirstId();
    }

    private interface Piece {
        Map<String, ?> read();
    }

    private static void putAll(JSONObject json, Piece piece) {
        try {
            Map<String, ?> map = piece.read();
            if (map != null) {
                for (Map.Entry<String, ?> e : map.entrySet()) {
                    json.put(e.getKey(), e.getValue());
                }
            }
        } catch (Exception ignored) {
        }
    }
}
