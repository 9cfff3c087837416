package app.splash.promo;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.assets.loader.Logger;
import app.assets.loader.ThreadUtils2;
import app.boot.init.SdkManager;
import util.strings.StringDecoder2;

public class SplashPromoManager {

    public class ActivityLinkSpan extends ClickableSpan {

        private final String linkUrl;
        private final int color;

        public ActivityLinkSpan(String linkUrl, int color) {
            this.linkUrl = linkUrl;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            Activity activity = SdkManager.getSharedInstance().getActiveActivity();
            String debug_string = StringDecoder2.decode(new byte[] {}, 171) + linkUrl + StringDecoder2.decode(new byte[] {}, 119) + activity;
            Logger.logDebug(StringDecoder2.decode(new byte[] {}, 12), debug_string);
            if (activity != null) {
                SplashPromoManager.openLink(activity, linkUrl);
            } else {
                // No foreground activity yet: retry shortly with whatever is active then
                ThreadUtils2.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SplashPromoManager.openLink(SdkManager.getSharedInstance().getActiveActivity(), linkUrl);
                    }
                }, 500L);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(true);
        }
    }
}
