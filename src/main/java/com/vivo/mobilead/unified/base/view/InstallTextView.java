package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.TextView;

/** An ad's install button text, updated by the download controller as the download goes on. */
public class InstallTextView extends TextView {
    public InstallTextView(Context context) {
        super(context);
    }

    public void setInstallText(String text) {
        setText(text);
    }
}
