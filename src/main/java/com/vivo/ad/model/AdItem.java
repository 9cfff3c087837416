package com.vivo.ad.model;

import java.io.Serializable;

/** One button of an ad's button list: its type, text and style. */
public class AdItem implements Serializable {
    private final int type;
    private final String desc;
    private final int style;

    public AdItem(int type, String desc, int style) {
        this.type = type;
        this.desc = desc;
        this.style = style;
    }

    public int getType() {
        return type;
    }

    public int getStyle() {
        return style;
    }
}
