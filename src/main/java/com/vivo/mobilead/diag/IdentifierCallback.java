package com.vivo.mobilead.diag;

/** Told the OAID a registry found, or why it found none. */
public interface IdentifierCallback {
    void onSuccess(String oaid);

    void onFailure(Exception e);
}
