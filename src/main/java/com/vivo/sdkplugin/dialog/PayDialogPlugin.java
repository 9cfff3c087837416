/*
 * Hosts one of two dialogs, chosen by a type param, and turns the user's choice into an
 * AuthManager success or failure code. showDialog builds a PayConfirmDialog or a HelpDialog, or
 * fails with 107 for any other type. It also registers a cancel listener so that a cancel() on the
 * dialog dismisses the plugin. The confirm path fetches pay info through UnionSdkManager, then
 * starts payV2 and reports its result code; the other buttons and back presses report fixed
 * failure codes. onShow clears the dialog's clicked flag each time the plugin is shown.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.command.PayInfoCommand;
import com.vivo.sdkplugin.callback.PayInfoListener;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.client.loader.SdkInitializer;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.ui.BaseUiActivity;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class PayDialogPlugin extends BaseUiActivity {
    private BaseDialog dialog;

    public PayDialogPlugin(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    /**
     * Wraps the single value in a one-element array for ReportHelper.
     */
    public static void reportEvent(Context context, String eventId, String eventValue) {
        ReportHelper.reportEvent(context, eventId, new String[]{eventValue});
    }

    @Override
    public void onShow() {
        super.onShow();
        LOG.d(StringDecoder2.decode(new byte[]{}, 250), StringDecoder.decodeString(new byte[]{}, 183));
        if (dialog != null) {
            // 弹框显示之后，去掉clicked状态。
            dialog.resetClicked();
        }
        // When this param equals a fixed value, the plugin closes at once and reports failure 102.
        String c = params.get(StringDecoder.decodeString(new byte[]{}, 157));
        if (TextUtils.equals(c, StringDecoder2.decode(new byte[]{}, 216))) {
            dismissPlugin();

            AuthManager.getInstance().onAuthFailed(102);
        }
    }

    @Override
    public void showDialog() {
        super.showDialog();
        String type = params.get(StringDecoder2.decode(new byte[]{}, 99));
        LOG.d(StringDecoder.decodeString(new byte[]{}, 245), StringDecoder.decodeString(new byte[]{}, 34)+type);
        // String.valueOf turns a missing type into the text "null", so a missing param falls
        // through to the else branch instead of throwing on equals.
        String typeValue = String.valueOf(type);
        if (typeValue.equals(StringDecoder2.decode(new byte[]{}, 240))) {
            ReportHelper.reportEvent(activity, StringDecoder.decodeString(new byte[]{}, 43), new String[0]);
            dialog = new PayConfirmDialog(activity);
        } else if (typeValue.equals(StringDecoder.decodeString(new byte[]{}, 172))) {
            ReportHelper.reportEvent(activity, StringDecoder2.decode(new byte[]{}, 88), new String[0]);
            dialog = new HelpDialog(activity);
        } else {
            // On a first call no dialog exists, so the null check below skips showing anything.
            // Failure 107 marks the unrecognised type.
            dismissPlugin();
            AuthManager.getInstance().onAuthFailed(107);
        }

        if (dialog != null) {
            // Dialog.cancel(), whether from a button, a back press or the end of payment, fires
            // this listener. dismiss() does not, and the confirm button relies on that to keep the
            // plugin alive while payment runs.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissPlugin();
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean handleBackPressed() {
        LOG.d(StringDecoder.decodeString(new byte[]{}, 190), StringDecoder.decodeString(new byte[]{}, 202));
        // Unlike ForceExitPlugin, back handling is left to the base class.
        return super.handleBackPressed();
    }

    @Override
    public int getPageType() {
        return 1;
    }

    public static class PayConfirmDialog extends BaseDialog {
        public PayConfirmDialog(Context context) {
            super(context);
            initViews();
        }

        public void initViews() {
            setTitleText(StringDecoder2.decode(new byte[]{}, 99));

            setContentText(StringDecoder.decodeString(new byte[]{}, 125));

            setRightButtonText(StringDecoder2.decode(new byte[]{}, 107)).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder2.decode(new byte[]{}, 110), StringDecoder.decodeString(new byte[]{}, 48));
                    // Uses dismiss rather than cancel, so the cancel listener does not close the
                    // plugin before the pay request finishes. The later cancel() calls still close
                    // it.
                    dismiss();

                    PayInfoCommand command = new PayInfoCommand();
                    // The command carries AuthManager's current params, and the host package name
                    // is passed along with the listener.
                    command.setAuthParams(AuthManager.getInstance().getParams());
                    UnionSdkManager.getInstance().sendCommandWithListener(command, new PayInfoListener() {
                        @Override
                        public void onPayInfo(VivoPayInfo payParams) {
                            // A null result means no pay info. Failure 105 is reported, and
                            // cancel() closes the plugin through the cancel listener.
                            if (payParams == null) {
                                AuthManager.getInstance().onAuthFailed(105);
                                cancel();
                                return;
                            }
                            // 发送支付流程的命令。
                            Activity activity = (Activity) getHostContext();

                            LOG.d(StringDecoder.decodeString(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 38));
                            SdkInitializer.getInstance().getProxyClient().payV2(activity, payParams, new VivoPayCallback() {
                                @Override
                                public void onVivoPayResult(int retCode, OrderResultInfo orderResultInfo) {
                                    // retCode 0 counts as success, and any other code is passed
                                    // through unchanged as the failure code. cancel() then closes
                                    // the plugin in either case.
                                    if (retCode == 0) {
                                        AuthManager.getInstance().onAuthSuccess();
                                    } else {
                                        AuthManager.getInstance().onAuthFailed(retCode);
                                    }
                                    cancel();
                                }
                            });

                        }
                    }, getContext().getPackageName());
                }
            });
            setLeftButtonText(StringDecoder.decodeString(new byte[]{}, 17)).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder.decodeString(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 15));
                    // Cancels before reporting 106, so the plugin is dismissed through the
                    // listener first.
                    cancel();
                    AuthManager.getInstance().onAuthFailed(106);
                }
            });
            LOG.d(StringDecoder2.decode(new byte[]{}, 131), StringDecoder.decodeString(new byte[]{}, 49));
        }
        @Override
        public void onBackPressed() {
            // The base Dialog cancels itself here, which closes the plugin before the event and
            // failure 106 are reported.
            super.onBackPressed();
            reportEvent(getContext(), StringDecoder2.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 219));
            AuthManager.getInstance().onAuthFailed(106);
        }
    }

    public static class HelpDialog extends BaseDialog {
        public HelpDialog(Context context) {
            super(context);
            initViews();
        }

        public void initViews() {
            setTitleText(StringDecoder2.decode(new byte[]{}, 180));

            setContentText(StringDecoder2.decode(new byte[]{}, 38));

            setRightButtonText(StringDecoder2.decode(new byte[]{}, 111)).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Stops repeat taps from opening the browser twice. The flag stays set while
                    // the dialog remains open, until PayDialogPlugin.onShow calls resetClicked.
                    if (clicked) {
                        return;
                    }
                    clicked = true;

                    reportEvent(getContext(), StringDecoder2.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 39));
                    // The dialog is not closed here, so it is still there to choose from after the
                    // browser.
                    Helpers.openByBrowser((Activity) getHostContext(), StringDecoder.decodeString(new byte[]{}, 103));
                }
            });
            setLeftButtonText(StringDecoder2.decode(new byte[]{}, 227)).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder2.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 10));
                    // Failure 101 is reported before cancel(), the reverse of the confirm dialog's
                    // left button.
                    AuthManager.getInstance().onAuthFailed(101);
                    cancel();
                }
            });

            LOG.d(StringDecoder2.decode(new byte[]{}, 107), StringDecoder.decodeString(new byte[]{}, 75));
        }

        @Override
        public void onBackPressed() {
            // Back counts as the same refusal as the left button: the dialog cancels through
            // super, and failure 101 follows.
            super.onBackPressed();
            reportEvent(getContext(), StringDecoder.decodeString(new byte[]{}, 85), StringDecoder2.decode(new byte[]{}, 14));
            AuthManager.getInstance().onAuthFailed(101);
        }
    }
}
