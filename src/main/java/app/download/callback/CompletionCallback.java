package app.download.callback;

import app.pay.order.model.ApiResponse;
import app.pay.order.model.DeviceInfo;

/**
 * 操作完成时的回调接口。
 */
public interface CompletionCallback {
    /**
     * 操作完成时被调用。
     *
     * @param response 响应对象。
     * @param deviceInfo 设备信息对象。
     */
    void onComplete(ApiResponse response, DeviceInfo deviceInfo);
}
