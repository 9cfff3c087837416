package app.pay.order.model;

// What an order answer refers to: the id the order was placed under (the order's sign).
public class DeviceInfo {
    private final String deviceId;

    public DeviceInfo(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
