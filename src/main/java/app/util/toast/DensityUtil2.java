package app.util.toast;

import android.content.Context;
import android.util.DisplayMetrics;

// dp/px conversions and screen facts. dpToPx, dp2px, dipToPx and dip2px are one job under the
// names the callers use (int arguments widen to float).
public final class DensityUtil2 {
    private DensityUtil2() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    // dp to px without rounding.
    public static float dp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return pxToDp(context, px);
    }

    // 1 for a wide (tablet-class, smallest width >= 600dp) screen, else 0.
    public static int getScreenType(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 1 : 0;
    }

    // Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static int getWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return pxToDp(context, dm.widthPixels);
    }

    public static int getHeightDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return pxToDp(context, dm.heightPixels);
    }
}
