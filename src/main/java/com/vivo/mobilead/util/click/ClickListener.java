package com.vivo.mobilead.util.click;

/** Told of a click on an ad's page. */
public interface ClickListener {
    void onClick(ClickEvent clickEvent);
}
