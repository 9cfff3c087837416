package sdk.protocol.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog of the given size in dp (a negative size is a layout constant such as -2 = wrap content), centred on screen.
 */
public class CenteredDialog extends Dialog {

    public CenteredDialog(Context context, float widthDp, float heightDp, int layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = toPx(context, widthDp);
        params.height = toPx(context, heightDp);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    private static int toPx(Context context, float dp) {
        if (dp < 0) {
            return (int) dp;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
