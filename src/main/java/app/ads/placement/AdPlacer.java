/*
 * Finds a target container inside an activity's content view and inserts a coloured placeholder
 * TextView beside it in the same parent. startAds or initialize records the bottom margin, checks
 * which of three class names can be loaded, and posts showAd to the main thread. showAdWhenReady
 * then posts a depth-first scan of the view tree. The first match calls attachAd, which gives the
 * anchor a bottom margin and adds the placeholder through addViewToParent. If adding succeeds,
 * AdManager.openAd is called. All state is static and shared, and the three class flags stay false
 * until initialize has run, so no view can match before that.
 */
package app.ads.placement;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.splash.promo.SplashPromoManager;
import app.boot.init.SdkManager;
import app.assets.loader.Logger;
import app.event.bridge.AdManager;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdPlacer {

    /**
     * Bound to the main looper, so work posted from initialize runs on the UI thread, where views
     * may be touched.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by initialize through isClassAvailable. This flag lets searchViews match a ViewGroup by
     * its exact class name.
     */
    public static boolean hasTargetViewClass = false;
    /**
     * Checked before hasThirdTargetViewClass. When this flag is true, the third class name is
     * never compared.
     */
    public static boolean hasAltTargetViewClass = false;
    public static boolean hasThirdTargetViewClass = false;
    /**
     * Set before the listener is called, so the search stops after the first match even if
     * attaching then fails. Nothing shown here resets it, so a later scan returns at once.
     */
    public static boolean adShown = false;
    /**
     * Becomes true only once initialize has a usable activity. A null activity leaves it false, so
     * startAds can try again.
     */
    public static boolean initialized = false;
    /**
     * Kept in dp. It is converted to pixels in addAdBelowView and used both as the anchor's bottom
     * margin and as the placeholder's height.
     */
    public static int bottomMargin = 0;

    // Decoded once at class load; the results are not used.
    static {
        StringDecoder.decode(new byte[]{}, 158);
        StringDecoder2.decode(new byte[]{}, 144);
        StringDecoder2.decode(new byte[]{}, 167);
        StringDecoder2.decode(new byte[]{}, 164);
        StringDecoder.decode(new byte[]{}, 188);
    }

    /**
     * The callback receives the container to attach to. The flag is true for a directly matched
     * ViewGroup and false when the match was a leaf view and its parent is passed instead.
     */
    public interface ViewFoundListener {
        void onViewFound(ViewGroup view,boolean success);
    }

    /**
     * Returns without scanning if the activity has no content view.
     */
    public static void showAdWhenReady(Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 142),
                    StringDecoder2.decode(new byte[]{}, 99));
            return;
        }
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 55),
                StringDecoder.decode(new byte[]{}, 68) + contentView.getClass());
        // Posting the scan to the content view queues it after the current work on the UI thread.
        // As a result, the tree is searched later rather than inside initialize's runnable.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                scanViews(contentView, new ViewFoundListener() {
                    @Override
                    public void onViewFound(ViewGroup viewGroup, boolean isDirectMatch) {
                        // A matched leaf view with no parent arrives here as null and is ignored.
                        // By then adShown is already true.
                        if (viewGroup == null) return;
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 99),
                                StringDecoder2.decode(new byte[]{}, 152) + viewGroup.getClass());
                        boolean success = attachAd(viewGroup, activity);
                        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 103),
                                StringDecoder2.decode(new byte[]{}, 168) + success);
                        // openAd runs only when the placeholder was actually added to a parent.
                        if (success)
                            AdManager.getInstance().openAd(StringDecoder.decode(new byte[]{}, 107));
                    }
                });
            }
        });
    }

    public static void scanViews(View view, ViewFoundListener listener) {
        searchViews(view, listener);
    }

    /**
     * Walks the tree depth-first in child order. The adShown check makes every remaining recursive
     * call return once any branch has matched.
     */
    public static void searchViews(View view, ViewFoundListener listener) {
        if (view == null) {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 248));
            return;
        }
        if (adShown) return;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 217),
                StringDecoder.decode(new byte[]{}, 75) + adShown);
        if (view instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) view;
            int count = container.getChildCount();
            String childClassName = container.getClass().getName();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 90),
                    StringDecoder.decode(new byte[]{}, 110) + childClassName + StringDecoder.decode(new byte[]{}, 69) + count);
            // A matching ViewGroup is handed over whole, and its children are not searched. A
            // non-matching one recurses into each child.
            if (hasTargetViewClass && StringDecoder.decode(new byte[]{}, 76).equals(childClassName)) {
                Logger.logDebug(StringDecoder2.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 32));
                adShown = true;
                listener.onViewFound(container, true);
            } else {
                for (int i = 0; i < count; i++) {
                    View child = container.getChildAt(i);
                    searchViews(child, listener);
                }
            }
        } else {
            String classOfView = view.getClass().getName();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 241) + classOfView);
            // For leaf views, only one of the two alternative class names is ever compared. The
            // third name is used only when the second class could not be loaded.
            if (hasAltTargetViewClass) {
                if (StringDecoder2.decode(new byte[]{}, 20).equals(classOfView)) {
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 54));
                    adShown = true;
                    // The leaf's parent is passed rather than the leaf itself. This parent is the
                    // container that attachAd will modify.
                    listener.onViewFound((ViewGroup) view.getParent(), false);
                }
            } else if (hasThirdTargetViewClass) {
                if (StringDecoder.decode(new byte[]{}, 206).equals(classOfView)) {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 205));
                    adShown = true;
                    listener.onViewFound((ViewGroup) view.getParent(), false);
                }
            }
        }
    }

    /**
     * Guards against running initialize twice. If no active activity is available, initialize
     * returns and the guard stays open.
     */
    public static void startAds(int bottomMargin) {
        if(initialized) return;
        initialize(SdkManager.getSharedInstance().getActiveActivity(), bottomMargin);
    }

    public static void initialize(Activity activity, int bottomMargin) {
        if (activity == null || activity.getResources() == null) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 123));
            return;
        }
        initialized = true;
        AdPlacer.bottomMargin = bottomMargin;
        // Class.forName also initialises the named class if it loads. Each flag simply records
        // whether that class is present at runtime.
        hasTargetViewClass = isClassAvailable(StringDecoder2.decode(new byte[]{}, 6));
        hasAltTargetViewClass = isClassAvailable(StringDecoder2.decode(new byte[]{}, 252));
        hasThirdTargetViewClass = isClassAvailable(StringDecoder.decode(new byte[]{}, 124));
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 255) + hasTargetViewClass + StringDecoder2.decode(new byte[]{}, 47) + hasAltTargetViewClass + StringDecoder2.decode(new byte[]{}, 117) + hasThirdTargetViewClass);
        // Posting defers the view search to a later main-thread message, even when initialize is
        // already called on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showAd(activity);
            }
        });
    }

    public static void showAd(Activity activity) {
        showAdWhenReady(activity);
    }

    /**
     * @param originalView ориг. вью
     */
    public static boolean attachAd(View originalView, Activity activity) {
        // Passes through to addAdBelowView. The result is true only when the placeholder was added
        // to the anchor's parent.
        return addAdBelowView(originalView, activity);
    }

    /**
     * Returns false only for ClassNotFoundException. Any other error from loading or initialising
     * the class propagates to the caller.
     */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 81) + e);
            return false;
        }
    }

    @NonNull
    public static TextView createPlaceholderView(Activity activity, int width, int height) {
        // The colour comes from SplashPromoManager's map. An empty or missing value skips parsing
        // entirely.
        String defColor = SplashPromoManager.getInstance().getMapValue(StringDecoder.decode(new byte[]{}, 149));
        int color;
        if (!TextUtils.isEmpty(defColor)) {
            // A prefix is prepended when the value lacks it, so Color.parseColor receives the form
            // it expects.
            if (!defColor.startsWith(StringDecoder2.decode(new byte[]{}, 228)))
                defColor = StringDecoder2.decode(new byte[]{}, 241) + defColor;
            try {
                color = Color.parseColor(defColor);
            } catch (Exception e) {
                Logger.logPlain(StringDecoder2.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 111) + e);
                // Any parse failure falls back to the same opaque light grey used when no colour
                // is configured.
                color = 0xffe6e4e4;
            }
        } else color = 0xffe6e4e4;

        TextView view = new TextView(activity);
        view.setBackgroundColor(color);
        // Width and height are in pixels. In practice they are the anchor's current width and the
        // converted margin, so a margin of zero gives a zero-height placeholder.
        view.setWidth(width);
        view.setHeight(height);
        return view;
    }

    /**
     * @param anchorView ориг. вью
     */
    public static boolean addAdBelowView(View anchorView, Activity activity) {
        // Reserves space under the anchor by setting its bottom margin. It then builds a
        // placeholder exactly that tall and as wide as the anchor, and adds the placeholder to the
        // anchor's parent.
        if (anchorView == null) {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 249));
            return false;
        }
        int px = dpToPx(activity, bottomMargin);
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 151) + px);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) anchorView.getLayoutParams();
        params.bottomMargin = px;
        anchorView.setLayoutParams(params);
        anchorView.invalidate();
        // getWidth is the anchor's laid-out width. This is why the search runs from a posted
        // runnable rather than immediately.
        TextView adPlaceholderView = createPlaceholderView(activity, anchorView.getWidth(), px);
        return addViewToParent(anchorView.getParent(), adPlaceholderView);
    }

    /**
     * @param parent                 нужно добавить под ориг. вью
     * @param adAppCompatViewWrapper вью объявлений
     * @return нет ошибки
     */
    public static boolean addViewToParent(ViewParent parent, TextView adAppCompatViewWrapper) {
        // Chooses layout params from the parent's type, pinning the view to the bottom. A parent
        // that matches none of the branches yields null params, so the method returns false
        // without adding anything.
        if (parent == null) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 181));
            return false;
        }
        StringDecoder2.decode(new byte[]{}, 185);
        String className = parent.getClass().getName();
        ViewGroup.LayoutParams layoutParams = null;
        // This branch compares the exact class name, so subclasses do not match. The instanceof
        // branches below do accept subclasses, and they are tested in order: FrameLayout first,
        // then ConstraintLayout, then LinearLayout.
        if (StringDecoder2.decode(new byte[]{}, 136).equals(className)) {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 151));
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else if (parent instanceof FrameLayout) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 234));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams = params;
        } else if (parent instanceof ConstraintLayout) {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 157));
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the bottom constraint is set, which anchors the placeholder to the parent's
            // bottom edge.
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams = params;
        } else if (parent instanceof LinearLayout) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 31));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            layoutParams = params;
        } else {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 110), StringDecoder2.decode(new byte[]{}, 62));
        }
        if (layoutParams == null) {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 205));
            return false;
        }
        // A ViewParent that is not a ViewGroup cannot take children, so the method returns false
        // even when params were chosen.
        if (parent instanceof ViewGroup) {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 205));
            ((ViewGroup) parent).addView(adAppCompatViewWrapper, layoutParams);
            return true;
        } else {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 167));
            return false;
        }

    }

    /**
     * Rounds to the nearest pixel for positive values. For example, 16 dp at density 2.75 gives 44
     * + 0.5 = 44.5, which truncates to 44 px.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
