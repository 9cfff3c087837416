/*
 * Builds a JSON snapshot of device, network, locale and identifier values for the analytics layer.
 * A lazily created singleton exposes collectInfo, which reads each value from the DeviceInfo
 * singleton, plus two static Utils calls, and stores it under a key produced at runtime by one of
 * two string decoders. If any step throws, filling stops there, the error is printed and logged,
 * and the partly filled object is still returned, so callers must cope with missing fields.
 */
package app.analytics;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import app.assets.loader.Logger;
import app.stats.device.DeviceInfo;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfoCollector {
    /**
     * Holds the shared collector; being public and non-final, outside code can read it or replace
     * it, and getInstance returns whatever is stored here.
     */
    public static DeviceInfoCollector instance;

    /**
     * Creates the collector on the first call and returns that same object on every later call
     * while the field stays non-null.
     */
    public static DeviceInfoCollector getInstance() {
        if (instance == null) {
            instance = new DeviceInfoCollector();
        }
        return instance;
    }

    /**
     * Builds a new JSONObject on each call, so values are read fresh from DeviceInfo every time
     * rather than cached between calls.
     */
    public JSONObject collectInfo() {
        JSONObject deviceInfo = new JSONObject();

        try {

            // The key for each entry comes from one of the two decoders, called with a number.
            // With org.json, putting a null value removes the key instead of storing null, so
            // unset DeviceInfo fields are simply absent from the result.
            deviceInfo.put(StringDecoder.decodeString(new byte[]{}, 219), DeviceInfo.getInstance().getOrientation());
            deviceInfo.put(StringDecoder.decodeString(new byte[]{}, 223), DeviceInfo.getInstance().getDeviceName());
            deviceInfo.put(StringDecoder.decodeString(new byte[]{}, 143), DeviceInfo.getInstance().getSdkChannel());
            deviceInfo.put(StringDecoder.decodeString(new byte[]{}, 255), DeviceInfo.getInstance().getCpuInfo());
            deviceInfo.put(StringDecoder.decodeString(new byte[]{}, 165), DeviceInfo.getInstance().getNetworkName());
            deviceInfo.put(StringDecoder.decodeString(new byte[]{}, 96), DeviceInfo.getInstance().carrier);
            deviceInfo.put(StringDecoder2.decodeString(new byte[]{}, 134), DeviceInfo.getInstance().getMemorySize());
            deviceInfo.put(StringDecoder2.decodeString(new byte[]{}, 65), DeviceInfo.getInstance().appKey);
            deviceInfo.put(StringDecoder2.decodeString(new byte[]{}, 181), DeviceInfo.getInstance().getSerialNumber());
            deviceInfo.put(StringDecoder.decodeString(new byte[]{}, 162), DeviceInfo.getInstance().deviceId);
            deviceInfo.put(StringDecoder.decodeString(new byte[]{}, 84), DeviceInfo.getInstance().getAppKey());
            deviceInfo.put(StringDecoder2.decodeString(new byte[]{}, 56), DeviceInfo.getInstance().getSdkRegion());
            deviceInfo.put(StringDecoder2.decodeString(new byte[]{}, 6), DeviceInfo.getInstance().getOperatorName());
            deviceInfo.put(StringDecoder.decodeString(new byte[]{}, 84), DeviceInfo.getInstance().getNetworkType());
            deviceInfo.put(StringDecoder2.decodeString(new byte[]{}, 228), DeviceInfo.getInstance().getUdid());
            deviceInfo.put(StringDecoder.decodeString(new byte[]{}, 126), DeviceInfo.getInstance().sessionId);
            deviceInfo.put(StringDecoder2.decodeString(new byte[]{}, 145), DeviceInfo.getInstance().storedString);
            deviceInfo.put(StringDecoder2.decodeString(new byte[]{}, 75), DeviceInfo.getInstance().imei);
            deviceInfo.put(StringDecoder2.decodeString(new byte[]{}, 149), DeviceInfo.getInstance().macAddress);
            deviceInfo.put(StringDecoder.decodeString(new byte[]{}, 69), DeviceInfo.getInstance().serialNumber);
            deviceInfo.put(StringDecoder2.decodeString(new byte[]{}, 132), DeviceInfo.getInstance().ipAddress);
            deviceInfo.put(StringDecoder2.decodeString(new byte[]{}, 186), DeviceInfo.getInstance().language);
            deviceInfo.put(StringDecoder2.decodeString(new byte[]{}, 55), DeviceInfo.getInstance().getScreenDensity());
            // These two entries are filled from static Utils calls instead of from DeviceInfo; an
            // exception thrown inside either one also ends the filling here.
            deviceInfo.put(StringDecoder2.decodeString(new byte[]{}, 69), Utils.inhgNcN());
            deviceInfo.put(StringDecoder2.decodeString(new byte[]{}, 198), Utils.HhIjPhJrhh());
            deviceInfo.put(StringDecoder.decodeString(new byte[]{}, 201), DeviceInfo.getInstance().osVersion);
            deviceInfo.put(StringDecoder.decodeString(new byte[]{}, 62), DeviceInfo.getInstance().brand);
            deviceInfo.put(StringDecoder.decodeString(new byte[]{}, 175), DeviceInfo.getInstance().model);
            deviceInfo.put(StringDecoder.decodeString(new byte[]{}, 184), DeviceInfo.getInstance().getStoredInt());
            deviceInfo.put(StringDecoder.decodeString(new byte[]{}, 14), DeviceInfo.getInstance().getDeviceSerial());
            deviceInfo.put(StringDecoder2.decodeString(new byte[]{}, 161), DeviceInfo.getInstance().getLocaleCountry());
            deviceInfo.put(StringDecoder2.decodeString(new byte[]{}, 207), DeviceInfo.getInstance().getBootTime());
            deviceInfo.put(StringDecoder.decodeString(new byte[]{}, 128), DeviceInfo.getInstance().getImei());
            deviceInfo.put(StringDecoder.decodeString(new byte[]{}, 182), DeviceInfo.getInstance().getStoredVersion());
            deviceInfo.put(StringDecoder2.decodeString(new byte[]{}, 60), DeviceInfo.getInstance().getDisplayMetrics());
            deviceInfo.put(StringDecoder2.decodeString(new byte[]{}, 114), DeviceInfo.getInstance().apiLevel);
            deviceInfo.put(StringDecoder.decodeString(new byte[]{}, 78), DeviceInfo.getInstance().getCountryCode());
            deviceInfo.put(StringDecoder.decodeString(new byte[]{}, 79), DeviceInfo.getInstance().batteryLevel);
            deviceInfo.put(StringDecoder2.decodeString(new byte[]{}, 121), DeviceInfo.getInstance().serialNumber);

            // Stores an empty JSONArray, so this key is always present after a successful run even
            // though it carries no items.
            deviceInfo.put(StringDecoder2.decodeString(new byte[]{}, 131), new JSONArray());

        } catch (Exception e) {
            // The logged text is a decoded prefix joined with the exception message; when the
            // exception has no message, string concatenation appends the text "null".
            e.printStackTrace();
            Logger.logPlain(StringDecoder2.decodeString(new byte[]{}, 107), StringDecoder2.decodeString(new byte[]{}, 192) + e.getMessage());
        }

        // Returns whatever was put before any failure, so the result ranges from empty to fully
        // filled.
        return deviceInfo;
    }
}
