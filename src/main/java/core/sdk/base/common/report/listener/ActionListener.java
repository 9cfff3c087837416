package core.sdk.base.common.report.listener;

// Told when the attribution step has finished.
public interface ActionListener {
    void onFinish();
}
