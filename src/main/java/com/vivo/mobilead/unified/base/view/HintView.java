package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.Toast;

/** Short hints over the ad ("reward after the video" and the like). */
public class HintView {
    private final Context context;
    private Toast toast;

    public HintView(Context context) {
        this.context = context;
    }

    public void showHint(String text) {
        dismiss();
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
