package app.download.listener;

/**
 * 结果回调接口。
 */
public interface ResultListener {
    /**
     * 回调，表示操作成功。
     */
    void onSuccess();

    /**
     * 回调，表示发生错误。
     */
    void onError();
}
