package app.download.callback;

/**
 * 状态变化的回调接口。
 */
public interface StatusCallback {
    /**
     * 状态更新时被调用。
     *
     * @param isSucceed 是否成功。
     * @param message 状态消息。
     */
    void onStatusChanged(boolean isSucceed, String message);
}
