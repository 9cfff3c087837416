/*
 * Builds a two-button alert on the given context and sends the player's choice to the listener set
 * through setCallback. The callback is read only when a button is tapped, so it can be set after
 * show; while it is null, either button just closes the dialog.
 */
package app.hook.instrumentation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import sdk.pay.core.support.dialog.LoginTipListener;

// Shown when the sign-in was cancelled: sign in again (listener.onSuccess) or leave the game (listener.onError).
public class LoginTipDialog {
    private final Context context;
    /**
     * Not final and may stay null, because it is set separately from construction.
     */
    private LoginTipListener callback;

    public LoginTipDialog(Context context) {
        this.context = context;
    }

    public void setCallback(LoginTipListener callback) {
        this.callback = callback;
    }

    public void show() {
        // Because setCancelable(false) blocks the back key and taps outside the dialog, the player
        // can close it only with one of the two buttons.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                })
                .show();
    }
}
