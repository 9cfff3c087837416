/*
 * Builds a new Dialog on each show. The subclass's ad view sits on top, followed by two buttons in
 * a vertical column. Every choice dismisses the dialog and then reports its action code to the
 * AdViewListener, together with the last raw touch point on the ad view and a TrackCallback: CLICK
 * for the ad and DEFAULT for the buttons. show reads the listeners when it builds the dialog, so
 * they must be set before it is called.
 */
package com.vivo.mobilead.unified.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.unified.base.view.dialog.listener.AdViewListener;
import com.vivo.mobilead.unified.base.view.dialog.model.AdViewItem;

/**
 * The reward page's close dialog: "keep watching" (502), "close" (501) and the ad itself (503); subclasses add the
 * ad's content. Button texts are the platform's own, the dialog's texts being hidden.
 */
public abstract class AdViewController<T> {
    public static final int ACTION_CLOSE = 501;
    public static final int ACTION_CONTINUE = 502;
    public static final int ACTION_AD = 503;

    protected final Context context;
    protected T adInfo;
    private AdViewListener actionListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;
    /**
     * Raw screen point of the last touch on the ad view. It stays 0,0 until the ad view is
     * touched, and button choices report this same point.
     */
    private int touchX;
    private int touchY;

    protected AdViewController(Context context) {
        this.context = context;
    }

    public void setAdInfo(T adInfo) {
        this.adInfo = adInfo;
    }

    public void setActionListener(AdViewListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnShowListener(DialogInterface.OnShowListener showListener) {
        this.showListener = showListener;
    }

    /** The ad part of the dialog; a click on it is the 503 action. */
    protected abstract View createAdView();

    public void show() {
        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        View adView = createAdView();
        // When the subclass returns null, as ImageAdView does when it has no adInfo, the dialog
        // shows only the two buttons.
        if (adView != null) {
            adView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchX = (int) event.getRawX();
                    touchY = (int) event.getRawY();
                    // Returning false lets the touch continue to the click listener, so the point
                    // is stored before the click fires on release.
                    return false;
                }
            });
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    act(ACTION_AD, TrackCallback.CLICK);
                }
            });
            root.addView(adView);
        }
        // Labels come from the platform's ok and cancel strings: ok means continue (502) and
        // cancel means close (501).
        root.addView(button(dialog, android.R.string.ok, ACTION_CONTINUE));
        root.addView(button(dialog, android.R.string.cancel, ACTION_CLOSE));
        dialog.setContentView(root);
        // A null listener here just leaves the dialog without a dismiss or show callback.
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnShowListener(showListener);
        dialog.show();
    }

    private Button button(final Dialog dialog, int text, final int action) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                act(action, TrackCallback.DEFAULT);
            }
        });
        return button;
    }

    private void act(int action, TrackCallback trackCallback) {
        if (actionListener != null) {
            // A new AdViewItem is built for each report. When no listener is set, the choice is
            // dropped and the dialog still closes.
            actionListener.onAction(action, new AdViewItem(touchX, touchY), trackCallback);
        }
    }
}
