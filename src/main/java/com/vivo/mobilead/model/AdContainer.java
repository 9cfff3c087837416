package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/** A template page of an ad: the template engine's context and the view built from the template. */
public class AdContainer {
    private VafContext vafContext;
    private View view;

    public AdContainer(VafContext vafContext, View view) {
        this.vafContext = vafContext;
        this.view = view;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    public View getView() {
        return view;
    }

    /** Lets go of the template page. */
    public void release() {
        vafContext = null;
        view = null;
    }
}
