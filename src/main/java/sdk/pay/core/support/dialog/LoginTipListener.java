package sdk.pay.core.support.dialog;

// The choice made on LoginTipDialog: sign in again, or leave.
public interface LoginTipListener {
    void onSuccess();

    void onError();
}
