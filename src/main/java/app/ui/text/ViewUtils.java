/*
 * Helpers that fill a LinearLayout with VerticalTextView rows, plus a dp-to-pixel conversion and a
 * screen size query. addTextLines rewrites the text, splits it into lines and passes each line to
 * addTextView. addTextView builds each row with createTextView and appends it to the layout.
 * getScreenSize chooses between the window-metrics helper and the real-display helper according to
 * the SDK level, and reports (0, 0) when neither applies.
 */
package app.ui.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.calnodor.vertical.VerticalTextView;

import app.assets.loader.Logger;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ViewUtils {

    /**
     * If bgView is not a LinearLayout, every addTextView call from here does nothing.
     */
    public static void addTextLines(String text, View bgView) {
        if (bgView == null) return;

        // The text is rewritten before the checks below, so the later contains and split see the
        // rewritten string.
        if (!TextUtils.isEmpty(text) && text.contains(StringDecoder.decodeString(new byte[]{},111))) {
            text = text.replace(StringDecoder2.decodeString(new byte[]{},83), StringDecoder2.decodeString(new byte[]{},54));
        }

        if (text.contains(StringDecoder2.decodeString(new byte[]{},170))) {
            String[] lineArr = text.split(StringDecoder2.decodeString(new byte[]{},83));
            // String.split never returns null. It can return an empty array when the text holds
            // only separators; in that case the code logs and falls through to add the whole text
            // as a single row.
            if (lineArr != null && lineArr.length > 0) {
                for (int t = 0; t < lineArr.length; t++) {
                    addTextView(lineArr[t], bgView);
                }
                // Returning here stops the whole text from also being added as an extra row after
                // its lines.
                return;
            }

            Logger.logDebug(StringDecoder.decodeString(new byte[]{},170), StringDecoder.decodeString(new byte[]{},10));
        } else {
            Logger.logDebug(StringDecoder2.decodeString(new byte[]{},64), StringDecoder.decodeString(new byte[]{},29));
        }

        addTextView(text, bgView);
    }


    /**
     * Each call appends one new row at the end of the layout, so rows appear in call order.
     */
    public static void addTextView(String text, View bgView) {
        if (bgView instanceof  LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) bgView;
            final VerticalTextView textView = createTextView(linearLayout.getContext());

            textView.setText(text);

            linearLayout.addView(textView);
        }
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input. For
        // example, 10dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * density + 0.5f);
    }


    public static VerticalTextView createTextView(Context context) {
        VerticalTextView textView = new VerticalTextView(context);
        // The 10dp is added as extra line spacing; the multiplier of 1.0 leaves normal spacing
        // unscaled.
        textView.setLineSpacing(dpToPx(context, 10), 1.0f);

        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16f);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The top margin of 4 is in raw pixels; it is not converted through dpToPx.
        params.setMargins(0, 4, 0, 0);

        textView.setLayoutParams(params);

        return  textView;
    }

    /**
     * On API 30 and above this reports the current window bounds, on API 21 to 29 the real display
     * size, and below 21 (0, 0). The helpers return 0 rather than -1 when no WindowManager is
     * available, so that case also gives (0, 0) through the else branch.
     */
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        int width = -1;
        int height = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Size size = getWindowSizeR(context);
            width = size.getWidth();
            height = size.getHeight();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // size is not available below API 21
        } else {
            Size size = getRealScreenSize(context);
            width = size.getWidth();
            height = size.getHeight();
        }

        if (width == -1 || height == -1) {
            return new Pair<Integer, Integer>(0, 0);
        } else {
            return new Pair<Integer, Integer>(width, height);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Size getRealScreenSize(Context context) {
        // getSystemService may return null, so the result is checked before use; the fallback is a
        // zero size.
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decodeString(new byte[]{},67));
        if (windowManager != null) {
            Point szPoint = new Point();
            windowManager.getDefaultDisplay().getRealSize(szPoint);
            return new Size(szPoint.x, szPoint.y);
        }

        return new Size(0, 0);
    }



    @RequiresApi(api = Build.VERSION_CODES.R)
    public static Size getWindowSizeR(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder2.decodeString(new byte[]{},34));
        if (windowManager != null) {
            // getBounds describes the whole area the current window occupies, which is why only
            // the R path uses it.
            Rect rect = windowManager.getCurrentWindowMetrics().getBounds();
            return new Size(rect.width(), rect.height());
        }

        return new Size(0, 0);
    }

}
