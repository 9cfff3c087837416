/*
 * A ClickDelegateView under its own name, built from a context only.
 */
package com.vivo.ad.view;

import android.content.Context;

/** Clickable ad text. */
public class ClickTextView extends ClickDelegateView {
    public ClickTextView(Context context) {
        super(context);
    }
}
