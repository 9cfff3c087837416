package ads.nativead.callback;

public interface NativeAdCloseListener {
    void onClose();
}
