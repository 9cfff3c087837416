/*
 * Shows a non-focusable banner near the bottom of an activity, with a title built around an app
 * name and a line of text, and closes it three seconds after each show. Tapping the banner starts
 * the launch activity of the package from the latest show call and then closes it. A Handler
 * message drives the timed close, and dismiss both closes the popup and drops that handler.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.toast.DensityUtil2;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class LaunchTipPopup {
    private Activity activity;
    private PopupWindow popup;
    private LinearLayout backgroundLayout;
    private TextView titleView;
    private TextView textView;
    /**
     * Package from the most recent show call, read when the banner is tapped.
     */
    private String pendingPackage;
    /**
     * Handler(Callback) binds to the constructing thread's Looper, so the popup must be built on a
     * thread that has one; any message it receives closes the popup.
     */
    private Handler dismissHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            LaunchTipPopup.this.popup.dismiss();
            return false;
        }
    });

    public LaunchTipPopup(Activity activity) {
        this.activity = activity;
        // Serves as the popup's content and as the click target for the whole banner.
        this.backgroundLayout = new LinearLayout(activity);
        this.backgroundLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 11)));
        this.backgroundLayout.setOrientation(LinearLayout.VERTICAL);
        this.backgroundLayout.setGravity(Gravity.CENTER);
        int padding = DensityUtil2.dp2px(this.activity, 10.0F);
        this.backgroundLayout.setPadding(padding, padding, padding, padding);
        this.titleView = new TextView(activity);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.titleView.setLayoutParams(titleParams);
        this.titleView.setGravity(Gravity.CENTER);
        this.titleView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 134)));
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        this.textView = new TextView(activity);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.textView.setTop(DensityUtil2.dp2px(activity, 4.0F));
        this.textView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 202)));
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        this.textView.setGravity(Gravity.CENTER);
        this.textView.setLayoutParams(textParams);
        this.backgroundLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LaunchTipPopup.this.launchApp(LaunchTipPopup.this.pendingPackage);
            }
        });
        this.backgroundLayout.addView(this.titleView);
        this.backgroundLayout.addView(this.textView);
        // Screen width minus 16 dp on each side; the -2 height below is WRAP_CONTENT.
        int width = activity.getResources().getDisplayMetrics().widthPixels - 2 * DensityUtil2.dp2px(this.activity, 16.0F);
        this.popup = new PopupWindow(this.backgroundLayout, width, -2, false);
        this.popup.setBackgroundDrawable(new BitmapDrawable());
        // Not focusable and not touchable outside, so the activity keeps key input while the
        // banner is shown.
        this.popup.setFocusable(false);
        this.popup.setOutsideTouchable(false);
    }

    private void launchApp(String packageName) {
        // A package with no launchable activity gives a null intent; nothing starts, but the
        // banner still closes.
        Intent launchIntent = this.activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            this.activity.startActivity(launchIntent);
        }

        this.dismiss();
    }

    public void show(String packageName, String appName) {
        // Pending close messages are cleared first so an earlier show's timer cannot close this
        // banner early. The new 3000 ms timer then starts after the popup is placed at bottom
        // centre, raised 45 dp.
        this.pendingPackage = packageName;
        this.dismissHandler.removeCallbacksAndMessages(null);
        this.titleView.setText(StringDecoder.decode(new byte[]{}, 241) + appName + StringDecoder2.decode(new byte[]{}, 178));
        this.textView.setText(StringDecoder2.decode(new byte[]{}, 157));
        this.popup.showAtLocation(this.backgroundLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtil2.dp2px(this.activity, 45.0F));
        this.dismissHandler.sendEmptyMessageDelayed(0, 3000L);
    }

    public void dismiss() {
        // Pending close messages are cancelled and the handler is set to null, so no queued timer
        // fires after an explicit dismiss.
        this.popup.dismiss();
        if (this.dismissHandler != null) {
            this.dismissHandler.removeCallbacksAndMessages(null);
            this.dismissHandler = null;
        }

    }
}
